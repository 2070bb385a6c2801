/*
 * Renders the selected offer and its labels into the offer group's header, prices and submit
 * button. Setters record a dirty bit (0x1 for offer, 0x2 for label, 0x4 for a full refresh) and
 * request a rebind. executeBindings copies and clears the bits, computes offer-based values under
 * mask 0x5 and label-based values under mask 0x6, and writes each group to its views just when its
 * mask matched. The offer sets the formatted price, the previous-price visibility, and whether the
 * submit button is enabled and which colour its text uses; the label supplies the type title, the
 * description and the button text.
 */
package com.welravel.skystore.core.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welravel.skystore.core.BR;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.support.arrow.optional.Optional;

public class ViewOfferGroupBindingImpl extends ViewOfferGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids go into binding slots 6 to 11; slots 0 to 5 come from binding tags in the
        // layout, and mapBindings fills an array of 12 from both.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.asset_offer_narrative, 6);
        sViewsWithIds.put(R.id.offer_group, 7);
        sViewsWithIds.put(R.id.offer_group_cta_container, 8);
        sViewsWithIds.put(R.id.offer_divider, 9);
        sViewsWithIds.put(R.id.price_container, 10);
        sViewsWithIds.put(R.id.about_pre_order, 11);
    }
    /**
     * The root RelativeLayout from slot 0, kept so its binding tag can be cleared; it has no
     * public field.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    public ViewOfferGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ViewOfferGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the slots must match the superclass constructor's parameter order; for
        // example slot 11 becomes aboutPreOrder and slot 4 becomes selectedPrice.
        super(bindingComponent, root, 0
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[11]
            , (com.welravel.skystore.core.view.widget.SkyMediumTextView) bindings[6]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[2]
            , (android.view.View) bindings[9]
            , (android.widget.RadioGroup) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.welravel.skystore.core.view.widget.SkyButton) bindings[3]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[5]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.offerDescription.setTag(null);
        this.offerSubmit.setTag(null);
        this.offerType.setTag(null);
        this.selectedPreviousPrice.setTag(null);
        this.selectedPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 by itself passes both the 0x5 and 0x6 checks in executeBindings, so a full
                // refresh rewrites every bound view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than offer and offerLabel makes this return false and changes no
        // state.
        if (BR.offer == variableId) {
            setOffer((com.welravel.skystore.models.catalog.OfferModel) variable);
        }
        else if (BR.offerLabel == variableId) {
            setOfferLabel((com.welravel.skystore.core.util.OfferUtils.OfferLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOffer(@Nullable com.welravel.skystore.models.catalog.OfferModel offer) {
        this.mOffer = offer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.offer);
        super.requestRebind();
    }
    @Override
    public void setOfferLabel(@Nullable com.welravel.skystore.core.util.OfferUtils.OfferLabels offerLabel) {
        this.mOfferLabel = offerLabel;
        synchronized(this) {
            // Synchronized with executeBindings, which reads and clears the flags under the same
            // lock.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.offerLabel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing lets a setter that runs during this pass queue another rebind
            // instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welravel.skystore.models.catalog.OfferModel offer = mOffer;
        com.welravel.skystore.core.util.OfferUtils.OfferLabels offerLabel = mOfferLabel;
        java.lang.String offerUtilsGetFormattedPriceOffer = null;
        int textUtilsIsEmptyOfferLabelDescriptionViewGONEViewVISIBLE = 0;
        boolean offerGetPreviousPricePresent = false;
        boolean offerAvailabilityNotComingSoon = false;
        int offerGetPreviousPricePresentViewVISIBLEViewGONE = 0;
        com.welravel.skystore.models.catalog.Availability offerAvailability = null;
        java.lang.String offerLabelCTA = null;
        Optional<String> offerGetPreviousPrice = null;
        java.lang.String offerLabelDescription = null;
        java.lang.String offerLabelTitle = null;
        int offerAvailabilityNotComingSoonIntColorWhiteIntColorGrey_60 = 0;

        // Offer-side values. With a null offer the previous price counts as absent, so its view
        // becomes GONE, and the availability stays null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (offer != null) {
                    // read offer.previousPrice
                    offerGetPreviousPrice = offer.getPreviousPrice();
                    // read offer.availability
                    offerAvailability = offer.getAvailability();
                }

                // read OfferUtils.getFormattedPrice(offer)
                offerUtilsGetFormattedPriceOffer = OfferUtils.getFormattedPrice(offer);

                if (offerGetPreviousPrice != null) {
                    // read offer.previousPrice.isPresent
                    offerGetPreviousPricePresent = offerGetPreviousPrice.isPresent();
                }
            // Bits from 0x8 upward record which branch of a conditional was taken, in this local
            // copy only; they are never stored back into mDirtyFlags.
            if((dirtyFlags & 0x5L) != 0) {
                if(offerGetPreviousPricePresent) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read offer.availability != ComingSoon
                offerAvailabilityNotComingSoon = offerAvailability != Availability.ComingSoon;
            // Example: an offer whose availability is ComingSoon gives false, so the submit button
            // is disabled and its text uses grey_60. Any other value, null included, gives true,
            // an enabled button and white text.
            if((dirtyFlags & 0x5L) != 0) {
                if(offerAvailabilityNotComingSoon) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read offer.previousPrice.present ? View.VISIBLE : View.GONE
                offerGetPreviousPricePresentViewVISIBLEViewGONE = ((offerGetPreviousPricePresent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read offer.availability != ComingSoon ? @color/white : @color/grey_60
                offerAvailabilityNotComingSoonIntColorWhiteIntColorGrey_60 = ((offerAvailabilityNotComingSoon) ? (getColorFromResource(offerSubmit, R.color.white)) : (getColorFromResource(offerSubmit, R.color.grey_60)));
        }
        // Label-side values. With a null label, the CTA, the title and the description all stay
        // null.
        if ((dirtyFlags & 0x6L) != 0) {
                if (offerLabel != null) {
                    // read offerLabel.CTA
                    offerLabelCTA = offerLabel.getCTA();
                    // read offerLabel.title
                    offerLabelTitle = offerLabel.getTitle();
                    // read offerLabel.description
                    offerLabelDescription = offerLabel.getDescription();
                }

                // read !TextUtils.isEmpty(offerLabel.description)
                boolean offerLabelDescriptionNotEmpty = !TextUtils.isEmpty(offerLabelDescription);
            if ((dirtyFlags & 0x6L) != 0) {
                if(offerLabelDescriptionNotEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read !TextUtils.isEmpty(offerLabel.description) ? View.VISIBLE : View.GONE
                textUtilsIsEmptyOfferLabelDescriptionViewGONEViewVISIBLE = ((offerLabelDescriptionNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The description view is shown only when the description is non-empty; null and an empty
        // string both hide it.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.offerDescription, offerLabelDescription);
            this.offerDescription.setVisibility(textUtilsIsEmptyOfferLabelDescriptionViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.offerSubmit, offerLabelCTA);
            TextViewBindingAdapter.setText(this.offerType, offerLabelTitle);
        }
        // The button's enabled state and colour follow the offer, while its text comes from the
        // label above, so the two are updated independently.
        if ((dirtyFlags & 0x5L) != 0) {
            this.offerSubmit.setEnabled(offerAvailabilityNotComingSoon);
            this.offerSubmit.setTextColor(offerAvailabilityNotComingSoonIntColorWhiteIntColorGrey_60);
            this.selectedPreviousPrice.setVisibility(offerGetPreviousPricePresentViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.selectedPrice, offerUtilsGetFormattedPriceOffer);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
