/*
 * Keeps the Android account entry, stored user details and local session state in step with
 * authentication broadcasts from the sign-in flow. Once registerListeners has attached the
 * receiver, login and session-refresh results either record the user or sign out and show an error
 * dialog. A failed token acquisition rebroadcasts a failure and shows a dialog. signIn and
 * renewSession mark the state Authenticating, and handling a login, refresh or token-failure
 * broadcast sets it back to Idle. signOut clears preferences, the session, the account entry and
 * the cached library and payment responses, stops downloads, then broadcasts signOut.action.
 */
package com.welravel.skystore.core.controller.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.BadUrlError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.service.CacheSyncService;
import com.welravel.skystore.core.controller.service.DrmDownloadService;
import com.welravel.skystore.core.controller.task.AdultPinSyncTask;
import com.welravel.skystore.core.controller.task.UserPreferencesSyncTask;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.models.user.details.ExternalUserAccount;
import com.welravel.skystore.models.user.details.UserInfoContent;
import com.welravel.skystore.models.user.details.UserInfoDto;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.services.SessionManager;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.ThreadUtils;

import lua.StringLookup;

/**
 * Implements SkyAccountManager over AccountManager, using one account type read from resources,
 * and exchanges local broadcasts with the sign-in screens and the rest of the app.
 */
@Deprecated
public class SkyStoreAccountManager implements SkyAccountManager {

    public static final String AUTH_TOKEN_TYPE = null;
    public static final String TIMEOUT_LOG = null;

    private static final String PASSWORD = null;
    private static final String KEY_ACCOUNT_NAME_DEFAULT = null;
    private static final String TAG = null;

    // The static string fields above are filled in by the lookup at class load
    static {
        StringLookup.init(SkyStoreAccountManager.class, 787);
    }

    /**
     * Read from the same lookup entry that the refresh case in the receiver passes as its action.
     * updateStatusToSignedIn compares against it, so a session refresh records the user without
     * the signed-in toast.
     */
    private String SESSION_REFRESHED_ACTION = StringLookup.get(190);

    private final String accountType;
    private final SkyUrlProvider skyUrlProvider;
    private final AccountManager accountManager;
    private final SkyPreferences skyPreferences;
    private final RequestQueue requestQueue;
    private final AnalyticsContext analyticsContext;
    private final SessionManager sessionManager;
    private final Context context;
    private final Toaster toaster;

    /**
     * Volatile because getState may be read from threads other than the one running the receiver;
     * signIn and renewSession set Authenticating, the success and failure handlers set Idle.
     */
    private volatile State state = State.Idle;
    /**
     * Preferred by getAccount over a fresh AccountManager query when set; the removeAccount
     * callback in signOut resets it to null.
     */
    private Account signedInAccount;
    /**
     * True from the moment signOut asks AccountManager to remove the account until the removal
     * callback runs, so isSignedIn reports false while the entry may still be listed.
     */
    private boolean isDeletingCredentials;

    /**
     * Receives only the actions added to the filter in registerListeners, so nothing is handled
     * until that method has run.
     */
    private BroadcastReceiver authenticationListener = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.i(TAG, String.format(StringLookup.get(309), intent.getAction()));

