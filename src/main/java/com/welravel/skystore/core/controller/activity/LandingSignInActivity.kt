/*
 * Shows a sign-in landing screen for a menu item passed in the launching intent and starts account
 * sign-in when its button is tapped. The presenter loads banner content from the item's first link
 * and drives the screen back through the LandingSignInView callbacks: text, title, image, spinner,
 * sign-in button and consent view. The sign-in outcome arrives as local broadcasts, whose
 * receivers are kept in signInReceivers and removed on the next click and in onDestroy. On success
 * the screen opens the library browse screen and closes itself. All view access goes through
 * binding, which is valid only once onCreate has inflated it.
 */
package com.welravel.skystore.core.controller.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welravel.skystore.core.controller.NavigationController
import com.welravel.skystore.core.controller.account.SkyAccountManager
import com.welravel.skystore.core.controller.presenter.LandingSignInPresenter
import com.welravel.skystore.core.controller.view.LandingSignInView
import com.welravel.skystore.core.databinding.ActivityLandingSignInBinding
import com.welravel.skystore.core.model.analytics.GDPRConsentLibController
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO
import com.welravel.skystore.core.model.vo.client.MenuItemVO
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType
import com.welravel.skystore.core.module.MainAppModule
import com.welravel.skystore.core.module.controller.AccountManagerModule
import com.welravel.skystore.core.module.model.request.RequestQueueModule
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule
import com.welravel.skystore.support.util.Log
import lua.StringLookup

class LandingSignInActivity : BaseActivity(), LandingSignInView {

    private lateinit var binding: ActivityLandingSignInBinding
    /**
     * Resolved lazily, so the account manager is first fetched when the sign-in button is tapped.
     */
    private val skyAccountManager: SkyAccountManager by lazy { AccountManagerModule.skyAccountManager() }

    private val TAG = "LandingSignInActivity"

    /**
     * Holds the receivers registered by the latest sign-in attempt, so unregisterSignInReceivers
     * can remove them all at once.
     */
    private val signInReceivers = mutableListOf<BroadcastReceiver>()

    /**
     * The presenter is first driven from loadContent, which runs after binding is inflated, so its
     * view callbacks can reach the layout.
     */
    private val presenter: LandingSignInPresenter = LandingSignInPresenter(
        this,
        RequestQueueModule.requestQueue(),
        ImageUrlGeneratorModule.imageUrlGenerator(),
        MainAppModule.resources(),
        GDPRConsentLibController.consentLibController()
    )

    companion object {
        // Extra key for the MenuItemVO; loadContent reads the item back with this same key.
        const val PARAM_MENU = "paramMenu"

        // Without the menu extra, loadContent only logs an error, so the spinner set by
        // setInitialState stays visible and no content loads.
        @JvmStatic
        fun getLandingSignInIntent(
            context: Context
        ) = Intent(context, LandingSignInActivity::class.java)

        // The item is read back with getParcelableExtra, so MenuItemVO must be Parcelable for this
        // extra to round-trip.
        @JvmStatic
        fun getLandingSignInIntent(
            context: Context,
            menuItem: MenuItemVO
        ) = Intent(context, LandingSignInActivity::class.java).apply {
            putExtra(PARAM_MENU, menuItem)
        }
    }

