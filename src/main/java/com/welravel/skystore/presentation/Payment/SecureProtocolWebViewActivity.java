/*
 * Hosts a 3-D Secure page in a JavaScript-enabled WebView and hands its outcome back to the
 * calling activity. onCreate loads the endpoint passed in the intent and registers JsObject under
 * the name injectedObject. On each page start the client injects a script that forwards message
 * events from the endpoint's origin to JsObject.callback. That callback finishes with result code
 * 77 and the message as an extra, while a back press finishes with 78 and no data.
 */
package com.welravel.skystore.presentation.Payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import com.welravel.skystore.core.R;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class SecureProtocolWebViewActivity extends Activity {
    private static final String PARAM_ENDPOINT = null;
    public static final String PARAM_SECURE_MESSAGE = null;
    private View spinner;
    public WebView webView;

    class SecureWebViewClient extends WebViewClient {
        SecureWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Forwards to the injected interface only the messages posted from the 3-D Secure link's own origin.
            Uri endPoint = Uri.parse(SecureProtocolWebViewActivity.this.getIntent().getStringExtra(StringLookup.lookup(1442)));
            String origin = endPoint.getScheme() + "://" + endPoint.getHost() + (endPoint.getPort() == -1 ? "" : ":" + endPoint.getPort());
            // JSONObject.quote turns the origin into a quoted, escaped string literal before it is
            // spliced into the script; the message listener is added only after the page's load
            // event.
            SecureProtocolWebViewActivity.this.webView.loadUrl(StringLookup.lookup(1824) + "window.addEventListener('load', () => window.addEventListener('message', (e) => e.origin === " + JSONObject.quote(origin) + " && injectedObject.callback(JSON.stringify(e.data))));");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The spinner shown by onCreate stays up until a page finishes loading, and then the
            // WebView is shown in its place.
            SecureProtocolWebViewActivity.this.spinner.setVisibility(View.GONE);
            SecureProtocolWebViewActivity.this.webView.setVisibility(View.VISIBLE);
        }
    }

    class JsObject {
        JsObject() {
        }

        @JavascriptInterface
        public void callback(String message) {
            Log.d(StringLookup.lookup(593), "callback");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("message", message);
            SecureProtocolWebViewActivity.this.setResult(77, resultIntent);
            SecureProtocolWebViewActivity.this.finish();
        }
    }

    public static Intent getSecureNavigationIntent(Context context, String endPoint) {
        Intent intent = new Intent(context, SecureProtocolWebViewActivity.class);
        // Brings an existing instance to the front instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(StringLookup.lookup(1442), endPoint);
        return intent;
    }

    static {
        StringLookup.init(SecureProtocolWebViewActivity.class, 722);
    }

    @Override
    public void onBackPressed() {
        Log.d("SecureProtocol", "backPressed");
        // Result 78 tells the caller that the user left without a message, as distinct from 77 set
        // in JsObject.callback.
        setResult(78);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secure_protocol_activity);
        this.spinner = findViewById(R.id.spinner);
        this.spinner.setVisibility(View.VISIBLE);
        this.webView = (WebView) findViewById(R.id.web_view);
        // JavaScript must be on for both the injected listener script and the interface registered
        // on the next line.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new JsObject(), "injectedObject");
        this.webView.setWebViewClient(new SecureWebViewClient());
        this.webView.loadUrl(getIntent().getStringExtra(StringLookup.lookup(1442)));
    }
}
