/*
 * Hosts a WebView that runs an external sign-in, account page or payment-method setup flow and
 * reports the outcome to the caller through the activity result. The caller builds the intent with
 * getWebExternalIntent, and onCreate maps the state ordinal it carries back to a State. start then
 * loads a fixed or passed URL, or, for MPPDetails, first POSTs a setup request through Volley and
 * loads the URL the server returns. The WebViewClient watches for app-scheme URLs to finish with
 * RESULT_OK or RESULT_CANCELED, and sends page and Volley failures to error boxes with analytics.
 * loadError is shared by loadUrl, the error path and onPageFinished, so that a failed page does
 * not finish the flow.
 */
package com.welravel.skystore.core.controller.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.android.volley.AuthFailureError
import com.android.volley.BadUrlError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.welravel.skystore.comms.request.factories.PostRequestFactory
import com.welravel.skystore.core.R
import com.welravel.skystore.core.databinding.ActivityWebexternalBinding
import com.welravel.skystore.core.model.analytics.AnalyticDataKey
import com.welravel.skystore.core.model.url.SkyUrlProvider
import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType
import com.welravel.skystore.core.model.vo.server.payment.ServerMppSetupRequest
import com.welravel.skystore.core.model.vo.server.payment.ServerMppSetupRequest.Builder.aServerMppSetupRequest
import com.welravel.skystore.core.model.vo.server.user.ServerMppSetupResponse
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_INVALID_ENDPOINT
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_MALFORMED_RESPONSE_DATA
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_MANAGED_ERROR
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_API_RESPONSE_TIMEOUT
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_NETWORK_CONNECTION
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage.AUTHENTICATOR_ERROR_UNKNOWN_ERROR
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage.SIGN_IN_ERROR_NETWORK_PROTOCOL
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage.SIGN_IN_ERROR_PAGE_LOAD
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule
import com.welravel.skystore.core.module.model.request.RequestQueueModule
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule
import com.welravel.skystore.core.util.TestFairy
import com.welravel.skystore.core.view.widget.OnToolbarClickListener
import com.welravel.skystore.core.view.widget.ToolbarActionItem
import com.welravel.skystore.support.util.Log
import lua.StringLookup

