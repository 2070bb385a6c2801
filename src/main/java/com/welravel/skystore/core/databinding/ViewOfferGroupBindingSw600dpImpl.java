/*
 * Binds an offer and its text labels to the large-screen offer-group layout and keeps the views in
 * step when either value changes. setOffer and setOfferLabel store the value, set a dirty bit
 * under the object's lock and ask for a rebind. executeBindings later takes a snapshot of the bits
 * and updates only the views that depend on what changed. Offer changes drive the price, the
 * previous-price visibility and the submit button's enabled state and colour. Label changes drive
 * the title, the description and the button text.
 */
package com.welravel.skystore.core.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welravel.skystore.core.BR;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyMediumTextView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.support.arrow.optional.Optional;

public class ViewOfferGroupBindingSw600dpImpl extends ViewOfferGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to slots 6 to 10 of the 11-slot array that mapBindings fills; the
        // private constructor casts those slots to the views the superclass holds.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.asset_offer_narrative, 6);
        sViewsWithIds.put(R.id.offer_group, 7);
        sViewsWithIds.put(R.id.offer_group_cta_container, 8);
        sViewsWithIds.put(R.id.price_container, 9);
        sViewsWithIds.put(R.id.about_pre_order, 10);
    }

    /**
     * Root of the layout (slot 0); it is kept here only so its tag can be cleared.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    // 0x1: offer, 0x2: offerLabel, 0x4: rebind everything
    private long mDirtyFlags = -1L;

    public ViewOfferGroupBindingSw600dpImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 11 slots, with tagged views at 0 to
        // 5 and the id-mapped views at 6 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ViewOfferGroupBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SkyTextView) bindings[10]
                , (SkyMediumTextView) bindings[6]
                , (SkyTextView) bindings[2]
                , null
                , (RadioGroup) bindings[7]
                , (RelativeLayout) bindings[8]
                , (SkyButton) bindings[3]
                , (SkyTextView) bindings[1]
                , (RelativeLayout) bindings[9]
                , (SkyTextView) bindings[5]
                , (SkyTextView) bindings[4]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The layout marks views at slots 0 to 5 with binding tags so mapBindings can find them;
        // clearing the tags once mapped returns those views to normal use.
        this.mboundView0.setTag(null);
        this.offerDescription.setTag(null);
        this.offerSubmit.setTag(null);
        this.offerType.setTag(null);
        this.selectedPreviousPrice.setTag(null);
        this.selectedPrice.setTag(null);
        setRootTag(root);
        // Flags start at -1, and invalidateAll then sets them to the full-rebind bit, so the first
        // executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: bit 0x4 passes both the 0x5 and 0x6 masks in
            // executeBindings, so no other bit needs to be kept.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit set counts as pending, including the full-rebind bit left by the
            // constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell that this binding does not use the
        // variable.
        if (BR.offer == variableId) {
            setOffer((OfferModel) variable);
        } else if (BR.offerLabel == variableId) {
            setOfferLabel((OfferUtils.OfferLabels) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOffer(@Nullable OfferModel offer) {
        this.mOffer = offer;
        synchronized (this) {
            // The field is written before the bit is set, so the executeBindings that follows
            // reads the new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.offer);
        super.requestRebind();
    }

    @Override
    public void setOfferLabel(@Nullable OfferUtils.OfferLabels offerLabel) {
        this.mOfferLabel = offerLabel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.offerLabel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields to the superclass, so no field change can reach
        // here and nothing is rebound.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setter running during the pass
            // marks its change for the next pass and does not lose it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OfferModel offer = mOffer;
        String offerLabelDescription = null;
        int offerLabelDescriptionVisibility = 0;
        String formattedPrice = null;
        boolean offerAvailable = false;
        int previousPriceVisibility = 0;
        int offerSubmitTextColor = 0;
        String offerLabelCTA = null;
        String offerLabelTitle = null;

        // 0x5 is the offer bit or the full-rebind bit; after only setOfferLabel the flags are 0x2,
        // and 0x2 & 0x5 is 0, so the offer views are left as they are.
        if ((dirtyFlags & 0x5L) != 0) {
            Optional<String> offerPreviousPrice = null;
            Availability offerAvailability = null;

            if (offer != null) {
                offerPreviousPrice = offer.getPreviousPrice();
                offerAvailability = offer.getAvailability();
            }
            // This is called even when offer is null.
            formattedPrice = OfferUtils.getFormattedPrice(offer);

            // A null offer, or an empty previous price, gives false, and so View.GONE further
            // down.
            boolean previousPricePresent = (offerPreviousPrice != null) ? offerPreviousPrice.isPresent() : false;
            if ((dirtyFlags & 0x5L) != 0) {
                if (previousPricePresent) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // the submit button is only usable for offers that are not coming soon
            offerAvailable = offerAvailability != Availability.ComingSoon;
            if ((dirtyFlags & 0x5L) != 0) {
                if (offerAvailable) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            previousPriceVisibility = previousPricePresent ? View.VISIBLE : View.GONE;
            // A null availability is not ComingSoon, so an offer without one gets an enabled
            // button with white text; only ComingSoon gets grey_60.
            offerSubmitTextColor = offerAvailable ? getColorFromResource(this.offerSubmit, R.color.white)
                    : getColorFromResource(this.offerSubmit, R.color.grey_60);
        }
        OfferUtils.OfferLabels offerLabel = mOfferLabel;
        // 0x6 is the label bit or the full-rebind bit; after only setOffer (0x1) this block and
        // the label views are skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null label, the title, CTA and description all stay null, so those texts are
            // cleared and the description is hidden.
            if (offerLabel != null) {
                offerLabelCTA = offerLabel.getCTA();
                offerLabelTitle = offerLabel.getTitle();
                offerLabelDescription = offerLabel.getDescription();
            }

            // Both null and "" count as empty, so either one hides the description.
            boolean hasDescription = !TextUtils.isEmpty(offerLabelDescription);
            if ((dirtyFlags & 0x6L) != 0) {
                if (hasDescription) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            offerLabelDescriptionVisibility = hasDescription ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.offerDescription, offerLabelDescription);
            this.offerDescription.setVisibility(offerLabelDescriptionVisibility);
            TextViewBindingAdapter.setText(this.offerSubmit, offerLabelCTA);
            TextViewBindingAdapter.setText(this.offerType, offerLabelTitle);
        }
        // The values here are written only when the 0x5 block above computed them, so the defaults
        // of 0 and false never reach the views.
        if ((dirtyFlags & 0x5L) != 0) {
            this.offerSubmit.setEnabled(offerAvailable);
            this.offerSubmit.setTextColor(offerSubmitTextColor);
            this.selectedPreviousPrice.setVisibility(previousPriceVisibility);
            TextViewBindingAdapter.setText(this.selectedPrice, formattedPrice);
        }
    }
}
