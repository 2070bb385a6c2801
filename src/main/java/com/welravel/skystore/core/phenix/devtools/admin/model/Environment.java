/*
 * Describes one selectable environment: endpoint URLs, shops, auth and build types, player and
 * consent settings, hidden-element lists, and the name of a bundled UI config file. Instances are
 * built from JSON and moved between components as a Parcelable, with writeToParcel and the Parcel
 * constructor mirroring the same 25-field order. getConfigUI lazily reads a raw resource chosen by
 * the configUI name, parses it with Jackson into a ConfigUI, and keeps the result in
 * configUIInstance, which is not parcelled. The same name also picks the consent message language.
 */
package com.welravel.skystore.core.phenix.devtools.admin.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sourcepoint.cmplibrary.model.MessageLanguage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import lua.StringLookup;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Environment implements Parcelable {

    public static final Creator<Environment> CREATOR = new Creator<Environment>() {
        @Override
        public Environment createFromParcel(Parcel in) {
            return new Environment(in);
        }

        @Override
        public Environment[] newArray(int size) {
            return new Environment[size];
        }
    };
    /**
     * This is the only configUI value that selects the UK raw file and English. Any other value,
     * including an unknown name, falls to the German file and language.
     */
    private final String CONFIG_UI_UK = "config_ui_uk.json";
    private String name;
    private String bootUrl;
    private String maintenanceUrl;
    private ArrayList<Shop> shops;
    private String authType;
    private String ccType;
    private Conviva conviva;
    private String icon;
    private String labelOverride;
    private int shopSelected;
    private String adultPinCheckUrl;
    private String transactPinCheckUrl;
    private String trackYourOrderUrl;
    private String analyticsJSON;
    private String configUI;
    private ArrayList<AnalyticsHiddenElements> analyticsHiddenElements;
    private ArrayList<ConvivaHiddenElements> convivaHiddenElements;
    private long playbackResume;
    private String chromecastAppId;
    private long renewLicenseBeforeEnding;
    private boolean cmpEnabled;
    private String cmpPmId;
    private int cmpPropertyId;
    private String cmpPropertyName;
    private int cmpAccountId;
    /**
     * Holds the parsed UI config once loaded. It is not written to the Parcel, so an unparcelled
     * copy reloads it on its first getConfigUI call.
     */
    private ConfigUI configUIInstance;

    @SuppressWarnings("unused")
    public Environment() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting or reordering a field
     * on one side only shifts every later read.
     */
    protected Environment(Parcel in) {
        name = in.readString();
        bootUrl = in.readString();
        maintenanceUrl = in.readString();
        shops = in.createTypedArrayList(Shop.CREATOR);
        authType = in.readString();
        ccType = in.readString();
        conviva = in.readParcelable(Conviva.class.getClassLoader());
        icon = in.readString();
        labelOverride = in.readString();
        shopSelected = in.readInt();
        adultPinCheckUrl = in.readString();
        transactPinCheckUrl = in.readString();
        trackYourOrderUrl = in.readString();
        analyticsJSON = in.readString();
        configUI = in.readString();
        analyticsHiddenElements = in.createTypedArrayList(AnalyticsHiddenElements.CREATOR);
        convivaHiddenElements = in.createTypedArrayList(ConvivaHiddenElements.CREATOR);
        playbackResume = in.readLong();
        chromecastAppId = in.readString();
        renewLicenseBeforeEnding = in.readLong();
        // cmpEnabled is written with writeValue as a boxed value, so here it is read with
        // readValue and unboxed, unlike the byte encoding Conviva uses.
        cmpEnabled = (boolean) in.readValue(getClass().getClassLoader());
        cmpPmId = in.readString();
        cmpPropertyId = in.readInt();
        cmpPropertyName = in.readString();
        cmpAccountId = in.readInt();
    }

    /**
     * Copies the chosen raw resource into a string 1024 chars at a time. On a read error it logs
     * the error and returns whatever was read so far, which may be a partial or empty string.
     */
    private String getEnvironmentJson(Context context) {
        InputStream inputStream = getUIRawFile(context);

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the underlying stream here releases the raw resource whether or not the
                // read succeeded.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return writer.toString();
    }

    /**
     * The comparison is exact and case-sensitive: "config_ui_uk.json" picks config_ui_uk, and
     * every other string picks config_ui_de.
     */
    private InputStream getUIRawFile(Context context) {
        if(configUI.equals(CONFIG_UI_UK)) {
            return context.getResources().openRawResource(R.raw.config_ui_uk);
        } else {
            return context.getResources().openRawResource(R.raw.config_ui_de);
        }
    }

    /**
     * Uses the application from MainAppModule as the Context rather than a caller's. A parse
     * failure yields null, which leaves configUIInstance null, so the next getConfigUI call tries
     * loading again.
     */
    private ConfigUI loadConfigUI() {
        String environmentJson = getEnvironmentJson(MainAppModule.mainApp());
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.readValue(environmentJson, ConfigUI.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdultPinCheckUrl() {
        return adultPinCheckUrl;
    }

    public ArrayList<AnalyticsHiddenElements> getAnalyticsHiddenElements() {
        return analyticsHiddenElements;
    }

    public String getAnalyticsJSON() {
        return analyticsJSON;
    }

    /**
     * Converts by exact enum name, so authType must be "Test" or "Release"; any other string makes
     * valueOf throw IllegalArgumentException.
     */
    public AuthType getAuthType() {
        return AuthType.valueOf(authType);
    }

    public String getBootUrl() {
        return bootUrl;
    }

    /**
     * Same rule as getAuthType: ccType must be exactly "Debug" or "Release" for valueOf to
     * succeed.
     */
    public CCType getCcType() {
        return CCType.valueOf(ccType);
    }

    public String getChromecastAppId() {
        return chromecastAppId;
    }

    public int getCmpAccountId() {
        return cmpAccountId;
    }

    public boolean getCmpEnabled() {
        return cmpEnabled;
    }

    /**
     * Keyed on the same configUI comparison as getUIRawFile, so the consent language always agrees
     * with the UI file that was chosen.
     */
    public MessageLanguage getCmpMessageLanguage() {
        if(configUI.equals(CONFIG_UI_UK)) {
            return MessageLanguage.ENGLISH;
        } else {
            return MessageLanguage.GERMAN;
        }
    }

    public String getCmpPmId() {
        return cmpPmId;
    }

    public int getCmpPropertyId() {
        return cmpPropertyId;
    }

    public String getCmpPropertyName() {
        return cmpPropertyName;
    }

    /**
     * The first call does resource I/O and JSON parsing on the calling thread; later calls return
     * the stored instance.
     */
    public ConfigUI getConfigUI() {
        if (configUIInstance == null) {
            this.configUIInstance = loadConfigUI();
        }
        return this.configUIInstance;
    }

    public Conviva getConviva() {
        return conviva;
    }

    public ArrayList<ConvivaHiddenElements> getConvivaHiddenElements() {
        return convivaHiddenElements;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Wraps the nullable label so callers test for presence instead of checking for null.
     */
    public Optional<String> getLabelOverride() {
        return Optional.fromNullable(labelOverride);
    }

    public String getMaintenanceUrl() {
        return maintenanceUrl;
    }

    public String getName() {
        return name;
    }

    public long getPlaybackResume() {
        return playbackResume;
    }

    public long getRenewLicenseBeforeEnding() {
        return renewLicenseBeforeEnding;
    }

    public ArrayList<Shop> getShops() {
        return shops;
    }

    public String getTrackYourOrderUrl() {
        return trackYourOrderUrl;
    }

    public String getTransactPinCheckUrl() {
        return transactPinCheckUrl;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bootUrl);
        dest.writeString(maintenanceUrl);
        dest.writeTypedList(shops);
        dest.writeString(authType);
        dest.writeString(ccType);
        dest.writeParcelable(conviva, flags);
        dest.writeString(icon);
        dest.writeString(labelOverride);
        dest.writeInt(shopSelected);
        dest.writeString(adultPinCheckUrl);
        dest.writeString(transactPinCheckUrl);
        dest.writeString(trackYourOrderUrl);
        dest.writeString(analyticsJSON);
        dest.writeString(configUI);
        dest.writeTypedList(analyticsHiddenElements);
        dest.writeTypedList(convivaHiddenElements);
        dest.writeLong(playbackResume);
        dest.writeString(chromecastAppId);
        dest.writeLong(renewLicenseBeforeEnding);
        dest.writeValue(cmpEnabled);
        dest.writeString(cmpPmId);
        dest.writeInt(cmpPropertyId);
        dest.writeString(cmpPropertyName);
        dest.writeInt(cmpAccountId);
    }

    /**
     * Constant names must match the stored ccType and authType strings exactly, because the
     * getters use valueOf.
     */
    public enum CCType {
        Debug, Release
    }

    public enum AuthType {
        Test, Release
    }
}
