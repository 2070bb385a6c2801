/*
 * Shows a provider's login page in a WebView, watches each navigation for an authorization code,
 * exchanges the code through the provider's signIn, and reports the outcome as local broadcasts
 * before closing. Callers build the launch intent with getNavigationIntent. onCreate and
 * onNewIntent run the same setup: read the environment and two parameter maps from the intent,
 * build the login URL, wire an inline WebViewClient and load the page. That client keeps three
 * flags shared across its callbacks to choose between showing the page, reporting failure, or
 * sending a timeout broadcast.
 */
package com.welravel.skystore.authentication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.welravel.skystore.authentication.provider.common.OAuthProviderInternal;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.StringUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

public class WebOAuthActivity extends Activity {

    private final static String TAG = null;

    /**
     * Intent extra keys, non-final so the static block can fill them; getNavigationIntent and
     * onNewIntent must read the same values or the extras are not found.
     */
    private static String PARAM_ENVIRONMENT;
    private static String PARAM_AUTH_PARAMS;
    private static String PARAM_EXTRA_QUERY_PARAMS;

    public static final String OAUTH_TOKEN_ACQUISITION_SUCCESS_ACTION = null;
    public static final String OAUTH_TOKEN_ACQUISITION_FAIL_ACTION = null;

    public static final String AUTH_TOKEN_EXTRA = null;

    public static final String AUTH_ERROR_EXTRA = null;

    /**
     * Placeholder keys and their values for StringUtils.stringFromTemplatedString; they are
     * applied to the login URL only when extra query parameters are present.
     */
    private static String CLIENT_ID_KEY;
    private static String REDIRECT_URI_KEY;
    private static String STATE_KEY;

    private static String CLIENT_ID_VALUE;
    private static String STATE_VALUE;
    private static String REDIRECT_URI_VALUE;

    public static final String USER_CANCEL = null;
    public static final String SEPARATOR = null;
    public static final String AUTH_USER_CANCEL = null;
    private WebView webView;

    private View progress;

    private Button exitButton;

    private RelativeLayout exitButtonBackground;

