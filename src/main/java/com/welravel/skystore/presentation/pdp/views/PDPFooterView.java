/*
 * Fills a product page footer with up to four expandable sections (pre-order note, ways to watch,
 * delivery and offer descriptions), working from the asset, the user's options and the offers on
 * sale. setData is the single entry point: it works out once whether the user holds entitlements
 * and an active pre-order, then each generator builds that section's text or message list. Each
 * section is shown only when its content is non-empty and is hidden otherwise. Ways-to-watch links
 * call back through the compatible-device listener or open the account-linking web screen.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.WebExternalActivity;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.util.LocalizationLabels;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.core.view.widget.ExpandingTextView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.video.LanguageTrack;
import com.welravel.skystore.models.user.video.VideoDefinition;
import com.welravel.skystore.presentation.pdp.listeners.OnCompatibleDevice;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class PDPFooterView extends LinearLayout {

    private ExpandingTextView aboutOfferContainer;
    private ExpandingTextView aboutPreOrderContainer;
    private ExpandingTextView deliveryContainer;
    private ExpandingTextView waysToWatchContainer;
    /**
     * Read only when a user taps a CompatibleDevices link, so it must be set through
     * setOnCompatibleDeviceListener before such a link can be tapped.
     */
    private OnCompatibleDevice actionClickCompatibleDevice;

    /**
     * Each constant pairs a localized message with the kind of tappable span it embeds. The order
     * of declaration is the order in which valid messages are rendered.
     */
    private enum WaysToWatchMessages {
        DeviceLimit(R.string.waysToWatch, WaysToWatchArguments.CompatibleDevices),
        RentalOnly(R.string.waysToWatchTVOD, WaysToWatchArguments.CompatibleDevices),
        HDContent(R.string.waysToWatchHD, WaysToWatchArguments.CompatibleDevices),
        LinkedAccountSTB(R.string.waysToWatchStb, WaysToWatchArguments.LinkAccount);

        /**
         * Argument kinds that can be embedded in a message. Each holds the string key for the link
         * text.
         */
        private enum WaysToWatchArguments {
            CompatibleDevices(R.string.compatibleDevicesLink),
            LinkAccount(R.string.linkYourSkyAccount);

            private final int argumentKey;

            WaysToWatchArguments(int argumentKey) {
                this.argumentKey = argumentKey;
            }

            /**
             * Builds a span bound to this argument's key. Its click action captures the footer
             * view, so the listener or context is read at tap time rather than when the span is
             * built.
             */
            public LocalizationLabels.SpanArgument getSpanArgument(PDPFooterView waysToWatchView) {
                switch (this) {

                    case CompatibleDevices:
                        return SkyLocalization.spanArg(argumentKey, () -> waysToWatchView.actionClickCompatibleDevice.clickCompatibleDevices());
                    case LinkAccount:
                        // Starts the external web activity in its account-linking state, using the
                        // footer's own context.
                        return  SkyLocalization.spanArg(argumentKey,
                                () -> waysToWatchView.getContext().startActivity(NavigationController.getWebExternalIntent(waysToWatchView.getContext(), WebExternalActivity.State.LinkMyAccount)));

                    default:
                        return null;
                }
            }

        }

        private final int messageStringResID;
        private final WaysToWatchArguments waysToWatchArgument;

        WaysToWatchMessages(int messageStringResID, WaysToWatchArguments waysToWatchArgument) {
            this.messageStringResID = messageStringResID;
            this.waysToWatchArgument = waysToWatchArgument;
        }

        private int get() {
            return messageStringResID;
        }

        private LocalizationLabels.SpanArgument getSpanArgument(PDPFooterView waysToWatchView) {
            return waysToWatchArgument.getSpanArgument(waysToWatchView);
        }

        /**
         * Used once the user holds entitlements. Each case asks UserOptionUtils about the user's
         * entitlements rather than about the offers on sale.
         */
        private boolean isPostPurchaseValid(UserOptionsContent userOptions) {
            switch (this) {
                case DeviceLimit:
                    return UserOptionUtils.from(userOptions).hasEntitlementsOfType(OfferType.EST);
                case RentalOnly:
                    return UserOptionUtils.from(userOptions).hasOnlyEntitlementsOfType(OfferType.TVOD);
                case HDContent:
                    return UserOptionUtils.from(userOptions).hasDefinition(VideoDefinition.HD);
                case LinkedAccountSTB:
                    // The STB message is shown only when a preferred send-to-STB entitlement
                    // exists, carries STB specs, and those specs report the account as not OK. A
                    // missing entitlement or missing specs yields false.
                    Optional<Entitlement> bestEntitlement = UserOptionUtils.from(userOptions).getPreferredEntitlementFor(UserOptionUtils.EntitlementActionType.SendToSTB);
                    if (bestEntitlement.isPresent() && bestEntitlement.get().getCanSendToStbSpecs().isPresent())
                        return !bestEntitlement.get().getCanSendToStbSpecs().get().isAccountOk();
                    return false;
                default:
                    return false;
            }
        }

        /**
         * Used before purchase. LinkedAccountSTB falls to the default, so it is never shown to a
         * user without entitlements.
         */
        private boolean isPrePurchaseValid(List<OfferModel> offers) {
            switch (this) {
                case DeviceLimit:
                    return OfferUtils.containsType(OfferType.EST, offers);
                case RentalOnly:
                    return OfferUtils.containsOnlyOffersOfType(OfferType.TVOD, offers);
                case HDContent:
                    return OfferUtils.containsDefinition(VideoDefinition.HD, offers);
                default:
                    return false;
            }
        }
    }


    public PDPFooterView(Context context) {
        this(context, null);
    }

    public PDPFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both the three- and four-argument constructors call init. The shorter constructors chain
     * into this one, so every construction path inflates the layout exactly once.
     */
    public PDPFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PDPFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Returns null when there is no active pre-order, so setExpandableContainer hides the section.
     */
    private String generateAboutPreOrder(boolean anyActivePreOrder) {
        return anyActivePreOrder
                ? getResources().getString(R.string.aboutPreOrderMessage)
                : null;
    }

    /**
     * Builds an HTML block of bold short narratives, each followed by its long narrative, with
     * each short narrative used at most once. The asset's own narrative comes first, then each
     * offer with both narratives. For example, an asset narrative "Buy" plus offers "Buy" and
     * "Rent" yields entries for "Buy" and "Rent" only. With no offers the result is an empty
     * string.
     */
    private String generateAboutOffers(AssetDetailModel assetDetail, List<OfferModel> offers) {
        StringBuilder contentBuilder = new StringBuilder();

        if (!offers.isEmpty()) {
            List<String> offerList = new ArrayList<>();
            // Looked up once and appended after every entry.
            String entryEnd = StringLookup.get(291);

            // the asset's own narrative goes first; its label is recorded so offers repeating it are skipped below
            if(assetDetail.getShortPriceNarrative().isPresent() &&
                    assetDetail.getLongPriceNarrative().isPresent()) {
                contentBuilder
                        .append("<b>")
                        .append(assetDetail.getShortPriceNarrative().get())
                        .append("</b>")
                        .append("<br><br>")
                        .append(assetDetail.getLongPriceNarrative().get())
                        .append(entryEnd);
                offerList.add(assetDetail.getShortPriceNarrative().get());
            }

            // The filtered stream is built twice, once to test for any match and once to collect,
            // because a stream can be consumed only once.
            if (getOfferStream(offers).findFirst().isPresent()) {
                List<OfferModel> streamedPriceOffer = getOfferStream(offers).collect(Collectors.toList());
                for (OfferModel offer : streamedPriceOffer) {
                    // Calling get here cannot hit an absent value, because getOfferStream keeps
                    // only offers whose two narratives are both present.
                    String shortPriceNarrative = offer.getShortPriceNarrative().get();
                    if(!offerList.contains(shortPriceNarrative)) {
                        contentBuilder
                                .append("<b>")
                                .append(shortPriceNarrative)
                                .append("</b>")
                                .append("<br><br>")
                                .append(offer.getLongPriceNarrative().get())
                                .append(entryEnd);
                        offerList.add(shortPriceNarrative);
                    }

                }
            }
        }

        // Trimming strips leading and trailing whitespace from the joined HTML before it is
        // rendered.
        return contentBuilder.toString().trim();
    }

    /**
     * Keeps only offers that have both a short and a long price narrative. Both
     * generateAboutOffers passes depend on this filter.
     */
    private Stream<OfferModel> getOfferStream(List<OfferModel> offers) {
        return StreamSupport.stream(offers)
                .filter(offer -> offer.getShortPriceNarrative().isPresent() &&
                        offer.getLongPriceNarrative().isPresent());
    }

    /**
     * Gathers physical-delivery titles from two sources and joins them into the delivery body
     * string. It returns null when no title is found, which hides the section.
     */
    private String generateDelivery(boolean hasBrandedEntitlements, Optional<UserOptionsContent> userOptions, List<OfferModel> offers) {
        final List<String> deliveries = new ArrayList<>();
        final String defaultSeparator = getContext().getResources().getString(R.string.defaultSeparator);
        final String optionalLastSeparator = getContext().getResources().getString(R.string.defaultOptionalLastSeparator);

        //check UserOptions, if physicalFulfilment (i.e. delivery flag) is true, also if Not in PreOrder (as if it is PreOrder, nothing to be delivered yet)
        if (hasBrandedEntitlements) {
            // Calling get is valid here because hasBrandedEntitlements is true only when
            // userOptions is present.
            List<Entitlement> entitlements = userOptions.get().getEntitlements();

            //if any of remaining offer is in PreOrder state or is not available for delivery:
            // add standard delivery statement for all delivery titles
            java8.util.Optional<Entitlement> waySimpleBetterNarrative = StreamSupport.stream(entitlements)
                    .filter(e -> e.getOffer().isPresent()
                            && e.getOffer().get().hasPhysicalFulfilment()
                            && (e.getOffer().get().getAvailability() == Availability.PreOrder || e.getOffer().get().getAvailability() == Availability.ComingSoon
                            || !e.getOffer().get().getPhysicalFulfilment().get().isAvailableForDelivery())
                    )
                    .findFirst();

            // Any single entitlement whose physical offer is in pre-order or coming soon, or is
            // not available for delivery, is enough to add the titles of every entitlement's offer
            // that has a fulfilment title.
            if (waySimpleBetterNarrative.isPresent()) {
                //collect the distinct physicalFulfilment titles
                List<String> titles = StreamSupport.stream(entitlements).filter(Entitlement::hasOffer)
                        .map(entitlement -> entitlement.getOffer().get())
                        .filter(offerModel -> offerModel.getPhysicalFulfilment().isPresent() &&
                                offerModel.getPhysicalFulfilment().get().getTitle().isPresent())
                        .map(offerModel -> offerModel.getPhysicalFulfilment().get().getTitle().get())
                        .distinct()
                        .collect(Collectors.toList());
                deliveries.addAll(titles);
            }
        }

        //collect the distinct physicalFulfilment titles of the available offers
        List<String> titles = StreamSupport.stream(offers)
                .filter(o -> o.hasPhysicalFulfilment()
                        && (o.getPhysicalFulfilment().get().getTitle().isPresent()))
                .map(o -> o.getPhysicalFulfilment().get().getTitle().get())
                .distinct()
                .collect(Collectors.toList());
        // The offers' titles are added after any entitlement titles. distinct is applied to each
        // list on its own.
        deliveries.addAll(titles);

        // The titles are joined with the default separator, using the optional last separator
        // before the final title, and then injected into the delivery body string.
        return !deliveries.isEmpty()
                ? getResources().getString(R.string.deliveryBodyPost,
                StringUtils.injectSeparator(defaultSeparator, Optional.fromNullable(optionalLastSeparator), deliveries))
                : null;
    }

    /**
     * Checks every message in declaration order against the post-purchase rules when the user
     * holds entitlements, and against the pre-purchase rules otherwise. For example, if only the
     * DeviceLimit and HDContent checks pass, the result is [DeviceLimit, HDContent].
     */
    private List<WaysToWatchMessages> generateWaysToWatch(boolean hasBrandedEntitlements, Optional<UserOptionsContent> userOptions, List<OfferModel> offers) {
        List<WaysToWatchMessages> messageList = new ArrayList<>();
        for (WaysToWatchMessages message : WaysToWatchMessages.values()) {
            if (hasBrandedEntitlements
                    ? message.isPostPurchaseValid(userOptions.get())
                    : message.isPrePurchaseValid(offers)) {
                messageList.add(message);
            }
        }
        return messageList;
    }

    /**
     * Must run before setData, because every container field is looked up here from the inflated
     * pdp_footer layout.
     */
    private void init(Context context) {
        // Attaches the inflated layout to this view, so the findViewById calls below search its
        // children.
        inflate(context, R.layout.pdp_footer, this);
        SkyPreferencesModule.skyPreferences();
        aboutPreOrderContainer = (ExpandingTextView) findViewById(R.id.about_pre_order_container);
        waysToWatchContainer = (ExpandingTextView) findViewById(R.id.ways_to_watch_container);
        deliveryContainer = (ExpandingTextView) findViewById(R.id.delivery_container);
        aboutOfferContainer = (ExpandingTextView) findViewById(R.id.about_offer_container);

    }

    /**
     * Updates all sections in a fixed order and then chooses which section starts expanded.
     * userOptions may be absent, and an empty entitlement list is treated the same as no user
     * options.
     */
    public void setData(AssetDetailModel assetsDetail, Optional<UserOptionsContent> userOptions, List<OfferModel> offers) {
        // Every later userOptions.get() call in the generators relies on this flag being true only
        // when userOptions is present.
        boolean hasBrandedEntitlements = userOptions.isPresent()
                && !userOptions.get().getEntitlements().isEmpty();
        boolean anyActivePreOrder = hasBrandedEntitlements
                && UserOptionUtils.from(userOptions.get()).hasEntitlementOfAvailability(Availability.PreOrder, Availability.ComingSoon);

        setExpandableContainer(generateAboutPreOrder(anyActivePreOrder), aboutPreOrderContainer, R.string.aboutPreOrderTitle, R.id.about_pre_order_text);

        renderWaysToWatch(generateWaysToWatch(hasBrandedEntitlements, userOptions, offers));

        // Audio and subtitle labels come from the asset's own offers, not from the offers
        // argument.
        processAudioCC(assetsDetail.getOffers());

        setExpandableContainer(generateDelivery(hasBrandedEntitlements, userOptions, offers), deliveryContainer, R.string.deliveryTitle, R.id.delivery_text);

        setExpandableContainer(generateAboutOffers(assetsDetail, offers), aboutOfferContainer, R.string.aboutOffersTitle, R.id.on_offer_text);

        // Exactly one section is asked to start expanded: the pre-order note when a pre-order or
        // coming-soon entitlement exists, otherwise ways to watch.
        if (anyActivePreOrder) {
            aboutPreOrderContainer.setStartExpanded(true);
        } else {
            waysToWatchContainer.setStartExpanded(true);
        }
    }

    /**
     * An empty list hides the whole ways-to-watch container, including the audio and subtitle rows
     * nested inside it.
     */
    private void renderWaysToWatch(List<WaysToWatchMessages> waysToWatchMessages) {
        if (waysToWatchMessages.isEmpty()) {
            waysToWatchContainer.setVisibility(GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            waysToWatchContainer.setVisibility(VISIBLE);
            waysToWatchContainer.setText(getResources().getString(R.string.waysToWatchTitle));

            LinearLayout linearLayout = (LinearLayout) waysToWatchContainer.findViewById(R.id.layout_waysToWatch_labels);
            // Clearing the labels first stops repeated setData calls from stacking duplicate rows.
            linearLayout.removeAllViews();

            for (WaysToWatchMessages message : waysToWatchMessages) {
                // Inflated without attaching, and only the inner text view is added to the label
                // list.
                View view = inflater.inflate(R.layout.ways_to_watch_textview, waysToWatchContainer, false);
                SkyTextView wayToWatchTextView = (SkyTextView) view.findViewById(R.id.ways_to_watch_text);
                linearLayout.addView(wayToWatchTextView);
                setSpannable(message, wayToWatchTextView);
            }
        }
    }

    /**
     * Fills the audio and subtitle rows with each offer's distinct track labels. The outer row is
     * hidden when both strings are empty, and each inner row is hidden when its own string is
     * empty.
     */
    private void processAudioCC(List<OfferModel> offers) {
        String separator = getResources().getString(R.string.defaultSeparator);

        String audioText = processTracks(separator,
                StreamSupport.stream(offers).map(e -> e.getOptions().getAvailableAudioList())
                        .collect(Collectors.toList()));

        String subtitlesText = processTracks(separator,
                StreamSupport.stream(offers).map(e -> e.getOptions().getAvailableSubtitlesList())
                        .collect(Collectors.toList()));


        // The audio/CC block lives inside the ways-to-watch container, so it shares that
        // container's visibility.
        View root = waysToWatchContainer.findViewById(R.id.waysToWatchAudioCCContainer);
        if (TextUtils.isEmpty(audioText) && TextUtils.isEmpty(subtitlesText)) {
            root.setVisibility(GONE);
        } else {
            root.setVisibility(VISIBLE);
            View audioContainer = root.findViewById(R.id.waysToWatchAudioContainer);
            fillAudioCCContainer(audioText, audioContainer, R.id.waysToWatchAudioValues);
            View ccContainer = root.findViewById(R.id.waysToWatchCCContainer);
            fillAudioCCContainer(subtitlesText, ccContainer, R.id.waysToWatchCCValues);
        }
    }

    /**
     * Flattens the per-offer track lists, removes duplicates while keeping the first occurrence
     * order, and joins the labels with the separator. For example, [[English, French], [English]]
     * becomes English, then French, joined by the separator.
     */
    private String processTracks(String separator, List<List<LanguageTrack>> tracks) {
        List<String> list = new ArrayList<>();
        for (List<LanguageTrack> item : tracks) {
            List<String> tracksAsStrings = StreamSupport.stream(item)
                    .map(LanguageTrack::getLabel)
                    .collect(Collectors.toList());
            list.addAll(tracksAsStrings);
        }

        return StringUtils.injectSeparator(separator, StreamSupport.stream(list).distinct().collect(Collectors.toList()));
    }

    /**
     * The container is shown only when it has text, so an empty audio or subtitle list leaves no
     * empty row.
     */
    private void fillAudioCCContainer(String trackString, View container, int containerId) {
        if (!TextUtils.isEmpty(trackString)) {
            container.setVisibility(VISIBLE);
            ((SkyTextView) container.findViewById(containerId)).setText(trackString);
        } else {
            container.setVisibility(GONE);
        }
    }

    /**
     * Null and empty messages both hide the container, because TextUtils.isEmpty treats them
     * alike.
     */
    private void setExpandableContainer(String message, ExpandingTextView container, int titleId, int textViewId) {
        if (!TextUtils.isEmpty(message)) {
            setExpandableValue(message, container, titleId, textViewId);
        } else {
            container.setVisibility(GONE);
        }
    }

    /**
     * Shows the container with its title and renders the body as HTML. LinkMovementMethod makes
     * any links in that HTML tappable.
     */
    private void setExpandableValue(String html, ExpandingTextView container, int titleResourceId, int textViewId) {
        SkyTextView textView = (SkyTextView) container.findViewById(textViewId);
        container.setVisibility(VISIBLE);
        container.setText(getResources().getString(titleResourceId));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(html));
    }

    private void setSpannable(WaysToWatchMessages messages, SkyTextView textView) {
        // Assumes the context's resources are SkyResources. Any other Resources type makes this
        // cast fail.
        SkyResources resources = (SkyResources) this.getContext().getResources();
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(resources.getLocalizedSpannableString(
                                messages.get(),
                                messages.getSpanArgument(this)
                        )
        );
    }

    /**
     * Needed before a user taps a compatible-devices link.
     */
    public void setOnCompatibleDeviceListener(OnCompatibleDevice actionClickCompatibleDevice) {
        this.actionClickCompatibleDevice = actionClickCompatibleDevice;
    }
}
