/*
 * Answers Android account-manager requests by handing back an Intent that launches sign-in,
 * obtained from NavigationController at construction. addAccount, and getAuthToken for the
 * expected token type, both wrap a per-request copy of that Intent, carrying the response object,
 * in a bundle under KEY_INTENT. The remaining operations return null, report false, or throw.
 */
package com.welravel.skystore.core.controller.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welravel.skystore.core.controller.NavigationController;

import lua.StringLookup;

public class SkyAuthenticator extends AbstractAccountAuthenticator {

    private Intent intent;

    public SkyAuthenticator(Context context) {
        super(context);
        // The callback stores the sign-in Intent that getAuthenticatorBundle later copies for each
        // request, so that copy depends on this field having been set.
        NavigationController.getInstance().getSignInIntentHammerTime(context,intent -> this.intent = intent);
    }

    private Bundle getAuthenticatorBundle(final AccountAuthenticatorResponse response){
        // Each request gets its own copy of the Intent, so its response extra stays with it.
        final Intent requestIntent = new Intent(intent);
        // The response object travels inside the Intent under a looked-up key, so the screen that
        // the Intent starts receives it.
        requestIntent.putExtra(StringLookup.get(976), response);
        Bundle bundle = new Bundle();
        // A bundle holding KEY_INTENT tells AccountManager to start this Intent, rather than
        // treating the bundle as a finished result.
        bundle.putParcelable(AccountManager.KEY_INTENT, requestIntent);
        return bundle;
    }

    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType,
                             final String authTokenType, final String[] requiredFeatures, final Bundle options) throws NetworkErrorException {
        return getAuthenticatorBundle(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        // Only "skyIdAuthToken" leads on to sign-in; any other type, e.g. "otherToken", gets a
        // bundle whose KEY_ERROR_MESSAGE is "invalid authTokenType".
        if (!authTokenType.equals("skyIdAuthToken")) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }
        return getAuthenticatorBundle(response);
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        final Bundle result = new Bundle();
        // Every feature query is answered false, whatever account or features are passed.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }
}
