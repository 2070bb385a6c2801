/*
 * Synchronizes the offline adult PIN state with the server. When the device is connected, it posts
 * the locally recorded offline attempt count, last attempt date and stored hash, writes the
 * returned PIN content back into preferences through storeParentalPinData, and then starts a
 * ratings download. A static AtomicBoolean shared by all instances lets only one run execute at a
 * time, and a run that arrives while another is active returns at once. If the device is offline,
 * or the post fails with a NoConnectionError cause or is interrupted, a retry is scheduled that
 * runs the task again once the network returns.
 */
package com.welravel.skystore.core.controller.task;

import android.content.res.Resources;

import com.android.volley.NoConnectionError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.request.sync.SyncPostRequester;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.RatingsModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.sync.SyncRequesterModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.util.time.NetworkChangedUtil;
import com.welravel.skystore.models.user.pin.AdultPinContent;
import com.welravel.skystore.models.user.pin.AdultPinDto;
import com.welravel.skystore.models.user.pin.AdultPinSyncBody;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.ThreadUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import lua.y;

public class AdultPinSyncTask implements Runnable {
    public static final String TAG = null;

    static {
        y.a(AdultPinSyncTask.class, 490);
    }

    private final Resources resources = MainAppModule.resources();
    private final SkyUrlProvider skyUrlProvider = SkyUrlProviderModule.skyUrlProvider();
    private final SkyPreferences skyPreferences = SkyPreferencesModule.skyPreferences();
    private final SyncPostRequester<AdultPinSyncBody, AdultPinDto> parentalPinRequester = SyncRequesterModule.parentalPinRequester();
    private final ConnectivityChecker connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
    private static NetworkChangedUtil networkChangedUtil = NetworkChangedUtil.networkChangedUtil();

    /**
     * Shared by every instance: compareAndSet in run admits a single run, and the finally block
     * resets it so later runs can start even after an exception.
     */
    private static AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Writes the server's PIN content into preferences. The offline attempt counter is reset to 0
     * and the last attempt date is cleared, so attempts already posted are not sent again on the
     * next sync. The four optional fields at the end are written only when present, and an absent
     * one keeps its previously stored value.
     */
    public static void storeParentalPinData(AdultPinContent adultPinContent) {
        SkyPreferencesModule.skyPreferences().addOrUpdateString(y.a(1053), adultPinContent.getHash());
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean("offlinePinEnabled", adultPinContent.getEnabled());
        // Unlike the later optional fields, an absent rate limit is still written, as null via
        // orNull, overwriting any earlier value.
        SkyPreferencesModule.skyPreferences().addOrUpdateString("verificationRateLimit", adultPinContent.getVerificationRateLimit().orNull());
        SkyPreferencesModule.skyPreferences().addOrUpdateInt("offlineAttempts", 0);
        SkyPreferencesModule.skyPreferences().addOrUpdateString("lastAttemptDateAdultPin", null);

        if(adultPinContent.getAvailableAttempts().isPresent()) {
            SkyPreferencesModule.skyPreferences().addOrUpdateInt("availableAttempts", adultPinContent.getAvailableAttempts().get());
        }
        if (adultPinContent.getTotalAttempts().isPresent()) {
            SkyPreferencesModule.skyPreferences().addOrUpdateInt("totalAttemptsAdultPin", adultPinContent.getTotalAttempts().get());
        }
        if (adultPinContent.getBlockDurationInSeconds().isPresent()) {
            SkyPreferencesModule.skyPreferences().addOrUpdateInt("blockDurationInSeconds", adultPinContent.getBlockDurationInSeconds().get());
        }
        if (adultPinContent.getBlockedUntil().isPresent()) {
            SkyPreferencesModule.skyPreferences().addOrUpdateString("blockedUntil", adultPinContent.getBlockedUntil().get());
        }
    }

    @Override
    public void run() {
        // A call made while another run holds the flag does nothing, and it schedules no retry
        // either.
        if (isRunning.compareAndSet(false, true)) {
            try {
                boolean connected = connectivityChecker.isConnected();

                Log.i(TAG, String.format("AdultPinSyncTask:(connected:%s) start", connected));

                if (connected) {
                    // Falls back to the app resource string when no hash has been stored yet.
                    String offlineHash = skyPreferences.getString("offlineHashKey", resources.getString(R.string.offline_parental_pin_key));
                    int offlineAttempts = skyPreferences.getInt("offlineAttempts", 0);
                    String dateString = skyPreferences.getString("lastAttemptDateAdultPin", null);
                    AdultPinSyncBody adultPinSyncBody = new AdultPinSyncBody(offlineAttempts, dateString, offlineHash);

                    try {
                        // Blocks until the response arrives; a failed request surfaces as an
                        // ExecutionException whose cause tells the failure kind apart.
                        AdultPinDto adultPinDto = parentalPinRequester.post(adultPinSyncBody, skyUrlProvider.adultPin(), false);
                        // Preferences are overwritten only after a successful post, so a failed
                        // sync keeps the local attempt counters for the next try.
                        storeParentalPinData(adultPinDto.getContent());
                        // After a successful adult pin sync, download the rating list again
                        RatingsModule.ratingChecker().downloadRatings();
                        Log.i(TAG, "AdultPinSyncTask: end");
                    } catch (ExecutionException e) {
                        // Only a NoConnectionError cause counts as offline and leads to a retry;
                        // any other request failure is just logged, and no retry is scheduled.
                        if (!(e.getCause() instanceof NoConnectionError)) {
                            Log.e(TAG, "AdultPinSyncTask: Could not finish syncing offline pin hash");
                        } else {
                            Log.e(TAG, "AdultPinSyncTask: Not connected");
                            connected = false;
                        }
                    } catch (InterruptedException e) {
                        Log.e(TAG, "AdultPinSyncTask: Could not finish syncing offline pin hash");
                        // An interrupted post is treated like a lost connection so that the retry
                        // below is scheduled.
                        connected = false;
                    }
                }

                // False either from the initial connectivity check or from one of the two failure
                // paths above.
                if (!connected) {
                    // The retry starts a fresh task instance through ThreadUtils.parallelExecute,
                    // so it goes through the same isRunning guard.
                    networkChangedUtil.scheduleRetryOnConnected(TAG, () -> ThreadUtils.parallelExecute(AdultPinSyncTask.class));
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            finally {
                isRunning.set(false);
            }
        }
    }

}
