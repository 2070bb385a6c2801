package com.welravel.skystore.presentation.PendingActions;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.CreditCardDto;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.presentation.module.controller.PendingAnalyticsModule;

import java.util.ArrayList;

import lua.StringLookup;

public class MppPendingActionsScreen extends ScreenController<CTAHandler.Dispatcher> {

    static {
        StringLookup.init(MppPendingActionsScreen.class, 466);
    }

    public static final ScreenController.Creator<MppPendingActionsScreen> CREATOR = MppPendingActionsScreen::new;
    public static final String MPP = null;
    private static final String MPP_DTO_KEY = null;
    private CreditCardDto mCreditCardDto;
    private WebView webView;
    private View spinner;
    /**
     * Set only in showWebViewLoadError and never cleared in this class, so after one error this
     * screen stops reporting finished pages.
     */
    private boolean loadError;

    private MppPendingActionsScreen(Bundle bundle) {
        this.mCreditCardDto = bundle.getParcelable(StringLookup.get(814));
    }

    public MppPendingActionsScreen(CreditCardDto creditCardDto) {
        this.mCreditCardDto = creditCardDto;
    }

    private void initializeToolbar(PageController pageController) {
        View toolbarContainer = pageController.findViewById(R.id.toolbar_include);
        Toolbar toolbar = toolbarContainer.findViewById(R.id.toolbar);
        toolbarContainer.setBackgroundDrawable(pageController.getResources().getDrawable(R.drawable.top_bar_color));
        toolbar.setupPendingActionsToolbar();
        // Same teardown as the Barclays screen: stop, detach the client, destroy and null the view
        // before dispatching cancel, so no late callback touches a destroyed view.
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

    private void initializeWebView(final PageController pageController) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                spinner.setVisibility(View.GONE);
                if (!loadError) {
                    String urlPrefix = StringLookup.get(97);
                    String mppEndPoint = "mpp";
                    if (url.startsWith(urlPrefix)) {
                        mppEndPoint = "pinSetup";
                    } else if (!url.contains("mpp")) {
                        mppEndPoint = "skyid";
                    }
                    PendingAnalyticsModule.pendingActionsAnalytics().analyticsSuccessMppCall(mppEndPoint, url);
                    webView.setVisibility(View.VISIBLE);
                    if (url.startsWith(urlPrefix)) {
                        webView.setVisibility(View.INVISIBLE);
                        ctaDispatcher.fireOnMppSetWithSuccess();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                spinner.setVisibility(View.GONE);
                if (!failingUrl.contains("skystore://")) {
                    showWebViewLoadError();
                } else if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                    AnalyticsForErrorMessage.SIGN_IN_ERROR_NETWORK_PROTOCOL.setAnalyticsMessageForErrors();
                    displayErrorMessage(pageController, AnalyticsForErrorMessage.SIGN_IN_ERROR_NETWORK_PROTOCOL.getMessage());
                    ctaDispatcher.fireOnProblemsInflateWebView();
                } else {
                    // An unsupported scheme error skips this pending action
                    ctaDispatcher.fireIgnoredPendingAction();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the request, so nothing loads over the
                // failing connection before the error is shown.
                super.onReceivedSslError(webView, handler, error);
                showWebViewLoadError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("skystore://mpp")) {
                    ctaDispatcher.fireOnMppSetWithSuccess();
                    return true;
                }
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Shows the generic error dialog with one primary OK button; the result returns to the page
     * controller under request code 1042, and the button carries result code 35.
     */
    public void displayErrorMessage(PageController currentPageController, String analyticsMessageForErrors) {
        ArrayList<DialogButtonVO> dialogButtonVOs = new ArrayList<>();
        dialogButtonVOs.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(35).label(currentPageController.getString(R.string.txtOk)).build());
        currentPageController.startActivityForResult(NavigationController.getSkyGenericDialogIntent(currentPageController, currentPageController.getString(R.string.signInErrorHeader), analyticsMessageForErrors
                , AlertType.ERROR, dialogButtonVOs, 0), 1042);

    }

    @Override
    public void onShow(PageController pageController) {
        pageController.setContentView(R.layout.pending_actions_webview);
        webView = (WebView)pageController.findViewById(R.id.web_view);
        spinner = pageController.findViewById(R.id.spinner);
        spinner.setVisibility(View.VISIBLE);
        initializeToolbar(pageController);
        initializeWebView(pageController);
        // initializeWebView must run before this load so the client observes the first page.
        webView.loadUrl(mCreditCardDto.getContent().getHRef());
    }

    @Override
    public void saveScreenState(Bundle bundle) {
        bundle.putParcelable(StringLookup.get(814), mCreditCardDto);
    }

    /**
     * Hides the page, reports the problem and sets loadError so a later onPageFinished skips
     * analytics and success.
     */
    public void showWebViewLoadError() {
        webView.setVisibility(View.INVISIBLE);
        ctaDispatcher.fireOnProblemsInflateWebView();
        loadError = true;
    }
}
