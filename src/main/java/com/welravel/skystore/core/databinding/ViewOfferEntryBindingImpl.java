/*
 * Turns an OfferModel and its OfferLabels into text and visibility on the offer entry's views.
 * Setters store a value, set a dirty bit (0x1 for offer, 0x2 for label, 0x4 for a full refresh)
 * and request a rebind. executeBindings later copies and clears the bits, recomputes just the
 * values whose inputs changed and writes them to the views. The offer drives the formatted price,
 * the previous-price visibility and the narrative text and visibility. The title comes from the
 * offer's own title when one is present, otherwise from the label's default title.
 */
package com.welravel.skystore.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welravel.skystore.core.BR;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.support.arrow.optional.Optional;

public class ViewOfferEntryBindingImpl extends ViewOfferEntryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with these ids go into binding slots 5 to 7; slots 0 to 4 are found through
        // binding tags in the layout, and mapBindings fills an array of 8 from both.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button, 5);
        sViewsWithIds.put(R.id.offer_entry_digital_availability, 6);
        sViewsWithIds.put(R.id.offer_entry_physical_availability, 7);
    }

    public ViewOfferEntryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewOfferEntryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange below returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[6]
            , (com.welravel.skystore.core.view.widget.SkyMediumTextView) bindings[4]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[7]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[3]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[1]
            , (com.welravel.skystore.core.view.widget.SkyMediumTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the binding tags on these views now that mapBindings has found them through those
        // tags.
        this.offerEntryDynamicNarrative.setTag(null);
        this.offerEntryTitle.setTag(null);
        this.previousPrice.setTag(null);
        this.price.setTag(null);
        this.radioEntry.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so the views reflect the initial null variables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them: 0x4 by itself passes both the 0x5 and
                // 0x7 checks in executeBindings, so every bound view is rewritten.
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
        // Any variable id other than offer and offerLabel makes this return false and leaves the
        // state unchanged.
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
        // Synchronized because executeBindings reads and clears mDirtyFlags under the same lock.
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
            // Copying and zeroing under the lock means a setter that runs while views are being
            // written marks new work for a later pass, and that work is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welravel.skystore.models.catalog.OfferModel offer = mOffer;
        com.welravel.skystore.core.util.OfferUtils.OfferLabels offerLabel = mOfferLabel;
        java.lang.String offerLabelDefaultTitle = null;
        java.lang.String offerTitleGet = null;
        int offerShortPriceNarrativePresentViewVISIBLEViewGONE = 0;
        int offerPreviousPricePresentViewVISIBLEViewGONE = 0;
        java.lang.String offerShortPriceNarrativeOrNull = null;
        boolean offerPreviousPricePresent = false;
        java.lang.String offerUtilsGetFormattedPriceOffer = null;
        boolean offerShortPriceNarrativePresent = false;
        Optional<String> offerShortPriceNarrative = null;
        Optional<String> offerPreviousPrice = null;
        Optional<String> offerTitle = null;
        boolean offerTitleIsPresent = false;
        java.lang.String offerTitlePresentOfferTitleGetOfferLabelDefaultTitle = null;

        // 0x7 matches any change; the title depends on both variables, so its inputs are computed
        // whenever either of them is dirty.
        if ((dirtyFlags & 0x7L) != 0) {
            // 0x5 means the offer changed or a full refresh was asked for. With a null offer both
            // Optionals stay null, so both visibility values become View.GONE and the narrative
            // text stays null.
            if ((dirtyFlags & 0x5L) != 0) {
                if (offer != null) {
                    // read offer.shortPriceNarrative
                    offerShortPriceNarrative = offer.getShortPriceNarrative();
                    // read offer.previousPrice
                    offerPreviousPrice = offer.getPreviousPrice();
                }

                // read OfferUtils.getFormattedPrice(offer)
                offerUtilsGetFormattedPriceOffer = OfferUtils.getFormattedPrice(offer);

                if (offerShortPriceNarrative != null) {
                    // read offer.shortPriceNarrative.isPresent
                    offerShortPriceNarrativePresent = offerShortPriceNarrative.isPresent();
                    // read offer.shortPriceNarrative.orNull
                    offerShortPriceNarrativeOrNull = offerShortPriceNarrative.orNull();
                }
            // Bits from 0x8 upward are set in this local copy to record which side of a
            // conditional was taken; they are never written back to mDirtyFlags.
            if((dirtyFlags & 0x5L) != 0) {
                if(offerShortPriceNarrativePresent) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                if (offerPreviousPrice != null) {
                    // read offer.previousPrice.isPresent
                    offerPreviousPricePresent = offerPreviousPrice.isPresent();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(offerPreviousPricePresent) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read offer.shortPriceNarrative.present ? View.VISIBLE : View.GONE
                offerShortPriceNarrativePresentViewVISIBLEViewGONE = ((offerShortPriceNarrativePresent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read offer.previousPrice.present ? View.VISIBLE : View.GONE
                offerPreviousPricePresentViewVISIBLEViewGONE = ((offerPreviousPricePresent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if (offer != null) {
                // read offer.title
                offerTitle = offer.getTitle();
            }
            if (offerTitle != null) {
                // read offer.title.isPresent
                offerTitleIsPresent = offerTitle.isPresent();
            }
            // 0x100 marks a present title and 0x80 an absent one, so just the shown branch reads
            // its source below. Example: a new offer with an absent title gives dirtyFlags
            // containing 0x1 and 0x80, so offerLabel.getDefaultTitle() is read and offer.title.get
            // is skipped.
            if((dirtyFlags & 0x7L) != 0) {
                if(offerTitleIsPresent) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // With a null offerLabel the default title stays null, so an offer without a title sets
        // null text on the title view.
        if ((dirtyFlags & 0x80L) != 0) {
                if (offerLabel != null) {
                    // read offerLabel.getDefaultTitle()
                    offerLabelDefaultTitle = offerLabel.getDefaultTitle();
                }
        }
        if ((dirtyFlags & 0x100L) != 0) {
                if (offerTitle != null) {
                    // read offer.title.get
                    offerTitleGet = offerTitle.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // read offer.title.present ? offer.title.get : offerLabel.defaultTitle
                offerTitlePresentOfferTitleGetOfferLabelDefaultTitle = ((offerTitleIsPresent) ? (offerTitleGet) : (offerLabelDefaultTitle));
        }

        // Price and narrative views are written only when the offer changed or on a full refresh,
        // so a change to the label alone leaves them as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.offerEntryDynamicNarrative, offerShortPriceNarrativeOrNull);
            this.offerEntryDynamicNarrative.setVisibility(offerShortPriceNarrativePresentViewVISIBLEViewGONE);
            this.previousPrice.setVisibility(offerPreviousPricePresentViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.price, offerUtilsGetFormattedPriceOffer);
        }
        // The title is rewritten on any change, because it combines the offer's title with the
        // label's fallback.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.offerEntryTitle, offerTitlePresentOfferTitleGetOfferLabelDefaultTitle);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
