/*
 * Builds a screen-specific toolbar. It inflates a bound layout into this LinearLayout and turns
 * taps on the back and cancel images into BACK and CLOSE events for the single registered
 * OnToolbarClickListener. Each setup method shows or hides a set of parts and may set a background
 * colour or title. No setup method hides a part another shows, so calling two combines their
 * parts, while the last background colour set wins.
 */
package com.welravel.skystore.core.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.welravel.skystore.core.R
import com.welravel.skystore.core.databinding.ToolbarViewBinding

/**
 * View that represents the Toolbar.
 */
class Toolbar : LinearLayout {

    lateinit var toolbarViewBinding: ToolbarViewBinding
    /**
     * Taps made before setToolbarClickListener are silently dropped by the safe calls below.
     */
    private var toolbarClickListener: OnToolbarClickListener? = null

    /**
     * All three constructors inflate the same binding and wire the same two listeners, so a change
     * to one must be copied to the others.
     */
    constructor(context: Context) : super(context) {
        // The two-argument inflate adds the layout's views straight into this LinearLayout as
        // their parent.
        toolbarViewBinding = ToolbarViewBinding.inflate(LayoutInflater.from(getContext()), this)

        toolbarViewBinding.toolbarImgActionBack.setOnClickListener {
            toolbarClickListener?.onActionItemClicked(ToolbarActionItem.BACK)
        }
        toolbarViewBinding.toolbarImgActionCancel.setOnClickListener {
            toolbarClickListener?.onActionItemClicked(ToolbarActionItem.CLOSE)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        toolbarViewBinding = ToolbarViewBinding.inflate(LayoutInflater.from(getContext()), this)

        toolbarViewBinding.toolbarImgActionBack.setOnClickListener {
            toolbarClickListener?.onActionItemClicked(ToolbarActionItem.BACK)
        }
        toolbarViewBinding.toolbarImgActionCancel.setOnClickListener {
            toolbarClickListener?.onActionItemClicked(ToolbarActionItem.CLOSE)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        toolbarViewBinding = ToolbarViewBinding.inflate(LayoutInflater.from(getContext()), this)

        toolbarViewBinding.toolbarImgActionBack.setOnClickListener {
            toolbarClickListener?.onActionItemClicked(ToolbarActionItem.BACK)
        }
        toolbarViewBinding.toolbarImgActionCancel.setOnClickListener {
            toolbarClickListener?.onActionItemClicked(ToolbarActionItem.CLOSE)
        }
    }

    /**
     * Searches this view's children by id. The result type is inferred from the return type, so
     * that view must be an androidx Toolbar.
     */
    fun getChromeCastToolbar(): androidx.appcompat.widget.Toolbar {
        return findViewById(R.id.toolbar_chromecast)
    }

    fun setToolbarClickListener(listener: OnToolbarClickListener) {
        this.toolbarClickListener = listener
    }

    /**
     * The cast button's background and the cast view share one visibility. GONE also frees their
     * layout space.
     */
    fun setVisibilityCastingComponents(isCastingButtonVisible: Boolean) {
        val castingVisibility = if (isCastingButtonVisible) View.VISIBLE else View.GONE
        toolbarViewBinding.toolbarBgActionCast.visibility = castingVisibility
        toolbarViewBinding.toolbarChromecast.visibility = castingVisibility
    }

    fun setupAddAddressSummaryToolbar() {
        toolbarViewBinding.apply {
            toolbarImgActionBack.visibility = View.VISIBLE
            toolbarBgActionBack.visibility = View.VISIBLE
            // A transparent background, unlike the dark colour set by the address and dev admin
            // setups.
            toolbarContainer.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun setupAddressToolbar() {
        toolbarViewBinding.apply {
            toolbarImgActionCancel.visibility = View.VISIBLE
            toolbarContainer.setBackgroundColor(getContext().resources.getColor(R.color.dark_blue_2_95))
        }
    }

    fun setupDevAdminToolbar(title: String) {
        toolbarViewBinding.apply {
            toolbarImgActionCancel.visibility = View.VISIBLE
            toolbarContainerActionTitle.visibility = View.VISIBLE
            // Hides the logo so only the text title shows in the title area.
            toolbarImgTitleLogo.visibility = View.GONE
            toolbarTxtActionTitle.visibility = View.VISIBLE
            toolbarContainer.setBackgroundColor(getContext().resources.getColor(R.color.dark_blue_2_95))
            toolbarTxtActionTitle.text = title
        }
    }

    fun setupFranchiseToolbar(title: String) {
        toolbarViewBinding.apply {
            toolbarImgActionBack.visibility = View.VISIBLE
            toolbarTxtActionTitle.visibility = View.VISIBLE
            toolbarContainerActionTitle.visibility = View.VISIBLE
            // Puts the flipper on the logo child first, because logoFlip begins by stepping back
            // one child from whatever is displayed. Inside apply, context and resources come from
            // this Toolbar.
            toolbarContainerActionTitle.displayedChild = toolbarContainerActionTitle.indexOfChild(toolbarImgTitleLogo)
            toolbarTxtActionTitle.text = title
            FlipLogoAnimation.logoFlip(context, toolbarContainerActionTitle, resources)
        }
    }

    fun setupPendingActionsToolbar() {
        toolbarViewBinding.apply {
            toolbarImgActionCancel.visibility = View.VISIBLE
            toolbarContainerActionTitle.visibility = View.VISIBLE
        }
    }

    fun setupTransactConfirmationToolbar() {
        toolbarViewBinding.apply {
            toolbarBgActionCancel.visibility = View.VISIBLE
            toolbarImgActionCancel.visibility = View.VISIBLE
            toolbarContainer.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun setupTransactSummaryToolbar() {
        toolbarViewBinding.apply {
            toolbarImgActionBack.visibility = View.VISIBLE
            toolbarBgActionBack.visibility = View.VISIBLE
        }
    }

    fun setupWebExternalPageToolbar() {
        toolbarViewBinding.apply {
            toolbarImgActionCancel.visibility = View.VISIBLE
            toolbarContainerActionTitle.visibility = View.VISIBLE
        }
    }

    fun setupWishlistToolbar(title: String) {
        toolbarViewBinding.apply {
            toolbarImgActionBack.visibility = View.VISIBLE
            toolbarTxtActionTitle.visibility = View.VISIBLE
            toolbarContainerActionTitle.visibility = View.VISIBLE
            // Hides the logo but leaves the flipper's displayed child as it is.
            toolbarImgTitleLogo.visibility = View.GONE
            toolbarTxtActionTitle.text = title
        }
    }
}
