/*
 * Decides whether a rating needs the adult PIN, checks entered PINs, and locks after repeated
 * failures. All state lives in SkyPreferences. readFromStore reloads it in the constructor and on
 * each isAdultPinRequired call. When online, checkPin trusts the caller's isPinCorrect. When
 * offline, it compares a keyed hash of the entered PIN with the stored offline hash. Failures
 * raise offlineAttempts, and reaching the limit stores a GMT unlock date. isPinLocked calls
 * isUnlockPin, which clears the failure count once the block duration has passed since that date.
 */
package com.welravel.skystore.core.model.checker;

import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.controller.RatingsModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.catalog.RatingRule;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Crypto;
import com.welravel.skystore.support.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import lua.StringLookup;

public class SkyParentalPinChecker implements ParentalPinChecker {

    private static final String PATTERN_DATE_FORMAT = null;
    private static final String TAG = null;
    /**
     * 10 minutes gives 600 seconds, the block duration used when none is stored.
     */
    private static final long UNLOCK_TIMEOUT;

    private final SkyPreferences sharedPreferences;
    private final Resources resources;
    /**
     * 'Z' is literal text, not a parsed zone. The zone is whatever this instance last set: GMT
     * once getGMTDate or getDiffDate has run, the device default before that. SimpleDateFormat is not
     * thread-safe, so calls must not overlap.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    private boolean pinEnabled;
    private String offlinePinHash;
    private String offlineHashKey;

    /**
     * Id of the lowest rating that can require a PIN. findRating searches only from this rating
     * onward in the list.
     */
    private String verificationRateLimit;
    /**
     * -1 when no value is stored. A negative value disables attempt counting in checkPin.
     */
    private int availableAttempts;
    private int totalAttempts;
    private int offlineAttempts;

    static {
        StringLookup.init(SkyParentalPinChecker.class, 174);
        UNLOCK_TIMEOUT = TimeUnit.MINUTES.toSeconds(10L);
    }

    public SkyParentalPinChecker(SkyPreferences sharedPreferences, Resources resources) {
        this.sharedPreferences = sharedPreferences;
        this.resources = resources;
        readFromStore();
    }

    /**
     * A null or empty stored key falls back to the resource key. The hash covers the PIN, a
     * looked-up separator and the key. Any exception yields null.
     */
    private String calculateHash(String pin, String storedHashKey) {
        try {
            String hashKey = (storedHashKey == null || storedHashKey.isEmpty())
                    ? resources.getString(R.string.offline_parental_pin_key)
                    : storedHashKey;
            return Crypto.computeHash(pin + StringLookup.get(1664) + hashKey);
        } catch (Exception e) {
            Log.e(TAG, "Failed to compute sha1 hash", e);
            return null;
        }
    }

    /**
     * Times are compared as strings, which works because HH:mm:ss is fixed width and zero-padded.
     * The start is inclusive and the end exclusive: a rule from 21:00:00 to 23:00:00 matches
     * 22:15:00 but not 23:00:00. A range whose start is after its end matches nothing.
     */
    private boolean checkRatingRules(List<RatingRule> ratingRules, String currentTime) {
        if (ratingRules == null) {
            return false;
        }
        for (RatingRule ratingRule : ratingRules) {
            // Current time must be inside the rule range
            if (currentTime.compareTo(ratingRule.getAppliedFrom()) >= 0
                    && currentTime.compareTo(ratingRule.getAppliedTo()) < 0) {
                return true;
            }
        }
        return false;
    }

    private String getApiKeyHash() {
        return sharedPreferences.getString("offLinePinHash", "");
    }

    /**
     * Returns milliseconds from the stored GMT timestamp to now, or null when parsing fails.
     */
    private Long getDiffDate(String storedDateString) {
        Date date = null;
        try {
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            date = dateFormat.parse(storedDateString);
        } catch (ParseException e) {
            Log.e(TAG, "getDiffDate parse failed", e);
        }

        Long diff = null;
        if (date != null) {
            Date now = new Date();
            diff = now.getTime() - date.getTime();
        }
        return diff;
    }