@SuppressLint("SetJavaScriptEnabled")
class WebExternalActivity @JvmOverloads constructor(
    val requestQueue: RequestQueue = RequestQueueModule.requestQueue(),
    private val getMppUrlRequestFactory: PostRequestFactory<ServerMppSetupRequest, ServerMppSetupResponse> = PostRequestFactoryModule.mppGetUrlRequestFactory(),
    private val skyUrlProvider: SkyUrlProvider = SkyUrlProviderModule.skyUrlProvider()
) : BaseActivity(), Response.ErrorListener {

    private lateinit var binding: ActivityWebexternalBinding

    /**
     * Success callback for the setup POST: the hRef in the response content is the page to open,
     * and it is loaded through loadUrl like any other URL.
     */
    private val getMppInfoListener = Response.Listener<ServerMppSetupResponse> {
        val mppUrl = it.content.hRef

        loadUrl(mppUrl)
    }

    /**
     * Last state passed to start, kept so that the retry path in onActivityResult can run the same
     * flow again. Only start assigns it.
     */
    private lateinit var currentState: State

    /**
     * Becomes true when showWebViewLoadError runs and false again at each loadUrl. While it is
     * true, onPageFinished does nothing, so a failed page neither shows the WebView nor ends the
     * flow.
     */
    var loadError: Boolean = false

    /**
     * Auth failures show a generic message from string resources and record no analytics tag.
     * Every other Volley error is classified in handleError.
     */
    override fun onErrorResponse(error: VolleyError) {
        when (error) {
            is AuthFailureError -> showGenericErrorBoxSignIn(getString(R.string.authenticatorErrorUnknownError))
            else -> handleError(error)
        }
    }

    /**
     * Shared cancel exit, used by back navigation and by the fail redirect.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Maps each Volley error class to one analytics tag, records the tag and shows its message.
     * NoConnectionError and NetworkError share a branch, so a dropped connection and a failed
     * transport report the same thing. Any other class, including a bare VolleyError, falls to the
     * unknown-error branch.
     */
    private fun handleError(error: VolleyError) {
        when {
            error is NoConnectionError ||
                    error is NetworkError -> {
                AUTHENTICATOR_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors()
                showGenericErrorBoxSignIn(AUTHENTICATOR_ERROR_NETWORK_CONNECTION.message)
            }
            error is ServerError -> {
                AUTHENTICATOR_ERROR_API_MANAGED_ERROR.setAnalyticsMessageForErrors()
                showGenericErrorBoxSignIn(AUTHENTICATOR_ERROR_API_MANAGED_ERROR.message)
            }
            error is TimeoutError -> {
                AUTHENTICATOR_ERROR_API_RESPONSE_TIMEOUT.setAnalyticsMessageForErrors()
                showGenericErrorBoxSignIn(AUTHENTICATOR_ERROR_API_RESPONSE_TIMEOUT.message)
            }
            error is ParseError -> {
                AUTHENTICATOR_ERROR_API_MALFORMED_RESPONSE_DATA.setAnalyticsMessageForErrors()
                showGenericErrorBoxSignIn(AUTHENTICATOR_ERROR_API_MALFORMED_RESPONSE_DATA.message)
            }
            error is BadUrlError -> {
                AUTHENTICATOR_ERROR_API_INVALID_ENDPOINT.setAnalyticsMessageForErrors()
                showGenericErrorBoxSignIn(AUTHENTICATOR_ERROR_API_INVALID_ENDPOINT.message)
            }
            else -> {
                AUTHENTICATOR_ERROR_UNKNOWN_ERROR.setAnalyticsMessageForErrors()
                showGenericErrorBoxSignIn(AUTHENTICATOR_ERROR_UNKNOWN_ERROR.message)
            }
        }
    }

    private fun initializeWebView() {
        binding.webView?.setWebViewClient(object : WebViewClient() {

            // The base implementation cancels the load, so the page never continues past a
            // certificate error, and the user gets the page-load error box instead.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                super.onReceivedSslError(binding.webView, handler, error)
                showWebViewLoadError()
            }

            // Intercepts the success URL that requestMppSetupUrl sends to the server and ends the
            // flow with RESULT_OK. Every other URL is left to the WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("skystore://mpp")) {
                    setResult(Activity.RESULT_OK)
                    finish()
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {

                if (!loadError) {
                    val section = when {
                        url.startsWith("skystore://mpp") -> "pinSetup"
                        url.contains("mpp") -> "mpp"
                        else -> "skyid"
                    }

                    analyticsContext
                        .newContext()
                        .put(AnalyticDataKey.SECTION_0, section)
                        .put(AnalyticDataKey.URL, url)
                        .trackState()

                    binding.prgSignin?.visibility = View.GONE
                    binding.webView?.visibility = View.VISIBLE

                    // Both success checks hide the WebView behind the progress bar before
                    // finishing with RESULT_OK, so the last page is not shown while the activity
                    // closes.
                    if (url.startsWith("skystore://mpp")) {
                        binding.prgSignin?.visibility = View.VISIBLE
                        binding.webView?.visibility = View.INVISIBLE
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    // A URL carrying the authorisation code marks sign-in as done, and the account
                    // type is saved as PRIMARY before returning.
                    if (url.contains("authorisationcode")) {
                        val userAccountType = UserAccountType.PRIMARY.toString()
                        SkyPreferencesModule.skyPreferences().addOrUpdateString("account_type", userAccountType)

                        binding.prgSignin?.visibility = View.VISIBLE
                        binding.webView?.visibility = View.INVISIBLE

                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }

            // Branches on the failing URL. An ordinary web URL is a page-load failure, the cancel
            // URL set in requestMppSetupUrl ends the flow as canceled, and any other app-scheme
            // URL raises an error only when the code is not the unsupported-scheme one.
            override fun onReceivedError(
                view: WebView, errorCode: Int, description: String,
                failingUrl: String
            ) {
                if (!failingUrl.contains("skystore://")) {
                    showWebViewLoadError()
                } else if (failingUrl.startsWith("skystore://fail")) {
                    finishWithResult()
                } else {
                    // App-scheme redirects fail with an unsupported scheme error, which is expected here.
                    if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                        SIGN_IN_ERROR_NETWORK_PROTOCOL.setAnalyticsMessageForErrors()
                        showGenericErrorBoxSignIn(SIGN_IN_ERROR_NETWORK_PROTOCOL.message)
                    }
                }
            }
        })

        binding.webView?.settings?.javaScriptEnabled = true
        binding.webView?.settings?.domStorageEnabled = true
    }

    /**
     * Does nothing when canCommitTransaction returns false. Otherwise it clears loadError so that
     * onPageFinished can act on the new page, and shows the progress bar until that callback hides
     * it.
     */
    private fun loadUrl(url: String) {
        if (canCommitTransaction()) {
            Log.i("WebExternalActivity", "loadUrl([url:$url])")

            loadError = false

            binding.prgSignin?.visibility = View.VISIBLE
            binding.webView!!.visibility = View.VISIBLE
            binding.webView!!.loadUrl(url)
        }
    }

    /**
     * Asks the server for the payment setup page, passing the app-scheme success and cancel URLs
     * that the WebViewClient watches for. The reply goes to getMppInfoListener, which loads its
     * hRef, and a failure goes to onErrorResponse on this activity.
     */
    private fun requestMppSetupUrl() {
        val mppGetUrlRequest = getMppUrlRequestFactory.createRequest(
            skyUrlProvider.mppPaymentSetupUrl(),
            Request.Method.POST,
            aServerMppSetupRequest()
                .mode("MPP")
                .successUrl("skystore://mpp")
                .cancelUrl("skystore://fail")
                .build(),
            getMppInfoListener,
            this
        )

        requestQueue.add(mppGetUrlRequest)
    }

    /**
     * Sets loadError first so that a later onPageFinished for the same load is ignored, then hides
     * both the WebView and the progress bar behind the error box.
     */
    fun showWebViewLoadError() {
        loadError = true

        binding.webView?.visibility = View.INVISIBLE
        binding.prgSignin?.visibility = View.GONE

        SIGN_IN_ERROR_PAGE_LOAD.setAnalyticsMessageForErrors()
        showGenericErrorBoxSignIn(SIGN_IN_ERROR_PAGE_LOAD.message)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only this request code is handled. One result code closes the activity. The other
        // retries the last state when the device reports a connection and shows the page-load
        // error when it does not. The retry reads currentState, so start must have run before.
        if (requestCode == 1042) {
            when (resultCode) {
                62 -> {
                    finish()
                }

                14 -> {
                    if (ConnectivityCheckerModule.androidConnectivityChecker().isConnected()) {
                        start(currentState)
                    } else {
                        showWebViewLoadError()
                    }
                }
            }
        }
    }

    /**
     * Records the state, then picks where the first URL comes from: a server request for
     * MPPDetails, provider URLs for the two account pages, or the paramUrl extra for Specific_URL.
     * A missing extra loads nothing.
     */
    private fun start(state: State) {
        currentState = state

        when (state) {
            State.MPPDetails -> requestMppSetupUrl()
            State.UserDetails -> {
                loadUrl(skyUrlProvider.mySkyAccountUrl())
            }
            State.LinkMyAccount -> {
                loadUrl(skyUrlProvider.linkSkyAccountUrl())
            }
            State.Specific_URL -> {
                intent.getStringExtra("paramUrl")?.let { url ->
                    loadUrl(url)
                }
            }
        }
    }

    fun initializeToolbar() {
        binding.toolbarInclude.root.setBackgroundDrawable(resources.getDrawable(R.drawable.top_bar_color))

        binding.toolbarInclude.toolbar.setupWebExternalPageToolbar()

        // The close and back toolbar items both cancel the flow, and other items are ignored.
        binding.toolbarInclude.toolbar.setToolbarClickListener(object : OnToolbarClickListener {
            override fun onActionItemClicked(item: ToolbarActionItem) {

                when (item) {

                    ToolbarActionItem.CLOSE,
                    ToolbarActionItem.BACK -> {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Back steps through the WebView history first and cancels the flow only when there is no page
     * left to go back to.
     */
    override fun onBackPressed() {
        binding.webView?.apply {
            if (canGoBack()) {
                goBack()
            } else {
                finishWithResult()
            }
        } ?: run {
            finishWithResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar and the WebView client must be set up before start runs, because start loads
        // a page at once.
        binding = ActivityWebexternalBinding.inflate(layoutInflater, findViewById(android.R.id.content))
        initializeToolbar()
        initializeWebView()
        TestFairy.hideView(R.id.web_view)

        // The extra holds the ordinal written by getWebExternalIntent, so -1 means none was given
        // and nothing loads. For example, UserDetails is written as 2 and read back as
        // State.values()[2].
        val value = intent.getIntExtra("paramState", -1)
        if (value != -1) {
            start((State.values()[value]))
        }
    }

    /**
     * Cancels pending requests in the queue whose tag is the listener object, then stops and
     * destroys the WebView before the base teardown.
     */
    override fun onDestroy() {
        requestQueue.cancelAll(getMppInfoListener)
        binding.webView?.apply {
            stopLoading()
            destroy()
        }

        super.onDestroy()
    }

    companion object {
        private var PARAM_STATE: String? = null
        private var PARAM_URL: String? = null

        private var MPP_COMPLETE: String? = null
        private var MPP_FAIL: String? = null
        private var AUTHORISATION_CODE: String? = null

        private var PROTOCOL: String? = null

        init {
            StringLookup.register(WebExternalActivity::class.java, 225)
        }

        /**
         * Writes the state as its ordinal, which onCreate reads back by index, so reordering State
         * changes how existing intents are read. The url is used only for Specific_URL and may be
         * null.
         */
        @JvmStatic
        fun getWebExternalIntent(context: Context, state: State, url: String? = null): Intent {

            return Intent(context, WebExternalActivity::class.java).apply {
                putExtra("paramState", state.ordinal)
                putExtra("paramUrl", url)
            }
        }
    }

    enum class State {
        Specific_URL, MPPDetails, UserDetails, LinkMyAccount
    }
}
