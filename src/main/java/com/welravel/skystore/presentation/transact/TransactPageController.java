package com.welravel.skystore.presentation.transact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.android.volley.BadUrlError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.WebExternalActivity;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.model.vo.server.ServerResponse;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.cast.mediarouterdialog.CustomMediaRouteDialogFactory;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.user.payment.PaymentOptionsDto;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.platform.navigation.NavigationDto;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.PaymentAccountsDto;
import com.welravel.skystore.models.user.details.PaymentMode;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.details.UserAddressesDto;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.EntitlementContent;
import com.welravel.skystore.models.user.entitlement.UserOptionsDto;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.models.user.payment.PaymentResponseDto;
import com.welravel.skystore.models.user.payment.Price;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.presentation.module.controller.TransactAnalyticsModule;
import com.welravel.skystore.presentation.transact.legacyinterop.services.DoPaymentRequest;
import com.welravel.skystore.presentation.transact.legacyinterop.services.PaymentRequestFactory;
import com.welravel.skystore.services.CompositeAsyncTransaction;
import com.welravel.skystore.services.platform.platform.GetNavigationInfo;
import com.welravel.skystore.services.platform.user.details.GetPaymentAccounts;
import com.welravel.skystore.services.platform.user.details.GetUserAddresses;
import com.welravel.skystore.services.platform.user.details.PutMarketingPendingAction;
import com.welravel.skystore.services.platform.user.details.PutUserPreferences;
import com.welravel.skystore.services.platform.user.entitlement.GetUserOptions;
import com.welravel.skystore.services.platform.user.payment.GetPaymentOptionsForOffer;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an AlertDialogResultListener it also receives button results from generic alert dialogs,
 * handled in onAlertDialogResult; most dialogs started here return through onActivityResult
 * instead, because they are launched with a request code.
 */
public class TransactPageController extends PageController<TransactPage> implements AlertDialogResultListener {
    // The values of these constants are filled in by StringLookup when the class is loaded.
    private static final String TAG = null;
    private static final String PROMOCODE_PLACEHOLDER = null;
    private static final String PARAM_ASSET_DETAILS = null;
    private static final String PARAM_SELECTED_OFFER = null;
    private static final String PARAM_AVAILABLE_PAYMENT_OPTIONS = null;

    private static final String PARAM_SECURE_PIN_TOKEN = null;

    private static final String PARAM_SECURE_USER_ADDRESS = null;

    private static final String PARAM_SECURE_DELIVERY_ADDRESS = null;

    private static final String PARAM_SECURE_IS_MARKETING = null;

    private static final String PARAM_SECURE_MARKETING_LINK = null;

    private static final String PARAM_SECURE_PAYMENT_OPTIONS = null;

    private static final String ADDRESS_PAYMENT_PARAMETER = null;

    private static final String TRANSACT_PIN_VALIDATION = null;
    private static final String ANALYTICS_NO = null;
    private static final String ANALYTICS_YES = null;
    private static final String ANALYTICS_LINK_ACCOUNT = null;
    private static final String ANALYTICS_PREVIOUS_DISCOUNT = null;
    /**
     * Kept from onCreateOptionsMenu so displayChromecastToolbar can inflate the cast items later;
     * it stays null until the options menu has been created, and until then
     * displayChromecastToolbar does nothing.
     */
    private Menu menu;
    /**
     * Set by handlePromoCodeSuccess and handleRemovePromoCodeSuccess; read only when the
     * change-discount dialog returns result 64, which passes it to the order summary. It is null
     * until one of those handlers has run.
     */
    private PaymentOptionsContent paymentOptionsContent;
    /**
     * Holds the promo code the server last accepted; handleRemovePromoCodeSuccess resets it to "".
     * refreshPayment uses the promo-code link only while this is non-null and non-empty, so
     * clearing it switches refreshes back to the offer's own payment-options link.
     */
    private String validatedPromoCode;

    /*ChromeCast related variables*/
    private Toolbar mSkyToolbar;
    /**
     * Assigned on every onStart by initChromecastContext; absent when casting is disabled or no
     * cast context is returned. Menu code reads it to decide whether the cast button shows.
     */
    private Optional<CastContext> mCastContext;
    /**
     * Created only by initChromeCast, and only when a toolbar has been set; while it is null,
     * addCastStateListener and onPause skip registering and removing.
     */
    private CastStateListener mCastStateListener;

    static {
        // Runs once, when the class is initialised, before any of the constants above are read.
        StringLookup.load(TransactPageController.class, 535);
    }

    /**
     * Builds the intent that opens this page with four extras; asset and offer must be non-null,
     * while payment options may be null, in which case onDisplayInitialScreen records a report and
     * closes the page.
     */
    public static Intent getNavigationIntent(final Context context, final AssetDetailModel assetDetail, final OfferModel offer, final PaymentOptionsContent paymentOptions,
                                             final String marketingPendingAction) {
        Log.v("TransactPageController", "Navigating to TransactPageController");
        // Rejects a null asset or offer here, before the intent is built, instead of when the page
        // later reads them back.
        Preconditions.checkNotNull(assetDetail);
        Preconditions.checkNotNull(offer);

        // Other methods read these extras back by the same literal keys, so renaming a key means
        // changing every getParcelableExtra and getStringExtra that uses it.
        return new Intent(context, TransactPageController.class)
                .putExtra("assetDetailsParameter", assetDetail)
                .putExtra("selectedOfferParameter", offer)
                .putExtra("availablePaymentOptionsParameter", paymentOptions)
                .putExtra("marketingPendingAction", marketingPendingAction);
    }

