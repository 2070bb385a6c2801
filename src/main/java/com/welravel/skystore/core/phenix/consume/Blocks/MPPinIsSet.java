/*
 * Pauses a block chain to ask the user to set an adult PIN when a setup URL is present, and
 * otherwise lets the chain go on at once. `run` shows an error dialog and then registers two local
 * broadcast receivers that wait for the user's answer. The ok receiver works in two phases,
 * switched by `isRefreshDisplaying`. The first ok opens a refresh dialog and the URL in a browser.
 * The second ok restarts consume preparation with the current activity's original extras. Cancel
 * finishes the hosting activity, and both paths unregister the receivers through `onDestroy`.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.phenix.consume.ConsumePreparationActivity;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class MPPinIsSet extends BaseBlock {

    private String TAG = MPPinIsSet.class.getName();

    private final Activity activity;
    private String adultPinSetUrl;
    /**
     * Starts false and is set true by the first ok broadcast. The next ok broadcast or a cancel
     * resets it to false, so ok presses alternate between the two phases.
     */
    private boolean isRefreshDisplaying = false;


    public MPPinIsSet(Activity activity, String url) {
        this.activity = activity;
        adultPinSetUrl = url;
    }



    /**
     * Rebuilds the preparation intent from the extras this activity was started with (asset,
     * entitlement, campaign, initial action and binge flag), so preparation restarts with the same
     * inputs once the PIN is set. A missing binge flag defaults to false.
     */
    private void fireConsumerPreparation() {
        Intent intent = activity.getIntent();
        AssetPlayable assetPlayable = intent.getParcelableExtra(StringLookup.get(1265));
        Entitlement entitlement = intent.getParcelableExtra("entitlement");
        String campaign = intent.getStringExtra("campaign");
        ConsumePreparationActivity.InitialAction action = (ConsumePreparationActivity.InitialAction) intent.getSerializableExtra(StringLookup.get(1889));
        boolean comingFromBinge = intent.getBooleanExtra("fromBingeViewing",false);

        Intent confirmPurchaseIntent = ConsumePreparationActivity.getConsumePreparationIntent(
                activity, assetPlayable, action, entitlement, campaign, comingFromBinge);
        activity.startActivity(confirmPurchaseIntent);
    }



    private BroadcastReceiver okClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, String.format(StringLookup.getString(1972), isRefreshDisplaying));
            // First phase: shows the refresh dialog and sends the user to the setup URL. The ok
            // broadcast that follows takes the else branch.
            if (!isRefreshDisplaying) {
                isRefreshDisplaying = true;

                Intent intentRefresh = NavigationController.getSkyGenericDialogIntent(
                        activity, R.string.minorProtectionPin_refreshTitle, R.string.minorProtectionPin_refreshMessage, R.string.minorProtectionPin_refreshButton, AlertType.INFO);
                activity.startActivity(intentRefresh);

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adultPinSetUrl));
                activity.startActivity(browserIntent);
            } else {
                isRefreshDisplaying = false;

                // Second phase: instead of ending this block with success or failure, a fresh
                // preparation activity is launched with the same inputs.
                fireConsumerPreparation();
                // Unregistering both receivers here stops later broadcasts from re-entering this
                // block after it has handed off.
                onDestroy();
            }
        }
    };

    private BroadcastReceiver cancelClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefreshDisplaying = false;
            // Cancel ends the hosting activity rather than reporting a failure through the block
            // chain.
            activity.finish();
            onDestroy();
        }
    };



    @Override
    public void onDestroy() {
        // Both receivers are removed together, whichever one triggered the teardown.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(okClickReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(cancelClickReceiver);

        super.onDestroy();
    }



    @Override
    public void run() {
        super.run();

        // An empty URL is handled the same way as a null one: there is nothing to set, so the
        // block succeeds.
        if (!Strings.isNullOrEmpty(adultPinSetUrl)) {
            Intent intent = NavigationController.getSkyGenericDialogIntent(activity, R.string.minorProtectionPin_alertTitle, R.string.minorProtectionPin_alertMessage, R.string.minorProtectionPin_alertButton, AlertType.ERROR);
            activity.startActivity(intent);

            // Receivers are registered only on this branch. From here the block is driven only by
            // these two local broadcasts: the ok action under a looked-up name, or the literal
            // "cancelClickReceiver" action.
            LocalBroadcastManager.getInstance(activity).registerReceiver(okClickReceiver, new IntentFilter(StringLookup.lookup(1368)));
            LocalBroadcastManager.getInstance(activity).registerReceiver(cancelClickReceiver, new IntentFilter("cancelClickReceiver"));
        }
        else {
            endOnSuccess(this);
        }
    }

}
