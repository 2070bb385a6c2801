/*
 * Gates playback on the parental adult PIN, ending the block with success or failure. A local
 * broadcast receiver is registered as soon as the block is constructed, so it is listening before
 * `run` launches the validation screen. `run` succeeds at once when no PIN is required or playback
 * continues from binge viewing, and fails when the checker reports the PIN locked. Otherwise it
 * opens the validation screen and waits for a broadcast. A validated broadcast ends with success,
 * and a cancel broadcast marks the block cancelled and ends with failure. Each of these paths
 * unregisters the receiver.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.listener.OnParentalPinValidatedListener;
import com.welravel.skystore.core.model.checker.ParentalPinChecker;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class PinCheck extends BaseBlock implements OnParentalPinValidatedListener {

    private final String TAG = PinCheck.class.getName();

    private static final String ADULT_PIN_VALIDATION = null;

    static {
        StringLookup.initFields(PinCheck.class, 1179);
    }

    private final Activity activity;
    private final ParentalPinChecker pinChecker;
    private final String ratingId;
    private final boolean fromBingeViewing;

    /**
     * Set only by the cancel broadcast. Callers can read it through `isAdultPinCancelled` to tell
     * a user cancel apart from a locked-PIN failure, since both end through `endOnFail`.
     */
    private boolean adultPinCancelled;
    /**
     * Passed unchanged to the validation screen's intent.
     */
    private boolean isPlayerRestart;



    public PinCheck(ParentalPinChecker pinChecker,
                    String ratingId,
                    boolean fromBingeViewing,
                    Activity activity,
                    boolean isPlayerRestart) {
        this.pinChecker = pinChecker;
        this.ratingId = ratingId;
        this.fromBingeViewing = fromBingeViewing;
        this.activity = activity;
        this.isPlayerRestart = isPlayerRestart;

        // Registering here means the receiver stays active from construction until `cancelled`,
        // `onParentalPinValidated` or `onDestroy` removes it.
        initializeLocalBroadcast();
        adultPinCancelled = false;
    }

    @Override
    public void cancelled() {
        // The block is ended before the receiver is unregistered.
        endOnFail(this);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(adultPinCheckListener);
    }

    public void initializeLocalBroadcast() {
        // The filter holds three actions. `onReceive` has branches only for the looked-up action
        // and the cancel action, so a broadcast with the first action has no effect.
        IntentFilter adultPinListener = new IntentFilter(StringLookup.getString(1181));
        adultPinListener.addAction(StringLookup.getString(873));
        adultPinListener.addAction("adultPinCancel.action");

        LocalBroadcastManager.getInstance(activity).registerReceiver(adultPinCheckListener,adultPinListener );
    }

    public boolean isAdultPinCancelled() {
        return adultPinCancelled;
    }



    private final BroadcastReceiver adultPinCheckListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(StringLookup.getString(873))) {
                onParentalPinValidated();
            } else if (action.equals("adultPinCancel.action")) {
                adultPinCancelled = true;

                cancelled();
            }

        }
    };


    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(adultPinCheckListener);
    }



    @Override
    public void onParentalPinValidated() {
        endOnSuccess(this);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(adultPinCheckListener);
    }


    @Override
    public void run() {
        // Need and binge status are checked before the lock. For example, if the rating needs no
        // PIN, a locked PIN still leads to success.
        boolean pinCheckRequired = pinChecker.isAdultPinRequired(ratingId);
        Log.i(TAG, String.format("Start (ratingId:%s) (pinCheckRequired:%s) (fromBingeViewing:%s)", ratingId, pinCheckRequired, fromBingeViewing));
        if (!pinCheckRequired || fromBingeViewing) {
            endOnSuccess(this);
        } else if (pinChecker.isPinLocked()) {
            endOnFail(this);
        } else {
            // This branch ends nothing itself; the outcome arrives later through
            // `adultPinCheckListener`.
            Intent intent = NavigationController.getAdultPinValidationController(
                    activity, ratingId, "adultPinValidation", isPlayerRestart);
            activity.startActivity(intent);
        }
    }

}