    private String getGMTDate() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(new Date());
    }

    private boolean isUnlockPin() {
        String pinUnlockDate = sharedPreferences.getString("unlockDateOfflineAdultPin", null);
        if (pinUnlockDate != null) {
            Long pinUnlockTimeStamp = getDiffDate(pinUnlockDate);
            if (pinUnlockTimeStamp != null) {
                // For an unlock date of 10:00:00 checked at 10:12:30, the gap is 750 seconds,
                // which is at least the 600 default, so the block has expired.
                long unlockTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(pinUnlockTimeStamp);
                Log.i(TAG, String.format(Locale.getDefault(), "Unlock datetime:[%s]", pinUnlockDate));
                Log.i(TAG, String.format(Locale.getDefault(), "Unlock pin in seconds:[%s]", unlockTimeSeconds));
                Log.i(TAG, String.format(Locale.getDefault(), "Offline Attempts:[%s]", offlineAttempts));
                Log.i(TAG, String.format(Locale.getDefault(), "Available Attempts:[%s]", availableAttempts));

                int blockDuration = sharedPreferences.getInt("blockDurationInSeconds", (int) UNLOCK_TIMEOUT);
                if (unlockTimeSeconds >= blockDuration) {
                    // Timeout is now expired
                    offlineAttempts = 0;
                    storeOfflineAttempts();
                    availableAttempts = sharedPreferences.getInt("totalAttemptsAdultPin");
                    // Written through the module's preferences instance, not the injected
                    // sharedPreferences field.
                    SkyPreferencesModule.skyPreferences().addOrUpdateInt("availableAttempts", availableAttempts);
                    return true;
                }
                return false;
            }
        }
        // No stored unlock date, or one that cannot be parsed, counts as unlocked.
        return true;
    }

    private void readFromStore() {
        pinEnabled = sharedPreferences.getBoolean("offlinePinEnabled", true);
        offlinePinHash = getApiKeyHash();
        offlineHashKey = sharedPreferences.getString("offlineHashKey", resources.getString(R.string.offline_parental_pin_key));

        verificationRateLimit = sharedPreferences.getString("verificationRateLimit", "");
        availableAttempts = sharedPreferences.getInt("availableAttempts", -1);
        totalAttempts = sharedPreferences.getInt("totalAttemptsAdultPin");
        offlineAttempts = sharedPreferences.getInt("offlineAttempts", 0);
    }

    private void saveApiKeyHash(String hash) {
        sharedPreferences.addOrUpdateString("offLinePinHash", hash);
    }

    private void storeLastAttemptDate() {
        String currentDate = getGMTDate();
        sharedPreferences.addOrUpdateString("lastAttemptDateAdultPin", currentDate);
    }

    private void storeOfflineAttempts() {
        sharedPreferences.addOrUpdateInt("offlineAttempts", offlineAttempts);
    }

    private void storeOrClearUnlockPinDate(boolean clear) {
        String dateToStore = clear ? null : getGMTDate();
        // Passing clear stores null under the unlock key, which isUnlockPin reads as not blocked.
        sharedPreferences.addOrUpdateString("unlockDateOfflineAdultPin", dateToStore);
    }

    /**
     * Only the stored hash changes here. The in-memory offlinePinHash that checkPin compares
     * against is refreshed on the next readFromStore.
     */
    @Override
    public void calculateAndSaveOffLinePinHash(String correctPin) {
        // calculate the offline pin hash with the default key and save it
        saveApiKeyHash(calculateHash(correctPin, null));
    }

    @Override
    public boolean checkPin(String enteredPin, String correctPin, boolean isPinCorrect, OnShowPinError onShowPinError, OnShowPinLocked onShowPinLocked) {
        String enteredPinHash = calculateHash(enteredPin, offlineHashKey);
        // Stored before the outcome is known, so every attempt, right or wrong, updates the date.
        storeLastAttemptDate();

        boolean isConnected = ConnectivityCheckerModule.androidConnectivityChecker().isConnected();
        // Online, the server's verdict in isPinCorrect decides. Offline, the hash comparison
        // decides.
        if ((isConnected && isPinCorrect) || (!isConnected && enteredPinHash.equals(offlinePinHash))) {
            // reset attempts & date
            offlineAttempts = 0;
            storeOrClearUnlockPinDate(true);
            // The attempt budget is restored only when attempts are configured. What is persisted
            // here is offlineAttempts, not availableAttempts.
            if (availableAttempts >= 0) {
                availableAttempts = totalAttempts;
                storeOfflineAttempts();
            }
            return true;
        } else if (availableAttempts < 0) {
            // No attempt limit is known, so the error is shown with the negative value and no
            // failure is counted.
            onShowPinError.execute(availableAttempts);
        } else {
            offlineAttempts++;
            storeOfflineAttempts();
            // With 3 available attempts, the first two failures report 2 and then 1 remaining. The
            // third calls the lock callback and stores the unlock date that starts the block.
            if (offlineAttempts >= availableAttempts) {
                onShowPinLocked.execute();
                storeOrClearUnlockPinDate(false);
            } else {
                onShowPinError.execute(availableAttempts - offlineAttempts);
            }
        }
        return false;
    }


    @Override
    public boolean isAdultPinRequired(String ratingId) {
        //refresh from config data
        readFromStore();
        if (pinEnabled) {
            RatingModel rating = RatingsModule.ratingChecker().findRating(verificationRateLimit, ratingId);
            // A rating not found, or one below the verification limit, never needs a PIN.
            if (rating == null) {
                return false;
            }

            List<RatingRule> ratingRules = rating.getRules();
            if ((ratingRules == null || ratingRules.size() == 0) && verificationRateLimit != null && !verificationRateLimit.isEmpty()) {
                // pin required if rating not null and rating limit not null/empty but no rating rules
                return true;
            } else {
                // Uses the device's default time zone, unlike the GMT timestamps used for locking.
                String currentTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
                return checkRatingRules(ratingRules, currentTime);
            }
        }
        return false;
    }

    @Override
    public boolean isPinLocked() {
        if (isUnlockPin()) {
            // Locked only when attempts are configured and failures have reached the available
            // count.
            return availableAttempts >= 0 && (offlineAttempts >= 0) && (offlineAttempts >= availableAttempts);
        }
        // The block is still running.
        return true;
    }

}