    /**
     * The no-argument form is the one Android uses to create the activity; it wires in the shared
     * NavigationController, the page from Module.transactPage() and the platform services proxy.
     * The three-argument constructor lets those be supplied directly.
     */
    public TransactPageController() {
        this(NavigationController.getInstance(), Module.transactPage(),
                com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    public TransactPageController(final NavigationController navigationController, final TransactPage page,
                                  final ServicesProxy servicesProxy) {
        super(navigationController, page, servicesProxy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Chooses the first real screen. Traced cases: options missing, report and close; no preferred
     * option but a pending-actions link, go through processAddressInfo; no preferred option and no
     * link, report and close; preferred option in SkyDEPayment mode with at least one such option,
     * show the summary at once; anything else, processAddressInfo.
     */
    @Override
    protected void onDisplayInitialScreen() {
        // The spinner is shown before any decision, so the page has content while an address
        // request may still be in flight.
        getPage().displaySpinnerScreen(getPageController(),
                (AssetDetailModel) getPageController().getIntent().getParcelableExtra("assetDetailsParameter"), false);

        final PaymentOptionsContent paymentOptionsContent = getIntent().getParcelableExtra("availablePaymentOptionsParameter");
        final OfferModel offer = getIntent().getParcelableExtra("selectedOfferParameter");

        // setCrashlyticsReport is given the null value, so its message names the whole content as
        // null.
        if (paymentOptionsContent == null) {
            setCrashlyticsReport(paymentOptionsContent);
            finish();
            return;
        }

        final PaymentOption preferredPaymentOption = paymentOptionsContent.getPreferred();

        if (preferredPaymentOption == null) {
            // Only whether this link exists matters here; the link itself is not passed on, and
            // processAddressInfo works from the content and offer.
            final HypermediaLink hasDeliveryAddressAction = paymentOptionsContent.tryGetPendingActionsLink();

            if (hasDeliveryAddressAction != null) {
                processAddressInfo(paymentOptionsContent, offer);

                return;
            }
            // No preferred payment option and no pending actions link: report it and close the page.
            setCrashlyticsReport(paymentOptionsContent);
            finish();
            return;
        }

        // SkyDEPayment skips the address lookup entirely: the summary opens with the first option
        // of that mode, which need not be the preferred object itself, and no user or delivery
        // address. An empty list falls through to processAddressInfo.
        if (preferredPaymentOption.getPaymentMode() == PaymentMode.SkyDEPayment) {
            final List<PaymentOption> skyDEPaymentOptions = paymentOptionsContent.getPaymentOptionsForPaymentMode(PaymentMode.SkyDEPayment);

            if (!skyDEPaymentOptions.isEmpty()) {
                showOrderSummary(this, skyDEPaymentOptions.get(0), Optional.<UserAddressesContent>absent(), Optional.<DeliveryAddressInfo>absent(), paymentOptionsContent.getPrice());
                return;
            }
        }

        processAddressInfo(paymentOptionsContent, offer);
    }

    /**
     * Keeps the menu, then, only when casting is enabled, inflates the toolbar items, gives the
     * media-route button a custom dialog factory and sets the cast components' visibility.
     * Returning true only in that branch means the menu is shown only when casting is enabled. It
     * reads mSkyToolbar and mCastContext, so setToolbar and onStart must already have run.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        if(MainChromeCastApp.isEnabled()) {
            getMenuInflater().inflate(R.menu.toolbar_items, menu);
            MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(
                    CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item));
            mediaRouteActionProvider.setDialogFactory(new CustomMediaRouteDialogFactory());
            // Example: a present context in any state other than NO_DEVICES_AVAILABLE gives true;
            // an absent context, or no devices, gives false and hides the cast components.
            boolean visibilityCastingComponents = mCastContext.isPresent() && mCastContext.get().getCastState() != CastState.NO_DEVICES_AVAILABLE;
            mSkyToolbar.setVisibilityCastingComponents(visibilityCastingComponents);
            return true;
        }
        return false;
    }

    /**
     * Repeats the cast-menu setup from onCreateOptionsMenu for a menu that already exists; the
     * guard makes it a no-op when casting is disabled or before the menu has been created.
     */
    public void displayChromecastToolbar() {
        if(MainChromeCastApp.isEnabled() && menu != null) {
            getMenuInflater().inflate(R.menu.toolbar_items, menu);
            MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(
                    CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item));
            mediaRouteActionProvider.setDialogFactory(new CustomMediaRouteDialogFactory());
            boolean visibilityCastingComponents = mCastContext.isPresent() && mCastContext.get().getCastState() != CastState.NO_DEVICES_AVAILABLE;
            mSkyToolbar.setVisibilityCastingComponents(visibilityCastingComponents);
        }
    }

    /**
     * Called from onResume and paired with the removal in onPause, so cast-state updates reach the
     * toolbar only while the page is in the foreground.
     */
    public void addCastStateListener() {
        if (mCastStateListener != null) {
            this.mCastContext.ifPresent(castContext -> castContext.addCastStateListener(mCastStateListener));
        }
    }

    /**
     * Every user action from the page's screens arrives through this handler. The request codes it
     * launches with (1017 address, 1028 contract, 1014 account link, 1002 send-to-box, 1030 PIN,
     * 1043 pending actions) are the ones onActivityResult switches on, so a code changed here must
     * change there too.
     */
    @Override
    protected void onSetupCTADispatcher() {
        ((TransactPage) getPage()).setCTADispatcher(CTAHandler.Dispatcher.newInstance(
                new CTAHandler() {
                    @Override
                    public void onAddDeliveryAddress(final UserAddressesContent userAddresses, final OfferModel offer) {
                        // Adding and changing an address open the same screen; its result comes
                        // back under request code 1017.
                        navigateToAddressActivity(userAddresses, offer);
                    }

                    @Override
                    public void onChangeContract() {
                        // Read from the intent at click time, so the contract screen sees payment
                        // options that promo-code or refresh handlers have already written back.
                        final PaymentOptionsContent paymentOptionsContent = (PaymentOptionsContent) getPageController().getIntent().getParcelableExtra("availablePaymentOptionsParameter");
                        navigateToChangeContractActivity(paymentOptionsContent);
                    }

                    @Override
                    public void onChangeDeliveryAddress(final UserAddressesContent userAddresses, final OfferModel offer) {
                        navigateToAddressActivity(userAddresses, offer);
                    }

                    @Override
                    public void onContinueTransaction(final PaymentOption selectedOption, final Optional<UserAddressesContent> userAddresses, final Optional<DeliveryAddressInfo> deliveryAddress,
                                                      final boolean isMarketing, final String marketingLink) {
                        // With a PIN-check action, the PIN screen runs first and its result
                        // (request 1030) continues the transaction with the returned token;
                        // without one, the payment starts straight away with no token and no 3-D
                        // Secure fields.
                        final Optional<HypermediaLink> transactionPinCheckAction = selectedOption.tryGetTransactionPinCheckAction();
                        if (transactionPinCheckAction.isPresent()) {
                            navigateToTransactPinActivity(getPageController(), selectedOption, transactionPinCheckAction.get(), userAddresses, deliveryAddress, isMarketing, marketingLink);
                        } else {
                            processTransaction(getPageController(), selectedOption, Optional.<String>absent(), userAddresses, deliveryAddress, isMarketing, marketingLink, null, null);
                        }
                    }

                    @Override
                    public void onDiscoverMore() {
                        navigateToHomeActivity();
                    }

                    @Override
                    public void onFindOutMore() {
                        navigateToSettings();
                    }

                    @Override
                    public void onLinkToSkyBoxAccount() {
                        navigateToLinkYourAccount();
                    }

                    @Override
                    public void onNavigateBack(final ScreenController<CTAHandler.Dispatcher> screen, final int resultCode) {
                        // setBackPressedLogic ignores the request while the spinner screen is
                        // showing.
                        setBackPressedLogic(resultCode);
                    }

                    @Override
                    public void onNavigateToMyLibrary() {
                        navigateToMyLibrary();
                    }

                    @Override
                    public void onPendingActions(final boolean showAdd, final boolean showConfirm,
                                                 final HypermediaLink addPendingActionsLink) {
                        // Result code 69 from this screen, under request 1043, makes
                        // onActivityResult refresh the payment options.
                        final Intent intent = NavigationController.getPendingActionsIntent(getPageController(),
                                addPendingActionsLink.getHRef(), showAdd, showConfirm);
                        startActivityForResult(intent, 1043);
                    }

                    @Override
                    public void onPlay(final Entitlement entitlement) {
                        navigateToPlayer(entitlement);
                    }

                    @Override
                    public void onPolicyFAQClick() {
                        // The dialog text comes from the application's resources, not the
                        // activity's.
                        final Intent infoIntent = NavigationController.getSkyGenericDialogIntent(MainAppModule.mainApp().getApplicationContext(),
                                MainAppModule.mainApp().getResources().getString(R.string.policyTermsTitle),
                                MainAppModule.mainApp().getResources().getString(R.string.policyTermsBody),
                                AlertType.INFO);
                        startActivity(infoIntent);
                    }

                    @Override
                    public void onPromoCodeBoxOpenOrClose(String source, boolean showPromoCodeEditText) {
                        TransactAnalyticsModule.transactAnalytics()
                                .sendAddOfferCodeClickedAnalytics(source, showPromoCodeEditText);
                    }

                    @Override
                    public void onPromoCodeClick(String promoCode, HypermediaLink removePromoCodeAction, boolean showChangeDiscount) {
                        // The asset title is read only for the analytics event; a null asset extra
                        // would fail here before the request is sent.
                        final AssetDetailModel asset = getPageController().getIntent().getParcelableExtra("assetDetailsParameter");
                        TransactAnalyticsModule.transactAnalytics()
                                .sendPromoCodeApplyButtonClickedAnalytics(asset.getTitle());

                        // Fills the code into the link's {{promoCode}} placeholder; a null code
                        // becomes "". Example: a template ending in code={{promoCode}} with
                        // promoCode "SPRING" ends in code=SPRING.
                        String removePromoCodeActionUrl = removePromoCodeAction.getHRef().replace("{{promoCode}}",
                                (promoCode != null ? promoCode : ""));
                        // The no-cache strategy makes each apply attempt return fresh prices, and
                        // the authenticated headers tie the request to the signed-in user.
                        GetPaymentOptionsForOffer paymentOptionsForOfferRequest =
                                new GetPaymentOptionsForOffer(removePromoCodeActionUrl,
                                        RequestQueueModule.requestQueue(),
                                        GetPaymentOptionsForOffer.getGetPaymentOptionsForOfferRequestFactory(
                                                ObjectMapperModule.objectMapper(),
                                                HeaderProviderModule.authenticatedHeaderProvider(),
                                                CacheStrategyModule.noCacheStrategy()));

                        paymentOptionsForOfferRequest.execute(
                                (PaymentOptionsDto responseDtoBase) -> {
                                    // The showChangeDiscount flag is forwarded so
                                    // handlePromoCodeSuccess can ask the user before replacing an
                                    // earlier discount.
                                    handlePromoCodeSuccess(getPageController(), responseDtoBase.getContent(), showChangeDiscount,promoCode);
                                },
                                (VolleyError error) -> {
                                    handlePromoCodeFailed(getPageController(), error);
                                }
                        );
                    }

                    @Override
                    public void onRemovePromoCode(HypermediaLink removePromoCodeAction) {
                        TransactAnalyticsModule.transactAnalytics()
                                .sendRemovePromoCodeClicked();

                        GetPaymentOptionsForOffer paymentOptionsForOfferRequest =
                                new GetPaymentOptionsForOffer(removePromoCodeAction.getHRef(),
                                        RequestQueueModule.requestQueue(),
                                        GetPaymentOptionsForOffer.getGetPaymentOptionsForOfferRequestFactory(
                                                ObjectMapperModule.objectMapper(),
                                                HeaderProviderModule.authenticatedHeaderProvider(),
                                                CacheStrategyModule.noCacheStrategy()));

                        paymentOptionsForOfferRequest.execute(
                                (PaymentOptionsDto responseDtoBase) -> {
                                    // On success the page stores the new options and clears the
                                    // remembered code; on failure it hides the spinner and shows a
                                    // generic promo-code error.
                                    handleRemovePromoCodeSuccess(getPageController(), responseDtoBase.getContent());
                                },
                                (VolleyError error) -> {
                                    handleRemovePromoCodeError(getPageController(), error);
                            }
                        );
                    }

                    @Override
                    public void onSendToSkyBox(final HypermediaLink eligibilityUrl) {
                        navigateToStb(eligibilityUrl);
                    }

                    @Override
                    public void onStartWatching(final Entitlement entitlement) {
                        // Closes the page, returning to whatever activity lies below it; nothing
                        // is started for the entitlement.
                        finish();
                    }

                    @Override
                    public void onTrackOrder() {
                        // Hands the track-order address to whichever app handles ACTION_VIEW.
                        startActivity(new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(SkyUrlProviderModule.skyUrlProvider().getTrackYourOrderUrl())));
                    }

                    @Override
                    public void onViewPreOrderPriceGuarantee() {
                        // Shows the pre-order price guarantee text as a generic information
                        // dialog.
                        final Intent infoIntent = NavigationController.getSkyGenericDialogIntent(getApplicationContext(),
                                getString(R.string.preOrderPriceGuarantee),
                                getString(R.string.preOrderPriceBody),
                                AlertType.INFO);
                        startActivity(infoIntent);
                    }

                    // Result returns under 1017, where the new address is turned into a
                    // DeliveryAddressInfo for the summary.
                    private void navigateToAddressActivity(final UserAddressesContent userAddresses, final OfferModel offer) {
                        final Intent intent = NavigationController.getAddressIntent(getPageController(), userAddresses, offer);
                        getPageController().startActivityForResult(intent, 1017);
                    }

                    // Result returns under 1028 with the selected option and the payment options
                    // the contract screen returns.
                    private void navigateToChangeContractActivity(final PaymentOptionsContent paymentOptionsContent) {
                        final Intent intent = NavigationController.getContractSelectionIntent(getPageController(), paymentOptionsContent);
                        getPageController().startActivityForResult(intent, 1028);
                    }

                    private void navigateToHomeActivity() {
                        getPageController().startActivity(NavigationController.getBrowseIntent(getPageController(), ContentType.Home));
                    }

                    // Result returns under 1014, which shows a success or failure toast and logs
                    // analytics.
                    private void navigateToLinkYourAccount() {
                        getPageController().startActivityForResult(NavigationController.getWebExternalIntent(getPageController(), WebExternalActivity.State.LinkMyAccount),
                                1014);
                    }

                    private void navigateToMyLibrary() {
                        getPageController().startActivity(NavigationController.getBrowseIntent(getPageController(), ContentType.MyLibrary));
                    }

                    // Builds an AssetPlayable from the entitlement and the asset and offer extras,
                    // then opens casting preparation when a cast session is connected, or local
                    // playback preparation otherwise, and closes this page.
                    private void navigateToPlayer(final Entitlement entitlement) {
                        final PageController page = getPageController();
                        final Intent intent = page.getIntent();
                        final AssetDetailModel parcelableExtra = intent.getParcelableExtra("assetDetailsParameter");
                        final OfferModel selectedOffer = intent.getParcelableExtra("selectedOfferParameter");
                        TransactAnalyticsModule.transactAnalytics()
                                .setTransactConfirmationPlayMovie(parcelableExtra);

                        // The video-options link comes from the entitlement content's video when
                        // present, otherwise from the video of its resume content. EST offers are
                        // recorded as Purchased, all others as Rented; a missing catalog section
                        // becomes Na and a missing asset type Unknown.
                        final AssetPlayable assetPlayable = new AssetPlayable(
                                AssetProgress.buildFromNewDto(entitlement),
                                entitlement.getAssetId(), null, null, entitlement.getId(), entitlement.getContent().getAsset().getSelfLink().get().getHRef(),
                                !entitlement.getContent().getVideo().isPresent() ? ((EntitlementContent)entitlement.getContent().getResume().get()).getVideo().get().getVideoOptionsLink().getHRef() :entitlement.getContent().getVideo().get().getVideoOptionsLink().getHRef() ,
                                "transact",
                                selectedOffer.getType() == OfferType.EST ? PurchaseStatus.Purchased : PurchaseStatus.Rented,
                                parcelableExtra.getCatalogSection().or(CatalogSectionType.Na),
                                parcelableExtra.getAssetType().or(AssetType.Unknown),
                                parcelableExtra.getTitle(),
                                parcelableExtra.getSlug(),
                            -1, -1,
                        false,
                        parcelableExtra.getTitle(),
                        parcelableExtra.getGenres(),
                        parcelableExtra.getRatings());

                        // An unknown connection state counts as not connected, so playback falls
                        // back to the local player.
                        page.startActivity(  MainChromeCastApp.isConnected().or(false) ? NavigationController.getCastingPreparationIntent(getApplicationContext(), assetPlayable, entitlement, null) : NavigationController.getPlaybackPreparationIntent(page, assetPlayable, entitlement, null, false));

                        finish();
                    }

                    private void navigateToSettings() {
                        // Loads the navigation menu with signed headers and the low-priority cache
                        // strategy before opening the settings FAQ; the response is not read, only
                        // its success gates the navigation, and a failure is only logged, so the
                        // user sees no change.
                        final GetNavigationInfo getNavigationInfo = new GetNavigationInfo(
                                SkyUrlProviderModule.skyUrlProvider().menuUrl(),
                                RequestQueueModule.requestQueue(),
                                GetNavigationInfo.getGetNavigationInfoRequestFactory(
                                        ObjectMapperModule.objectMapper(),
                                        HeaderProviderModule.signedHeaderProvider(),
                                        CacheStrategyModule.lowPriorityCacheStrategy()));

                        getNavigationInfo.execute(
                                (final NavigationDto response) -> {
                                    getPageController().startActivity(NavigationController.getSettingsIntent(getPageController(), ContentType.SettingsFAQ));
                                },
                                (VolleyError error) -> {
                                    Log.e(TAG, StringLookup.get(3));
                                }
                        );
                    }

                    // Result returns under 1002: a toast on success, or the error handler when the
                    // result code is 30.
                    private void navigateToStb(final HypermediaLink eligibilityUrl) {
                        getPageController().startActivityForResult(NavigationController.getSendSTBIntent(getPageController(), eligibilityUrl.getHRef()),
                                1002);
                    }

                    // Passes the PIN screen everything needed to resume the payment; it returns
                    // them under 1030 in the extras paymentOption, token, marketingPendingAction,
                    // marketingIsCheck and userAddresses, plus a delivery-address extra.
                    private void navigateToTransactPinActivity(final PageController page, final PaymentOption selectedOption,
                                                               final HypermediaLink transactionPinCheckAction, final Optional<UserAddressesContent> userAddresses,
                                                               final Optional<DeliveryAddressInfo> deliveryAddress, final boolean isMarketing, final String marketingLink) {
                        final AssetDetailModel parcelableExtra = page.getIntent().getParcelableExtra("assetDetailsParameter");
                        final OfferModel selectedOffer = page.getIntent().getParcelableExtra("selectedOfferParameter");
                        final Intent intent = NavigationController.getTransactPinPageController(page,
                                transactionPinCheckAction.getHRef(), parcelableExtra.getSlug(),
                                parcelableExtra.getAssetType().or(AssetType.Unknown),
                                parcelableExtra.getCatalogSection().or(CatalogSectionType.Na),
                                selectedOption, userAddresses.orNull(), deliveryAddress.orNull(), marketingLink, selectedOffer, isMarketing, "transactPinValidation");
                        getPageController().startActivityForResult(intent, 1030);
                    }
                }));
    }

    /**
     * Resumes flows started with startActivityForResult; each case matches one launch code in this
     * class, and any other request code is ignored after the superclass has seen it.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Account linking. On cancel the promo field is cleared too, since the promo-code
            // link-account dialog (1040, result 61) leads here, and the field is cleared only when
            // the order summary is the current screen.
            case 1014:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, getString(R.string.linkedAccountSuccess), Toast.LENGTH_LONG).show();
                    TransactAnalyticsModule.transactAnalytics()
                            .setTransactConfirmationLinkYourAccount(this);
                } else if (resultCode == RESULT_CANCELED) {
                    TransactAnalyticsModule.transactAnalytics()
                            .setTransactConfirmationCancelLinkYourAccount(this);
                    Toast.makeText(this, AnalyticsForErrorMessage.LINKED_ACCOUNT_FAILED.getMessage(), Toast.LENGTH_LONG).show();
                    if (((TransactPage) getPageController().getPage()).getCurrentScreen() instanceof OrderSummaryScreen) {
                        ((OrderSummaryScreen) ((TransactPage) getPageController().getPage()).getCurrentScreen())
                                .clearPromoCodeEditText();
                    }
                }
                break;

            // The returned address becomes the delivery address, and the summary is rebuilt for
            // the preferred option from the stored payment options together with the returned
            // address list.
            case 1017: {
                if (resultCode == RESULT_OK) {
                    final AddressInfo newAddressInfo = data.getParcelableExtra(StringLookup.lookup(1124));
                    final UserAddressesContent userAddressesContent = data.getParcelableExtra("userAddresses");
                    final PaymentOptionsContent paymentOptionsContent = (PaymentOptionsContent) getIntent().getParcelableExtra("availablePaymentOptionsParameter");
                    showOrderSummary(this, paymentOptionsContent.getPreferred(), Optional.of(userAddressesContent), Optional.of(DeliveryAddressInfo.buildFromAddressInfo(newAddressInfo)), paymentOptionsContent.getPrice());
                }
                break;
            }

            // Result 69 shows the summary's spinner and reloads payment options; the cast assumes
            // the order summary is the current screen.
            case 1043: {
                if (resultCode == 69) {
                    
                    final OrderSummaryScreen orderSummaryScreen = (OrderSummaryScreen) ((TransactPage) getPageController().getPage()).getCurrentScreen();
                    orderSummaryScreen.setSpinnerVisibilityState(View.VISIBLE);

                    refreshPayment();
                }
                break;
            }


            case 1002: {
                if (resultCode == RESULT_OK) {
                    // The 30 branch reports through the shared error handler as a toast, with the
                    // fixed codes passed as they stand.
                    Toast.makeText(this, getString(R.string.stbRequestSent), Toast.LENGTH_LONG).show();
                } else if (resultCode == 30) {
                    ErrorHandlerModule.errorHandler(69).handleError(26, ErrorMessageType.Toast);
                }
                break;
            }
            // Continues the payment after the PIN screen; an absent token or address becomes an
            // absent Optional, and the 3-D Secure fields are null because no secure step has
            // happened yet.
            case 1030: {
                if (resultCode == RESULT_OK) {
                    final PaymentOption paymentOption = data.getParcelableExtra("paymentOption");
                    final String token = data.getStringExtra("token");
                    final String marketingPendingAction = data.getStringExtra("marketingPendingAction");
                    final boolean isMarketing = data.getBooleanExtra("marketingIsCheck", false);
                    final DeliveryAddressInfo newAddressInfo = (DeliveryAddressInfo) data.getParcelableExtra(StringLookup.get(1645));
                    final UserAddressesContent userAddressesContent = data.getParcelableExtra("userAddresses");
                    processTransaction(this, paymentOption, Optional.fromNullable(token), Optional.fromNullable(userAddressesContent), Optional.fromNullable(newAddressInfo), isMarketing, marketingPendingAction, null, null);
                }
                break;
            }
            // The summary uses the chosen option and the price from the returned content;
            // displayOrderSummaryScreen itself still receives the payment options stored in the
            // intent, because showOrderSummary reads them from there.
            case 1028: {
                if (resultCode == RESULT_OK) {
                    final PaymentOption selectedOption = data.getParcelableExtra(StringLookup.lookup(1704));
                    final PaymentOptionsContent paymentOptionsContent = data.getParcelableExtra("paymentOptionsParameter");
                    final PaymentOption preferredPaymentOptionsList = paymentOptionsContent.getPreferred();
                    showOrderSummary(this, selectedOption, Optional.<UserAddressesContent>absent(), Optional.<DeliveryAddressInfo>absent(), paymentOptionsContent.getPrice());
                }
                break;
            }

            // Buttons of the link-account dialog from handlePromoCodeFailed: 61 (primary) logs
            // "yes" and opens account linking under 1014; 65 logs "no" and clears the promo field
            // if the order summary is current.
            case 1040: {
                if (resultCode == 61) {
                    TransactAnalyticsModule.transactAnalytics()
                            .sendPromoCodePopUpMessageDisplayedAnalytics("Link Account", getPageController().getString(R.string.promoCodeError_promocodeLinkedAccountRequired), "yes");
                    getPageController().startActivityForResult(NavigationController.getWebExternalIntent(getPageController(), WebExternalActivity.State.LinkMyAccount), 1014);

                } else if (resultCode == 65) {

                    TransactAnalyticsModule.transactAnalytics()
                            .sendPromoCodePopUpMessageDisplayedAnalytics("Link Account", getPageController().getString(R.string.promoCodeError_promocodeLinkedAccountRequired), "no");

                    if (((TransactPage) getPageController().getPage()).getCurrentScreen() instanceof OrderSummaryScreen) {
                        ((OrderSummaryScreen) ((TransactPage) getPageController().getPage()).getCurrentScreen())
                                .clearPromoCodeEditText();
                    }
                }
            }
            break;

            // Buttons of the change-discount dialog from handlePromoCodeSuccess. By then the new
            // options and code are already stored, so 63 (no) reloads the offer's own payment
            // options and clears them through handleRemovePromoCodeSuccess, while 64 (yes) applies
            // the options kept in the paymentOptionsContent field.
            case 1041: {
                if (resultCode == 63) {
                    TransactAnalyticsModule.transactAnalytics()
                            .sendPromoCodePopUpMessageDisplayedAnalytics("Previous discount", getPageController().getString(R.string.promoCodeError_change_discount), "no");

                    final OfferModel offer = getPageController().getIntent().getParcelableExtra("selectedOfferParameter");
                    // Uses the offer's payment-options link with no promo code, which brings back
                    // the prices without the new code.
                    GetPaymentOptionsForOffer paymentOptionsForOfferRequest =
                            new GetPaymentOptionsForOffer(offer.tryGetLink(RelType.PaymentOptions).get(),
                                    RequestQueueModule.requestQueue(),
                                    GetPaymentOptionsForOffer.getGetPaymentOptionsForOfferRequestFactory(
                                            ObjectMapperModule.objectMapper(),
                                            HeaderProviderModule.authenticatedHeaderProvider(),
                                            CacheStrategyModule.noCacheStrategy()));

                    paymentOptionsForOfferRequest.execute(
                            (PaymentOptionsDto responseDtoBase) -> {
                                handleRemovePromoCodeSuccess(getPageController(), responseDtoBase.getContent());
                            },
                            (VolleyError error) -> {
                                handleRemovePromoCodeError(getPageController(), error);
                            }
                    );
                } else if (resultCode == 64) {
                    TransactAnalyticsModule.transactAnalytics()
                            .sendPromoCodePopUpMessageDisplayedAnalytics("Previous discount", getPageController().getString(R.string.promoCodeError_change_discount), "yes");
                    final OrderSummaryScreen orderSummaryScreen = (OrderSummaryScreen) ((TransactPage) getPageController().getPage()).getCurrentScreen();
                    orderSummaryScreen.onPromoCodeAddedWithSuccess(getPageController(), paymentOptionsContent);
                }
            }
            break;

            // Return from the 3-D Secure screen; the logged names mark 77 as success and 78 as
            // cancel. Both read back the secure extras that processPaymentResponseWith3DSecure
            // saved in the intent before launching it.
            case 1047: {
                if (resultCode == 77) {
                    Log.d("SecureProtocol", "onactivityResult, SECURE_PROTOCOL_CALLBACK_SUCCESS");
                    PaymentOption paymentOption = (PaymentOption) getPageController().getIntent().getParcelableExtra("securePaymentOptions");
                    String transactionToken = getPageController().getIntent().getStringExtra("securePinValidation");
                    UserAddressesContent userAddressesContent = (UserAddressesContent) getPageController().getIntent().getParcelableExtra("secureUserAddress");
                    DeliveryAddressInfo deliveryAddressInfo = (DeliveryAddressInfo) getPageController().getIntent().getParcelableExtra("secureDeliveryAddress");
                    boolean isMarketing = getPageController().getIntent().getBooleanExtra("secureIsMarketing", false);
                    String marketingPendingAction = getPageController().getIntent().getStringExtra("secureMarketingLink");

                    // A null result means the message could not be parsed; the page then ends on
                    // the payment error dialog without retrying.
                    JSONObject messageJSON = getJSONObjectFromSecureCallback(data);

                    Optional<String> paRes = Optional.absent();
                    Optional<String> md = Optional.absent();
                    if (messageJSON != null) {
                        try {
                            // org.json's getString throws when a key is missing; if PaRes is
                            // missing, both stay absent, and if only MD is missing, PaRes is kept
                            // and MD stays absent.
                            paRes = Optional.fromNullable(messageJSON.getString("PaRes"));
                            md = Optional.fromNullable(messageJSON.getString("MD"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        handleTransactionError(getPageController(), new ServerError());
                        return;
                    }
                    // Sends the payment again with the same option, token and addresses, now
                    // carrying PaRes and MD.
                    processTransaction(getPageController(), paymentOption, Optional.fromNullable(transactionToken), Optional.fromNullable(userAddressesContent), Optional.fromNullable(deliveryAddressInfo),
                            isMarketing, marketingPendingAction, paRes.orNull(), md.orNull());
                } else if (resultCode == 78) {
                    // On cancel the summary reopens for the preferred option with the addresses
                    // saved before the secure step, so the user can try again.
                    Log.d("SecureProtocol", "onactivityResult, SECURE_PROTOCOL_CALLBACK_CANCEL");
                    PaymentOptionsContent paymentOptionsContent = (PaymentOptionsContent) getIntent().getParcelableExtra("availablePaymentOptionsParameter");
                    UserAddressesContent userAddressesContent = (UserAddressesContent) getPageController().getIntent().getParcelableExtra("secureUserAddress");
                    DeliveryAddressInfo deliveryAddressInfo = (DeliveryAddressInfo) getPageController().getIntent().getParcelableExtra("secureDeliveryAddress");
                    showOrderSummary(this, paymentOptionsContent.getPreferred(), Optional.fromNullable(userAddressesContent), Optional.fromNullable(deliveryAddressInfo), paymentOptionsContent.getPrice());
                }

            }
        }
    }

    /**
     * Only result 58 is acted on, opening the terms and conditions settings page; every other
     * result is ignored.
     */
    @Override
    public void onAlertDialogResult(final int requestCode, final int resultCode, final boolean finishing, final Bundle data) {
        if (resultCode == 58) {
            NavigationController.getInstance();
            startActivity(NavigationController.getSettingsIntent(this, ContentType.SettingsTermsConditions));
        }
    }

    /**
     * Removes the listener added in onResume, so a paused page does not receive cast-state
     * changes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCastStateListener != null) {
            this.mCastContext.ifPresent(castContext -> castContext.removeCastStateListener(mCastStateListener));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.addCastStateListener();
    }

    /**
     * Rebuilds the cast context on every start; since onStart comes before onResume, the listener
     * that addCastStateListener registers already exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initChromecastContext();
    }

    /* CC data management*/

    public void initChromecastContext() {
        if(MainChromeCastApp.isEnabled()) {
            this.mCastContext = Optional.fromNullable(MainChromeCastApp.getInstance().getCastContext(this));
            this.mCastContext.ifPresent(castContext -> {
                this.initChromeCast();
            });

        } else {
            this.mCastContext = Optional.absent();
        }
    }

    /**
     * Must be called before onStart for casting to work: initChromeCast does nothing while the
     * toolbar is null, and then no cast-state listener is ever created.
     */
    public void setToolbar(Toolbar skyToolbar) {
        this.mSkyToolbar = skyToolbar;
    }

    /**
     * Makes the toolbar's cast bar the action bar with no title and creates a listener that hides
     * the cast components when no devices are available and shows them otherwise, then invalidates
     * the options menu so onCreateOptionsMenu runs again.
     */
    public void initChromeCast() {
        if (mSkyToolbar != null) {
            setSupportActionBar(mSkyToolbar.getChromeCastToolbar());
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(null);
            }

            this.mCastStateListener = state -> {
                Log.i(TAG, String.format("onCastStateChanged - newState: [%s]", state));
                if (state == CastState.NO_DEVICES_AVAILABLE) {
                    mSkyToolbar.setVisibilityCastingComponents(false);
                } else {
                    mSkyToolbar.setVisibilityCastingComponents(true);
                }
                invalidateOptionsMenu();
            };
        }
    }

    /**
     * Used for every fatal payment failure: logs analytics with the error and offer, shows an
     * error dialog whose text getErrorMessage builds with the paymentError prefix, and closes the
     * page. It is static and takes the page so it can serve as a services-proxy error callback.
     */
    private static void handleTransactionError(final PageController<TransactPage> page, final VolleyError error) {
        final OfferModel selectedSKYOffer = page.getIntent().getParcelableExtra("selectedOfferParameter");
        TransactAnalyticsModule.transactAnalytics()
                .setTransactErrorAnalytics(error, selectedSKYOffer);
        page.startActivity(NavigationController.getSkyGenericDialogIntent(page, MainAppModule.mainApp().getString(R.string.transactErrorHeader), getErrorMessage(error, "paymentError"), AlertType.ERROR));
        page.finish();
    }

    /**
     * Same outcome as handleTransactionError but with a fixed message and no header, since
     * processAddressList may call it with a null error that cannot be turned into a server
     * message.
     */
    private static void handleAddressTransactionError(final PageController<TransactPage> page, final VolleyError error) {
        final OfferModel selectedSKYOffer = page.getIntent().getParcelableExtra("selectedOfferParameter");
        TransactAnalyticsModule.transactAnalytics()
                .setTransactErrorAnalytics(error, selectedSKYOffer);
        page.startActivity(NavigationController.getSkyGenericDialogIntent(page, null, page.getString(R.string.address_request_error), AlertType.ERROR));
        page.finish();
    }

    /**
     * Maps the error to a label and compares it, ignoring case, with two known strings: "no better
     * price" clears the field and shows an error dialog; "linked account required" opens a
     * two-button dialog under 1040 (61 link now, 65 later). Any other label shows no dialog here.
     * In every case analytics runs and the screen learns whether a dialog was shown.
     */
    private static void handlePromoCodeFailed(final PageController<TransactPage> page, final VolleyError error) {
        final OrderSummaryScreen orderSummaryScreen = (OrderSummaryScreen) page.getPage().getCurrentScreen();
        String errorMessage = getErrorMessage(error, "promoCodeError");
        boolean buildAndshowDialog = false;
        // The comparison works only when ApiErrorUtils returns the same resource text as these
        // strings, so both must stay in step.
        if (errorMessage.equalsIgnoreCase(page.getString(R.string.promoCodeError_promocodeNoBetterPrice))) {
            orderSummaryScreen.clearPromoCodeEditText();
            page.startActivity(NavigationController.getSkyGenericDialogIntent(page, null, errorMessage, AlertType.ERROR));
            buildAndshowDialog = true;
        } else if (errorMessage.equalsIgnoreCase(page.getString(R.string.promoCodeError_promocodeLinkedAccountRequired))) {
            final ArrayList<DialogButtonVO> listDialogButtons = new ArrayList<>();
            listDialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(true)
                    .resultCode(61)
                    .label(page.getString(R.string.promoCodeError_link_your_account)).build());

            listDialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false)
                    .resultCode(65)
                    .label(page.getString(R.string.promo_code_link_your_account_later)).build());

