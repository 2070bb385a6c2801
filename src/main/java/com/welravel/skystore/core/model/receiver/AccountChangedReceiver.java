/*
 * Reacts to one broadcast action by checking whether the account manager reports the user signed
 * out while preferences still hold a profile id; when both are true it signs the user out, so
 * local state matches the account.
 */
package com.welravel.skystore.core.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class AccountChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(StringLookup.get(2075))) {
            Log.d(getClass().getSimpleName(), "onReceive: LOGIN_ACCOUNTS_CHANGED_ACTION");

            SkyAccountManager skyAccountManager = AccountManagerModule.skyAccountManager();
            // A null profileId means no profile is stored locally, so there is nothing to sign
            // out.
            if (!skyAccountManager.isSignedIn() && SkyPreferencesModule.skyPreferences().getString("profileId", null) != null) {
                Log.d(getClass().getSimpleName(), "Signing out user");

                skyAccountManager.signOut(false);
            }
        }
    }

}
