/*
 * Builds the confirmation page shown after an offer is bought, rented or pre-ordered, and picks
 * one of four setups in onShow based on the offer's type, its availability and its physical
 * fulfilment. An instance holds the asset details (kept by the base class), optional user options,
 * optional payment accounts and the selected offer. These come either from the public constructor
 * or from a Bundle that saveScreenState writes with the same string keys. onShow assigns
 * currentRootLayout before any setup runs, because the helpers look up the play button, the
 * find-out-more link and the library label inside it. Every click handler forwards to
 * ctaDispatcher, cast to CTAHandler.Dispatcher.
 */
package com.welravel.skystore.presentation.transact;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.user.details.PaymentAccounts;
import com.welravel.skystore.models.user.details.PaymentAccountsDto;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.SendToStbSpecs;
import com.welravel.skystore.models.user.entitlement.UserOptionsDto;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;

import lua.StringLookup;

/**
 * Post buy/rent confirmation page.
 */
public class OrderConfirmationScreen extends TransactScreenBase {

    private static final String ASSET_DETAILS_KEY = null;
    private static final String USER_OPTIONS_KEY = null;
    private static final String PAYMENT_ACCOUNTS_KEY = null;
    private static final String SELECTED_OFFER_KEY = null;

    /**
     * Factory that ScreenController uses to create this screen; the method reference binds to
     * whichever constructor matches the Creator signature.
     */
    public static final ScreenController.Creator<OrderConfirmationScreen> CREATOR = OrderConfirmationScreen::new;

    /**
     * setupSTB and the play-button click handlers call get() on this without checking it, so a
     * present value is expected whenever those run.
     */
    private final Optional<UserOptionsDto> userOptions;
    private final Optional<PaymentAccountsDto> paymentAccountsInfo;
    /**
     * Never null when built through the public constructor; its type and availability choose the
     * setup branch in onShow.
     */
    private final OfferModel selectedOffer;
    /**
     * Container the helpers search for child views; it is only valid after onShow has assigned it.
     */
    private ViewGroup currentRootLayout;

    static {
        StringLookup.initStrings(OrderConfirmationScreen.class, 487);
    }

    /**
     * Rebuilds the screen from the keys saveScreenState writes; a missing user-options or
     * payment-accounts entry becomes an absent Optional, while the offer is read as is with no
     * null check.
     */
    private OrderConfirmationScreen(final Bundle bundle) {
        super(bundle.<AssetDetailModel>getParcelable("OrderConfirmationScreen.AssetDetails"));

        userOptions = Optional.fromNullable(bundle.<UserOptionsDto>getParcelable("OrderConfirmationScreen.UserOptions"));
        paymentAccountsInfo = Optional.fromNullable(bundle.<PaymentAccountsDto>getParcelable("OrderConfirmationScreen.PaymentAccounts"));
        selectedOffer = bundle.getParcelable("OrderConfirmationScreen.SelectedOffer");
    }

    /**
     * Both Optionals and the offer must be non-null, although the Optionals may be empty; the
     * asset details go to the base class with no check here.
     */
    public OrderConfirmationScreen(final AssetDetailModel assetDetails,
                                   final Optional<UserOptionsDto> userOptions,
                                   final Optional<PaymentAccountsDto> paymentAccountsInfo,
                                   final OfferModel selectedOffer) {

        super(assetDetails);

        Preconditions.checkNotNull(userOptions);
        Preconditions.checkNotNull(paymentAccountsInfo);
        Preconditions.checkNotNull(selectedOffer);
        this.userOptions = userOptions;
        this.paymentAccountsInfo = paymentAccountsInfo;
        this.selectedOffer = selectedOffer;
    }

    /**
     * True only when the offer has a physical fulfilment that cannot be delivered yet; for
     * example, a fulfilment with isAvailableForDelivery false gives true, and no fulfilment gives
     * false.
     */
    private boolean isEarlyRelease() {
        return this.selectedOffer.getPhysicalFulfilment().isPresent()
                && !this.selectedOffer.getPhysicalFulfilment().get().isAvailableForDelivery();
    }

    @Override
    protected int getScreenLayoutId() {
        return R.layout.order_confirmation_screen;
    }

