/*
 * Deprecated abstract FrameLayout header that inflates a subclass-supplied layout into itself at
 * construction and shows one offer's price, title and action buttons. initOffer sets up the
 * pre-purchase state with the offer's call-to-action, while initPostPurchaseHeader shows play or
 * resume and send-to-box actions for an owned title. Both store the detail action listener, which
 * the see-all button uses to scroll to the top. The listener setters are empty, so listeners
 * arrive only through the two init methods.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.view.widget.OfferSelectionListener;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.presentation.pdp.controllers.ButtonHolderController;
import com.welravel.skystore.presentation.pdp.listeners.OffersHeaderActions;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;
import java.util.Set;

@Deprecated
public abstract class BaseScrollingBehaviours extends FrameLayout implements ScrollingBehaviourLayout,
    OffersHeaderActions, View.OnClickListener {

    private OnDetailActionListener onDetailActionListener;
    private OfferModel offerSelected;

    protected SkyButton primaryButton;
    private TextView offerDescription;
    private TextView offerPrice;
    protected SkyButton secondaryButton;
    protected View seeAllOptionsButton;

    public BaseScrollingBehaviours(Context context) {
        this(context, null);
    }

    public BaseScrollingBehaviours(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs inside the constructor, before subclass fields are assigned, so getLayout must not
     * depend on subclass state.
     */
    public BaseScrollingBehaviours(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Labels come from OfferUtils and need getResources to be a SkyResources, since the cast fails
     * otherwise; the primary button always gets the offer's CTA text.
     */
    private void setDescription(OfferModel offerSelected) {

        OfferUtils.OfferLabels offerLabels = OfferUtils.getOfferLabels(offerSelected, SkyResources.class.cast(getResources()));

        // Hide the description when the offer has no title
        if (!(offerSelected.getTitle().isPresent()) || offerSelected.getTitle().get().isEmpty()) {
            offerDescription.setVisibility(View.GONE);
        } else {
            offerDescription.setText(offerSelected.getTitle().get());
            offerDescription.setVisibility(View.VISIBLE);
        }
        primaryButton.setText(offerLabels.getCTA());

    }

    public abstract int getLayout();

    public void init(Context context) {
        // Inflating with this as root adds the layout's views to this frame; the layout must
        // contain all five ids, and btn_see_all cannot be absent because its listener is set
        // unconditionally.
        inflate(context, getLayout(), this);
        offerDescription = (TextView)findViewById(R.id.offer_description_text_view);
        offerPrice = (TextView)findViewById(R.id.offer_price_text_view);
        primaryButton = (SkyButton)findViewById(R.id.btn_primary);
        secondaryButton = (SkyButton)findViewById(R.id.btn_secondary);
        seeAllOptionsButton = findViewById(R.id.btn_see_all);
        seeAllOptionsButton.setOnClickListener(this);
    }

    /**
     * When the entitlement state already allows PLAY, neither the description nor the CTA click is
     * set here, leaving the primary button as it was; entitlementStateVO must be non-null whenever
     * offer is. The secondary button is hidden in every case.
     */
    @Override
    public void initOffer(OfferModel offer, OnDetailActionListener onDetailActionListener, OfferSelectionListener callback,
                          boolean isSVOD, EntitlementStateVO entitlementStateVO) {
        this.offerSelected = offer;
        if (offer != null) {
            offerPrice.setText(OfferUtils.getFormattedPrice(offer));
            if (!entitlementStateVO.postHeaderActions().contains(Action.PLAY)) {
                setDescription(offer);
                // The handler reads the offerSelected field at click time, so a later initOffer
                // call changes which offer is sent, and a later call with null makes clicks do
                // nothing.
                primaryButton.setOnClickListener(view -> {
                    if (offerSelected != null && callback != null)
                        callback.onOfferCTAPressed(offerSelected);
                });
            }
        } else {
            offerDescription.setVisibility(GONE);
        }
        secondaryButton.setVisibility(GONE);
        this.onDetailActionListener = onDetailActionListener;
    }

    /**
     * actionCount counts the actions this header can show; see-all is hidden only when PLAY and
     * SEND_TO_STB cover every post action. Example: with PLAY and SEND_TO_STB, count 2 equals size
     * 2 and see-all hides; with PLAY plus one other action, count 1 against size 2 keeps it
     * visible. A null offer changes no views.
     */
    @Override
    public void initPostPurchaseHeader(OfferModel offer, EntitlementStateVO entitlementStateVO, OnDetailActionListener onDetailActionListener,
                                       ButtonHolderController buttonHolderController) {
        Set<Action> postActions = entitlementStateVO.postHeaderActions();
        int actionCount = 0;
        if (offer != null) {
            offerPrice.setVisibility(GONE);
            setDescription(offer);
            if (postActions.contains(Action.PLAY)) {
                // Resume is shown instead of play when playback was already started.
                primaryButton.setText(entitlementStateVO.isPlaybackInProgress() ? R.string.btnResume : R.string.play);
                primaryButton.setOnClickListener(v -> buttonHolderController.onPlayResumeClicked());
                actionCount++;
            } else {
                primaryButton.setVisibility(GONE);
            }

            if (postActions.contains(Action.SEND_TO_STB)) {
                secondaryButton.setText(R.string.sendToStb);
                secondaryButton.setVisibility(VISIBLE);
                secondaryButton.setOnClickListener(v -> buttonHolderController.onSendToSTBClicked());
                actionCount++;
            } else {
                secondaryButton.setVisibility(GONE);
            }

            if (postActions.size() == actionCount) {
                seeAllOptionsButton.setVisibility(GONE);
            }
        }

        this.onDetailActionListener = onDetailActionListener;

    }

    /**
     * Only the see-all button is handled, and only when a listener was given to an init method.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_see_all) {
            if (onDetailActionListener != null) {
                onDetailActionListener.onScrollTop();
            }
        }
    }

    //Stubbed out methods
    @Override
    public void setData(AssetDetailModel assetContent, Optional<UserOptionsContent> userOptions,
                        List<OfferModel> offerList, OfferModel offerModel) {

    }

    /**
     * Empty on purpose for this class: the listener passed here is dropped, so
     * onDetailActionListener comes only from initOffer or initPostPurchaseHeader.
     */
    @Override
    public void setActionListener(OnDetailActionListener actionListener) {

    }

    @Override
    public void setOnOfferSelectionListener(OfferSelectionListener onOfferSelectionListener) {

    }

    @Override
    public void setButtonHolderController(ButtonHolderController controller) {
    }
}