    override fun setText(textLine1: String?, textLine2: String?) {
        // Null lines keep their previous text.
        textLine1?.let {
            // Legacy HTML mode, so presenter strings may carry inline markup that is rendered
            // rather than shown as text.
            binding.landingText1.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        textLine2?.let {
            binding.landingText2.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    override fun setTitle(title: String) {
        binding.landingTitle.text = title
    }

    override fun setImage(imageResource: Bitmap?) {
        // A null bitmap leaves the current image in place.
        imageResource?.let {
            binding.landingImage.setImageBitmap(it)
        }
    }

    /**
     * Receivers are registered before signIn() so a result broadcast sent during sign-in is not
     * missed. Each click replaces the previously registered set.
     */
    private fun onSignInClicked() {
        unregisterSignInReceivers()
        registerSignInCanceledReceiver()
        registerSignInSuccessReceiver()
        registerSignInExceptionReceiver()
        skyAccountManager.signIn()
    }

    override fun hideLoadingSpinner() {
        binding.landingSpinner.visibility = View.GONE
    }

    override fun showCmpView(view: View) {
        // Attaches only a view with no parent, so repeated calls with the same view do not add it
        // twice; match-parent params make it fill the consent container.
        if (view.parent == null) {
            view.layoutParams = ViewGroup.LayoutParams(0, 0)
            view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.bringToFront()
            view.requestLayout()
            binding.landingCmpConsents.addView(view)
        }
    }

    override fun removeCmpView(view: View) {
        // A view that is not attached is ignored, so calling this twice is harmless.
        if (view.parent != null) {
            binding.landingCmpConsents.removeView(view)
        }
    }

    override fun showSignInButton() {
        binding.landingSignInBtn.visibility = View.VISIBLE
    }

    override fun hideSignInButton() {
        // INVISIBLE rather than GONE keeps the button's space, so the surrounding layout does not
        // shift while it is hidden.
        binding.landingSignInBtn.visibility = View.INVISIBLE
    }

    override fun showError(message: String) {
        showGenericErrorBoxSignIn(message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1042 is handled: result 14 reloads the content from the intent, result 62
        // closes the screen, and any other result does nothing.
        when (requestCode) {
            1042 -> when (resultCode) {
                14 ->
                    loadContent()
                62 -> finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must exist before setContentView and before any helper below touches a view; the
        // order is initial state, then listeners, then content.
        binding = ActivityLandingSignInBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setInitialState()
        registerListeners()
        loadContent()
    }

    private fun loadContent() {
        val menuItem = intent.getParcelableExtra<MenuItemVO>(PARAM_MENU)
        if (menuItem != null) {
            // The first link's href is the banner endpoint; the menu item's label also becomes the
            // sign-in button text.
            val bannerEndpoint = (menuItem.links[0] as MenuItemLinkVO).href
            binding.landingSignInBtn.progressButtonBinding.skyProgressButton.text = menuItem.label
            presenter.loadContent(bannerEndpoint)
            presenter.setLoadFinishState(this@LandingSignInActivity)
        } else {
            Log.e(TAG, "Error getting intent parameter 'paramMenu'")
        }
    }

    private fun registerListeners() {
        binding.landingSignInBtn.setOnClickListener { onSignInClicked() }
    }

    private fun registerSignInCanceledReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // On cancel the button is reset and shown again so the user can retry.
                binding.landingSignInBtn.setInitialState()
                binding.landingSignInBtn.visibility = View.VISIBLE
            }
        }
        signInReceivers.add(receiver)
        LocalBroadcastManager.getInstance(application)
            .registerReceiver(
                receiver,
                IntentFilter("authenticationCanceled")
            )
    }

    private fun registerSignInExceptionReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                binding.landingSignInBtn.setInitialState()
                binding.landingSignInBtn.visibility = View.VISIBLE
            }
        }
        // One receiver listens for both looked-up actions and applies the same reset as the cancel
        // case.
        val intentFilter = IntentFilter().apply {
            addAction(StringLookup.lookup(1620))
            addAction(StringLookup.lookup(499))
        }
        signInReceivers.add(receiver)
        LocalBroadcastManager.getInstance(application)
            .registerReceiver(
                receiver,
                intentFilter
            )
    }

    private fun registerSignInSuccessReceiver() {
        // The button is hidden as soon as sign-in begins; the cancel and exception receivers make
        // it visible again.
        binding.landingSignInBtn.visibility = View.INVISIBLE
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Unregistering itself first means a repeated completion broadcast cannot open the
                // library a second time.
                LocalBroadcastManager.getInstance(application).unregisterReceiver(this)
                startMyLibrary()
                // Finishing after starting the library screen keeps this landing screen off the
                // back stack.
                finish()
            }
        }

        signInReceivers.add(receiver)
        LocalBroadcastManager.getInstance(application)
            .registerReceiver(
                receiver,
                IntentFilter("loginCompleted.action")
            )
    }

    private fun unregisterSignInReceivers() {
        val manager = LocalBroadcastManager.getInstance(application)
        signInReceivers.forEach { manager.unregisterReceiver(it) }
        // Clearing the list means the next attempt starts with only its own receivers.
        signInReceivers.clear()
    }

    override fun onDestroy() {
        // Receivers are removed before destruction so a late broadcast cannot reach the binding of
        // a destroyed screen.
        unregisterSignInReceivers()
        super.onDestroy()
    }

    private fun setInitialState() {
        // The spinner stays until the presenter calls hideLoadingSpinner, and the button stays
        // hidden until showSignInButton.
        binding.landingSpinner.visibility = View.VISIBLE
        binding.landingSignInBtn.visibility = View.INVISIBLE
    }

    private fun startMyLibrary() {
        startActivity(NavigationController.getBrowseIntent(this, ContentType.MyLibrary))
    }
}
