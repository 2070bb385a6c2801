package com.welravel.skystore.support.preferences;

import android.content.SharedPreferences;

import java.util.Set;

import lua.StringLookup;

/**
 * The app's key-value settings over one SharedPreferences file. Writes are applied at once in
 * memory; commit() writes them to disk.
 */
public class SkyPreferences {

    /**
     * What a sign-in stores about the user; removeAllUserPreferences drops these.
     */
    private static final String[] USER_KEYS = {
            "accountid", "profileId", StringLookup.get(154), "user_family_name", "user_email", "account_type"};

    private final SharedPreferences preferences;

    public SkyPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void addOrUpdateString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void addOrUpdateBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void addOrUpdateInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void addOrUpdateLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    public void addOrUpdateStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    /**
     * A language preference kept per account: key and account id together name the entry.
     */
    public String getUserAudioPreference(String key, String accountId) {
        return preferences.getString(key + "_" + accountId, null);
    }

    public void addOrUpdateUserAudioPref(String key, String accountId, String value) {
        addOrUpdateString(key + "_" + accountId, value);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void removeAllUserPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void commit() {
        preferences.edit().commit();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