    //Intents
    static Intent getNavigationIntent(Context context, Module.Environment environment, HashMap<String, String> mapParams, HashMap<String, String> configMap) {
        // REORDER_TO_FRONT brings a running instance forward instead of starting another, and that
        // instance then receives the new extras through onNewIntent.
        Intent intent = new Intent(context, WebOAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(PARAM_ENVIRONMENT, environment);
        intent.putExtra(PARAM_EXTRA_QUERY_PARAMS, mapParams);
        intent.putExtra(PARAM_AUTH_PARAMS, configMap);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first launch goes through the same path as a reordered launch, so all setup lives in
        // onNewIntent.
        onNewIntent(getIntent());
    }

    @Override
    public void finish() {
        super.finish();

        Log.i(TAG, "finish"); //NON-NLS

        // The client is cleared before destroy so its callbacks, such as onPageFinished, cannot
        // run against a WebView being torn down.
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        setIntent(intent);
        // Every new intent replaces the content view, so the views are looked up again below and
        // the old WebView reference is replaced.
        setContentView(R.layout.web_oauth_activity);
        requestOrientation();

        final Module.Environment environment = (Module.Environment) intent.getSerializableExtra(PARAM_ENVIRONMENT);
        // A missing environment or query-parameter extra fails at once with no error and no URL,
        // so the fail broadcast carries no error extra.
        if (environment == null || !intent.getExtras().containsKey(PARAM_EXTRA_QUERY_PARAMS)) {
            publishFailAndFinish(Optional.absent(), null);
            return;
        }

        HashMap<String, String> loginParams = (HashMap<String, String>) intent.getSerializableExtra(PARAM_AUTH_PARAMS);
        // The inline client below captures auth, so redirect checks and signIn use the provider
        // built for this intent.
        OAuthProviderInternal auth = Module.getProviderInternal(this,environment, loginParams);

        String loginPageUrl = auth.getLoginUrl();
        HashMap<String, String> extraQueryParams = (HashMap<String, String>) intent.getSerializableExtra(PARAM_EXTRA_QUERY_PARAMS);
        if (extraQueryParams != null && extraQueryParams.size() > 0) {
            for (Map.Entry<String, String> entry : extraQueryParams.entrySet()) {
                final String separator = loginPageUrl.contains("?") ? "&" : "?"; //NON-NLS
                loginPageUrl += String.format("%s%s=%s", separator, entry.getKey(), entry.getValue()); //NON-NLS
            }
            HashMap<String, String> valReplacementsMap = new HashMap<>();
            valReplacementsMap.put(CLIENT_ID_KEY, CLIENT_ID_VALUE);
            valReplacementsMap.put(STATE_KEY, STATE_VALUE);
            valReplacementsMap.put(REDIRECT_URI_KEY, REDIRECT_URI_VALUE);
            // Substitution runs after the parameters are appended, so placeholders inside them are
            // filled too; it is skipped when the map is null or empty.
            loginPageUrl = StringUtils.stringFromTemplatedString(loginPageUrl, valReplacementsMap);

        }
        Log.i(TAG, String.format("Login page url = %s", loginPageUrl)); //NON-NLS

        progress = findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.web_view);
        exitButton = (Button) findViewById(R.id.exit_button);
        exitButtonBackground = (RelativeLayout) findViewById(R.id.exit_button_bg);

        exitButton.setOnClickListener(v -> onCancel());

        // The spinner stays up until a page finishes without a recorded error; onPageFinished then
        // calls displayContent.
        displayProgress();
        webView.setWebViewClient(new WebViewClient() {
            // timeout starts true and only the first finished page clears it, which disarms every
            // pending timeout runnable at once because they all read this one flag.
            private boolean pageLoadfinish = false;
            private boolean loadingError = false;
            private boolean timeout = true;

            private void triggerLoadingError() {
                // Errors reported after a page has finished, and before the next redirect check
                // resets pageLoadfinish, are ignored.
                if (!pageLoadfinish) {
                    loadingError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                timeout = false;
                pageLoadfinish = true;
                // A page that finishes after any recorded error fails the whole flow with that
                // page's URL; publishFailAndFinish closes quietly instead if the URL is the
                // user-cancel redirect.
                if (!loadingError) {
                    displayContent();
                } else {
                    publishFailAndFinish(Optional.absent(), url);
                }
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                // Reports a timeout and closes when no page has finished loading after 20 seconds,
                // unless the screen has already closed
                Runnable timeOutRunnable = () -> {
                    // Each started load posts its own runnable, but since timeout is never set
                    // back to true, only loads started before the first finished page can time
                    // out; the broadcast carries the URL that started the load.
                    if (timeout && !isFinishing()) {
                        Intent result = new Intent(StringLookup.lookup(499));
                        result.putExtra("timeout.url", url); //NON-NLS
                        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(result);
                        finish();
                    }
                };

                // The runnable is never removed, so it still fires after the activity closes; the
                // isFinishing check keeps it from broadcasting then.
                Handler mainHandler = new Handler(Looper.myLooper());
                mainHandler.postDelayed(timeOutRunnable, 20000);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Below M only loadingError is marked; on M and above the error is also broadcast
                // as non-fatal.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    broadcastNonFatalIntent("WebOAuthActivity::onReceivedError : " + description + " | " + failingUrl);
                }
                triggerLoadingError();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // On M and above, only errors for the login page's host are broadcast, and
                // loadingError is left untouched here; below M the error marks loadingError
                // unless, on Lollipop or later, it comes from the analytics host.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // A URL that cannot be parsed or has no host ends up in the catch and is
                        // only printed.
                        String refHost = new URI(auth.getLoginUrl()).getHost();
                        if (request.getUrl().getHost().equals(refHost)) {
                            broadcastNonFatalIntent("WebOAuthActivity::onReceivedError : " + error.getErrorCode() + " | " + error.getDescription() + " | requestURL: " + request.getUrl().toString()); //NON-NLS
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !request.getUrl().getHost().equals("analytics.example")) { //NON-NLS
                    triggerLoadingError();
                }
            }

            @Deprecated
            private boolean isInvalidSSLError() {
                if (webView != null) {
                    String browserAgentString = webView.getSettings().getUserAgentString();
                    return browserAgentString.matches(".*Chrome/54(\\.[0-9]+)*.*"); //NON-NLS

                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    broadcastNonFatalIntent("WebOAuthActivity::onReceivedSslError : " + error.getUrl());
                }
                // The base handler cancels the request, so the page never loads past an SSL error,
                // and the error is then recorded for onPageFinished.
                super.onReceivedSslError(view, handler, error);
                triggerLoadingError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                Log.v(TAG, String.format("shouldOverrideUrlLoading(url:%s)", url)); //NON-NLS
                // Resetting pageLoadfinish makes errors from the new load count again.
                pageLoadfinish = false;
                String code = auth.tryExtractAuthorizationCode(url);
                // Only a URL the provider claims that also yields a non-empty code starts sign-in;
                // anything else loads normally in the WebView.
                if (!auth.shouldHandleRedirect(url) || Strings.isNullOrEmpty(code)) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    // Earlier errors are forgotten once a code is found, so a failed subresource
                    // cannot turn a completed login into a failure.
                    loadingError = false;
                    auth.signIn(code,
                            WebOAuthActivity.this::publishSuccessAndFinish,
                            exception -> publishFailAndFinish(Optional.fromNullable(exception), url));
                        // Returning true keeps the WebView from loading the redirect URL itself
                        // while signIn runs; its callbacks then publish and close.
                        return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v(TAG, String.format("shouldOverrideUrlLoading(url:%s)", url)); //NON-NLS
                pageLoadfinish = false;
                String code = auth.tryExtractAuthorizationCode(url);
                if (!auth.shouldHandleRedirect(url) || Strings.isNullOrEmpty(code)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    loadingError = false;
                    auth.signIn(code,
                            WebOAuthActivity.this::publishSuccessAndFinish,
                            exception -> publishFailAndFinish(Optional.fromNullable(exception), url));
                    return true;
                }
            }
        });

        // Session cookies are dropped and history, form data and cache cleared, with caching off,
        // so each login page is fetched fresh.
        CookieManager.getInstance().removeSessionCookie();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The provider supplies its own headers for the login request.
        webView.loadUrl(loginPageUrl, auth.getLoginRequestHeaders());
    }

