/*
 * Header variant of the scrolling offer view that supplies its own layout and adjusts the
 * inherited primary and see-all buttons to the best offer and the device. init hides the offer
 * container and initOffer shows it after the base class has bound the offer, so the container
 * stays hidden until an offer call arrives.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.widget.OfferSelectionListener;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;

/**
 * Offers header for PDP.
 */
@Deprecated
public class OffersHeader extends BaseScrollingBehaviours {

    private View offerContainer;

    public OffersHeader(Context context) {
        this(context, null);
    }

    public OffersHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OffersHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.offers_header_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        offerContainer = findViewById(R.id.offer_container);
        offerContainer.setVisibility(GONE);
    }

    @Override
    public void initOffer(OfferModel bestOffer, OnDetailActionListener onActionListener,
                          OfferSelectionListener offerSelectionListener, boolean isMoreActionsEnabled, EntitlementStateVO stateVO) {
        super.initOffer(bestOffer, onActionListener, offerSelectionListener, isMoreActionsEnabled, stateVO);
        offerContainer.setVisibility(VISIBLE);

        // With a best offer the see-all button is hidden whatever isMoreActionsEnabled says; on
        // tablets the primary button's parent gets a fixed width and loses its RIGHT_OF anchor,
        // and the cast requires that parent to sit in a RelativeLayout.
        if (bestOffer != null) {
            seeAllOptionsButton.setVisibility(GONE);
            if (ViewUtils.isTablet(getContext())) {
                View viewGroup = (View) primaryButton.getParent();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.pdp_btn_offers_width);
                // rule = 0 removes the RIGHT_OF rule
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                viewGroup.setLayoutParams(layoutParams);
            }
        } else {
            // Without an offer the primary button is hidden and, on phones only, the see-all
            // button is stretched to the full parent width.
            if (!ViewUtils.isTablet(getContext())) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) seeAllOptionsButton.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                seeAllOptionsButton.setLayoutParams(params);
            }
            primaryButton.setVisibility(GONE);
        }
    }
}
