/*
 * Drives the programme details screen for a host activity: it requests the asset details, builds
 * the header, body and packshot fragments, and then walks an offer purchase through payment
 * options, device status and pending actions before starting the transaction screen. initialize
 * must run first, because it stores the host, intent, analytics and account objects and starts the
 * first dispatch. The dispatcher calls back into the listener methods here, which read and update
 * shared fields such as the details, the offers and the payment options. Registered
 * OnProgrammeDetailsLoadedListener instances each get the loaded data once the user session
 * request has completed.
 */
package com.welravel.skystore.core.controller;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.android.volley.BadUrlError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.request.SkyGetRequest;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.OnProgrammeDetailsLoadedListener;
import com.welravel.skystore.core.controller.activity.ProgrammeDetailsActivity;
import com.welravel.skystore.core.controller.fragment.PDPLeftPackshotFragment;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.dispatcher.ProgrammeDetailsRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.ProgrammeDetailsDispatcherListener;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.core.view.widget.OfferSelectionListener;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.PendingActionsContent;
import com.welravel.skystore.models.PendingActionsModel;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.PendingActions.services.GetPendingActions;
import com.welravel.skystore.presentation.pdp.fragments.BasePDPBodyFragment;
import com.welravel.skystore.presentation.pdp.fragments.PDPMovieBoxSetFragment;
import com.welravel.skystore.presentation.pdp.fragments.PDPMovieFragment;
import com.welravel.skystore.presentation.pdp.fragments.PDPTVBoxSetFragment;
import com.welravel.skystore.presentation.pdp.fragments.PdpHeaderFragment;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;
import com.welravel.skystore.presentation.pdp.listeners.OnProgressBarUpdate;
import com.welravel.skystore.services.platform.user.authentication.GetUserSessionInfo;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class ProgrammeDetailsFragmentController implements ProgrammeDetailsDispatcherListener, OfferSelectionListener, AlertDialogResultListener {
	/**
	 * Used as the request tag for the user session request and as the log tag.
	 */
	private static final String TAG = null;
	
	private ProgrammeDetailsActivity hostActivity;
	private Intent intent;
	private ProgrammeDetailsRequestDispatcher pdpRequestDispatcher;
    private DialogHelper dialogHelper;
    private Toaster toaster;
    private AnalyticsContext analyticsContext;
    private SkyAccountManager skyAccountManager;
    /**
     * Offers shown to the user: taken from the user options when present, otherwise from the asset
     * model. Set in onPdpDispatchFinished.
     */
    private List<OfferModel> availableOffers;

    private AssetDetailModel details;

    /**
     * Offer chosen by the last CTA press. continueTransact passes it to the transaction screen.
     */
    private OfferModel selectedOffer;
    private OfferModel offerEST;
    private OfferModel offerTVOD;

    private OnProgressBarUpdate progressBarUpdate;
    private OnDetailActionListener detailActionListener;
    private PdpHeaderFragment pdpHeaderFragment;
    private PDPLeftPackshotFragment leftPackShotFrag;
    private BasePDPBodyFragment bodyFragment;
    private List<RemoteDownloadOption> remoteDownloadOptions;
    /**
     * Fragments that are notified in showDetailsFragment. The header and body fragments add
     * themselves here when they are loaded.
     */
    private List<OnProgrammeDetailsLoadedListener> listeners = new ArrayList<>();

    private final static String PARAM_DEVICE_STATUS_ENDPOINT = null;
    /**
     * Latest payment options response. Reused when the device management dialog is confirmed and
     * when the campaign code is read.
     */
    private PaymentOptionsContent paymentOptions;
    /**
     * Keeps its value across transactions. continueTransact only overwrites it when a marketing
     * pending action is found.
     */
    private String marketingPendingActionLink = null;
    /**
     * BUY or RENT, set on each CTA press. onSignInFailed checks it to tell whether a purchase was
     * in progress.
     */
    private Action transactAction;

    // Static string fields are filled in by the string lookup
    static {
        StringLookup.load(ProgrammeDetailsFragmentController.class, 895);
    }

    public void addListener(OnProgrammeDetailsLoadedListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Must be called before any other method. It wires the host as the progress bar and action
     * listener, shows the progress bar, and starts the details request with extras copied from the
     * intent. The result comes back through onPdpDispatchFinished, or onDispatchError on failure.
     */
    public void initialize(ProgrammeDetailsActivity hostActivity, Intent intent, AnalyticsContext analyticsContext,
                           SkyAccountManager skyAccountManager) {
        this.hostActivity = hostActivity;
        this.intent = intent;
        this.analyticsContext = analyticsContext;
        this.skyAccountManager = skyAccountManager;

        this.dialogHelper = DialogHelperModule.skyDialogHelper();
        this.dialogHelper.initialize(hostActivity);
        this.toaster = ToasterModule.skyToaster();
        this.progressBarUpdate = hostActivity;
        progressBarUpdate.onShowProgressBar();
        this.detailActionListener = hostActivity;
        pdpRequestDispatcher = (ProgrammeDetailsRequestDispatcher) DispatcherModule.pdpRequestDispatcher();
        pdpRequestDispatcher.dispatch(this, getBundle());
    }

    /**
     * Answers the device management popup, which onDeviceStatusRequestFinished opens with dialog
     * id 16. Only button 32 on that dialog resumes the purchase flow, with the stored payment
     * options.
     */
    @Override
    public void onAlertDialogResult(int dialogId, int buttonId, boolean rememberChoice, Bundle dialogArguments) {
        if (dialogId == 16 &&
                buttonId == 32) {

            progressBarUpdate.onShowProgressBar();
            checkPendingActionForMarketing(paymentOptions);
        }
    }

    @Override
    public void onDeviceStatusRequestFinished(DeviceStatusDto dto) {
        // canCommit returns true when the host cannot commit fragment transactions, so in that
        // state the callback is dropped.
        if (canCommit()) return;

        analyticsContext.put(AnalyticDataKey.NUMBER_OF_DEVICES,
                String.valueOf(dto.getContent().getUsed()));
        if (!dto.getContent().isCurrentIsLocked() && dto.getContent().getAvailable() == 0) {
            hostActivity.onHideProgressBar();
            dialogHelper.showDeviceManagementPopup(dto, 16);
            analyticsContext.newContext()
                    .put(AnalyticDataKey.ERROR_CODE, "1022")
                    .put(AnalyticDataKey.ERROR_CODE_MESSAGE, MainAppModule.mainApp().getString(R.string.deviceLimitReachedWarningTxtOnPurchase))
                    .trackState();
        } else {
            progressBarUpdate.onShowProgressBar();
            checkPendingActionForMarketing(paymentOptions);
        }
    }

    @Override
    public void onDispatchError(VolleyError volleyError, Request<?> originatingRequest) {
        hostActivity.onHideProgressBar();
        String errorMessage = getErrorMessage(volleyError);

        if (hostActivity != null && intent != null &&
                intent.hasExtra("pdpVideoFallback")) {

            Intent result = new Intent();
            result.putExtra("pdpVideoFallback", (Parcelable)
                    (intent.hasExtra("pdpVideoFallback") ? intent.getParcelableExtra("pdpVideoFallback") : null));
            hostActivity.setResult(54, result);
        } else {
            toaster.toastMessage(errorMessage);
        }

        hostActivity.finish();
    }

    @Override
    public void onFranchiseRequestFinished(FranchiseVO franchiseVO) {
    }

    /**
     * Handles a buy or rent button press. An EST offer maps to BUY and tracks "buy"; any other
     * type maps to RENT and tracks "rent". Signed-out users are sent to sign-in and no transaction
     * starts.
     */
    @Override
    public void onOfferCTAPressed(OfferModel offerModel) {
        selectedOffer = offerModel;

        transactAction = OfferType.EST.equals(selectedOffer.getType()) ? Action.BUY : Action.RENT;
        analyticsContext.newContext()
                .put(AnalyticDataKey.LINK_AREA, "pdp")
                .put(AnalyticDataKey.LINK_NAME, transactAction.name().equalsIgnoreCase("buy") ? "buy" : "rent")
                .put(AnalyticDataKey.ACTION, transactAction.name().equalsIgnoreCase("buy") ? "buy" : "rent")
                .put(AnalyticDataKey.PURCHASE_TYPE, !transactAction.name().equalsIgnoreCase("buy") ? "rent" : "buy")
                .put(AnalyticDataKey.ORDER_ORIGIN, "pdp")
                .put(AnalyticDataKey.PRICING_CAMPAIGN_ID, getCampaignCodeIfExist())
                .trackAction();

        if (!skyAccountManager.isSignedIn()) {
            detailActionListener.onSignInRequested();
            return;
        }

        prepareTransaction(offerModel);
    }

    @Override
    public void onOfferUpdated(AssetDetailModel assetDetailModel, OfferModel offerModel, Optional<UserOptionsContent> userOptionsContent) {
        hostActivity.setSelectedOffer(offerModel);
        detailActionListener.setOfferAnchoring(assetDetailModel, userOptionsContent, availableOffers, offerModel);
    }

    @Override
    public void onPaymentOptionsDispatchSuccess(PaymentOptionsContent paymentOptions) {
		if (canCommit()) return;

        this.paymentOptions = paymentOptions;

        if (paymentOptions != null &&
                paymentOptions.getPrice() != null) {

            Bundle args = new Bundle();
            HypermediaLink link = this.paymentOptions.tryGetDeviceStatusLink();
            // The link is put under a key read from the string lookup. A missing link is passed on
            // as a null href.
            args.putString(StringLookup.get(1081), link != null ? link.getHRef() : null);
            pdpRequestDispatcher.dispatch(this, args);
        } else {
            dialogHelper.showGenericError(R.string.pdpErrorHeader, MainAppModule.mainApp()
                    .getString(R.string.pdpErrorUnknownError), 14, false);
        }
    }

	@Override
	public void onPdpDispatchFinished(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> userOptionsContent,
			ProgrammeDetailsWrapperVO ppdDetailsWrapperVO, EntitlementVO entitlementVO, List<EntitlementType> entitlementTypes, 
			OfferModel offerEST, OfferModel offerTVOD, List<RemoteDownloadOption> remoteDownloadOptions, FavoriteAssetDto favoriteAssetDto) {
		// Late results for a closing activity are ignored, so no fragments are committed after
		// finish.
		if(hostActivity.isFinishing()) return;

        this.offerTVOD = offerTVOD;
        this.offerEST = offerEST;
        this.details = assetDetailModel;
        this.remoteDownloadOptions = remoteDownloadOptions;
        availableOffers = userOptionsContent.isPresent() ? userOptionsContent.get().getOffers() : assetDetailModel.getOffers();
        String userSessionUrl = SkyUrlProviderModule.skyUrlProvider().skyUserSession();
        SkyGetRequest<UserSessionDto> userSessionInfoRequest = (SkyGetRequest<UserSessionDto>) GetUserSessionInfo
                .getGetUserSessionInfoRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.noCacheStrategy())
                .createRequest(userSessionUrl, (sessionData) -> {
                            handleUserSessionInfoSuccess(assetDetailModel, sessionData, entitlementVO,
                                    entitlementTypes, userOptionsContent, ppdDetailsWrapperVO,
                                favoriteAssetDto);
                }, volleyError -> {
                    handleUserSessionInfoSuccess(assetDetailModel, null, entitlementVO,
                            entitlementTypes, userOptionsContent, ppdDetailsWrapperVO,
                            favoriteAssetDto);
                });

        userSessionInfoRequest.setTag(TAG);
        // Earlier requests carrying the same tag are cancelled before the new one is queued. This
        // means repeated loads, for example from onRefresh, leave at most one session request from
        // this class pending.
        RequestQueueModule.requestQueue().cancelAll(TAG);
        RequestQueueModule.requestQueue().add(userSessionInfoRequest);
	}
	
	/**
	 * Returns the inverse of the host's canCommitTransaction. Callers treat true as the signal to
	 * stop.
	 */
	private boolean canCommit() {
		return !hostActivity.canCommitTransaction();
	}

    /**
     * Repeats the initial details dispatch with the same intent extras. Results arrive through
     * onPdpDispatchFinished again, which rebuilds or refreshes the fragments.
     */
    public void onRefresh() {
        pdpRequestDispatcher.dispatch(this, getBundle());
    }

    /**
     * Shown on both session outcomes. After the fragments are built, the host re-applies offer
     * anchoring using the host's currently selected offer.
     */
    private void handleUserSessionInfoSuccess(AssetDetailModel assetDetailModel, UserSessionDto sessionData, EntitlementVO entitlementVO, List<EntitlementType> entitlementTypes, Optional<UserOptionsContent> user_options, ProgrammeDetailsWrapperVO ppdDetailsWrapperVO, FavoriteAssetDto favoriteAssetDto) {
        showDetailsFragment(assetDetailModel, ppdDetailsWrapperVO,
                entitlementVO, entitlementTypes, user_options, sessionData, favoriteAssetDto);
        hostActivity.setOfferAnchoring(assetDetailModel, user_options, availableOffers, hostActivity.getSelectedOffer());
    }

    /**
     * Looks for a pending actions link in the payment options. When the link exists, the pending
     * actions are fetched with a low-priority cache strategy. Both a success and a failure lead to
     * continueTransact, and a failure passes no content, so a failed lookup never blocks the
     * purchase.
     */
    private void checkPendingActionForMarketing(PaymentOptionsContent paymentOptions) {
        HypermediaLink pendingActionsLink = paymentOptions.tryGetPendingActionsLink();
        if (pendingActionsLink != null) {
            GetPendingActions s = new GetPendingActions(pendingActionsLink.getHRef(), RequestQueueModule.requestQueue(),
                    GetPendingActions.getPendingActionsRequestFactory(ObjectMapperModule.objectMapper(),
                            HeaderProviderModule.authenticatedHeaderProvider(),
                            CacheStrategyModule.lowPriorityCacheStrategy()));
            s.execute((pendingActionsDto) -> {
                                continueTransact(paymentOptions, pendingActionsDto.getContent());
                            },
                    (error) -> {
                                continueTransact(paymentOptions, null);
                            });
        } else {
            continueTransact(paymentOptions, null);
        }

    }

    /**
     * Final step of a purchase. It picks the first pending action whose name equals
     * acceptMarketingPermissions, ignoring case, and takes its AcceptMarketingPermissions link.
     * When that action has no such link, a value from the string lookup is used. It then opens the
     * transaction screen with request code 1000 and no animation.
     */
    private void continueTransact(PaymentOptionsContent paymentOptions, PendingActionsContent pendingActionsContent) {
		if(pendingActionsContent != null) {
            Optional<PendingActionsModel> marketingPendingAction = Optional.fromNullable(StreamSupport.stream(pendingActionsContent.getPendingActions())
                    .filter(pendingAction -> pendingAction.getAction().equalsIgnoreCase("acceptMarketingPermissions"))
                    .findFirst()
                    .orElse(null));
            if (marketingPendingAction.isPresent()) {
                Optional<HypermediaLink> pendingActionLink = HypermediaLink.findWithRelType(marketingPendingAction.get().getLinks(), RelType.AcceptMarketingPermissions);
                marketingPendingActionLink = pendingActionLink.isPresent() ? pendingActionLink.get().getHRef() : StringLookup.get(955);
            }
        }
        final Intent intent = NavigationController.getTransactActivityIntent(hostActivity, details, selectedOffer, paymentOptions, marketingPendingActionLink);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        hostActivity.startActivityForResult(intent, 1000);
    }

    /**
     * Picks the body fragment from the asset type. A Programme gets the movie body. A Boxset gets
     * the movie box set body when its catalog section is Movies, and the TV box set body for any
     * other section. Any other type logs a non-fatal error, finishes the host and shows a toast,
     * and no fragment is loaded.
     */
    private void loadBodyFragment(AssetDetailModel assetDetailModel, String entitlement, String channel, Action action, String seasonAssetId, String itemAssetId) {
        BasePDPBodyFragment body_fragment = null;

        AssetType assetType = assetDetailModel.getAssetType().orNull();
        CatalogSectionType catalogSectionType = assetDetailModel.getCatalogSection().orNull();

        switch (assetType) {
            case Programme:
                body_fragment = PDPMovieFragment.newInstance(entitlement, channel, action);
                break;
            case Boxset:
                if (catalogSectionType == CatalogSectionType.Movies) {
                    body_fragment = PDPMovieBoxSetFragment.newInstance(catalogSectionType, entitlement, action, itemAssetId);
                } else {
                    body_fragment = PDPTVBoxSetFragment.newInstance(catalogSectionType, entitlement, action, seasonAssetId, itemAssetId);
                }
                break;
            default:
                FirebaseEventLogger.logNonFatal(new NullPointerException(assetDetailModel.getId() + " AssetID"));
                hostActivity.finish();
                // toast
                ToasterModule.skyToaster().toastMessage(MainAppModule.mainApp().getResources().getString(R.string.pdpErrorUnknownError));
        }

        if (body_fragment != null) {
            // The previous body fragment is taken out of the listener list before the new one is
            // registered. Without this, a replaced body would still receive showDetailsFragment
            // and setState calls.
            listeners.remove(bodyFragment);
            bodyFragment = body_fragment;
            loadFragment(R.id.body_frag_placeholder, body_fragment);
        	addListener(body_fragment);
        }
    }

    /**
     * Creates a new header for the asset type, replaces the placeholder content with it, and
     * subscribes this controller to its offer presses, which arrive in onOfferCTAPressed.
     */
    private void loadHeaderFragment(int resId, AssetType assetType) {
        pdpHeaderFragment = PdpHeaderFragment.newInstance(assetType);
        loadFragment(resId, pdpHeaderFragment);
        pdpHeaderFragment.setOfferListener(this);
        addListener(pdpHeaderFragment);
    }

    private void loadMoviePackShot(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> user_options,
                                   EntitlementVO entitlementVO, AssetType assetType, FavoriteAssetDto favoriteAssetDto) {
        // The packshot fragment is looked up in the placeholder first, so an existing one is
        // reused instead of recreated.
        leftPackShotFrag = (PDPLeftPackshotFragment) getFragmentManager().findFragmentById(R.id.packshot_frag_placeholder);

        View container = hostActivity.findViewById(R.id.packshot_frag_placeholder);
        // A layout without the packshot placeholder skips this step.
        if (container != null) {
            // Franchise assets show no packshot, so the container is hidden.
            if (assetType == AssetType.Franchise) {
                container.setVisibility(View.GONE);
            } else {
                if (leftPackShotFrag == null) {
                    leftPackShotFrag = (PDPLeftPackshotFragment)
                            PDPLeftPackshotFragment.newInstance(assetDetailModel, AssetProgress.getProgress(entitlementVO), user_options, favoriteAssetDto);

                    loadFragment(R.id.packshot_frag_placeholder, leftPackShotFrag);
                } else {
                    leftPackShotFrag.onRefresh(assetDetailModel, user_options);
                }
            }
        }
    }

    /**
     * Calls setAnalyticsMessageForErrors on the given constant. The returned text is always the
     * message of C0800, whichever constant was passed in.
     */
    private String getAnalyticsError(AnalyticsForErrorMessage analyticsForErrorMessage) {
        analyticsForErrorMessage.setAnalyticsMessageForErrors();
        return AnalyticsForErrorMessage.C0800.getMessage();
    }

    /**
     * Maps the Volley error class to an analytics error constant; for example, a TimeoutError
     * selects C0803. Unknown error types skip the analytics call and return C0800's message
     * directly.
     */
    private String getErrorMessage(VolleyError error) {
        if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return getAnalyticsError(AnalyticsForErrorMessage.C0801);
        } else if (error instanceof ServerError) {
            return getAnalyticsError(AnalyticsForErrorMessage.C0802);
        } else if (error instanceof TimeoutError) {
            return getAnalyticsError(AnalyticsForErrorMessage.C0803);
        } else if (error instanceof ParseError) {
            return getAnalyticsError(AnalyticsForErrorMessage.C0804);
        } else if (error instanceof BadUrlError) {
            return getAnalyticsError(AnalyticsForErrorMessage.C0805);
        } else {
            return AnalyticsForErrorMessage.C0800.getMessage();
        }
    }

    private int getHeaderPlaceholder(){
        return R.id.header_frag_placeholder;
    }

    private FragmentManager getFragmentManager() {
        return hostActivity.getFragmentManager();
    }

    /**
     * Does nothing while the host is finishing. commitAllowingStateLoss lets the replace go
     * through after the host's state has been saved. An IllegalStateException from the fragment
     * manager is only logged, so that fragment is simply not shown.
     */
    private void loadFragment(int viewId, Fragment fragment) {
        if (hostActivity.isFinishing())
            return;
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(viewId, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d(TAG, "Error loading fragment " + fragment.getClass().getSimpleName());
        }
    }

    /**
     * Returns an empty string when no payment options or price are stored yet, for example on the
     * first CTA press of a session.
     */
    private String getCampaignCodeIfExist(){
        String campaignCode =  "";
        if(paymentOptions != null && paymentOptions.getPrice() != null){
            campaignCode = paymentOptions.getPrice() .getCampaignCode();
        }
        return campaignCode;
    }

    /**
     * Copies the launch extras into the bundle that the details dispatch reads. With a null intent
     * it returns an empty bundle.
     */
    private Bundle getBundle() {
        Bundle b = new Bundle();
        if (intent != null) {
            b.putString("primaryEndpoint", intent.getStringExtra("primaryEndpoint"));
            b.putParcelable("entitlement", intent.getParcelableExtra("entitlement"));
            b.putParcelableArray("availableOffers", intent.getParcelableArrayExtra("availableOffers"));
            b.putSerializable("action", intent.getSerializableExtra("action"));
            b.putString("campaignTracking", intent.getStringExtra("campaignTracking"));
            b.putSerializable("actionBarState", intent.getSerializableExtra("actionBarState"));
            b.putString("seasonAssetId", intent.getStringExtra("seasonAssetId"));
            b.putString("itemAssetId", intent.getStringExtra("itemAssetId"));
            b.putParcelable("stateDetails",intent.getParcelableExtra("stateDetails"));
        }
        return b;
    }

    /**
     * First step of a purchase. It shows progress and tells the listener to update the buttons
     * with true while the payment options for the chosen offer are requested; the result arrives
     * in onPaymentOptionsDispatchSuccess.
     */
    private void prepareTransaction(OfferModel availableOffer) {
        hostActivity.onShowProgressBar();
        detailActionListener.onUpdateButtonsRequested(true);
        pdpRequestDispatcher.dispatchPaymentOptionsRequestForOffer(availableOffer);
    }

    /**
     * Builds or refreshes the whole page. It hides the progress bar and re-enables the buttons,
     * reuses an attached header or loads a new one, always replaces the body, and sets up the
     * packshot. It then sends the data to every registered listener, first showDetailsFragment and
     * then setState with the stored EST and TVOD offers.
     */
    public void showDetailsFragment(AssetDetailModel assetDetailModel,
                                    ProgrammeDetailsWrapperVO ppdDetailsWrapperVO, EntitlementVO entitlementVO, List<EntitlementType> entitlementTypes, 
                                    Optional<UserOptionsContent> user_options, UserSessionDto sessionData, FavoriteAssetDto favoriteAssetDto) {
        this.details = assetDetailModel;
        progressBarUpdate.onHideProgressBar();
        detailActionListener.onUpdateButtonsRequested(false);
        int headerPlaceholder = getHeaderPlaceholder();
        AssetType assetType = assetDetailModel.getAssetType().orNull();

        // Reads intent directly, so it assumes initialize was called with a non-null intent.
        String entitlement = intent.getStringExtra("primaryEndpoint");
        String channel = intent.getStringExtra("campaignTracking");
        Action action = (Action) intent.getSerializableExtra("action");
        String seasonAssetId = getBundle().getString("seasonAssetId");
        String itemAssetId = getBundle().getString("itemAssetId");

        // A header that was created but is not attached any more is replaced rather than
        // re-initialized.
        if (pdpHeaderFragment == null || !pdpHeaderFragment.isAdded()) {
            loadHeaderFragment(headerPlaceholder, assetType);
        } else {
            pdpHeaderFragment.initialize();
        }

        loadBodyFragment(assetDetailModel, entitlement, channel, action, seasonAssetId, itemAssetId);
        loadMoviePackShot(assetDetailModel, user_options, entitlementVO, assetType, favoriteAssetDto);

        if (leftPackShotFrag != null) {
        	leftPackShotFrag.updateData(entitlementVO);
        }
        for (OnProgrammeDetailsLoadedListener l : listeners) {
        	l.showDetailsFragment(assetDetailModel, user_options, ppdDetailsWrapperVO, 
        			entitlementVO, entitlementTypes, sessionData, favoriteAssetDto);

            l.setState(assetDetailModel,  ppdDetailsWrapperVO, entitlementVO, offerEST, offerTVOD, 
            		availableOffers, false, null, remoteDownloadOptions, user_options);
        }

    }

    /**
     * Only records a sign-in error for analytics when a sign-in was prompted by a buy or rent
     * press.
     */
    public void onSignInFailed() {
        if (transactAction != null) {
            AnalyticsForErrorMessage.C1013.setAnalyticsMessageForErrors();
        }
    }

}