    private void onCancel() {
        finish();
        // Cancel uses its own action, separate from the fail broadcast, so receivers can tell a
        // user exit from an error.
        Intent fail = new Intent("authenticationCanceled"); //NON-NLS
        LocalBroadcastManager.getInstance(this).sendBroadcast(fail);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history; only on the first page does it cancel
        // the login.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        onCancel();
    }


    private void displayContent() {
        progress.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        exitButtonBackground.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);
    }

    private void displayProgress() {
        progress.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        exitButtonBackground.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
    }

// ---- LOGIN ---------------------------------------------------------------------------------------------------------------------------------------//

    private void publishFailAndFinish(Optional<VolleyError> exception, String optionalUrl) {
        Log.i(TAG, "publishErrorAndFinish"); //NON-NLS
        // The user-cancel redirect closes the screen without any broadcast.
        if (optionalUrl != null && optionalUrl.equalsIgnoreCase("exampleapp://auth?error=user_cancel")) { //NON-NLS
            finish();
            return;
        }
        exception.ifPresent(Throwable::printStackTrace);
        Intent fail = new Intent("WebOAuth.TokenAcquisition.fail"); //NON-NLS
        if (exception.isPresent()) {
            // The VolleyError travels as a Serializable extra; with no error, the broadcast
            // carries no error extra.
            fail.putExtra("authenticationError.extra", exception.get()); //NON-NLS
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(fail);
        finish();
    }

    private void publishSuccessAndFinish(String authToken) {
        Log.i(TAG, "publishSuccessAndFinish"); //NON-NLS
        Intent success = new Intent("WebOAuth.TokenAcquisition.success"); //NON-NLS
        success.putExtra("authenticationToken.extra", authToken); //NON-NLS
        LocalBroadcastManager.getInstance(this).sendBroadcast(success);
        // Success always closes the screen after the token is sent.
        finish();
    }


    public void requestOrientation() {
        // When the resource flag is false, the orientation is left as the system chooses.
        boolean portrait = getResources().getBoolean(R.bool.portrait_lock);
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    private void broadcastNonFatalIntent(String nonFatalReason) {
        // Non-fatal reports only broadcast; they neither mark an error nor close the screen.
        Intent nonFatal = new Intent(StringLookup.lookup(1620));
        nonFatal.putExtra("exception.description", nonFatalReason); //NON-NLS
        LocalBroadcastManager.getInstance(this).sendBroadcast(nonFatal);
    }



    public static final String DECOMMISIONED_ANALYTICS_FAW_SKY_COM = null;
    public static final String TIMEOUT = null;
    public static final String TIMEOUT_URL = null;
    public static final String WEB_OAUTH_ACTIVITY_ON_RECEIVED_ERROR = null;
    public static final String WEB_OAUTH_ACTIVITY_ON_RECEIVED_SSL_ERROR = null;
    public static final String EXCEPTION_THROWN = null;
    public static final String EXCEPTION_DESCRIPTION = null;

    // Fills the string fields of this class at class load
    static {
        StringLookup.injectFields(WebOAuthActivity.class, 248);
    }
}