            final String action = intent.getAction();
            // Login and refresh both go through handleSuccessAuthentication; they differ only in
            // the action rebroadcast afterwards, signInSuccess.action for login and the looked-up
            // refresh action for a refresh.
            switch (action) {
                case "loginCompleted.action":
                    handleSuccessAuthentication(intent, "signInSuccess.action");
                    break;
                case "WebOAuth.TokenAcquisition.success":
                    // Only forwards the token to the session manager; no account entry is written
                    // and the state is left as it is here.
                    handleSuccessTokenAcquisition(context, intent);
                    break;
                case "WebOAuth.TokenAcquisition.fail":
                    handleFailedAuthentication(intent);
                    break;
                case "sessionRefreshCompleted.action":
                    handleSuccessAuthentication(intent, StringLookup.get(190));
                    break;
                default:
                    // The login screen's timeout and error broadcasts.
                    if (action.equals(StringLookup.lookup(499))) {
                        handleTimeout(context, intent);
                    } else if (action.equals(StringLookup.lookup(1620))) {
                        handleException(intent);
                    }
            }
        }

        private void handleSuccessTokenAcquisition(Context context, Intent intent) {
            final String authenticationToken = intent.getStringExtra("authenticationToken.extra");
            sessionManager.signIn(context, authenticationToken);
        }

        private void handleTimeout(Context context, Intent intent) {
            // The failing URL from the intent is logged as a non-fatal error before the
            // network-connection dialog is shown.
            FirebaseEventLogger.logNonFatal(new Exception("Timeout | " + intent.getStringExtra("timeout.url")));
            Intent genericDialog = NavigationController.getSkyGenericDialogIntent(context, R.string.authenticatorErrorHeader, R.string.authenticatorErrorNetworkConnection, AlertType.ERROR);
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, which the receiver's context may not be.
            genericDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(genericDialog);
        }

        private void handleException(@NonNull Intent intent) {
            // Only logged; no dialog is shown and the state is not changed.
            FirebaseEventLogger.logNonFatal(new Exception(intent.getStringExtra("exception.description")));
        }
    };

    public SkyStoreAccountManager(@NonNull Context context, @NonNull AccountManager accountManager, @NonNull SkyPreferences skyPreferences,
                                  RequestQueue requestQueue, @NonNull SkyUrlProvider skyUrlProvider, @NonNull AnalyticsContext analyticsContext,
                                  @NonNull SessionManager sessionManager, @NonNull Toaster toaster) {
        this.context = context;
        this.skyUrlProvider = skyUrlProvider;
        // Resolved once here; getAccount queries by this type and addAccount creates entries with
        // it.
        this.accountType = context.getResources().getString(R.string.account_type);
        this.accountManager = accountManager;
        this.skyPreferences = skyPreferences;
        this.requestQueue = requestQueue;
        this.analyticsContext = analyticsContext;
        this.sessionManager = sessionManager;
        this.toaster = toaster;
    }

    @Override
    public void registerListeners() {
        // The filter must name every action the receiver's switch handles; a case added there
        // without a matching addAction here is never delivered.
        IntentFilter intentFilter = new IntentFilter("WebOAuth.TokenAcquisition.success");
        intentFilter.addAction("WebOAuth.TokenAcquisition.fail");
        intentFilter.addAction(StringLookup.lookup(499));
        intentFilter.addAction(StringLookup.lookup(1620));
        intentFilter.addAction("loginCompleted.action");
        intentFilter.addAction("sessionRefreshCompleted.action");

        // Registered with the local broadcast manager, so only broadcasts sent within this app
        // process reach the receiver; unregisterListeners must be called with the same instance.
        LocalBroadcastManager.getInstance(context).registerReceiver(authenticationListener, intentFilter);
    }

    @Override
    public void unregisterListeners() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(authenticationListener);
    }

    @Override
    public boolean isSignedIn() {
        // False while a removal is pending, even if AccountManager still lists the account;
        // otherwise true when a cached or stored account of this type exists.
        return !isDeletingCredentials && getAccount() != null;
    }

    private Account getAccount() {
        Account account;

        if (null == signedInAccount) {
            Account[] accounts = accountManager.getAccountsByType(accountType);
            // With nothing cached, the first stored account of this type is used; when none exist
            // the fallback is signedInAccount, which is null in this branch, so the result is
            // null.
            account = accounts.length > 0 ? accounts[0] : signedInAccount;
        }
        else {
            account = signedInAccount;
        }
        return account;
    }

    /**
     * Method to start a normal sign in process.
     */
    @Override
    public void signIn() {
        Log.i(TAG, String.format("signIn() [state:%s]", getState()));
        // Set before the sign-in screen is opened; it returns to Idle only when the receiver
        // handles a login, refresh or token-failure result.
        setState(State.Authenticating);
        final Context context = this.context;
        // The intent is delivered through a callback, and the held context may not be an Activity,
        // hence the NEW_TASK flag.
        NavigationController.getInstance().getSignInIntentHammerTime(context, intent -> {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public void renewSession(final Context context) {
        Log.i(TAG, String.format("renewSession() [state:%s]", getState()));
        setState(State.Authenticating);
        // The result comes back as a sessionRefreshCompleted.action broadcast, and handling it is
        // what resets the state to Idle.
        sessionManager.refreshSession(context);
    }

    @Override
    public void signOut(boolean isUser) {
        Log.i(TAG, String.format("signOut(isUser:%s) [state:%s]", Boolean.toString(isUser), getState()));
        // Toasts are shown only on the main thread. isUser true gives the signed-out message;
        // false, as from updateStatusToSignedOut, gives the logged-out message and sets the
        // analytics error message.
        if(ThreadUtils.runningOnMainThread()) {
            if(isUser) {
                toaster.toastMessage(R.string.signedOut);
            } else {
                toaster.toastMessage(R.string.loggedOutMessage);
                AnalyticsForErrorMessage.LOGGED_OUT_MESSAGE.setAnalyticsMessageForErrors();
            }
        }
        // Stored user preferences and the session are cleared before the account entry is removed.
        skyPreferences.removeAllUserPreferences();
        sessionManager.signOut();

        final Account accountToRemove = getAccount();
        if (null != accountToRemove) {
            // The flag is raised before the asynchronous removal so isSignedIn turns false at
            // once; the callback then clears the cached account and the flag.
            isDeletingCredentials = true;
            accountManager.removeAccount(accountToRemove, future -> {
                signedInAccount = null;
                isDeletingCredentials = false;
            }, null);
        }
        Intent cacheSyncServiceIntent = CacheSyncService.getCacheSyncServiceIntent(context, 1, true);
        CacheSyncService.startService(context, cacheSyncServiceIntent);

        Intent drmDownloadServiceIntent = NavigationController.getDrmDownloadServiceIntent(context, DrmDownloadServiceCommand.SERVICE_STOP);
        DrmDownloadService.startService(context, drmDownloadServiceIntent);

        // Cache entries for the library URLs and the payment-info URL are evicted on a background
        // task, so the signOut.action broadcast below can be sent before eviction finishes.
        new AsyncTask<Void, Void, Void>() {
            @Nullable
            @Override
            protected Void doInBackground(Void... params) {
                Cache cache = requestQueue.getCache();
                for(final String myLibraryUrl : skyUrlProvider.myLibraryUrls()) {
                    removeCache(cache, myLibraryUrl);
                }
                removeCache(cache, skyUrlProvider.paymentInfoUrl());
                return null;
            }
        }.execute();
        onSignOutFinish(isUser);
    }

    @Override
    public boolean addAccount(@NonNull Intent intent) {
        Log.i(TAG, String.format("addAccount() [state:%s]", getState()));
        // The account name comes from the intent's account-name extra, and the entry is created
        // with this manager's account type.
        Account account = new Account(intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), accountType);
        // addAccountExplicitly returns false if the account already exists or cannot be added; the
        // auth token is still set below, so a repeated sign-in updates the token on the existing
        // entry.
        boolean result = accountManager.addAccountExplicitly(account, "skyStore", null);
        String authToken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
        accountManager.setAuthToken(account, "skyIdAuthToken", authToken);
        return result;
    }

    @Override
    public void deleteUserContent() {
        // Removes two stored preference keys, then asks the DRM download service to delete all
        // downloaded content.
        skyPreferences.remove(StringLookup.lookup(492));
        skyPreferences.remove("convivaEnable");
        Intent drmDownloadServiceIntent = NavigationController.getDrmDownloadServiceIntent(context, DrmDownloadServiceCommand.DELETE_ALL);
        DrmDownloadService.startService(context, drmDownloadServiceIntent);
    }

    @Override
    public void deleteUserLicenses() {
        // Asks the DRM download service to delete licenses only, leaving the rest of the user's
        // preferences and content in place.
        Intent drmDownloadServiceIntent = NavigationController.getDrmDownloadServiceIntent(context, DrmDownloadServiceCommand.DELETE_LICENSES);
        DrmDownloadService.startService(context, drmDownloadServiceIntent);
    }

    @Override
    public State getState() {
        return state;
    }

    /**
     * Maps the Volley error subclass to a dialog message; a null error gets the network-connection
     * message, and only ServerError is also logged as a non-fatal error.
     */
    private void handleError(@Nullable VolleyError volleyError) {
        Intent genericDialog;
        if (null == volleyError) {
            genericDialog = NavigationController.getSkyGenericDialogIntent(context, R.string.authenticatorErrorHeader, R.string.authenticatorErrorNetworkConnection, AlertType.ERROR);
        }
        else {
            if (volleyError instanceof NoConnectionError || volleyError instanceof NetworkError) {
                genericDialog = NavigationController.getSkyGenericDialogIntent(context, R.string.authenticatorErrorHeader, R.string.authenticatorErrorNetworkConnection, AlertType.ERROR);
            }
            else if (volleyError instanceof ServerError) {
                genericDialog = NavigationController.getSkyGenericDialogIntent(context, R.string.authenticatorErrorHeader, R.string.authenticatorErrorApiManagedError, AlertType.ERROR);
                // With a network response, the status code is formatted through a looked-up
                // pattern; without one the message is the plain text "ServerError".
                String errorCode = volleyError.networkResponse != null ? String.format(StringLookup.get(378), volleyError.networkResponse.statusCode) : "ServerError";
                FirebaseEventLogger.logNonFatal(new Exception(errorCode, volleyError));
            }
            else if (volleyError instanceof TimeoutError) {
                genericDialog = NavigationController.getSkyGenericDialogIntent(context, R.string.authenticatorErrorHeader, R.string.authenticatorErrorApiResponseTimeout, AlertType.ERROR);
            }
            else if (volleyError instanceof ParseError) {
                genericDialog = NavigationController.getSkyGenericDialogIntent(context, R.string.authenticatorErrorHeader, R.string.authenticatorErrorApiMalformedResponseData, AlertType.ERROR);
            }
            else if (volleyError instanceof BadUrlError) {
                genericDialog = NavigationController.getSkyGenericDialogIntent(context, R.string.authenticatorErrorHeader, R.string.authenticatorErrorApiInvalidEndpoint, AlertType.ERROR);
            }
            else {
                genericDialog = NavigationController.getSkyGenericDialogIntent(context, R.string.authenticatorErrorHeader, R.string.authenticatorErrorUnknownError, AlertType.ERROR);
            }
        }
        genericDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(genericDialog);
    }

    /**
     * A missing intent, missing extras, missing key or null value all fall back to the generic
     * network-connection dialog; otherwise the extra must be a VolleyError, since it is cast
     * without a check.
     */
    private void handleErrorLogic(@Nullable Intent intent, String key) {
        if (null == intent || null == intent.getExtras() || !intent.getExtras().containsKey(key) || intent.getExtras().get(key) == null) {
            handleError(null);
        }
        else {
            VolleyError error = (VolleyError) intent.getExtras().get(key);
            Optional.of(error)
                    .ifPresent(this::handleError);
        }
    }

    /**
     * An automatic sign-out, so isUser is false and the logged-out toast and analytics message
     * apply.
     */
    private void updateStatusToSignedOut() {
        signOut(false);
    }

    private void updateStatusToSignedIn(Context context, @NonNull String sessionCookie, @Nullable UserInfoDto userInfo, @NonNull String action) {
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, ApplicationModule.resources().getString(R.string.account_type));
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, sessionCookie);
        if (null != userInfo) {
            UserInfoContent userInfoContent = userInfo.getContent();
            Optional<ExternalUserAccount> account = userInfoContent.getAccount();

            // An empty string is stored when the user info carries no external account.
            skyPreferences.addOrUpdateString("accountid", account.isPresent() ? account.get().getAccountId() : "");
            skyPreferences.addOrUpdateString("profileId", userInfoContent.getProfileId());
            String currentProfileId = skyPreferences.getString("lastProfileId", "");
            // A returning profile restarts the DRM download service. A different profile deletes
            // user content, stores the new profile id and clears the whole request cache; for
            // example, last profile "A" and new profile "B" wipes downloads and sets lastProfileId
            // to "B". A first sign-in compares against the "" default.
            if(currentProfileId.equals(userInfoContent.getProfileId())) {
                Intent drmDownloadService = NavigationController.getInstance().getDrmDownloadServiceIntent(context, DrmDownloadServiceCommand.SERVICE_START);
                DrmDownloadService.startService(context, drmDownloadService);
            } else {
                deleteUserContent();
                skyPreferences.addOrUpdateString("lastProfileId", userInfoContent.getProfileId());
                requestQueue.getCache().clear();
            }

            // Cache sync and the adult-PIN and user-preference sync tasks start only after the
            // profile check, so a profile switch has already wiped the old data.
            MainAppModule.mainApp().startCacheSyncService();
            ThreadUtils.parallelExecute(AdultPinSyncTask.class, UserPreferencesSyncTask.class);

            // The first name is written under a looked-up key that the toast below reads back, so
            // this write must come before the toast.
            skyPreferences.addOrUpdateString(StringLookup.get(154), Optional.fromNullable(userInfoContent.getFirstName()).or(""));
            skyPreferences.addOrUpdateString("user_family_name", Optional.fromNullable(userInfoContent.getFamilyName()).or(""));
            skyPreferences.addOrUpdateString("user_email", Optional.fromNullable(userInfoContent.getEmail()).or(""));
            // The account type is stored only when an external account is present; otherwise an
            // empty string is stored.
            skyPreferences.addOrUpdateString("account_type", account.isPresent() ? UserAccountType.toUserAccountType(userInfoContent.getState()).toString() : "");

            // The account entry is named by the user's email, or "unknown" when there is none.
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, Optional.fromNullable(userInfoContent.getEmail()).or("unknown"));
            if (!action.equals(SESSION_REFRESHED_ACTION)) {

                SkyResources resources = MainAppModule.mainApp().getResources();
                ToasterModule.skyToaster().toastSuccessMessage(resources.getString(R.string.signedInAs) + SkyPreferencesModule.skyPreferences().getString(StringLookup.get(154), ""), false);
                analyticsContext.put(AnalyticDataKey.SECTION_0, "alert_toast ")
                        .put(AnalyticDataKey.ALERT_MESSAGE, resources.getString(R.string.signedInForAnalytics))
                        .trackState();
            }
        } else {
            // Without user info the account entry is still created with the session cookie as its
            // token, but no preferences are written and no services are started.
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, "unknown");
        }

        // The account entry and token are written before the caller's action is rebroadcast, so
        // listeners see the stored account.
        addAccount(intent);
        onSignInFinish(action);
    }

    private void setState(State newState) {
        Log.i(TAG, String.format("setState(newState:%s)", newState));
        state = newState;
    }

    private void onSignOutFinish(boolean isUser) {
        // Notifies in-app listeners that sign-out happened, then tracks the sign-out with "user"
        // or "auto" as its technical message before calling newUser on the analytics context.
        Intent signOutIntent = new Intent().setAction("signOut.action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(signOutIntent);
        analyticsContext.put(AnalyticDataKey.SECTION_0, "signout")
                .put(AnalyticDataKey.TECHNICAL_MESSAGE, isUser ? "user" : "auto")
                .trackState();
        analyticsContext.newUser();
    }

    private void onSignInFinish(String action) {
        // Rebroadcasts the action handed in by the receiver unchanged: signInSuccess.action after
        // login, or the refresh action after a session refresh.
        Intent signInIntent = new Intent().setAction(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(signInIntent);
    }

    private void removeCache(@NonNull Cache cache, @Nullable String cacheUrl) {
        // Null URLs are skipped, since the URL provider may return none for a given entry.
        if (null != cacheUrl) {
            cache.remove(cacheUrl);
        }
    }

    private void handleSuccessAuthentication(Intent intent, @NonNull String action) {
        String sessionCookie = intent.getStringExtra("sessionCookie.resultSuccess.extra");
        // A missing or empty cookie counts as a failed login: the user is signed out automatically
        // and then shown the error taken from loginError.extra.
        if (Strings.isNullOrEmpty(sessionCookie)) {
            updateStatusToSignedOut();
            handleErrorLogic(intent, "loginError.extra");
        }
        else {
            UserInfoDto userInfo = intent.getParcelableExtra("userInfo.resultSuccess.extra");
            updateStatusToSignedIn(context, sessionCookie, userInfo, action);
        }
        // Runs on both branches, so a login or refresh result always ends the Authenticating
        // state.
        setState(State.Idle);
    }

    /**
     * Unlike an empty session cookie, a failed token acquisition does not sign the user out; it
     * broadcasts signInFail.action, resets the state, then shows the error from
     * authenticationError.extra.
     */
    private void handleFailedAuthentication(Intent intent) {
        Intent signInFailedIntent = new Intent().setAction("signInFail.action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(signInFailedIntent);
        setState(State.Idle);
        handleErrorLogic(intent, "authenticationError.extra");
    }
}
