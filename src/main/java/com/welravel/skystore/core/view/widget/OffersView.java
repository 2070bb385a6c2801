/*
 * Lays out purchase offers grouped by type, one group per type, in rows whose column count comes
 * from the offer_column_count resource. setData clears earlier content, groups the offers into a
 * map keyed by type name, then draws each group with an entry per offer and a submit button. Each
 * group keeps its selected offer as the tag of its root view. Radio clicks update that tag, and
 * submit passes it to the registered OfferSelectionListener when a connection is available.
 * Coming-soon offers get a disabled radio button and are left out of the selectable set.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.databinding.ViewOfferEntryBinding;
import com.welravel.skystore.core.databinding.ViewOfferGroupBinding;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.support.arrow.collections.Lists;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import java8.util.stream.StreamSupport;

@Deprecated
public class OffersView extends LinearLayout {

    /**
     * Type name mapped to its offers. Types keep first-seen order and offers keep input order, and
     * that order decides where groups appear on screen.
     */
    private LinkedHashMap<String, List<OfferModel>> offerLinkedMap;
    /**
     * Set by processRawOffers to the sole offer, or to the last preferred offer seen.
     */
    private OfferModel preferedOffer;

    private OfferSelectionListener offerCallback;

    public OffersView(Context context) {
        this(context, null);
    }

    public OffersView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init();
    }

    public OffersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates one entry straight into parent and binds the offer to it. The radio button is
     * disabled for coming-soon offers and visible only when the group has more than one offer and
     * this one is not coming soon. Its tag holds the offer for the selection handler.
     */
    private ViewOfferEntryBinding drawOfferEntry(LayoutInflater inflater, ViewGroup parent, List<OfferModel> offers, OfferModel offer) {
        ViewOfferEntryBinding offerEntryBinding = DataBindingUtil.inflate(inflater, R.layout.view_offer_entry, parent, true);
        offerEntryBinding.setOffer(offer);

        // A previous price, when present, is shown struck through.
        if (offer.getPreviousPrice().isPresent()) {
            offerEntryBinding.previousPrice.setText(getStrikethroughPreviousPrice(offer));
        }

        boolean isComingSoon = Availability.ComingSoon.equals(offer.getAvailability());
        offerEntryBinding.button.setEnabled(!isComingSoon);

        offerEntryBinding.setOfferLabel(OfferUtils.getOfferLabels(offer, (SkyResources)getResources()));

        // A click on the entry is forwarded to its radio button
        if(isComingSoon == false){
            offerEntryBinding.radioEntry.setOnClickListener(v -> offerEntryBinding.button.performClick());
        }

        offerEntryBinding.button.setVisibility(offers.size() > 1 && !isComingSoon ? VISIBLE : GONE);
        offerEntryBinding.button.setTag(offer);

        return offerEntryBinding;
    }

    /**
     * Places groups in a grid of maxUnit columns. With 5 types and maxUnit 2, nbRows is ceil(5/2)
     * = 3, and positions 0 to 5 fall on rows 0,0,1,1,2,2; position 5 is skipped because only 5
     * types exist. With maxUnit 1 the groups go straight into this view with no row layout.
     */
    private void drawOffers(final String recommendationText) {
        final int maxUnit = getResources().getInteger(R.integer.offer_column_count);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        String[] offerTypeArray = offerLinkedMap.keySet().toArray(new String[offerLinkedMap.keySet().size()]);

        double lines = (double) offerLinkedMap.keySet().size();
        int nbRows = (int) Math.ceil(lines / maxUnit);

        ViewGroup lastParent;

        for(int rowNb = 0; rowNb < nbRows; rowNb++) {
            if(maxUnit > 1) {
                LinearLayout row = (LinearLayout) inflater.inflate(R.layout.view_offer_line, this, false);

                addView(row);
                lastParent = row;
            } else {
                lastParent = this;
            }

            for (int unitNb = 0; unitNb < maxUnit; unitNb++) {
                int pos = rowNb * maxUnit + unitNb;
                if (offerTypeArray.length > pos) {
                    ViewGroup parent = lastParent;

                    // In multi-column rows each cell is wrapped in a padding layout before the
                    // group is inflated into it.
                    if (maxUnit > 1) {
                        parent = (ViewGroup) inflater.inflate(R.layout.view_offer_padding, (LinearLayout) lastParent, false);
                        ((LinearLayout) lastParent).addView(parent);
                    }

                    ViewOfferGroupBinding offerGroupBinding = fillOfferType(inflater, offerTypeArray[pos], parent);
                    // Only the first group on the first row shows the recommendation. Other groups
                    // keep the narrative INVISIBLE in multi-column rows, so it still takes its
                    // space, or GONE in a single column.
                    if (!TextUtils.isEmpty(recommendationText) && rowNb == 0 && unitNb == 0) {
                        offerGroupBinding.assetOfferNarrative.setText(recommendationText);
                        offerGroupBinding.assetOfferNarrative.setVisibility(VISIBLE);
                        // Focus is requested again on every layout change of the narrative view.
                        offerGroupBinding.assetOfferNarrative.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> offerGroupBinding.assetOfferNarrative.requestFocus());
                    } else {
                        offerGroupBinding.assetOfferNarrative.setVisibility(maxUnit > 1 ? INVISIBLE : GONE);
                    }
                }
            }

            // A separator goes between rows, never after the last row, and only outside landscape;
            // its height, margins and colour come from resources.
            if ((rowNb != nbRows - 1) && !ScreenSizeModule.isLandscape(ApplicationModule.resources())) {
                View separator = new View(getContext());
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.separator_stroke_width));
                lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.env_margin_20), 0, getResources().getDimensionPixelOffset(R.dimen.offset_separator_margin_10));
                separator.setLayoutParams(lp);
                separator.setBackgroundColor(getResources().getColor(R.color.white_20));
                addView(separator);
            }
        }
    }

    /**
     * Inflates the group for one type, adds one entry per offer, and keeps weak references only to
     * enabled radio buttons, which are the ones the selection handler toggles. indexToClick ends
     * at the last preferred offer, or at 0 if none is preferred. The child of offerGroup at that
     * index is clicked at the end, so the group starts with that entry's click handling already
     * run.
     */
    private ViewOfferGroupBinding fillOfferType(LayoutInflater inflater, String type, ViewGroup parent) {
        ViewOfferGroupBinding offerGroupBinding = DataBindingUtil.inflate(inflater, R.layout.view_offer_group, parent, true);
        List<OfferModel> offers = offerLinkedMap.get(type);

        List<WeakReference<AppCompatRadioButton>> weakButtons = new ArrayList<>(offers.size());

        int indexToClick = 0;

        for (OfferModel offer : offers) {
            ViewOfferEntryBinding entryBinding = drawOfferEntry(inflater, offerGroupBinding.offerGroup, offers, offer);

            entryBinding.button.setOnClickListener(v -> onOfferSelected(offerGroupBinding, weakButtons, v));

            if (offer.isPreferred()) {
                indexToClick = offers.indexOf(offer);
            }

            if (entryBinding.button.isEnabled()) {
                weakButtons.add(new WeakReference<>(entryBinding.button));
            }
        }

        // On non-tablets the submit button is a quarter of the screen width, half of half: 1080 px
        // gives 270 px.
        if (!ViewUtils.isTablet(getContext())) {
            int halfScreenWidth = ViewUtils.getScreenWidth(offerGroupBinding.offerSubmit.getContext()) / 2;
            offerGroupBinding.offerSubmit.getLayoutParams().width = halfScreenWidth / 2;
        }

        // Submit does nothing until an offer tag is set and a listener is registered. Without
        // connectivity it opens a generic error dialog instead of calling the listener.
        offerGroupBinding.offerSubmit.setOnClickListener(v -> {
            if (ConnectivityCheckerModule.androidConnectivityChecker().isConnected()) {
                if (offerCallback != null && offerGroupBinding.getRoot().getTag() != null) {
                    offerCallback.onOfferCTAPressed((OfferModel) offerGroupBinding.getRoot().getTag());
                }
            } else {
                Context context = getContext();
                context.startActivity(NavigationController.getSkyGenericDialogIntent(context, R.string.errorCannotConnectToSkystore, R.string.genericANetworkConnectionIsRequired, AlertType.ERROR));
            }
        });

        offerGroupBinding.offerGroup.getChildAt(indexToClick).performClick();

        return offerGroupBinding;
    }

    private SpannableString getStrikethroughPreviousPrice(OfferModel offer) {
        SpannableString spannable = new SpannableString(OfferUtils.getFormattedPrice(offer.getCurrencySymbol(), offer.getPreviousPrice().get()));

        spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Handles radio selection by hand across the group's enabled buttons. The clicked button is
     * checked and its parent activated, and every other button is unchecked and deactivated.
     * References whose button has been garbage-collected are skipped. The chosen offer becomes the
     * group root's tag, which submit reads, and its labels and previous price are rebound; an
     * absent previous price clears that text.
     */
    private void onOfferSelected(ViewOfferGroupBinding offerGroupBinding, List<WeakReference<AppCompatRadioButton>> buttons, View v) {
        // Clicks on disabled, coming-soon buttons change nothing.
        if (v.isEnabled()) {
            StreamSupport.stream(buttons)
                    .filter(b -> (b != null) && (b.get() != null))
                    .forEach(b -> {
                        boolean isSelected = b.get().equals(v);

                        b.get().setChecked(isSelected);
                        ((View) b.get().getParent()).setActivated(isSelected);

                        if (isSelected) {
                            OfferModel offer = (OfferModel) v.getTag();

                            offerGroupBinding.getRoot().setTag(offer);
                            offerGroupBinding.setOffer(offer);
                            offerGroupBinding.setOfferLabel(OfferUtils.getOfferLabels(offer, (SkyResources)getResources()));
                            offerGroupBinding.selectedPreviousPrice.setText(offer.getPreviousPrice().isPresent() ? getStrikethroughPreviousPrice(offer) : null);
                        }
                    });
        }
    }

    private boolean showAllOptionsCta() {
        return offerLinkedMap.size() > 1;
    }

    protected void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Builds the grouping from scratch on each call, using the enum constant name from
     * getType().name() as the key. Each offer is appended to its type's list, and the list is
     * created the first time that type appears.
     */
    public void processRawOffers(List<OfferModel> offers) {
        offerLinkedMap = new LinkedHashMap<>();

        for (OfferModel offer : offers) {
            String type = offer.getType().name();

            // single offer or preferred choose offer
            if(offers.size() == 1 || offer.isPreferred())
                preferedOffer = offer;

            if (offerLinkedMap.containsKey(type)) {
                offerLinkedMap.get(type).add(offer);
            } else {
                offerLinkedMap.put(type, Lists.newArrayList(offer));
            }
        }
    }

    public void reset() {
        removeAllViews();

        // The map is null until processRawOffers has run once.
        if (offerLinkedMap != null)
            offerLinkedMap.clear();
    }

    /**
     * Replaces whatever is shown, then groups and draws. drawOffers reads the map that
     * processRawOffers just built, so the two must run in this order.
     */
    public void setData(final String recommendationText, List<OfferModel> offerModels) {
        if (offerLinkedMap != null) {
            reset();
        }

        processRawOffers(offerModels);
        drawOffers(recommendationText);
    }

    public void setOnOfferSelectionListener(OfferSelectionListener offerCallback) {
        this.offerCallback = offerCallback;
    }

}