    @Override
    public void onShow(PageController pageController) {
        super.onShow(pageController);

        initializeConfirmationToolbar(pageController);

        // This default root stays in place for every case except pre-order, so standard buy, early
        // release and rent also look up their views inside this early-release box.
        currentRootLayout = (ViewGroup) pageController.findViewById(R.id.confirmation_data_box_early);

        // EST offers branch on availability, and any other offer type is handled as a rental; an
        // EST availability other than PreOrder or Regular matches no case, so only the toolbar is
        // set up.
        if (selectedOffer.getType() == OfferType.EST) {
            switch (selectedOffer.getAvailability()) {
                case PreOrder:
                    currentRootLayout = (ViewGroup) pageController.findViewById(R.id.confirmation_data_box_pre_order);
                    setupPreOrder(pageController);
                    break;

                case Regular:
                    if (isEarlyRelease()) {
                        setupEarlyRelease(pageController);
                    } else {
                        setupStandardBuy(pageController);
                    }
                    break;
            }
        } else {
            setupStandardRent(pageController);
        }
    }

    /**
     * An empty or null string leaves the info view as the layout defines it; otherwise the text is
     * set and the view is made visible.
     */
    private void processExcludesSkyBoxesInfo(final PageController pageController, final String excludesSkyBoxesInfo) {
        if (!Strings.isNullOrEmpty(excludesSkyBoxesInfo)) {
            final TextView excludesSkyBoxesInfoTxt = (TextView) pageController.findViewById(R.id.confirmation_more_transact_info);
            excludesSkyBoxesInfoTxt.setText(excludesSkyBoxesInfo);
            excludesSkyBoxesInfoTxt.setVisibility(View.VISIBLE);
        }
    }

    private void setDiscoverMoreClick(final PageController pageController) {
        // Looked up on the whole page rather than under currentRootLayout, so this works whichever
        // root box is active.
        pageController.findViewById(R.id.discover_more_about_sky).setOnClickListener(v -> ((CTAHandler.Dispatcher) ctaDispatcher).fireOnDiscoverMore());
    }

    private void setFindOutMoreClick(final PageController controller) {
        // Searched under currentRootLayout, so onShow must assign the root box before this runs.
        TextView content = (TextView) currentRootLayout.findViewById(R.id.find_out_more_button);

        String findOutMore = controller.getString(R.string.findOutMore);

        // An empty resource string hides the link view instead of showing an empty, tappable text.
        if (!findOutMore.isEmpty()) {
            content.setMovementMethod(LinkMovementMethod.getInstance());
            // The string is rendered as HTML, and the LinkMovementMethod set just above makes any
            // links in it respond to taps; the click listener additionally fires the find-out-more
            // event.
            content.setText(Html.fromHtml(controller.getString(R.string.findOutMore)));
            content.setOnClickListener(v -> ((CTAHandler.Dispatcher) ctaDispatcher).fireOnFindOutMore());
        } else {
            content.setVisibility(View.GONE);
        }

    }

    private void setOfferTypeLabel(final PageController pageController) {
        TextView textView = (TextView) currentRootLayout.findViewById(R.id.confirmation_data_box_second_description_added_info);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Resources res = pageController.getResources();
        String text = res.getString(R.string.yourMovieMyLibraryMovie);

        // The movie label is the default; only a Boxset asset in the Entertainment section gets
        // the boxset label, and a missing asset type or section keeps the movie text.
        if (assetDetails.getAssetType().isPresent()
                && assetDetails.getAssetType().get() == AssetType.Boxset
                && assetDetails.getCatalogSection().isPresent()
                && assetDetails.getCatalogSection().get().equals(CatalogSectionType.Entertainment)) {
            text = res.getString(R.string.yourMovieMyLibraryBoxset);
        }

        textView.setText(Html.fromHtml(text));
    }

