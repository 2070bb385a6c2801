/*
 * Toolbar variant of the scrolling offer view with a title and a back button. init binds the title
 * and routes back-button clicks to this view's onClick, which first lets the base class handle the
 * click and then reports BACK to the listener set with setOnSkyActionItemClickListener, if any.
 * initOffer sets both buttons' visibility on every call, so a repeated call never keeps an earlier
 * offer's state.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.view.widget.OfferSelectionListener;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;

/**
 * Offers tool bar for PDP.
 */
@Deprecated
public class OffersToolbar extends BaseScrollingBehaviours {

    private SkyActionBar.OnSkyActionItemClickListener onSkyActionItemClickListener;
    private TextView assetTitle;

    public OffersToolbar(Context context) {
        this(context, null);
    }

    public OffersToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OffersToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.offer_toolbar;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        assetTitle = (TextView) findViewById(R.id.toolbar_title);
        findViewById(R.id.img_action_back).setOnClickListener(this);
    }

    @Override
    public void initOffer(OfferModel bestOffer, OnDetailActionListener onActionListener,
                          OfferSelectionListener offerSelectionListener, boolean isMoreActionsEnabled, EntitlementStateVO stateVO) {
        super.initOffer(bestOffer, onActionListener, offerSelectionListener, isMoreActionsEnabled, stateVO);

        // The see-all button follows isMoreActionsEnabled alone, and the primary button shows only
        // when a best offer exists.
        seeAllOptionsButton.setVisibility(isMoreActionsEnabled ? VISIBLE : GONE);

        primaryButton.setVisibility(bestOffer == null ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a listener, a back click gets only the base class handling.
        if (v.getId() == R.id.img_action_back && onSkyActionItemClickListener != null) {
            onSkyActionItemClickListener.onActionItemClicked(SkyActionBar.ActionItem.BACK);
        }
    }

    public void setOnSkyActionItemClickListener(SkyActionBar.OnSkyActionItemClickListener onSkyActionItemClickListener) {
        this.onSkyActionItemClickListener = onSkyActionItemClickListener;
    }

    /**
     * Needs init to have run first, since assetTitle is bound there.
     */
    public void setTitle(String title) {
        assetTitle.setText(title);
    }
}
