/*
 * Shows a card setup page in a WebView and turns the page's window messages and the toolbar close
 * button into dispatcher events. onShow inflates the layout, registers JsObject as a JavaScript
 * interface, installs SecureWebViewClient and loads the endpoint built from the card DTO. On every
 * page start the client injects a listener that forwards message data as JSON to the interface.
 * JsObject.callback then fires the dismiss event when the barclays entry says canceled. The
 * toolbar, the client and onShow all share the webView field.
 */
package com.welravel.skystore.presentation.PendingActions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.util.PaymentWrapperEndpoint;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.CreditCardDto;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

public class BarclaysPendingActionsScreen extends ScreenController<CTAHandler.Dispatcher> {

    static {
        // Runs at class load, so the class is registered before any StringLookup.get call in it.
        StringLookup.init(BarclaysPendingActionsScreen.class, 939);
    }

    public static final ScreenController.Creator<BarclaysPendingActionsScreen> CREATOR = BarclaysPendingActionsScreen::new;
    private static final String CREDITCARD_DTO_KEY = null;

    private CreditCardDto mCreditCardDto;
    private WebView webView;
    private View spinner;

    /**
     * Reads the DTO under the same literal key that saveScreenState writes; if the key is missing,
     * mCreditCardDto stays null and onShow hands null to the endpoint builder.
     */
    private BarclaysPendingActionsScreen(Bundle bundle) {
        this.mCreditCardDto = bundle.getParcelable("MppPendingActionsScreen.MppDto");
    }

    public BarclaysPendingActionsScreen(CreditCardDto creditCardDto) {
        this.mCreditCardDto = creditCardDto;
    }

    /**
     * Returns null instead of throwing when the message is not a JSON object, so callback can just
     * skip non-JSON messages.
     */
    private JSONObject getJSONObjectFromSecureCallback(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initializeToolbar(PageController pageController) {
        View toolbarContainer = pageController.findViewById(R.id.toolbar_include);
        Toolbar toolbar = (Toolbar)toolbarContainer.findViewById(R.id.toolbar);
        toolbarContainer.setBackgroundDrawable(pageController.getResources().getDrawable(R.drawable.top_bar_color));
        toolbar.setupPendingActionsToolbar();
        // On CLOSE the view is stopped, detached from its client so no further page callbacks
        // reach this screen, destroyed and nulled before cancel is dispatched; the null check
        // keeps a repeated close away from the destroyed view.
        toolbar.setToolbarClickListener(toolbarActionItem -> {
            switch (toolbarActionItem) {
                case CLOSE:
                    if (webView != null) {
                        webView.stopLoading();
                        webView.setWebViewClient(null);
                        webView.destroy();
                        webView = null;
                    }
                    ctaDispatcher.fireOnCancelOrBackPressed();
                    break;
            }
        });
    }

    @Override
    public void onShow(PageController pageController) {
        pageController.setContentView(R.layout.pending_actions_webview);
        webView = (WebView)pageController.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsObject(), StringLookup.get(592));
        webView.setWebViewClient(new SecureWebViewClient());
        spinner = pageController.findViewById(R.id.spinner);
        spinner.setVisibility(View.VISIBLE);
        initializeToolbar(pageController);
        // Loading comes last so the interface and client are in place for the first page start.
        webView.loadUrl(PaymentWrapperEndpoint.getSetupWrapperEndpoint(mCreditCardDto));
    }

    @Override
    public void saveScreenState(Bundle bundle) {
        bundle.putParcelable("MppPendingActionsScreen.MppDto", mCreditCardDto);
    }

    class SecureWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            spinner.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs at each page start, so every navigation gets a listener that waits for the load
            // event and then passes each window message's data, stringified, to
            // injectedObject.callback.
            webView.loadUrl(StringLookup.get(183) + "window.addEventListener('load', () => window.addEventListener('message', (e) => injectedObject.callback(JSON.stringify(e.data))));");
        }
    }

    class JsObject {
        @JavascriptInterface
        public void callback(String content) {
            Log.d(StringLookup.get(521), "callback");
            JSONObject jsonObject = getJSONObjectFromSecureCallback(content);
            if(jsonObject != null) {
                JSONObject barclays = jsonObject.optJSONObject("barclays");
                if(barclays != null) {
                    try {
                        if (barclays.getBoolean("canceled")) {
                            ctaDispatcher.fireOnCreditCardDismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