    /**
     * When payment accounts exist, the given wallet group is shown, and if a digital wallet
     * account is present its balance is written as the currency symbol followed by the balance,
     * e.g. "£" and "5.00" give "£5.00". Without payment accounts, the MPP group is shown instead
     * and the STB options are set up in it.
     */
    private void setPaymentBuyAndRentLogic(final PageController pageController, final ViewGroup buyandRentDigitalWallet) {

        if (paymentAccountsInfo.isPresent()) {
            buyandRentDigitalWallet.setVisibility(View.VISIBLE);
            if (paymentAccountsInfo.get().getContent().getDigitalWalletPaymentAccountIfAny().isPresent()) {
                PaymentAccounts accounts = paymentAccountsInfo.get().getContent().getDigitalWalletPaymentAccountIfAny().get();
                ((TextView) buyandRentDigitalWallet.findViewById(R.id.remaining_credit_confirmation_value))
                        .setText(accounts.getCurrencySymbol() + accounts.getBalance());
            }
        } else {
            final ViewGroup buyAndRentMPP = (ViewGroup) pageController.findViewById(R.id.buy_and_rent_mpp);
            buyAndRentMPP.setVisibility(View.VISIBLE);
            setupSTB(pageController, buyAndRentMPP);
        }
    }

    /**
     * Calls get() on the catalog section without a check, so a section must be present.
     * Entertainment gets the episodes label and a start-watching click, Movies gets the play label
     * and a play click, and any other section leaves the button untouched. The preferred
     * entitlement is resolved when the button is clicked, and if it is absent the click does
     * nothing.
     */
    private void setPlayButtonLabelType(final PageController pageController) {
        final SkyButton playButton = (SkyButton) currentRootLayout.findViewById(R.id.confirmation_play);

        if (assetDetails.getCatalogSection().get() == CatalogSectionType.Entertainment) {
            playButton.setText(pageController.getResources().getString(R.string.transactBtnEpisodes));
            playButton.setOnClickListener(view -> UserOptionUtils.from(userOptions.get())
                    .getPreferredEntitlement()
                    .ifPresent(entitlement -> ((CTAHandler.Dispatcher) ctaDispatcher).fireOnStartWatching(entitlement)));
        } else if (assetDetails.getCatalogSection().get() == CatalogSectionType.Movies) {
            String watchMovie = pageController.getResources().getString(R.string.play);
            // A missing asset type counts as Programme, so only an explicit Boxset switches the
            // label to the movies variant.
            if (AssetType.Boxset.equals(assetDetails.getAssetType().or(AssetType.Programme))) {
                watchMovie = pageController.getResources().getString(R.string.transactBtnMovies);
            }
            playButton.setText(watchMovie);
            playButton.setOnClickListener(view -> UserOptionUtils.from(userOptions.get())
                    .getPreferredEntitlement()
                    .ifPresent(entitlement -> ((CTAHandler.Dispatcher) ctaDispatcher).fireOnPlay(entitlement)));
        }
    }

