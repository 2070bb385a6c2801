/*
 * Collects the device and app values that AcetraxHeaderProvider puts into request headers; the
 * device id, OS string and app version are read once, at construction.
 */
package com.welravel.skystore.comms.headers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.welravel.skystore.comms.R;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.annotation.DeviceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

public class AcetraxHeaderData {

    private static final Pattern VERSION_PATTERN = Pattern.compile("([0-9.]*)");

    public final String androidID;
    public final String apiKey;
    public final String deviceOS;
    public final String deviceType;
    public final String version;
    public final String skyOTTApplication;
    public final String TAG = AcetraxHeaderData.class.getName();

    public AcetraxHeaderData(Context context, String apiKey, String deviceType, String skyOTTApplication) {
        Resources resources = context.getResources();
        androidID = DeviceUtils.getDeviceId(context);
        this.deviceType = deviceType;
        deviceOS = resources.getString(R.string.device_os);
        this.apiKey = apiKey;
        version = getVersion(context);
        this.skyOTTApplication = skyOTTApplication;
    }

    /**
     * Keeps only the leading run of digits and dots of versionName: "3.14.2-beta" gives "3.14.2".
     * The pattern can match empty text, so find() succeeds at index 0 for any non-null name, and a
     * name starting with a letter yields "". Any exception, including one from a null versionName,
     * is logged and the StringLookup.get(1202) default is returned.
     */
    private String getVersion(Context context) {
        PackageInfo pinfo;
        String version = StringLookup.get(1202);
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            Matcher matcher = VERSION_PATTERN.matcher(pinfo.versionName);
            if(matcher.find()) {
                version = matcher.group(1);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return version;
    }

}
