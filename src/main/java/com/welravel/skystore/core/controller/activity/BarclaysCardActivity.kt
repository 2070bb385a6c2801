package com.welravel.skystore.core.controller.activity

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.android.volley.AuthFailureError
import com.android.volley.BadUrlError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.welravel.skystore.services.AsyncTransaction
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.welravel.skystore.core.R
import com.welravel.skystore.core.databinding.ActivityWebexternalBinding
import com.welravel.skystore.core.model.analytics.AnalyticDataKey
import com.welravel.skystore.core.model.url.SkyUrlProvider
import com.welravel.skystore.core.module.model.ObjectMapperModule
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule
import com.welravel.skystore.core.module.model.request.RequestQueueModule
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule
import com.welravel.skystore.core.util.TestFairy
import com.welravel.skystore.core.view.widget.OnToolbarClickListener
import com.welravel.skystore.core.view.widget.ToolbarActionItem
import com.welravel.skystore.models.ResponseDtoBase
import com.welravel.skystore.presentation.PendingActions.services.PutCompletePayment
import com.welravel.skystore.support.util.Log
import lua.StringLookup

class BarclaysCardActivity @JvmOverloads constructor(val requestQueue: RequestQueue = RequestQueueModule.requestQueue(),
                           private val skyUrlProvider: SkyUrlProvider = SkyUrlProviderModule.skyUrlProvider()) : BaseActivity(), Response.ErrorListener {

    /**
     * Reset to false before each load and set to true by showWebViewLoadError; onPageFinished
     * checks it because that callback can still run after an error.
     */
    private var loadError: Boolean = false
    private lateinit var binding: ActivityWebexternalBinding

    companion object {

        private var PROTOCOL: String? = null
        private var PARAM_COMPLETE_PAYMENT_SUCCESS: String? = null
        private var MPP_COMPLETE: String? = null
        private var PARAM_URL: String? = null

        init {
            // Sets up the static string fields above
            StringLookup.initFields(BarclaysCardActivity::class.java, 35)
        }

        @JvmStatic
        fun getBarclaysIntent(context: Context, endpoint: String): Intent {
            return Intent(context, BarclaysCardActivity::class.java).apply { putExtra("endpoint", endpoint) }
        }
    }

    internal fun barclaysCallback(barclaysCallback: String) {

        if (barclaysCallback.contains(StringLookup.get(1068))) {

            val completePayAccountSetup = PutCompletePayment(skyUrlProvider.completePaymentAccountSetupEndpoint, barclaysCallback,
                    RequestQueueModule.requestQueue(), PutCompletePayment.getRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider()))

            completePayAccountSetup.execute(AsyncTransaction.SuccessCallback<ResponseDtoBase> {
                SkyPreferencesModule.skyPreferences().addOrUpdateBoolean("mppAdded", true)
                setResult(RESULT_OK)
                this@BarclaysCardActivity.finish()
            }, AsyncTransaction.ErrorCallback {
                setResult(74)
                this@BarclaysCardActivity.finish()
            })

        } else {
            setResult(74)
            finish()
        }
    }

    private fun finishWithResult() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Maps each Volley error type to its analytics message and shows the same text in the sign-in
     * error box. In Volley, NoConnectionError is a subclass of NetworkError, so both take the
     * first branch. Any type not listed falls through to the unknown-error message.
     */
    private fun handleError(volleyError: VolleyError) {
        if (volleyError is NoConnectionError || volleyError is NetworkError) {
            AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors()
            showGenericErrorBoxSignIn(AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_NETWORK_CONNECTION.message)
        } else if (volleyError is ServerError) {
            AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_MANAGED_ERROR.setAnalyticsMessageForErrors()
            showGenericErrorBoxSignIn(AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_MANAGED_ERROR.message)
        } else if (volleyError is TimeoutError) {
            AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_RESPONSE_TIMEOUT.setAnalyticsMessageForErrors()
            showGenericErrorBoxSignIn(AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_RESPONSE_TIMEOUT.message)
        } else if (volleyError is ParseError) {
            AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_MALFORMED_RESPONSE_DATA.setAnalyticsMessageForErrors()
            showGenericErrorBoxSignIn(AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_MALFORMED_RESPONSE_DATA.message)
        } else if (volleyError is BadUrlError) {
            AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_INVALID_ENDPOINT.setAnalyticsMessageForErrors()
            showGenericErrorBoxSignIn(AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_INVALID_ENDPOINT.message)
        } else {
            AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_UNKNOWN_ERROR.setAnalyticsMessageForErrors()
            showGenericErrorBoxSignIn(AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_UNKNOWN_ERROR.message)
        }
    }

    private fun initializeWebView() {
        binding.apply {
            webView?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {

                    if (!loadError) {
                        val section = when {
                            url.startsWith("skystore://mpp") -> "pinSetup"
                            url.contains("mpp") -> "mpp"
                            else -> "skyid"
                        }

                        analyticsContext.newContext()
                                .put(AnalyticDataKey.SECTION_0, section)
                                .put(AnalyticDataKey.URL, url)
                                .trackState()

                        prgSignin.visibility = View.GONE
                        webView?.visibility = View.VISIBLE
                    }
                }

                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    when {
                        !failingUrl.contains("skystore://") -> showWebViewLoadError()
                        errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME -> {
                            AnalyticsForErrorMessage.SIGN_IN_ERROR_NETWORK_PROTOCOL.setAnalyticsMessageForErrors()
                            showGenericErrorBoxSignIn(AnalyticsForErrorMessage.SIGN_IN_ERROR_NETWORK_PROTOCOL.message)
                        }
                    }
                }

                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    // The default WebViewClient implementation cancels the request, so the page
                    // does not load over a certificate error.
                    super.onReceivedSslError(webView, handler, error)
                    showWebViewLoadError()
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Returning true stops the WebView from trying to open the app-scheme URL. The
                    // spinner replaces the page while barclaysCallback runs. Any other URL returns
                    // false and loads normally in the WebView.
                    if (url.startsWith("skystore://mpp")) {
                        prgSignin.visibility = View.VISIBLE
                        webView?.visibility = View.INVISIBLE
                        barclaysCallback(url)
                        return true
                    }
                    return false
                }

            }
            webView?.settings?.javaScriptEnabled = true

        }
    }

    private fun loadUrl(url: String) {

        // The load happens only when the base activity's canCommitTransaction returns true;
        // otherwise the call does nothing.
        if (canCommitTransaction()) {

            Log.i("BarclaysCardActivity", "loadUrl([url:$url])")

            loadError = false
            binding.prgSignin.visibility = View.VISIBLE
            binding.webView!!.visibility = View.VISIBLE
            binding.webView!!.loadUrl(url)
        }
    }

    /**
     * Hides both the page and the spinner before showing the error box, so neither remains on
     * screen behind it.
     */
    internal fun showWebViewLoadError() {
        loadError = true
        binding.webView?.visibility = View.INVISIBLE
        binding.prgSignin.visibility = View.GONE
        AnalyticsForErrorMessage.SIGN_IN_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors()
        showGenericErrorBoxSignIn(AnalyticsForErrorMessage.SIGN_IN_ERROR_NETWORK_CONNECTION.message)
    }

    private fun start() {
        intent.getStringExtra("endpoint")?.let { loadUrl(it) }
    }

    fun initializeToolbar() {
        binding.toolbarInclude.apply {
            // Both toolbar buttons, close and back, cancel the flow. Other action items are
            // ignored.
            root.setBackgroundDrawable(resources.getDrawable(R.drawable.top_bar_color))
            toolbar.apply {
                setupWebExternalPageToolbar()
                setToolbarClickListener(object : OnToolbarClickListener {
                    override fun onActionItemClicked(item: ToolbarActionItem) {
                        when (item) {
                            ToolbarActionItem.CLOSE, ToolbarActionItem.BACK -> {
                                setResult(RESULT_CANCELED)
                                finish()
                            }

                            else -> Unit
                        }
                    }
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request code 1042 is handled. Result 14 shows the load error and result 62
            // closes this screen. Any other combination is ignored.
            1042 ->
                when (resultCode) {
                    14 -> showWebViewLoadError()
                    62 -> finish()
                    else -> {}
                }
            else -> {}
        }
    }

    override fun onBackPressed() {
        // The back button first steps back through the WebView history. When there is none, or the
        // layout has no WebView, it finishes with RESULT_CANCELED.
        binding.webView?.apply {
            if (canGoBack()) {
                goBack()
            } else {
                finishWithResult()
            }
        } ?: finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = findViewById<ViewGroup>(android.R.id.content)
        // The binding must exist before the next calls, because the toolbar and WebView set-up
        // both read this lateinit field. start() runs last so that the first page already goes
        // through the custom client.
        binding = ActivityWebexternalBinding.inflate(layoutInflater, root)

        initializeToolbar()
        initializeWebView()
        TestFairy.hideView(R.id.web_view)
        start()
    }

    override fun onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy so that it stops loading
        // once the activity is gone.
        binding.apply {
            webView?.apply {
                stopLoading()
                destroy()
            }
        }
        super.onDestroy()
    }

    override fun onErrorResponse(volleyError: VolleyError) {
        // AuthFailureError gets its own generic message. All other Volley errors are classified by
        // handleError.
        if (volleyError is AuthFailureError) {
            showGenericErrorBoxSignIn(getString(R.string.authenticatorErrorUnknownError))
        } else {
            handleError(volleyError)
        }
    }

}