            page.startActivityForResult(NavigationController.getSkyGenericDialogIntent(page,
                    null, errorMessage, AlertType.INFO, listDialogButtons, 0),
                    1040);
            buildAndshowDialog = true;
        }
        TransactAnalyticsModule.transactAnalytics().sendPromoCodeNotAppliedDueErrorAnalytics(errorMessage);
        orderSummaryScreen.onPromoCodeAddedWithFailure(errorMessage, buildAndshowDialog);
    }

    /**
     * Stores the accepted code and the new options in the field and in the intent, so later
     * summaries, refreshes and payments use the discounted prices, and sends analytics with the
     * campaign code. With isChangeDiscount the user is asked first through the 1041 dialog;
     * otherwise the summary updates at once.
     */
    private void handlePromoCodeSuccess(final PageController<TransactPage> page, final PaymentOptionsContent paymentOptionsContent, boolean isChangeDiscount, String promoCode) {
        validatedPromoCode = promoCode;
        this.paymentOptionsContent = paymentOptionsContent;
        page.getIntent().putExtra("availablePaymentOptionsParameter", paymentOptionsContent);

        OfferModel selectedSKYOffer = page.getIntent().getParcelableExtra("selectedOfferParameter");
        TransactAnalyticsModule.transactAnalytics()
                .sendPromoCodeAddedSuccessfulAnalytics(selectedSKYOffer.getTitle().get(),
                        paymentOptionsContent.getPrice().getCampaignCode());

        if (isChangeDiscount) {
            page.startActivityForResult(
                    NavigationController.getSkyGenericDialogIntent(
                            page,
                            null,
                            page.getString(R.string.promoCodeError_change_discount),
                            AlertType.INFO, getListButton(page),
                            0),
                    1041);
        } else {
            final OrderSummaryScreen orderSummaryScreen = (OrderSummaryScreen) page.getPage().getCurrentScreen();
            orderSummaryScreen.onPromoCodeAddedWithSuccess(page, paymentOptionsContent);
        }
    }

    /**
     * Builds the two buttons for the change-discount dialog; both are primary, and their result
     * codes 63 and 64 are the ones case 1041 tests.
     */
    private static ArrayList<DialogButtonVO> getListButton(PageController page) {

        final ArrayList<DialogButtonVO> listDialogButtons = new ArrayList<>();
        listDialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(true)
                .resultCode(63)
                .label(page.getString(R.string.promoCodeError_applied_no)).build());

        listDialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(true)
                .resultCode(64)
                .label(page.getString(R.string.promoCodeError_applied_yes)).build());
        return listDialogButtons;
    }
    /**
     * Stores the options without a code in the field and the intent and resets the remembered code
     * to "", so refreshPayment goes back to the offer's own link.
     */
    private void handleRemovePromoCodeSuccess(final PageController<TransactPage> page, final PaymentOptionsContent paymentOptionsContent) {
        this.paymentOptionsContent = paymentOptionsContent;
        page.getIntent().putExtra("availablePaymentOptionsParameter", paymentOptionsContent);
        this.validatedPromoCode = "";
        final OrderSummaryScreen orderSummaryScreen = (OrderSummaryScreen) page.getPage().getCurrentScreen();
        orderSummaryScreen.onPromoCodeRemovedWithSuccess(page, paymentOptionsContent);
    }

    /**
     * Hides the summary's spinner and shows a generic promo-code error; stored options and code
     * stay as they were.
     */
    private void handleRemovePromoCodeError(final PageController<TransactPage> page, final VolleyError error) {

        final OrderSummaryScreen orderSummaryScreen = (OrderSummaryScreen) page.getPage().getCurrentScreen();
        orderSummaryScreen.setSpinnerVisibilityState(View.GONE);

        page.startActivity(NavigationController.getSkyGenericDialogIntent(page, null,
                page.getString(R.string.promoCodeError_default), AlertType.ERROR)
            );
    }

    /**
     * Unlike payment errors, this dialog leaves the page open on its current screen.
     */
    private void handleRefreshPaymentError(final PageController<TransactPage> page) {

        page.startActivity(NavigationController.getSkyGenericDialogIntent(page, null,
                page.getString(R.string.payment_refresh_error), AlertType.ERROR)
        );
    }

    /**
     * An HTTP code of 202 in the response metadata means the payment needs a 3-D Secure step; any
     * other successful code counts as a completed purchase and leads to the confirmation flow.
     * Example: 202 opens the secure screen under 1047; 200 fetches user options for confirmation.
     */
    private void handleTransactionSuccess(final PageController<TransactPage> page, final PaymentOption selectedOption,
                                          PaymentResponseDto responseDto, final Optional<String> userPinTokenOptional,
                                          final Optional<UserAddressesContent> userAddressOptional, final Optional<DeliveryAddressInfo> deliveryAddressInfoOptional,
                                          final boolean isMarketing, final String marketingPendingAction) {

        if (responseDto.getMeta().getHttpCode() == 202) {
            processPaymentResponseWith3DSecure(page, responseDto, userPinTokenOptional, userAddressOptional, deliveryAddressInfoOptional, isMarketing, marketingPendingAction, selectedOption);
        } else {
            processPaymentResponse(page, selectedOption);
        }
    }

    /**
     * Writes the pending action and the new options into the intent; refreshPayment passes null,
     * which replaces the stored marketing pending action with null. The spinner is hidden before
     * either outcome.
     */
    private void handleRefreshPaymentOptionsSuccess(final PageController<TransactPage> page, final PaymentOptionsContent content, final String pendingActions) {

        page.getIntent().putExtra("marketingPendingAction", pendingActions);
        page.getIntent().putExtra("availablePaymentOptionsParameter", content);

        final OrderSummaryScreen orderSummaryScreen = (OrderSummaryScreen) page.getPage().getCurrentScreen();
        orderSummaryScreen.setSpinnerVisibilityState(View.GONE);

        // A refresh with no preferred option shows the refresh error dialog and leaves the earlier
        // summary in place.
        if (content.getPreferred() == null) {

            handleRefreshPaymentError(getPageController());
        } else {
            // The screen is given the new content first; the button label is set after it.
            orderSummaryScreen.processTransaction(content, pendingActions);
            orderSummaryScreen.setTransactionButtonLabel(page);
        }
    }

    /**
     * Decides whether an address is needed before the summary. Traced cases: pay action present
     * and no address needed, summary; pay action needing an address, fetch the address list; no
     * pay action, an address link and a physical offer, fetch the list; no pay action and a
     * digital offer, summary.
     */
    private void processAddressInfo(final PaymentOptionsContent paymentOptionsContent, final OfferModel offer) {
        final Optional<HypermediaLink> addressListNavigationLink = paymentOptionsContent.tryGetAddressListNavigationLink();
        final Optional<HypermediaLink> payWithAccountAction;
        if (paymentOptionsContent.getPreferred() != null) {
            payWithAccountAction = paymentOptionsContent.getPreferred().tryGetPayWithAccountAction();
        } else {
            payWithAccountAction = Optional.absent();
        }
        // An address is needed when the pay action takes one and the offer ships a physical item.
        final boolean addressRequired = payWithAccountAction.isPresent()
                && payWithAccountAction.get().getParameters().getValues().containsKey("address")
                && offer.getPhysicalFulfilment().isPresent();
        if (payWithAccountAction.isPresent()) {
            if (!addressRequired) {
                showOrderSummary(this, paymentOptionsContent.getPreferred(), Optional.<UserAddressesContent>absent(), Optional.<DeliveryAddressInfo>absent(), paymentOptionsContent.getPrice());
                return;
            }
            // Reached only when an address is required; the address-list link is taken from the
            // content and fetched through getUserAddress.
            getUserAddress(addressListNavigationLink.get());
        } else {
            if (!payWithAccountAction.isPresent() && addressListNavigationLink.isPresent() && offer.getPhysicalFulfilment().isPresent()) {
                getUserAddress(addressListNavigationLink.get());
                return;
            }
            if (!offer.getPhysicalFulfilment().isPresent()) {
                showOrderSummary(this, paymentOptionsContent.getPreferred(), Optional.<UserAddressesContent>absent(), Optional.<DeliveryAddressInfo>absent(), paymentOptionsContent.getPrice());
            }
        }
    }

    /**
     * Callback for the address request. Missing data ends the page on the address error dialog; a
     * valid delivery address goes straight to the summary, carried inside the address list rather
     * than as a separate delivery value; otherwise the add-address screen opens, whose action
     * returns under 1017.
     */
    private static void processAddressList(final PageController<TransactPage> page, final UserAddressesDto userAddressesDto) {
        if (userAddressesDto == null || userAddressesDto.getContent() == null) {
            handleAddressTransactionError(page, null);
            return;
        }
        final Optional<DeliveryAddressInfo> deliveryAddress = userAddressesDto.getContent().getDeliveryAddress();
        if (deliveryAddress.isPresent() && deliveryAddress.get().isValid()) {
            final PaymentOptionsContent paymentOptionsContent = page.getIntent().getParcelableExtra("availablePaymentOptionsParameter");
            showOrderSummary(page, paymentOptionsContent.getPreferred(), Optional.of(userAddressesDto.getContent()), Optional.<DeliveryAddressInfo>absent(), paymentOptionsContent.getPrice());
        } else {
            OfferModel offer = page.getIntent().getParcelableExtra("selectedOfferParameter");
            page.getPage().displayAddAddressSummaryScreen(page,
                    (AssetDetailModel) page.getIntent().getParcelableExtra("assetDetailsParameter"),
                    userAddressesDto.getContent(),
                    offer);
        }
    }

    /**
     * Opens the confirmation screen with the asset and offer from the intent; either DTO may be
     * absent.
     */
    private static void showOrderConfirmation(final PageController<TransactPage> page, final Optional<UserOptionsDto> userOptionsDto, final Optional<PaymentAccountsDto> paymentAccountsDto) {
        page.getPage().displayOrderConfirmationScreen(page, (AssetDetailModel) page.getIntent().getParcelableExtra("assetDetailsParameter"), userOptionsDto, paymentAccountsDto, (OfferModel) page.getIntent().getParcelableExtra("selectedOfferParameter"));
    }

    /**
     * Reads asset, offer, available options and marketing pending action from the intent at call
     * time, so values written back by promo or refresh handlers reach the screen, then logs
     * summary analytics. It is static so that the static processAddressList can use it.
     */
    private static void showOrderSummary(final PageController<TransactPage> page, final PaymentOption selectedOption,
                                         final Optional<UserAddressesContent> userAddressOptional, final Optional<DeliveryAddressInfo> deliveryAddressInfoOptional,
                                         final Price totalPrice) {
        final PageController<TransactPage> pageController = page;
        pageController.getPage().displayOrderSummaryScreen(pageController, (AssetDetailModel) pageController.getIntent().getParcelableExtra("assetDetailsParameter")
                , (OfferModel) pageController.getIntent().getParcelableExtra("selectedOfferParameter")
                , (PaymentOptionsContent) pageController.getIntent().getParcelableExtra("availablePaymentOptionsParameter"),
                selectedOption, userAddressOptional, deliveryAddressInfoOptional, pageController.getIntent().getStringExtra("marketingPendingAction"), totalPrice);
        TransactAnalyticsModule.transactAnalytics().setTransactSummaryAnalytics((AssetDetailModel) pageController.getIntent().getParcelableExtra("assetDetailsParameter")
                , (OfferModel) pageController.getIntent().getParcelableExtra("selectedOfferParameter"));
    }

    /**
     * A null link closes the page. Otherwise the request runs through the services proxy with
     * static method references that receive the page as their first argument.
     */
    private void getUserAddress(final HypermediaLink addressListNavigationLink) {
        if (addressListNavigationLink == null) {
            finish();
        } else {
            final GetUserAddresses userAddresses = createGetUserAddressCommand(addressListNavigationLink);
            getServicesProxy().doAsyncTransaction(userAddresses, TransactPageController::processAddressList, TransactPageController::handleAddressTransactionError);
        }
    }

    /**
     * Address lists use the low-priority cache strategy, unlike user options and payment accounts,
     * which bypass the cache.
     */
    private static GetUserAddresses createGetUserAddressCommand(final HypermediaLink addressListNavigationLink) {
        return new GetUserAddresses(addressListNavigationLink, RequestQueueModule.requestQueue(), GetUserAddresses.getGetUserAddressesRequestFactory(ObjectMapperModule.objectMapper()
                , HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.lowPriorityCacheStrategy()));
    }

    /**
     * Passes the link's concrete href, while the address and user-options commands take the link
     * object itself.
     */
    private static GetPaymentAccounts createGetPaymentAccountsCommand(final HypermediaLink paymentAccountsLink) {
        return new GetPaymentAccounts(paymentAccountsLink.getConcreteHRef(), RequestQueueModule.requestQueue(), GetPaymentAccounts.getGetPaymentAccountsRequestFactory(ObjectMapperModule.objectMapper()
                , HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.noCacheStrategy()));
    }

    private static GetUserOptions createGetUserOptionsCommand(final HypermediaLink userOptionsLink) {
        return new GetUserOptions(userOptionsLink, RequestQueueModule.requestQueue(), GetUserOptions.getGetUserOptionsRequestFactory(ObjectMapperModule
                .objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.noCacheStrategy()));
    }


    /**
     * Expects a non-null error. With a network response it parses the body as a ServerResponse and
     * takes the content type; a parse failure leaves the type null. With no network response the
     * type is "timeout". ApiErrorUtils then turns type and prefix into a label, for example
     * "timeout" with the "promoCodeError" prefix.
     */
    private static String getErrorMessage(final VolleyError error, final String transactErrorBase) {
        String errorType = null;

        if (error.networkResponse != null) {
            try {
                ServerResponse response = new ObjectMapper().readValue(error.networkResponse.data, ServerResponse.class);
                if (response != null && response.getContent() != null) {
                    errorType = response.getContent().getType();
                }
            } catch (final IOException e) {
                Log.d(StringLookup.get(1884), "Failed to parse error data from server.");
            }
        } else {
            errorType = "timeout";
        }
        Log.w(TAG, String.format("getErrorMessage(prefix:%s) [errorType:%s]", transactErrorBase, errorType));
        return ApiErrorUtils.getLabelFor(MainAppModule.resources(), errorType, transactErrorBase);
    }

    /**
     * Sends the marketing pending action in the background and only logs the outcome, so the
     * payment that follows neither waits for nor depends on it.
     */
    private static void PutMarketingPreferences(String marketingPendingAction){
        new PutMarketingPendingAction(marketingPendingAction, RequestQueueModule.requestQueue(), PutUserPreferences.getRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider()))
                .execute(
                        marketingPendingActionResponse -> {
                            Log.d("TransactPageController","marketing preferences success");
                        },
                        putMarketingPendingActionFailed -> {
                            Log.d("TransactPageController","marketing preferences error");
                        }
                );
    }

    /**
     * Shows the spinner, chooses the delivery address, optionally records marketing consent, then
     * sends the payment. Success goes to handleTransactionSuccess with every input, so a 3-D
     * Secure step can save and resume them; failure goes to handleTransactionError.
     */
    private void processTransaction(final PageController<TransactPage> page, final PaymentOption selectedOption,
                                    final Optional<String> transactionToken,
                                    final Optional<UserAddressesContent> userAddressesContent,
                                    final Optional<DeliveryAddressInfo> deliveryAddressInfo,
                                    final boolean isMarketing, final String marketingPendingAction,
                                    final String paRes, final String md) {
        final AssetDetailModel selectedSKYAsset = page.getIntent().getParcelableExtra("assetDetailsParameter");
        page.getPage().displaySpinnerScreen(page, selectedSKYAsset, true);

        // An explicit delivery address wins; otherwise the delivery address inside the user's
        // address list is used; otherwise null. Example: no explicit address but a list holding
        // one gives that one.
        final AddressVO deliveryAddress = deliveryAddressInfo.isPresent() ? AddressVO.buildFromNewDto(deliveryAddressInfo.get())
                : userAddressesContent.isPresent() && userAddressesContent.get().getDeliveryAddress().isPresent()
                ? AddressVO.buildFromNewDto(userAddressesContent.get().getDeliveryAddress().get()) : null;

        // Marketing preferences are sent only when the user opted in and there is a non-empty
        // action to send.
        if (isMarketing && marketingPendingAction != null && !marketingPendingAction.isEmpty()) {
            PutMarketingPreferences(marketingPendingAction);
        }

        final Optional<HypermediaLink> payWithAccountAction = selectedOption.tryGetPayWithAccountAction();
        if (payWithAccountAction.isPresent()) {
            // The factory puts the option, PIN token, address and 3-D Secure fields into the
            // request body; paRes and md are null on the first attempt.
            final PaymentRequestFactory paymentRequestFactory = new PaymentRequestFactory(selectedOption, transactionToken, deliveryAddress, paRes, md);
            page.getServicesProxy().doAsyncTransaction(
                    new DoPaymentRequest(payWithAccountAction.get().getHRef(), paymentRequestFactory.getPaymentRequestObject()),
                    (PageController<TransactPage> page1, PaymentResponseDto responseDto) -> handleTransactionSuccess(page1, selectedOption, responseDto, transactionToken,
                            userAddressesContent, deliveryAddressInfo, isMarketing, marketingPendingAction),
                    (page1, error) -> handleTransactionError(page1, error));
        } else {
            // An option without a pay action cannot be paid, so the page ends on the payment error
            // dialog with a BadUrlError.
            handleTransactionError(page, new VolleyError(new BadUrlError()));
        }
    }

    /**
     * Reloads payment options, keeping an accepted promo code: with a remembered code and a promo
     * link, the code fills that link's placeholder (for example SAVE10); otherwise the offer's own
     * payment-options link is used, or "" if it has none. Results go to
     * handleRefreshPaymentOptionsSuccess or handleRefreshPaymentError.
     */
    private void refreshPayment() {
        final OfferModel selectedOffer = getPageController().getIntent().getParcelableExtra("selectedOfferParameter");
        final PaymentOptionsContent paymentOptionsContent = getPageController().getIntent().getParcelableExtra("availablePaymentOptionsParameter");

        String navigationLink="";
        if (validatedPromoCode != null && !validatedPromoCode.isEmpty() && paymentOptionsContent.tryGetPromoCodeNavigationLink().isPresent()) {
            navigationLink = paymentOptionsContent.tryGetPromoCodeNavigationLink().get().getHRef().replace("{{promoCode}}", validatedPromoCode);
        } else {
            navigationLink = selectedOffer.tryGetLink(RelType.PaymentOptions).isPresent() ?
                    selectedOffer.tryGetLink(RelType.PaymentOptions).get().getHRef() : "";
        }

        GetPaymentOptionsForOffer paymentOptionsForOfferRequest = new GetPaymentOptionsForOffer(navigationLink, RequestQueueModule.requestQueue(), GetPaymentOptionsForOffer.getGetPaymentOptionsForOfferRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.noCacheStrategy()));
        paymentOptionsForOfferRequest.execute((PaymentOptionsDto responseDtoBase) -> handleRefreshPaymentOptionsSuccess(getPageController(), responseDtoBase.getContent(),
                    null),
                error -> handleRefreshPaymentError(getPageController()));
    }

    /**
     * Saves every payment input in the intent under the secure keys, because the secure screen's
     * result carries only its message; case 1047 reads them back to resend the payment with PaRes
     * and MD.
     */
    private void processPaymentResponseWith3DSecure(final PageController<TransactPage> page,
                                                    final PaymentResponseDto paymentResponseDto,
                                                    final Optional<String> transactionToken,
                                                    final Optional<UserAddressesContent> userAddressesContent,
                                                    final Optional<DeliveryAddressInfo> deliveryAddressInfo,
                                                    final boolean isMarketing,
                                                    final String marketingPendingAction,
                                                    final PaymentOption selectedPaymentOption) {
        final Optional<HypermediaLink> payment3DLink = paymentResponseDto.getContent().tryGetPayment3DSecureLink();
        if (payment3DLink.isPresent()) {
            String threeDSecureLink = payment3DLink.get().getHRef();


            getPageController().getIntent().putExtra("securePinValidation", transactionToken.orNull());
            getPageController().getIntent().putExtra("secureUserAddress", userAddressesContent.orNull());
            getPageController().getIntent().putExtra("secureDeliveryAddress", deliveryAddressInfo.orNull());
            getPageController().getIntent().putExtra("securePaymentOptions", selectedPaymentOption);
            getPageController().getIntent().putExtra("secureIsMarketing", isMarketing);
            getPageController().getIntent().putExtra("secureMarketingLink", marketingPendingAction);

            getNavigationController();
            final Intent intent = NavigationController.getSecureNavigationIntent(page, threeDSecureLink);
            // The result returns under 1047.
            page.startActivityForResult(intent, 1047);
        }
    }

    /**
     * After a completed payment, fetches user options always and payment accounts only for a
     * digital-wallet option with an accounts link, runs both together, and shows confirmation when
     * user options arrive.
     */
    private void processPaymentResponse(final PageController<TransactPage> page, final PaymentOption selectedOption) {
        final AssetDetailModel selectedSKYAsset = page.getIntent().getParcelableExtra("assetDetailsParameter");
        final PaymentOptionsContent paymentOptionsContent = page.getIntent().getParcelableExtra("availablePaymentOptionsParameter");

        CompositeAsyncTransaction.Handle getUserOptionsDtoHandle;

        CompositeAsyncTransaction compositeAsyncTransaction = new CompositeAsyncTransaction();

        // The handle is kept so the results loop can tell the user-options result apart from the
        // payment-accounts one.
        getUserOptionsDtoHandle = compositeAsyncTransaction.addAsyncTransaction(createGetUserOptionsCommand(selectedSKYAsset.getUserOptionsLink().get()));
        if (selectedOption.isDigitalWallet()) {
            final Optional<HypermediaLink> paymentAccountsLink = paymentOptionsContent.tryGetPaymentAccountsLink();
            if (paymentAccountsLink.isPresent()) {
                compositeAsyncTransaction.addAsyncTransaction(createGetPaymentAccountsCommand(paymentAccountsLink.get()));
            }
        }

        final PageController<TransactPage> currentPage = page;
        page.getServicesProxy().doCompositeAsyncTransaction(compositeAsyncTransaction, (PageController<TransactPage> page1, Iterable<CompositeAsyncTransaction.Handle<?>> handles) -> {
            Optional<PaymentAccountsDto> paymentAccounts = Optional.absent();
            Optional<UserOptionsDto> userOptions = Optional.absent();
            for (CompositeAsyncTransaction.Handle handle : handles) {
                try {
                    // Compared by identity: the handle returned when adding the user-options
                    // command is the one this test looks for, and the only other command that may
                    // be added is payment accounts.
                    if (handle == getUserOptionsDtoHandle) {
                        userOptions = Optional.of((UserOptionsDto) getUserOptionsDtoHandle.tryGetResult());
                    } else {
                        paymentAccounts = Optional.of((PaymentAccountsDto) handle.tryGetResult());
                    }
                } catch (VolleyError error) {
                    // a failed request leaves its result absent
                }
            }

            // The confirmation screen, and its analytics, appear only when the user options
            // arrived; without them the page closes on an error dialog. Payment accounts may
            // still be absent.
            if (userOptions.isPresent()) {
                // Confirmation analytics use the preferred option and the campaign code of the
                // options stored in the intent.
                final OfferModel selectedSKYOffer = currentPage.getIntent().getParcelableExtra("selectedOfferParameter");
                TransactAnalyticsModule.transactAnalytics()
                        .setTransactConfirmationSuccessPurchase(selectedSKYOffer, paymentOptionsContent.getPreferred(),
                                userOptions.get(), (AssetDetailModel) currentPage.getIntent().getParcelableExtra("assetDetailsParameter"),
                                paymentOptionsContent.getPrice().getCampaignCode());

                showOrderConfirmation(page1, userOptions, paymentAccounts);
            } else {
                page1.startActivity(NavigationController.getSkyGenericDialogIntent(page1, R.string.problemLoadingPageMessage, R.string.problemLoadingPageDetail, AlertType.ERROR));
                page1.finish();
            }
        });
    }

    /**
     * Parses the secure screen's "message" extra as JSON; on a parse failure the stack trace is
     * printed and null is returned, which case 1047 treats as a payment error.
     */
    private JSONObject getJSONObjectFromSecureCallback(Intent data) {
        String message = data.getStringExtra("message");
        JSONObject messageJSON = null;
        try {
            messageJSON = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageJSON;
    }

    /**
     * While the spinner screen is showing, back is ignored, so a request in flight is not
     * abandoned; on any other screen the given result is set before going back.
     */
    private void setBackPressedLogic(final int resultCode) {
        if (!(this.getPage().getCurrentScreen() instanceof SpinnerScreen)) {
            setResult(resultCode);
            onBackPressed();
        }
    }

    /**
     * Records a non-fatal report whose message says which part was null; the exception is only
     * logged, never thrown. If neither part is null, the message holds only its prefix.
     */
    private void setCrashlyticsReport(PaymentOptionsContent paymentOptionsContent) {

        String savedError = "Invalid paymentOptionsContent: ";

        if (paymentOptionsContent == null) {
            savedError += "paymentOptionsContent is null";
        } else if (paymentOptionsContent.getPreferred() == null) {
            savedError += "paymentOptionsContent.getPreferred() is null";
        }

        FirebaseEventLogger.logNonFatal(new NullPointerException(savedError));
    }
}
