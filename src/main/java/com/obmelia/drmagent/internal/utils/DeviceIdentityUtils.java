package com.obmelia.drmagent.internal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obmelia.drmagent.internal.AgentUtils;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import lua.StringLookup;

/**
 * Chooses which device identifier to use and persists that choice in shared preferences.
 */
public final class DeviceIdentityUtils
{
    /**
     * A value which indicates that no individualization level has been stored yet.
     */
    public static int unsetLevel;

    /**
     * The level used when no level is stored and no secure store exists.
     */
    public static int defaultLevel;

    static
    {
        // Runs once when the class loads, before unsetLevel and defaultLevel are read.
        StringLookup.initFields(DeviceIdentityUtils.class, 796);
    }

    public static DeviceIdentityInfo load(final Context context, String secureStore, final boolean forceAndroid)
    {
        // Only enforced when Assertions are enabled. Otherwise a null context fails at
        // getSharedPreferences.
        Assertions.checkArgument(context != null);

        DeviceIdentityInfo info = new DeviceIdentityInfo();

        boolean secureStoreExists = AgentUtils.containsSecureStoreFiles(secureStore);

        // Get the shared preferences
        final SharedPreferences prefs = context.getSharedPreferences(
                StringLookup.lookup(1226), 0);
        // Make sure the individualization level is compatible with the existent data
        int individualizationLevel = prefs.getInt("LAST_DEVICE_INDIVIDUALIZATION_LEVEL_KEY", unsetLevel);

        // If the preference doesn't exist yet and no secure store exists, use the default level
        if (individualizationLevel == unsetLevel && !secureStoreExists) {
            // Unless defaultLevel equals unsetLevel, a fresh install takes the Android ID branch
            // below.
            individualizationLevel = defaultLevel;
        }

        info.individualizationLevel = individualizationLevel;

        // Only data with no stored level, alongside an existing secure store, gets the
        // stored-policy lookup.
        if (info.individualizationLevel == unsetLevel)
        {
            // Get a policy for the unique id
            boolean useTelephonyManager = prefs.getBoolean("USE_TELEPHONY_MANAGER_KEY", !forceAndroid);

            // The two defaults are opposite, so without stored preferences forceAndroid alone
            // decides which source is used.
            boolean useAndroidId = prefs.getBoolean("USE_ANDROID_ID_KEY", forceAndroid);

            info.useTelephonyManager = useTelephonyManager;
            info.useAndroidId = useAndroidId;

            String lookupId = null;

            if (useTelephonyManager)
            {
                // A saved telephony id is reused, so the device is queried only when none has been
                // stored.
                lookupId = prefs.getString("TELEPHONY_MANAGER_VALUE", null);

                if (lookupId == null)
                {
                    try
                    {
                        lookupId = DeviceIdentityUtils.readTelephonyDeviceId(context);

                        if (lookupId == null)
                        {
                            // we need to fallback to Android ID
                            info.useAndroidId = true;
                            info.useTelephonyManager = false;
                            useAndroidId = true;
                        }
                    }
                    catch (Exception e)
                    {
                        // With a secure store present, the failure is swallowed and the telephony
                        // policy is kept, so telephonyId stays null.
                        if (!secureStoreExists)
                        {
                            // Switch to the Android ID
                            info.useAndroidId = true;
                            info.useTelephonyManager = false;
                            useAndroidId = true;
                        }
                    }
                }
            }

            // readAndroidId throws when the setting is absent, so this path never yields a null
            // id.
            if (useAndroidId)
            {
                info.useAndroidId = true;
                info.androidId = DeviceIdentityUtils.readAndroidId(context);
            }
            else
            {
                info.telephonyId = lookupId;
            }

            // The legacy generator is assumed when no preference has been stored.
            info.useLegacyIdGenerator = prefs.getBoolean("USE_LEGACY_ID_GENERATOR", true);
        }
        else
        {
            // A known individualization level - use the Android ID
            info.useAndroidId = true;
            info.useTelephonyManager = false;

            info.androidId = DeviceIdentityUtils.readAndroidId(context);
        }

        return info;
    }

    private static String readAndroidId(Context context)
    {
        final ContentResolver r = context.getContentResolver();
        final String key = Settings.Secure.ANDROID_ID;
        final String result;
        result = Settings.Secure.getString(r, key);
        if (result == null)
        {
            throw new DRMAgentException(
                    "No device id returned while querying system settings",
                    DRMError.CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE);
        }
        return result;
    }

    public static String getIdentifier(DeviceIdentityInfo info)
    {
        // Returns null when the selected source produced no value.
        return info.useAndroidId ? info.androidId : info.telephonyId;
    }

    /**
     * Saves a new device identification.
     * @param context The context.
     * @param info The policy information.
     */
    public static void save(final Context context, final DeviceIdentityInfo info)
    {
        final SharedPreferences prefs = context.getSharedPreferences("DeviceIndividualizationInfo", 0);
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("USE_TELEPHONY_MANAGER_KEY", info.useTelephonyManager);

        if (info.useTelephonyManager)
        {
            // Nothing is written for a null id, so any earlier stored value remains.
            if ((info.telephonyId != null))
            {
                editor.putString("TELEPHONY_MANAGER_VALUE", info.telephonyId);
            }
        }

        editor.putBoolean("USE_ANDROID_ID_KEY", info.useAndroidId);

        editor.putBoolean("USE_LEGACY_ID_GENERATOR", info.useLegacyIdGenerator);

        editor.putInt("LAST_DEVICE_INDIVIDUALIZATION_LEVEL_KEY", info.individualizationLevel);

        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    private static String readTelephonyDeviceId(Context context)
    {
        // Obtain the device ID
        String deviceId = null;

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null)
        {
            try
            {
                // The phone type and SIM state are only queried, the device ID is read in all cases
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
                {
                    tm.getPhoneType();
                }
                else
                {
                    tm.getSimState();
                }

                // A missing permission surfaces here as an exception, which is wrapped below as a
                // DRMAgentException.
                deviceId = tm.getDeviceId();
            }
            catch (DRMAgentException e)
            {
                // Throw the original exception
                throw e;
            }
            catch (Exception e)
            {
                throw new DRMAgentException(
                        "Failed to get the device ID or subscriber ID: " + e.getMessage(),
                        DRMError.CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE,
                        e);
            }
        }
        else
        {
            // A missing telephony service is an error, not a null result, so load's catch block
            // handles it.
            throw new DRMAgentException("Cannot retrieve Telephony Manager",
                    DRMError.CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE);
        }

        return deviceId;
    }

    /**
     * individualizationLevel starts at unsetLevel, so a new instance reads as having no level
     * until one is assigned.
     */
    public final static class DeviceIdentityInfo
    {
        /**
         * The telephony id.
         */
        public String telephonyId;

        /**
         * True if the Telephony Manager will be used.
         */
        public boolean useTelephonyManager;

        /**
         * The current Android id.
         */
        public String androidId;

        /**
         * True if Android ID shall be used.
         */
        public boolean useAndroidId;

        /**
         * True if the legacy ID generator must be used.
         */
        public boolean useLegacyIdGenerator;

        /**
         * The individualization level.
         */
        public int individualizationLevel = unsetLevel;
    }
}
