/*
 * Builds the purchase and watch call-to-action area of a product detail screen as a wrapping flex
 * row of panels. setData clears any old children, then adds panels in a fixed order: an optional
 * pre-order summary, an optional entitlement panel, then either one coming-soon label or one
 * selectable group per offer type. A running flex-basis sum is passed through
 * setFlexboxBasisPercent so that panels sharing a row get padding on their inner edge. In each
 * offer group, onOfferSelected keeps the radio buttons in step and stores the chosen offer as the
 * group root's tag, which the submit button later reads. The user options given to setData are
 * kept as this view's tag for later offer-change callbacks.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.databinding.PreOrderViewBinding;
import com.welravel.skystore.core.databinding.ViewOfferEntryBinding;
import com.welravel.skystore.core.databinding.ViewOfferGroupBinding;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.util.time.AndroidTimeFormatter;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.PhysicalFulfilment;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.video.VideoDefinition;
import com.welravel.skystore.presentation.pdp.controllers.ButtonHolderController;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.StringUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class PDPCTAView extends FlexboxLayout {
    private ButtonHolderController actionListener;
    private OfferSelectionListener offerCallback;
    /**
     * Extra padding put on the inner edge of panels that share a row. It is read from resources
     * when the view is constructed.
     */
    private final int HORIZONTAL_PADDING = getResources().getDimensionPixelOffset(R.dimen.spacing_20dp);
    /**
     * Counts the pre-order cards added by the current fillPreOrderView call so that only cards
     * after the first get a top margin. It is a field because the forEach lambda cannot change a
     * local.
     */
    private int countOfferModel;
    private PDPEntitlementCTAView pdpEntitlementCTAView;
    /**
     * Starts as true. When false, setData skips the entitlement panel and setIsSecure hides any
     * panel that already exists.
     */
    private boolean isSecure = true;
    //reference to the last entitlement or offer to be visible
    private WeakReference<View> lastVisibleCTA;

    /**
     * Checked when the user taps submit, and when the pre-order cards decide whether to show the
     * send-to-box button.
     */
    private final ConnectivityChecker connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();

    public PDPCTAView(Context context) {
        super(context);
        init();
    }

    public PDPCTAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PDPCTAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //do nothing
    }

    public void setIsSecure(boolean isSecure) {
        this.isSecure = isSecure;
        if (pdpEntitlementCTAView != null) {
            // When isSecure is true the panel keeps its current visibility, so a panel hidden by
            // an earlier false call stays hidden.
            pdpEntitlementCTAView.setVisibility(isSecure ? pdpEntitlementCTAView.getVisibility() : GONE);
        }
    }

    public void reset() {
        // Removes the children only; pdpEntitlementCTAView and lastVisibleCTA keep their old
        // values.
        this.removeAllViews();
    }

    @Deprecated
    public void setActionListener(ButtonHolderController actionListener) {
        this.actionListener = actionListener;
        // Passes the listener on to a panel that already exists; setData gives the current
        // listener to any panel it creates later.
        if (pdpEntitlementCTAView != null) {
            pdpEntitlementCTAView.setActionListener(actionListener);
        }
    }

    public void setOnOfferSelectionListener(OfferSelectionListener offerCallback) {
        this.offerCallback = offerCallback;
    }

    public void setData(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> userOptionsContent, Optional<OfferModel> selectedOffer) {
        // Uses the offers from the user options when they are present, and otherwise the asset's
        // own offers.
        setData(assetDetailModel, userOptionsContent, userOptionsContent.isPresent() ? userOptionsContent.get().getOffers() : assetDetailModel.getOffers(), selectedOffer);
    }
    public void setData(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> userOptionsContent, List<OfferModel> rawOffers, Optional<OfferModel> selectedOffer) {
        // Groups are keyed by offer type. LinkedHashMap keeps insertion order, and that order is
        // the order in which the groups appear on screen.
        LinkedHashMap<String, List<OfferModel>> offerGroups = OfferUtils.parseRawOffers(rawOffers).getOfferGroups();

        // Clearing first means that calling setData again rebuilds the area instead of adding to
        // it.
        if(getChildCount() > 0) {
            reset();
        }

        // Running sum of flex-basis fractions for the current row. setFlexboxBasisPercent sets it
        // back to 0 once a row is full.
        float flexBasisPercent = 0;
        boolean isPreferredEntitlement = userOptionsContent.isPresent() && UserOptionUtils.from(userOptionsContent.get()).getPreferredEntitlement().isPresent();
        boolean hasPreOrder = userOptionsContent.isPresent() && UserOptionUtils.from(userOptionsContent.get()).hasEntitlementOfAvailability(Availability.PreOrder);

        // Holds the most recently added CTA. An offer group replaces the entitlement panel's
        // value; the pre-order and coming-soon panels never set it, so it stays null when only
        // those appear.
        WeakReference<View> lastPDPEntry = null;
        if (hasPreOrder && !NavigationController.getInstance().isActAsPlayer()) {
            try {
                // Inflating with this as the root attaches the empty layout at once; the returned
                // view is this view, so the layout is found by its id.
                LinearLayout preOrderLayout = (LinearLayout) inflate(getContext(), R.layout.empty_linear_vertical, this).findViewById(R.id.root);
                fillPreOrderView(preOrderLayout, userOptionsContent.get());
                flexBasisPercent = setFlexboxBasisPercent(preOrderLayout, R.fraction.pre_order_percent, flexBasisPercent);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The entitlement panel needs a preferred entitlement, a secure state and playable
        // options. The first check makes the later get() call on userOptionsContent safe to reach.
        if (isPreferredEntitlement && isSecure && UserOptionUtils.from(userOptionsContent.get()).isPlayable()) {
            pdpEntitlementCTAView = new PDPEntitlementCTAView(getContext());
            pdpEntitlementCTAView.setActionListener(actionListener);

            // The panel's own setData returns a reference to its last CTA, which becomes the
            // candidate for lastVisibleCTA.
            lastPDPEntry = pdpEntitlementCTAView.setData(userOptionsContent.get());

            flexBasisPercent = setFlexboxBasisPercent(pdpEntitlementCTAView, R.fraction.pdp_cta_percent, flexBasisPercent);

            addView(pdpEntitlementCTAView);
        }

        // True when every offer is coming soon and all share one release date. In that case a
        // single text label replaces the offer groups.
        boolean isSingleComingSoon = OfferUtils.containsOnlyOffersOfType(Availability.ComingSoon, rawOffers) && OfferUtils.haveSameReleaseDate(rawOffers);
        // The empty check matters because processOnlyComingSoon reads the first offer.
        if (!rawOffers.isEmpty() && !NavigationController.getInstance().isActAsPlayer()) {
            if (isSingleComingSoon) {
                processOnlyComingSoon(assetDetailModel, rawOffers, flexBasisPercent);
            } else {
                for (String offerType : offerGroups.keySet()) {
                    ViewOfferGroupBinding binding = fillOfferType(assetDetailModel, offerType, offerGroups, isPreferredEntitlement, selectedOffer);
                    // Each group overwrites this value, so the submit button of the last group is
                    // the one kept.
                    lastPDPEntry = new WeakReference<>(binding.offerSubmit);
                    flexBasisPercent = setFlexboxBasisPercent(binding.getRoot(), R.fraction.offer_group_percent, flexBasisPercent);
                }
            }
        }
        // The click handlers in fillOfferType read this tag when a click happens, so they see the
        // options from the latest setData call.
        setTag(userOptionsContent.orNull());
        lastVisibleCTA = lastPDPEntry;
    }

    /**
     * Gives the view full-size layout params with the resource fraction as its flex basis, pads it
     * if it shares a row, and returns the new running sum. For example, with two panels of basis
     * 0.5 starting from 0: the first gets right padding and the sum becomes 0.5; the second gets
     * left padding and the sum reaches 1.0, which resets to 0.
     */
    private float setFlexboxBasisPercent(View preOrderLayout, int dimensionRes, float flexBasisPercent) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // getFraction with base 1 gives the plain fraction, which flexbox treats as a share of the
        // row width.
        params.setFlexBasisPercent(getResources().getFraction(dimensionRes, 1, 1));

        preOrderLayout.setLayoutParams(params);

        // A full-width panel, or a check made when the sum has already reached 1, gets no side
        // padding.
        if (params.getFlexBasisPercent() < 1f && flexBasisPercent < 1f) {
            calcPadding(preOrderLayout, flexBasisPercent);
        }

        flexBasisPercent += params.getFlexBasisPercent();
        if (flexBasisPercent >= 1f) {
            flexBasisPercent = 0f;
        }
        return flexBasisPercent;
    }

    /**
     * Builds a single white label that announces the coming-soon release. Because all offers share
     * one date, only the first offer's date is read. The returned running sum is dropped, since
     * nothing after this in setData uses it.
     */
    private void processOnlyComingSoon(AssetDetailModel assetDetailModel, List<OfferModel> rawOffers, float flexBasisPercent) {
        SkyResources resources = (SkyResources) getResources();
        SkyTextView offerEntryPhysicalAvailability = new SkyTextView(getContext());
        AndroidTimeFormatter timeFormatter = new AndroidTimeFormatter();

        offerEntryPhysicalAvailability.setPadding(0, 0,
                0, getResources().getDimensionPixelOffset(R.dimen.pdp_vertical_margin));
        offerEntryPhysicalAvailability.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.offer_main_price));
        offerEntryPhysicalAvailability.setTextColor(resources.getColor(android.R.color.white));
        // The localisation key is built from the asset type's enum name, a looked-up string and
        // the assetTypeKey string. The asset type Optional must be present, or get() fails.
        String assetType = resources.getLocalizedString(assetDetailModel.getAssetType().get().name() + StringLookup.lookup(2076) +
                (resources.getString(R.string.assetTypeKey)));
        // An empty release date gives an empty formatted date, and that empty date selects the
        // undated label below.
        String formattedOfferReleaseDate = TextUtils.isEmpty(rawOffers.get(0).getReleaseDate()) ?
                "" : OfferUtils.getFormattedDate(timeFormatter, rawOffers.get(0).getReleaseDate());
        // Chooses the dated label only when a formatted date exists. A null asset type is passed
        // as an empty string.
        offerEntryPhysicalAvailability.setText(resources.getLocalizedString(TextUtils.isEmpty(formattedOfferReleaseDate) ?
                        R.string.comingSoonLabel
                        : R.string.comingSoonDatedLabel, SkyLocalization.arg(R.string.assetTypeKey, assetType == null ? "" : assetType),
                SkyLocalization.arg(R.string.releaseDateKey, formattedOfferReleaseDate)));
        addView(offerEntryPhysicalAvailability);
        setFlexboxBasisPercent(offerEntryPhysicalAvailability, R.fraction.pre_order_percent, flexBasisPercent);
    }

    private void calcPadding(View view, float flexBasisPercent) {
        // A running sum below 0.5 means the panel starts a row, so padding goes on its right;
        // otherwise it is the later half of the row and padding goes on its left. The padding is
        // added to what is already there, so repeated calls add up.
        view.setPadding(view.getPaddingLeft() + (flexBasisPercent < 0.5f ? 0 : HORIZONTAL_PADDING),
                view.getPaddingTop(),
                view.getPaddingRight() + (flexBasisPercent < 0.5f ? HORIZONTAL_PADDING : 0),
                view.getPaddingBottom());
    }

    /*
    * Inflate the right layout and bind all the fields
     */
    private ViewOfferEntryBinding drawOfferEntry(LayoutInflater inflater, ViewGroup root, OfferModel offer, boolean hidden) {
        // Attached straight into the group's offer container, so the entries' child order matches
        // the order of offerList.
        ViewOfferEntryBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_offer_entry, root, true);

        binding.setOffer(offer);
        SkyResources resources = (SkyResources) getResources();

        AndroidTimeFormatter timeFormatter = new AndroidTimeFormatter();
        // Covers coming-soon offers as well as pre-orders.
        boolean isPreOrder = (offer.getAvailability() == Availability.PreOrder || offer.getAvailability() == Availability.ComingSoon);
        if (isPreOrder) {
            String videoQuality = offer.getDefinition(VideoDefinition.HD).toString();
            String formatReleaseDate = OfferUtils.getDigitalReleaseDateText(timeFormatter, resources, R.string.preOrderReleaseDigital, offer.getReleaseDate(), videoQuality);
            binding.offerEntryDigitalAvailability.setText(formatReleaseDate);
            binding.offerEntryDigitalAvailability.setVisibility(VISIBLE);
        }
        // The physical release line needs physical fulfilment with a title, and the offer must be
        // either an early digital release or a pre-order or coming-soon offer.
        if (offer.hasPhysicalFulfilment() && (offer.isEarlyDigitalRelease() || isPreOrder)) {
            PhysicalFulfilment medium = offer.getPhysicalFulfilment().get();
            if (medium.getTitle().isPresent()) {
                String formatPhysicalRelease = OfferUtils.getReleaseDateText(timeFormatter, resources, R.string.preOrderRelease, medium.getReleaseDate().isPresent() ? medium.getReleaseDate().get() : null, medium.getTitle().get());
                binding.offerEntryPhysicalAvailability.setText(formatPhysicalRelease);
                binding.offerEntryPhysicalAvailability.setVisibility(VISIBLE);
            }
        }
        if (offer.getPreviousPrice().isPresent()) {
            binding.previousPrice.setText(StringUtils.strikethroughText(OfferUtils.getFormattedPreviousPrice(offer)));
        }
        binding.setOfferLabel(OfferUtils.getOfferLabels(offer, resources));
        // Tapping the row's radio entry forwards to the button, so the whole row picks the offer.
        binding.radioEntry.setOnClickListener(v1 -> binding.button.performClick());
        // A button is hidden when its group holds just one offer; hidden is true only in that
        // case.
        binding.button.setVisibility(hidden ? GONE : VISIBLE);
        // onOfferSelected reads the offer back from this tag to fill in the group summary.
        binding.button.setTag(offer);
        return binding;
    }

    /*
   *  Set the corresponding offers for a specific tab,
   *  register the listeners
    */
    private ViewOfferGroupBinding fillOfferType(AssetDetailModel assetDetailModel, String offerType, LinkedHashMap<String, List<OfferModel>> offers, boolean isPreferredOffer, Optional<OfferModel> selectedOffer) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewOfferGroupBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_offer_group, this, true);
        List<OfferModel> offerList = offers.get(offerType);
        // Only enabled buttons are added, so onOfferSelected never checks or unchecks disabled
        // ones.
        List<WeakReference<AppCompatRadioButton>> optionsList = new ArrayList<>(offerList.size());

        boolean containsPreOrder = OfferUtils.containsAvailability(offerList, Availability.PreOrder, Availability.ComingSoon);
        binding.aboutPreOrder.setVisibility(containsPreOrder ? VISIBLE : GONE);
        binding.aboutPreOrder.setOnClickListener(v -> {
            Context context = getContext();
            context.startActivity(NavigationController.getSkyGenericDialogIntent(context, R.string.preOrderPriceGuarantee, R.string.preOrderPriceBody, AlertType.INFO));
        });

        // On phones the submit button is a quarter of the screen wide; for example, 1080 px gives
        // 540 and then 270.
        if (!ViewUtils.isTablet(getContext())) {
            int screenWidth = ViewUtils.getScreenWidth(binding.offerSubmit.getContext());
            int mainPadding = screenWidth / 2;
            binding.offerSubmit.getLayoutParams().width = mainPadding / 2;
        }

        int selectedIndex = 0;
        for (OfferModel offer : offerList) {
            ViewOfferEntryBinding entryBinding = drawOfferEntry(inflater, binding.offerGroup, offer, offerList.size() == 1);
            // This first listener only syncs the selection. The posted runnable swaps it for the
            // full listener after setData returns, so the initial selection click at the end of
            // this method does not fire onOfferUpdated.
            entryBinding.button.setOnClickListener(value -> onOfferSelected(binding, optionsList, value));
            entryBinding.button.post(() -> {
                entryBinding.button.setOnClickListener(view -> {
                    // Clicks are ignored on a button with no parent or one that is disabled.
                    if(view.getParent() != null && view.isEnabled()) {
                        onOfferSelected(binding, optionsList, view);
                        // The offer callback fires only when the click leaves the button checked
                        // and there is no preferred entitlement.
                        if (((Checkable) view).isChecked() && !isPreferredOffer) {
                            Optional<UserOptionsContent> entitlement = Optional.fromNullable(getTag() != null ? (UserOptionsContent) getTag() : null);
                            if(offerCallback != null) {
                                offerCallback.onOfferUpdated(assetDetailModel, offer, entitlement);
                            }
                        }
                    }
                });
            });
            // A later match replaces an earlier one, so the last preferred or already selected
            // offer wins. indexOf returns the first equal offer, and the default is the first
            // entry.
            if(offer.isPreferred() || (selectedOffer.isPresent() && selectedOffer.get().equals(offer))) {
                selectedIndex = offerList.indexOf(offer);
            }
            if(entryBinding.button.isEnabled()) {
                optionsList.add(new WeakReference<>(entryBinding.button));
            }
        }

        // Reads the chosen offer from the group root's tag. Nothing happens until a selection has
        // set that tag.
        binding.offerSubmit.setOnClickListener(v -> {
            if (connectivityChecker.isConnected()) {
                if (offerCallback != null && binding.getRoot().getTag() != null) {
                    offerCallback.onOfferCTAPressed((OfferModel) binding.getRoot().getTag());
                }
            } else {
                Context context = getContext();
                context.startActivity(NavigationController.getSkyGenericDialogIntent(context, R.string.errorCannotConnectToSkystore, R.string.genericANetworkConnectionIsRequired, AlertType.ERROR));
            }
        });
        // Clicks the selected entry's view inside the offer container. There must be a child at
        // selectedIndex, which holds because each offer added one entry.
        binding.offerGroup.getChildAt(selectedIndex).performClick();
        return binding;
    }

    /**
     * Goes through the live enabled buttons, checks only the one equal to the clicked view and
     * marks its row as activated. It then copies that offer, its labels and its struck-through old
     * price into the group summary. If the clicked view is not in the list, every button is
     * unchecked and the tag stays as it was.
     */
    private void onOfferSelected(ViewOfferGroupBinding binding, List<WeakReference<AppCompatRadioButton>> optionsList, View view) {
        StreamSupport.stream(optionsList).filter(radioButtonRef -> radioButtonRef != null && radioButtonRef.get() != null).forEach(radioButtonRef -> {
            boolean isChecked = radioButtonRef.get().equals(view);
            radioButtonRef.get().setChecked(isChecked);
            ((View) radioButtonRef.get().getParent()).setActivated(isChecked);
            if(isChecked) {
                final OfferModel offer = (OfferModel) view.getTag();
                binding.getRoot().setTag(offer);
                binding.setOffer(offer);
                binding.setOfferLabel(OfferUtils.getOfferLabels(offer, (SkyResources) getResources()));
                // The "" fallback is only there to build the string; that string is shown only
                // when a previous price is present, and null clears the text otherwise.
                String previousPriceView = OfferUtils.getFormattedPrice(offer.getCurrencySymbol(), offer.getPreviousPrice().or(""));
                binding.selectedPreviousPrice.setText(offer.getPreviousPrice().isPresent() ? StringUtils.strikethroughText(previousPriceView) : null);
            }
        });
    }

    /*
     * Inflate the layout and fill the pre order section.
     */
    private void fillPreOrderView(ViewGroup parent, UserOptionsContent userOptionsContent) throws ParseException {
        SkyResources resources = (SkyResources) getResources();
        AndroidTimeFormatter dateTimeFormatter = new AndroidTimeFormatter();
        // Reset so the first card of this call gets no extra top margin.
        countOfferModel = 0;

        // Only pre-order entitlements whose offer is present and has a title produce a card.
        UserOptionUtils.from(userOptionsContent).entitlementsForAvailability(Availability.PreOrder)
                .filter(entitlement -> entitlement.getOffer().isPresent() && entitlement.getOffer().get().getTitle().isPresent())
                .map(entitlement -> entitlement.getOffer().get())
                .forEach(offerEntry -> {
                    PreOrderViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.pre_order_view, parent, true);
                    // Cards after the first are spaced apart by a top margin.
                    if(countOfferModel != 0) {
                        ((LinearLayout.LayoutParams)binding.preOrderRootLayout.getLayoutParams()).topMargin = (int) resources.getDimension(R.dimen.pdp_pre_order_margin_top);
                    }
                    binding.preOrderTitle.setText(resources.getString(R.string.preOrderTitle, offerEntry.getTitle().get()));

                    Optional<Entitlement> preferredEntitlementFor = UserOptionUtils.from(userOptionsContent).getPreferredEntitlementFor(UserOptionUtils.EntitlementActionType.SendToSTB);

                    if (connectivityChecker.isConnected() && preferredEntitlementFor.isPresent() && preferredEntitlementFor.get().canSendToStb()) {
                        binding.ctaStbPre.setVisibility(View.VISIBLE);
                        binding.preOrderStbMessage.setVisibility(View.VISIBLE);
                        // actionListener must be set before this button is tapped, because the
                        // lambda calls it without a null check.
                        binding.ctaStbPre.setOnClickListener((view) -> actionListener.onSendToSTBClicked());
                    }

                    String videoQuality = offerEntry.getDefinition(VideoDefinition.HD).toString();
                    // An empty format selects the digital release text, which uses the video
                    // quality.
                    inflateAndPopulateReleaseDateView(dateTimeFormatter, resources, binding.formatReleaseDateContainer, offerEntry.getReleaseDate(), "", videoQuality);
                    if(offerEntry.getPhysicalFulfilment().isPresent() && offerEntry.getPhysicalFulfilment().get().getTitle().isPresent()) {
                        PhysicalFulfilment physicalFulfilment = offerEntry.getPhysicalFulfilment().get();
                        String releaseDate = physicalFulfilment.getReleaseDate().isPresent() ? physicalFulfilment.getReleaseDate().get() : null;
                        // The physical line passes the fulfilment title as the format and an empty
                        // quality, which selects the physical release text.
                        inflateAndPopulateReleaseDateView(dateTimeFormatter, resources, binding.formatReleaseDateContainer, releaseDate,
                            physicalFulfilment.getTitle().get(), "");
                    }
                    countOfferModel++;
                });
    }

    private void inflateAndPopulateReleaseDateView(AndroidTimeFormatter dateTimeFormatter, SkyResources resources, ViewGroup formatReleaseDateContainer,
                                                   String releaseDate, String format, String videoQuality) {
        // Not attached during inflation, so the container supplies only layout params until the
        // addView call below.
        TextView releaseDateView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.pre_order_release_date_view, formatReleaseDateContainer, false);
        releaseDateView.setText(OfferUtils.getReleaseDateText(dateTimeFormatter, resources, TextUtils.isEmpty(format) ? R.string.preOrderReleaseDigital : R.string.preOrderRelease, releaseDate, format, videoQuality));
        formatReleaseDateContainer.addView(releaseDateView);

    }

    /**
     * Null when setData has not yet added an offer group or entitlement panel; the referenced view
     * may also have been cleared.
     */
    public WeakReference<View> getLastVisibleCTA() {
        return lastVisibleCTA;
    }

    /**
     * When the view is disabled, we want all the click handlers to be intercepted
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the view is enabled this returns false, so touches reach the children as usual.
        return !isEnabled();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
