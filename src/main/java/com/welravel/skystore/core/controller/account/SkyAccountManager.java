/*
 * Declares the account-manager contract: a two-value authentication state, broadcast action names
 * for session and sign-in events, and operations for sign-in, sign-out, session renewal, licence
 * and content cleanup, and account creation.
 */
package com.welravel.skystore.core.controller.account;

import android.content.Context;
import android.content.Intent;

import lua.StringLookup;

@Deprecated
public interface SkyAccountManager {

    public enum State {Idle, Authenticating}

    public static final String SESSION_REFRESHED_ACTION = null;
    public static final String SIGN_IN_SUCCESS_ACTION = null;
    public static final String SIGN_IN_FAIL_ACTION = null;
    public static final String SIGN_OUT_ACTION = null;

    /**
     * Interfaces cannot have static blocks, so this field's initializer runs initialize() when the
     * interface is initialized, which happens on the first read of any of the non-constant action
     * fields above.
     */
    public static final boolean initialized = initialize();

    // fills the string constants above when the interface is loaded
    static boolean initialize() {
        StringLookup.initStrings(SkyAccountManager.class, 270);
        return true;
    }

    void registerListeners();

    void unregisterListeners();

    void renewSession(Context context);

    void deleteUserLicenses();

    boolean isSignedIn();

    State getState();

    void signIn();

    void signOut(boolean alsoDisplayErrorDialog);

    void deleteUserContent();

    boolean addAccount(Intent callerIntent);
}
