/*
 * Abstract FrameLayout base for detail header layouts that stores the action listener, button
 * holder controller and offer selection callback given through its setters and hands them to
 * subclasses as Optional values. Each getter returns an empty Optional when its setter was never
 * called or was given null. initOffer and initPostPurchaseHeader do nothing here, leaving
 * subclasses to override them.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.view.widget.OfferSelectionListener;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.presentation.pdp.controllers.ButtonHolderController;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;
import com.welravel.skystore.support.arrow.optional.Optional;

public abstract class BasePDPScrollingBehaviourLayout extends FrameLayout implements ScrollingBehaviourLayout {

    private OnDetailActionListener actionListener;
    private ButtonHolderController buttonHolderController;
    private OfferSelectionListener offerCallback;

    public BasePDPScrollingBehaviourLayout(Context context) {
        super(context);
    }

    public BasePDPScrollingBehaviourLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePDPScrollingBehaviourLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No-op default; the offer state is not kept, so a subclass that shows offers must override
     * this.
     */
    @Override
    public void initOffer(OfferModel offer, OnDetailActionListener onDetailActionListener, OfferSelectionListener callback,
                          boolean isSVOD, EntitlementStateVO entitlementStateVO) {
    }

    /**
     * No-op default; the controller argument is not stored, only the one passed to
     * setButtonHolderController is.
     */
    @Override
    public void initPostPurchaseHeader(OfferModel offer, EntitlementStateVO entitlementStateVO,
                                       OnDetailActionListener onDetailActionListener,
                                       ButtonHolderController buttonHolderController) {
    }

    @Override
    public void setActionListener(OnDetailActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setButtonHolderController(ButtonHolderController controller) {
        this.buttonHolderController = controller;
    }

    @Override
    public void setOnOfferSelectionListener(OfferSelectionListener callback) {
        this.offerCallback = callback;
    }

    /**
     * fromNullable turns an unset listener into an empty Optional so callers test presence instead
     * of null.
     */
    public Optional<OnDetailActionListener> getActionListener() {
        return Optional.fromNullable(actionListener);
    }

    public Optional<ButtonHolderController> getButtonHolderController() {
        return Optional.fromNullable(buttonHolderController);
    }

    public Optional<OfferSelectionListener> getOfferCallback() {
        return Optional.fromNullable(offerCallback);
    }
}