    private void setTrackYourOrderClick(final PageController pageController) {
        TextView info = (TextView) pageController.findViewById(R.id.confirmation_delivery_info);

        // The delivery view may not be in the layout, hence the null check; the fulfilment's title
        // is read with get(), so it must be present once fulfilment exists.
        if (info != null && selectedOffer.getPhysicalFulfilment().isPresent()) {
            info.setText(Html.fromHtml(pageController.getResources().getString(R.string.deliveryInfoWithTrackOrder,
                    selectedOffer.getPhysicalFulfilment().get().getTitle().get())));
            info.setMovementMethod(LinkMovementMethod.getInstance());
            info.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses the purchase thank-you text and hides the rental description. The MPP group is shown
     * and given STB options whether or not payment accounts exist.
     */
    private void setupEarlyRelease(final PageController pageController) {
        ((TextView) pageController.findViewById(R.id.txt_order_confirmation_thanks_message)).setText(
                pageController.getResources().getString(R.string.confirmationThankYouMessagePurchase)
                        + " " + assetDetails.getTitle()
        );

        currentRootLayout.setVisibility(View.VISIBLE);

        // Rent Text
        currentRootLayout.findViewById(R.id.confirmation_data_box_standard_description_rent).setVisibility(View.GONE);

        //Play
        setPlayButtonLabelType(pageController);

        //Find more
        setFindOutMoreClick(pageController);

        //My Library
        setOfferTypeLabel(pageController);

        //  Track order
        setTrackYourOrderClick(pageController);

        //Buy & Rent buttons
        final ViewGroup buyandRentDigitalWallet = (ViewGroup) pageController.findViewById(R.id.buy_and_rent_mpp);
        buyandRentDigitalWallet.setVisibility(View.VISIBLE);
        setupSTB(pageController, buyandRentDigitalWallet);

        processExcludesSkyBoxesInfo(pageController, pageController.getResources().getString(R.string.transactConfirmationInfoContentEarlyRelease));
    }

    /**
     * The root here is the pre-order box chosen in onShow; the description is rendered as HTML
     * with tappable links, and there is no play button or library label in this setup.
     */
    private void setupPreOrder(final PageController pageController) {
        ((TextView) pageController.findViewById(R.id.txt_order_confirmation_thanks_message)).setText(
                pageController.getResources().getString(R.string.confirmationThankPreOrder) + " " + assetDetails.getTitle()
        );

        currentRootLayout.setVisibility(View.VISIBLE);
        TextView confirmationDataBoxPreOrderTxt2 = (TextView) pageController.findViewById(R.id.confirmation_data_box_pre_description);
        confirmationDataBoxPreOrderTxt2.setMovementMethod(LinkMovementMethod.getInstance());
        confirmationDataBoxPreOrderTxt2.setText(Html.fromHtml(pageController.getResources().getString(R.string.preOrderInfoMessageOrderConfirmation)));

        setDiscoverMoreClick(pageController);

        ViewGroup buyandRentDigitalWalletAdditional = (ViewGroup) pageController.findViewById(R.id.buy_and_rent_mpp);
        buyandRentDigitalWalletAdditional.setVisibility(View.VISIBLE);
        setupSTB(pageController, buyandRentDigitalWalletAdditional);

        processExcludesSkyBoxesInfo(pageController, pageController.getResources().getString(R.string.transactConfirmationInfoContentPreOrder));
    }

    /**
     * There are three outcomes: a send-to-STB button when the preferred STB entitlement can send
     * and has a household-STB link, a link-account prompt when it cannot, or nothing when no
     * preferred entitlement exists.
     */
    private void setupSTB(final PageController pageController, ViewGroup buyandRentDigitalWallet) {
        final Optional<Entitlement> preferredSTB = UserOptionUtils.from(userOptions.get()).
                getPreferredEntitlementFor(UserOptionUtils.EntitlementActionType.SendToSTB);
        final View confirmationSkyBoxLink = buyandRentDigitalWallet.findViewById(R.id.link_to_stb_view);

        if (preferredSTB.isPresent()) {

            final Entitlement stbEntitlement = preferredSTB.get();

            if (stbEntitlement.canSendToStb() && stbEntitlement.tryGetLink(RelType.GetHouseholdStbs).isPresent()) {
                // For a pre-order, the whole send container is made visible and the button inside
                // it is wired; otherwise only the button is found at page level and shown.
                if (selectedOffer.getAvailability() == Availability.PreOrder) {
                    View containerSTBButton = pageController.findViewById(R.id.send_container);

                    containerSTBButton.setVisibility(View.VISIBLE);
                    containerSTBButton
                            .findViewById(R.id.confirmation_send_to_sky_box_standard_send_to)
                            .setOnClickListener(
                                    view -> ((CTAHandler.Dispatcher) ctaDispatcher).fireOnSendToSkyBox(stbEntitlement.tryGetLink(RelType.GetHouseholdStbs).get()));
                } else {
                    final View buttonStb = pageController.findViewById(R.id.confirmation_send_to_sky_box_standard_send_to);
                    buttonStb.setVisibility(View.VISIBLE);
                    buttonStb.setOnClickListener(view -> ((CTAHandler.Dispatcher) ctaDispatcher).fireOnSendToSkyBox(
                            stbEntitlement.tryGetLink(RelType.GetHouseholdStbs).get()));
                }
            } else {
                final Optional<SendToStbSpecs> canSendToStbSpecs = stbEntitlement.getCanSendToStbSpecs();

                // The link prompt appears only when send specs exist, the "skyLinkRejected"
                // preference is not true (it defaults to false), and the specs report no valid
                // STB.
                if (canSendToStbSpecs.isPresent()
                        && !SkyPreferencesModule.skyPreferences().getBoolean("skyLinkRejected", false)
                        && !canSendToStbSpecs.get().hasValidStb()) {
                    confirmationSkyBoxLink.setVisibility(View.VISIBLE);

                    confirmationSkyBoxLink.findViewById(R.id.btn_sky_link_yes).setOnClickListener(view -> {
                        ((CTAHandler.Dispatcher) ctaDispatcher).fireOnLinkToSkyBoxAccount();
                    });
                }
            }
        }
        // Wired whenever the button exists in the group, whichever branch ran; a tap hides the
        // prompt and stores true under the key returned by StringLookup.lookup(1428).
        buyandRentDigitalWallet.findViewById(R.id.btn_sky_link_no).setOnClickListener(v -> {
            confirmationSkyBoxLink.setVisibility(View.GONE);
            SkyPreferencesModule.skyPreferences().addOrUpdateBoolean(StringLookup.lookup(1428), true);
        });

    }

    /**
     * Shows the buy wallet group or the MPP fallback through setPaymentBuyAndRentLogic, then the
     * purchase thank-you text, the links, the library label and delivery tracking.
     */
    private void setupStandardBuy(final PageController pageController) {
        currentRootLayout.setVisibility(View.VISIBLE);

        setPlayButtonLabelType(pageController);

        ViewGroup buyandRentDigitalWallet = (ViewGroup) pageController.findViewById(R.id.buy_digital_wallet);
        setPaymentBuyAndRentLogic(pageController, buyandRentDigitalWallet);

        ((TextView) pageController.findViewById(R.id.txt_order_confirmation_thanks_message)).setText(
                pageController.getResources().getString(R.string.confirmationThankYouMessagePurchase)
                        + " " + assetDetails.getTitle()
        );

        setDiscoverMoreClick(pageController);
        setFindOutMoreClick(pageController);
        setOfferTypeLabel(pageController);

        setTrackYourOrderClick(pageController);

        processExcludesSkyBoxesInfo(pageController, pageController.getResources().getString(R.string.transactConfirmationInfoContentPurchase));
    }

    /**
     * Mirrors the standard buy setup but uses the rent wallet group, adds the rental terms and the
     * rental texts, and has no delivery tracking.
     */
    private void setupStandardRent(final PageController pageController) {
        currentRootLayout.setVisibility(View.VISIBLE);

        ViewGroup buyandRentDigitalWallet = (ViewGroup) pageController.findViewById(R.id.rent_digital_wallet);
        setPaymentBuyAndRentLogic(pageController, buyandRentDigitalWallet);

        setPlayButtonLabelType(pageController);

        TextView info = (TextView) currentRootLayout.findViewById(R.id.confirmation_data_box_standard_description_rent);
        info.setText(
                Html.fromHtml(
                        pageController.getResources().getString(
                                R.string.transactTermsRentConfirmation, pageController.getResources().getString(R.string.pdpTermsSuffix,
                                        SkyPreferencesModule.skyPreferences().getInt("max_device_count")))));
        info.setVisibility(View.VISIBLE);

        ((TextView) pageController.findViewById(R.id.confirmation_data_box_second_description_info))
                .setText(pageController.getString(R.string.findOutMoreInfoRent));

        ((TextView) pageController.findViewById(R.id.txt_order_confirmation_thanks_message)).setText(
                pageController.getResources().getString(R.string.confirmationThankYouMessageRent)
                        + " " + assetDetails.getTitle()
        );

        setDiscoverMoreClick(pageController);

        setFindOutMoreClick(pageController);

        setOfferTypeLabel(pageController);

        processExcludesSkyBoxesInfo(pageController, pageController.getResources().getString(R.string.transactConfirmationInfoContentRental));
    }

    /**
     * Absent Optionals are saved as null, which the Bundle constructor turns back into absent
     * Optionals.
     */
    @Override
    public void saveScreenState(Bundle outState) {
        outState.putParcelable("OrderConfirmationScreen.AssetDetails", assetDetails);
        outState.putParcelable("OrderConfirmationScreen.UserOptions", userOptions.orNull());
        outState.putParcelable("OrderConfirmationScreen.PaymentAccounts", paymentAccountsInfo.orNull());
        outState.putParcelable("OrderConfirmationScreen.SelectedOffer", selectedOffer);
    }

}
