/*
 * Holds one user entitlement: the play, download and send-to-STB permissions, expiry and licence
 * data, playback progress, and the related offer and content. Instances come from Jackson through
 * fromJson, which reads the @JsonProperty fields, or from a Parcel through CREATOR. They go back
 * to JSON through toJson, or into a Parcel through writeToParcel. Nullable object fields are
 * exposed as Optional, and several string getters pass their values through
 * SanitizationUtils.sanitizeString instead of returning them raw.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

public class Entitlement extends ModelBase implements Parcelable {

    @JsonProperty("canDownload")
    private boolean canDownload;
    @JsonProperty("canPlay")
    private boolean canPlay;
    @JsonProperty("canSendToStb")
    private boolean canSendToStb;
    @JsonProperty
    private DetailedPeriod expiresIn;
    @JsonProperty
    private DetailedPeriod licenseExpiresIn;
    @JsonProperty("offer")
    private OfferModel offer;
    @JsonProperty("canSendSpecs")
    private SendToStbSpecs canSendSpecs;
    @JsonProperty("isPreferredToPlay")
    private boolean isPreferredToPlay;
    @JsonProperty("isPreferredToSendToStb")
    private boolean isPreferredToSendToStb;
    @JsonProperty
    private String  releaseDate;


    /**
     * Nothing in this class changes progressPercent or playbackPositionInSeconds after
     * construction; the getters only read them.
     */
    private float progressPercent;
    private int playbackPositionInSeconds;
    private EntitlementContent content;
    private String assetId;
    private String createdDate;
    private String licenseIssue;
    private String licenseExpires;
    private String expireOnStoreDate;
    private PlaybackRules playbackRules;

    /**
     * The length of entitlement in hours.
     */
    private int appliedDurationHours;
    private int totalLicences;
    private String type;
    private String offerId;
    private String purchaseDate;
    private String ownerId;

    /**
     * Leaves every field at its default (false, 0 or null) until Jackson or a subclass fills it.
     */
    protected Entitlement() {
    }

    /**
     * Parses json with a reader bound to this class. Returns null when json is null or empty, and
     * also when parsing throws (after printing the stack trace), so callers must null-check rather
     * than catch.
     */
    public static Entitlement fromJson(ObjectMapper objectMapper, String json) {

        if (!TextUtils.isEmpty(json)) {
            try {
                ObjectReader reader = objectMapper.reader().forType(Entitlement.class);
                return reader.readValue(json);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Serializes the entitlement to JSON bytes and decodes them with the platform default charset.
     * Returns null for a null entitlement or when writing fails, after printing the stack trace.
     */
    public static String toJson(ObjectMapper objectMapper, Entitlement entitlement) {

        // The unbraced if guards the whole try statement, so a null entitlement goes straight to
        // the final return null.
        if (entitlement != null)
            try {
                byte[] data = objectMapper.writer().forType(Entitlement.class).writeValueAsBytes(entitlement);
                return new String(data);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        return null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the ModelBase state.
     * Adding, removing or reordering one read without the matching write shifts every later value.
     */
    protected Entitlement(Parcel in) {
        super(in);
        assetId = in.readString();
        // Booleans travel as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        canPlay = in.readByte() != 0;
        // Nested parcelables are read with the class loader of their CREATOR's class, and come
        // back null if null was written.
        playbackRules =  in.readParcelable(PlaybackRules.CREATOR.getClass().getClassLoader());
        canSendToStb = in.readByte() != 0;
        canSendSpecs = in.readParcelable(SendToStbSpecs.CREATOR.getClass().getClassLoader());
        offer = in.readParcelable(OfferModel.CREATOR.getClass().getClassLoader());
        playbackPositionInSeconds = in.readInt();
        progressPercent = in.readFloat();
        content = in.readParcelable(EntitlementContent.CREATOR.getClass().getClassLoader());

        licenseIssue = in.readString();
        licenseExpires = in.readString();
        expireOnStoreDate = in.readString();
        licenseExpiresIn = in.readParcelable(DetailedPeriod.CREATOR.getClass().getClassLoader());
        expiresIn = in.readParcelable(DetailedPeriod.CREATOR.getClass().getClassLoader());
        canDownload = in.readByte() != 0;
        createdDate = in.readString();
        appliedDurationHours = in.readInt();
        totalLicences = in.readInt();
        type = in.readString();
        offerId = in.readString();
        purchaseDate = in.readString();
        ownerId = in.readString();
        isPreferredToPlay = in.readByte() != 0;
        isPreferredToSendToStb = in.readByte() != 0;
        releaseDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base state must be written first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(assetId);
        dest.writeByte((byte) (canPlay ? 1 : 0));
        dest.writeParcelable(playbackRules, flags);
        dest.writeByte((byte) (canSendToStb ? 1 : 0));
        dest.writeParcelable(canSendSpecs, flags);
        dest.writeParcelable(offer, flags);
        dest.writeInt(playbackPositionInSeconds);
        dest.writeFloat(progressPercent);
        dest.writeParcelable(content, flags);

        dest.writeString(licenseIssue);
        dest.writeString(licenseExpires);
        dest.writeString(expireOnStoreDate);
        dest.writeParcelable(licenseExpiresIn, flags);
        dest.writeParcelable(expiresIn, flags);
        dest.writeByte((byte) (canDownload ? 1 : 0));
        dest.writeString(createdDate);
        dest.writeInt(appliedDurationHours);
        dest.writeInt(totalLicences);
        dest.writeString(type);
        dest.writeString(offerId);
        dest.writeString(purchaseDate);
        dest.writeString(ownerId);
        dest.writeByte((byte) (isPreferredToPlay ? 1 : 0));
        dest.writeByte((byte) (isPreferredToSendToStb ? 1 : 0));
        dest.writeString(releaseDate);
    }

    /**
     * Zero, because none of the written fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory Android uses to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<Entitlement> CREATOR = new Creator<Entitlement>() {
        @Override
        public Entitlement createFromParcel(Parcel in) {
            return new Entitlement(in);
        }

        @Override
        public Entitlement[] newArray(int size) {
            return new Entitlement[size];
        }
    };

    public boolean getCanDownload() {
        return canDownload;
    }

    public boolean canPlay() {
        return canPlay;
    }

    public boolean canSendToStb() {
        return canSendToStb;
    }

    public float getProgressPercent() {
        return progressPercent;
    }

    public int getPlaybackPositionInSeconds() {
        return playbackPositionInSeconds;
    }

    /**
     * Unlike getLicenseIssue and getLicenseExpires, this getter and the other string getters that
     * call SanitizationUtils.sanitizeString return the sanitized value, not the raw field.
     */
    public String getAssetId() {
        return SanitizationUtils.sanitizeString(assetId);
    }

    public PlaybackRules getPlaybackRules() {
        return playbackRules;
    }

    @JsonIgnore
    public Optional<SendToStbSpecs> getCanSendToStbSpecs() {
        return Optional.fromNullable(canSendSpecs);
    }

    public EntitlementContent getContent() {
        return content;
    }

    /**
     * This is the only setter; every other field changes only through Jackson or the Parcel
     * constructor.
     */
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getLicenseIssue() {
        return licenseIssue;
    }

    public String getLicenseExpires() {
        return licenseExpires;
    }

    public String getExpireOnStoreDate() {
        return SanitizationUtils.sanitizeString(expireOnStoreDate);
    }

    @JsonIgnore
    public Optional<DetailedPeriod> getExpiresIn() {
        return Optional.fromNullable(expiresIn);
    }

    @JsonIgnore
    public Optional<DetailedPeriod> getLicenseExpiresIn() {
        return Optional.fromNullable(licenseExpiresIn);
    }

    /**
     * True when either raw field is non-empty. For example, licenseExpires null with
     * expireOnStoreDate "x" gives true, while null or "" in both gives false. The check reads the
     * fields directly, not the sanitized getters.
     */
    @JsonIgnore
    public boolean doesExpire() {
        return !TextUtils.isEmpty(licenseExpires) || !TextUtils.isEmpty(expireOnStoreDate);
    }

    public String getCreatedDate() {
        return SanitizationUtils.sanitizeString(createdDate);
    }

    @JsonIgnore
    public Optional<OfferModel> getOffer(){
        return Optional.fromNullable(offer);
    }

    public String getOfferId() {
        return SanitizationUtils.sanitizeString(offerId);
    }

    public String getPurchaseDate() {
        return SanitizationUtils.sanitizeString(purchaseDate);
    }

    public int getAppliedDurationHours() {
        return appliedDurationHours;
    }

    public int getTotalLicences() {
        return totalLicences;
    }

    public String getType() {
        return SanitizationUtils.sanitizeString(type);
    }

    public String getOwnerId() {
        return SanitizationUtils.sanitizeString(ownerId);
    }

    /**
     * Same test as getOffer().isPresent(), but without building an Optional.
     */
    @JsonIgnore
    public boolean hasOffer(){
        return null != offer;
    }

    /**
     * Requires playbackRules to be non-null. The checks run in order and stop at the first false,
     * so if isFullfiled() is false, the shop and location checks are never called.
     */
    @JsonIgnore
    public boolean isPlayableInCurrentEnvironment() {
        PlaybackRules currentRules = getPlaybackRules();
        return currentRules.isFullfiled() && currentRules.isPlayableInCurrentDeviceShop() && currentRules.isPlayableInCurrentLocation();
    }

    /**
     * Also requires non-null playbackRules. It checks location alone, so it can return true while
     * isPlayableInCurrentEnvironment returns false.
     */
    @JsonIgnore
    public boolean isPlayableInCurrentLocation() {
        return playbackRules.isPlayableInCurrentLocation();
    }

    @JsonIgnore
    public boolean isPreferredToPlay() {
        return isPreferredToPlay;
    }

    @JsonIgnore
    public boolean isPreferredToSendToStb() {
        return isPreferredToSendToStb;
    }

    /**
     * Empty when the JSON had no releaseDate or the parcel carried null.
     */
    @JsonIgnore
    public Optional<String> getReleaseDate() {
        return Optional.fromNullable(releaseDate);
    }
}
