/*
 * Walks a user through the account steps the server reports as pending: marketing consent, payment
 * or MPP account setup, transaction PIN, and terms and conditions. It fetches the pending-actions
 * document, then handlePendingActionsSuccessCall takes the first action not yet handled, records
 * it in alreadyProcessActions and hands it to a handler that shows a screen, opens a dialog or
 * sends a request. Each handler's success or failure path calls handlePendingActionsSuccessCall
 * again, so the list is used up one action per pass. Failed or ignored actions go into
 * failedPendingActions, and allPendingActionsFinished turns that list into the activity result.
 * Dialogs are started for result, and onActivityResult maps their request codes back into the
 * flow. All callbacks share currentPendingAction, pendingActionsDto and the two lists.
 */
package com.welravel.skystore.presentation.PendingActions;

import android.content.Context;
import android.content.Intent;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionConfirmResponse;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.CreditCardDto;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.PendingActionsDto;
import com.welravel.skystore.models.PendingActionsModel;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.platform.content.StructuredContentDto;
import com.welravel.skystore.presentation.PendingActions.services.DoAcceptTermsRequest;
import com.welravel.skystore.presentation.PendingActions.services.DoMppRequest;
import com.welravel.skystore.presentation.PendingActions.services.DoPendingActionsRequest;
import com.welravel.skystore.presentation.PendingActions.services.PutCompletePayment;
import com.welravel.skystore.presentation.PendingActions.services.PutPendingActionIgnored;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.services.PutSetPinAdultService;
import com.welravel.skystore.services.PutSetPinService;
import com.welravel.skystore.services.platform.platform.GetPages;
import com.welravel.skystore.services.platform.user.details.PutUserPreferences;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

/**
 * All progress is kept in instance fields, so every request callback and activity result has to
 * reach this same instance to move the flow forward.
 */
public class PendingActionsController extends PageController<PendingActionPage> {


    /**
     * The values of these constants are set by StringLookup.init in the static block below, not by
     * these initialisers.
     */
    public static final String PARAM_MARKETING_PENDING_ACTION_LINK = null;

    public static final String PARAM_ENDPOINT = null;

    private static final String PAYMENT_KEY = null;

    public static final String PARAM_HAS_DW = null;

    public static final String PARAM_IS_PRE_ORDER = null;

    public static final String PROTOCOL = null;

    public static final String PARAM_COMPLETE_PAYMENT_SUCCESS = null;
    private static final String PARAM_PENDING = null;
    public static final String MPP_COMPLETE = null;

    public static final String MPP_FAIL = null;

    /**
     * Used only as the log tag when a response arrives without a pending-actions list.
     */
    private String TAG = PendingActionsController.class.getSimpleName();

    /**
     * Holds the most recent response passed to handlePendingActionsSuccessCall.
     * getPendingActionsToConsume reads it, so it must be set before that method is called.
     */
    private PendingActionsDto pendingActionsDto;

    /**
     * Set in the ignore path and never reset. From then on, a remaining mandatory action while the
     * current action is acceptTandC ends the flow.
     */
    private boolean isPendingActionIgnored = false;

    /**
     * False on the first finish check, which triggers one re-fetch. True on the next check, which
     * returns result 69.
     */
    private boolean canContinue = false;

    /**
     * Set while a pending-actions fetch is running. Only a successful dispatch pass clears it, so
     * after a fetch error the back key stays inactive.
     */
    private boolean blockBackPressed = false;

    private SkyUrlProvider skyUrlProvider = SkyUrlProviderModule.skyUrlProvider();

    /**
     * Matched against by action name, ignoring case. One entry therefore excludes every later
     * model with the same action, including models from a re-fetched document.
     */
    private List<PendingActionsModel> alreadyProcessActions = new ArrayList<>();

    /**
     * Holds actions that failed or were ignored. Only the mandatory flag of these entries is
     * checked when the flow ends.
     */
    private List<PendingActionsModel> failedPendingActions = new ArrayList<>();

    /**
     * The action most recently picked for dispatch. Retry, ignore and failure callbacks act on it.
     * It is null until the first dispatch.
     */
    private PendingActionsModel currentPendingAction;

    /**
     * Href of this link is returned to the caller as the marketingPendingActionLink extra.
     */
    private Optional<HypermediaLink> acceptMarketingLink = Optional.absent();

    private SkyPreferences skyPreferences = SkyPreferencesModule.skyPreferences();

    static {
        // Initializes the static string fields of this class.
        StringLookup.init(PendingActionsController.class, 293);
    }

    /**
     * Wires the controller to the shared navigation controller, the module's page and the platform
     * services proxy.
     */
    public PendingActionsController() {
        this(NavigationController.getInstance(), Module.pendingActionPage(),
                com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    public PendingActionsController(NavigationController navigationController, PendingActionPage page, ServicesProxy serviceProxy) {
        super(navigationController, page, serviceProxy);
    }



    /**
     * Stores the first endpoint to fetch under pdpEndpoint. Besides giving the URL, that string
     * also decides whether payment setup begins with a dialog (it contains "payment") or goes
     * straight to the MPP request.
     */
    public static Intent getNavigationIntent(Context context, String pageIdProtocol, boolean hasDigitalWallet, boolean isPreOrder) {

        Intent intent = new Intent(context, PendingActionsController.class);
        intent.putExtra("pdpEndpoint", pageIdProtocol);
        intent.putExtra("hasDigitalWallet", hasDigitalWallet);
        intent.putExtra("isPreOrder", isPreOrder);

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Used after a PIN-setting error dialog. It goes through the same path as the back
            // key, so the PIN action is ignored or leads to sign-out.
            case 1032:
                onBackPressed();
                break;

            case 1034:
                // Result 61 retries the MPP request for currentPendingAction. Result 62 marks it
                // failed and goes straight to the finish check, skipping any actions still left.
                if(resultCode == 61){
                    processMppRequest(this);
                }else if(resultCode == 62){
                      failedPendingActions.add(currentPendingAction);
                      allPendingActionsFinished();
                }
                break;

            case 1042:
                // Marks the current action failed and moves on to the next one.
                failedPendingActions.add(currentPendingAction);
                handlePendingActionsSuccessCall(this, pendingActionsDto);
                break;

            case 1046:
                // 75 and 76 are the Retry and Not now button codes that setBarclaysSetupFailed
                // builds.
                if(resultCode == 75){
                    processMppRequest(this);
                }else if(resultCode == 76){
                      failedPendingActions.add(currentPendingAction);
                      handlePendingActionsSuccessCall(getPageController(),pendingActionsDto);
                }
                break;

            // Follows the MPP failure dialog. The failure was already recorded, so this only
            // resumes the loop.
            case 70:
                handlePendingActionsSuccessCall(this, pendingActionsDto);
                break;

            case 71:
                // After a pending-actions fetch error, reports the same result as a failed
                // mandatory action.
                setResult(68);
                finish();
                break;

            case 72:
                // Follows the accept-terms failure dialog and signs the user out.
                termsAndConditionsFailed();
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {

        // While a fetch is running, back does nothing. Otherwise it acts like tapping ignore on
        // the current action.
        if(!blockBackPressed){
            ignorePendingActionRequest();
        }
    }


    /**
     * Example: failed holds one mandatory action, so the result is 68. With no failed mandatory
     * action on the first call, canContinue turns true and the list is fetched again. If that
     * fetch brings nothing new, this method runs again and returns 69.
     */
    private void allPendingActionsFinished() {

        final Optional<PendingActionsModel> mandatoryModel = Optional.fromNullable(StreamSupport.stream(failedPendingActions)
                .filter(item -> item.getMandatory()).findFirst().orElse(null));

        Intent intent = new Intent();
        // When no marketing link was found, a looked-up string is sent instead of an href.
        intent.putExtra("marketingPendingActionLink", acceptMarketingLink.isPresent() ? acceptMarketingLink.get().getHRef() : StringLookup.get(1598) );

        if(mandatoryModel.isPresent()){
            setResult(68, intent);
            finish();
        }else {
            if (canContinue) {
                setResult(69, intent);
                finish();
            } else if (!canContinue) {
                canContinue = true;
                startPendingActions(getPageController(), skyUrlProvider.pendingActionsUrl());
            }
        }
    }


    @SuppressWarnings("Convert2streamapi")
    public List<PendingActionsModel> getPendingActionsToConsume(){
        List<PendingActionsModel> pendingActions = new ArrayList<>();

        if(pendingActionsDto.getContent().getPendingActions() != null){
            for(PendingActionsModel model : pendingActionsDto.getContent().getPendingActions()){
                if(model.getStatus().equalsIgnoreCase("pending") && !model.getIgnored() && !StreamSupport.stream(alreadyProcessActions).filter(actionsModel -> actionsModel.getAction().equalsIgnoreCase(model.getAction())).findAny().isPresent()){
                    pendingActions.add(model);
                }

            }
        }

        return pendingActions;
    }

    @Override
    protected void onDisplayInitialScreen() {
        showTransparentPendingActionScreen(this);
        startPendingActions(this, getIntent().getExtras().getString("pdpEndpoint"));
    }

    @Override
    protected void onSetupCTADispatcher() {
        // Every page callback either resumes the action loop, records a failure or ends the
        // activity.
        getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance(new CTAHandler() {
            @Override
            public void onAcceptTermsAndConditions(Optional<HypermediaLink> acceptTermsAndConditionsLink) {

                // Posts the link's parameters to its href. On success the loop resumes with the
                // stored dto, not the response. A missing link or an error marks the action failed
                // and shows dialog 72, which signs the user out.
                if(acceptTermsAndConditionsLink.isPresent()){

                    final Map parameters = acceptTermsAndConditionsLink.get().getParameters().getValues();
                    getPageController().getServicesProxy().doAsyncTransaction(
                            new DoAcceptTermsRequest(acceptTermsAndConditionsLink.get().getHRef(), parameters),
                            (resultCtrl, response) -> handlePendingActionsSuccessCall(resultCtrl, pendingActionsDto),
                            (errorCtrl, volleyError) -> handleAcceptTermsAndConditionsFailed());

                }else {
                    handleAcceptTermsAndConditionsFailed();
                }

            }

            @Override
            public void onCancelOrBackPressed() {
                onBackPressed();
            }

            @Override
            public void onBarclaysCallback(String result) {
                // Only a result string containing "AUTHORISED" completes the payment setup. Any
                // other result, or an error from the PUT, shows the retry dialog.
                if (result.contains("AUTHORISED")) {
                    String endpoint = skyUrlProvider.getCompletePaymentAccountSetupEndpoint();
                    PutCompletePayment putCompletePayment = new PutCompletePayment(endpoint, result, RequestQueueModule.requestQueue(),
                            PutCompletePayment.getRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider()));
                    putCompletePayment.execute(pendingActionResponseDto -> {

                                // On success, stores a true flag under a looked-up preference key
                                // before moving to the next action.
                                skyPreferences.addOrUpdateBoolean(StringLookup.get(1271), true);
                                handlePendingActionsSuccessCall(getPageController(), pendingActionsDto);

                            },
                            volleyError -> setBarclaysSetupFailed()
                    );
                } else {
                    setBarclaysSetupFailed();
                }
            }

            @Override
            public void onCreditCardDismiss() {
                // Ends the whole flow with result 68 right away, whatever actions are still left.
                setResult(68, null);
                finish();
            }

            @Override
            public void onValidatePins(String password, String pin, String adultPin, RatingModel rating) {
                navigateToValidatePin(password, pin, adultPin, rating);
            }

            @Override
            public void onCancelPinSetup() { onBackPressed(); }

            @Override
            public void onCancelTermsAndConditions() { termsAndConditionsFailed(); }

            @Override
            public void onProblemsInflateWebView() {
                // A screen that cannot render counts as a failed action, and the flow goes on.
                failedPendingActions.add(currentPendingAction);
                handlePendingActionsSuccessCall(getPageController(), pendingActionsDto);
            }

            @Override
            public void onMppSetWithSuccess() {
                // Records that MPP was set up, then moves to the next action.
                skyPreferences.addOrUpdateBoolean("mppAdded", true);
                handlePendingActionsSuccessCall(getPageController(), pendingActionsDto);
            }

            @Override
            public void onIgnorePendingAction() {
                ignorePendingActionRequest();
            }

            @Override
            public void onContinueButtonPress() {
                // Unused on PendingActions.
            }

        }));
    }

    /**
     * With no current action, logs a non-fatal report. It then signs out when the active
     * environment name contains "DE", or otherwise treats this as a non-authorisation error, which
     * shows dialog 71 and ends with 68. Terms and conditions cannot be skipped and always sign
     * out.
     */
    private void ignorePendingActionRequest() {

        if(currentPendingAction == null){
            processCurrentPendingActionNonFatalWarning();

            if(EnvironmentHelper.getActiveEnvironment(getPageController()).getName().contains("DE")){
                termsAndConditionsFailed();
            }else {
                handlePendingActionsErrorCall(getPageController(), new ParseError());
            }

        }else {
            if(currentPendingAction.getAction().equalsIgnoreCase("acceptTandC")){
                termsAndConditionsFailed();

            }else {
                // Other actions get the ignore flag and are marked failed. If the action has an
                // ignore link, a PUT to it is sent, but its response is not awaited or checked.
                final Optional<HypermediaLink> ignoreActionLink = HypermediaLink.findWithRelType(currentPendingAction.getLinks(), RelType.actionignore);
                isPendingActionIgnored = true;

                if(ignoreActionLink.isPresent()){
                    new PutPendingActionIgnored(ignoreActionLink.get().getHRef(),
                            RequestQueueModule.requestQueue(),
                            PutUserPreferences.getRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider())
                    ).execute(successListener -> { }, errorListener -> { });
                }

                failedPendingActions.add(currentPendingAction);
                handlePendingActionsSuccessCall(getPageController(), pendingActionsDto);
            }
        }
    }

    /**
     * Names the first missing level of the pending-actions data, or reports the list size when
     * only the current action is missing. It logs this as a non-fatal NullPointerException without
     * throwing.
     */
    private void processCurrentPendingActionNonFatalWarning() {

        String errorMessage;

        if(pendingActionsDto == null) { errorMessage = "PendingActionsDto is null!"; }
        else if(pendingActionsDto.getContent() == null) { errorMessage = "PendingActionsDto.getContent is null!"; }
        else if(pendingActionsDto.getContent().getPendingActions() == null) { errorMessage = "PendingActionsDto.getContent().getPendingActions() is null!"; }
        else { errorMessage = String.format("CurrentPendingActions is null! PendingActionListSize: %s", String.valueOf(pendingActionsDto.getContent().getPendingActions().size())); }

        FirebaseEventLogger.logNonFatal(new NullPointerException(errorMessage));
    }

    /**
     * Signs out and closes without setting a result.
     */
    private void termsAndConditionsFailed() {
        AccountManagerModule.skyAccountManager().signOut(true);
        finish();
    }

    /**
     * The response goes to handlePendingActionsSuccessCall. A failure goes to the error handler,
     * which shows a dialog or finishes.
     */
    private void startPendingActions(PageController<PendingActionPage> controller, String pendingActionsEndpoint) {
        blockBackPressed = true;
        controller.getServicesProxy().doAsyncTransaction(
                new DoPendingActionsRequest(pendingActionsEndpoint),
                (resultCtrl, pendingActionDto) -> {handlePendingActionsSuccessCall(resultCtrl, pendingActionDto);},
                (errorCtrl, volleyError) -> handlePendingActionsErrorCall(errorCtrl, volleyError));
    }

    /**
     * Acts as the loop step. A missing dto, content or list finishes without a result. An empty
     * remaining list, or an ignored acceptTandC while a mandatory action remains, goes to the
     * finish check. Otherwise the first remaining action is dispatched.
     */
    private void handlePendingActionsSuccessCall(PageController controller, PendingActionsDto pendingActionsDto) {
        if ((pendingActionsDto == null) || pendingActionsDto.getContent() == null || pendingActionsDto.getContent().getPendingActions() == null) {
            Log.w(TAG, "processPendingActions: pendingActionsVO is null");
            finish();
        } else {
            this.pendingActionsDto = pendingActionsDto;

            List<PendingActionsModel> pendingActions = getPendingActionsToConsume();

            if(pendingActions.isEmpty()) {
                allPendingActionsFinished();
                return;
            }else if(isPendingActionIgnored && Optional.fromNullable(StreamSupport.stream(pendingActions).filter(item -> item.getMandatory()).findFirst().orElse(null)).isPresent() && currentPendingAction.getAction().equalsIgnoreCase("acceptTandC")){
                allPendingActionsFinished();
                return;
            }

            // Ends after one pass because of the unconditional break. Each handler's callback
            // calls this method again to reach the next action.
            Iterator<PendingActionsModel> iterator = pendingActions.iterator();
            while (iterator.hasNext()) {
                final PendingActionsModel pendingAction = iterator.next();
                currentPendingAction = pendingAction;

                // Matches action names exactly, unlike the case-insensitive filter, so a name that
                // differs only in case falls to default.
                switch (pendingAction.getAction()) {

                    case "acceptMarketingPermissions":
                        alreadyProcessActions.add(pendingAction);
                        // Marketing shows no screen. It stores the link and goes straight on to
                        // the next action.
                        processMarketingPendingAction(controller, pendingAction);
                        break;

                    case "setupPaymentAccount":
                    case "setupMppAccount":
                        alreadyProcessActions.add(pendingAction);
                        // Payment and MPP setup share one handler, which reads the matching link
                        // from currentPendingAction.
                        processMandatoryPaymentAccount(controller);
                        break;

                    case "transactionPinSet":
                        alreadyProcessActions.add(pendingAction);
                        // Gets the full remaining list so that an adultPinSet action can be
                        // handled on the same screen.
                        processMandatoryTransactPin(pendingActions);
                        break;

                    case "acceptTandC":
                        alreadyProcessActions.add(pendingAction);
                        processMandatoryAcceptTnC(pendingAction);
                        break;
                    default:
                        // The unknown-action handler adds the action and starts the next pass, and
                        // then this line adds it again. Later checks only test for any match by
                        // name.
                        processMandatoryUnknownAction(controller, pendingAction);
                        alreadyProcessActions.add(pendingAction);
                        break;
                }

                break;
            }

            // Cleared after the dispatch, which may already have started nested passes or screens.
            blockBackPressed = false;
        }
    }

    private void processMarketingPendingAction(PageController controller, PendingActionsModel pendingAction) {
        // The link is absent when the action has no AcceptMarketingPermissions link. In that case
        // the finish intent gets the fallback string.
        acceptMarketingLink = HypermediaLink.findWithRelType(pendingAction.getLinks(), RelType.AcceptMarketingPermissions);
        handlePendingActionsSuccessCall(controller, pendingActionsDto);
    }

    private void processMandatoryTransactPin(List<PendingActionsModel> pendingActionsVOS) {
        boolean adultPinAvailable = false;

        // Uses the same action list it was passed. If adultPinSet is found, it is also marked
        // processed, so it never gets its own dispatch.
        final Optional<PendingActionsModel> optAdultPinAvailable = Optional.fromNullable(StreamSupport.stream(pendingActionsVOS).filter(actionsVO -> "adultPinSet".equalsIgnoreCase(actionsVO.getAction())).findFirst().orElse(null));
        if(optAdultPinAvailable != null && optAdultPinAvailable.isPresent()){
            adultPinAvailable = true;
            alreadyProcessActions.add(optAdultPinAvailable.get());
        }

        showPinSetup(getPageController(), adultPinAvailable);
    }

    private void processMandatoryAcceptTnC(PendingActionsModel pendingAction) {
        Optional<HypermediaLink> structuredContentLinkOptional = HypermediaLink.findWithRelType(pendingAction.getLinks(), RelType.structuredContent);
        // Without a structuredContent link, the href of HypermediaLink.EMPTY is requested.
        String structuredContentLink = structuredContentLinkOptional.or(HypermediaLink.EMPTY).getHRef();

        // Fetches the terms page without caching. Any error signs the user out.
        new GetPages(structuredContentLink, RequestQueueModule.requestQueue(), GetPages.getGetPagesRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.noCacheStrategy())).execute(
                structuredContentDto -> {
                    handleTermsAndConditionsSuccess(structuredContentDto, pendingAction);
                },
                volleyError -> {
                    termsAndConditionsFailed();
                }
        );
    }

    private void processMandatoryPaymentAccount(PageController controller) {

        // Example: an endpoint containing "payment" first shows the funds dialog with request code
        // 1034. Any other endpoint sends the MPP request directly.
        if(getIntent().getExtras().getString("pdpEndpoint").contains("payment")){
            showDialogMPP(controller);
        }else {
            processMppRequest(controller);
        }
    }

    private void processMppRequest(PageController controller){

        Optional<HypermediaLink> link = null;

        // Prefers a setupPaymentAccount link and falls back to setupMppAccount. With neither link
        // present, the step fails.
        if(HypermediaLink.findWithRelType(currentPendingAction.getLinks(), RelType.setupPaymentAccount).isPresent()){
            link = HypermediaLink.findWithRelType(currentPendingAction.getLinks(), RelType.setupPaymentAccount);

        }else if(HypermediaLink.findWithRelType(currentPendingAction.getLinks(), RelType.setupMppAccount).isPresent()){
            link = HypermediaLink.findWithRelType(currentPendingAction.getLinks(), RelType.setupMppAccount);

        }
        if(link !=null && link.isPresent()){
            // The error callback passes this activity rather than the given controller.
            new DoMppRequest(link.get().getHRef(), RequestQueueModule.requestQueue(), PostRequestFactoryModule.mppPostRequestFactory())
                    .execute(response -> handleMppSuccess(controller, response), volleyError -> handleMppFailed(this));

        }else {
            handleMppFailed(controller);
        }
    }

    /**
     * Marks the action handled and starts the next pass without showing anything.
     */
    private void processMandatoryUnknownAction(PageController controller, PendingActionsModel pendingAction) {
        alreadyProcessActions.add(pendingAction);
        handlePendingActionsSuccessCall(controller, pendingActionsDto);
    }

    private void handleAcceptTermsAndConditionsFailed() {
        // Marks the current action failed. Dialog code 72 then signs the user out.
        failedPendingActions.add(currentPendingAction);
        triggerGenericErrorDialogBox(getPageController(),
                R.string.problemLoadingPageMessage,
                R.string.problemLoadingPageDetail,
                R.string.txtOk,
                72);
    }

    private void setBarclaysSetupFailed() {
        // Retry returns 75 and re-sends the MPP request. Not now returns 76, which records a
        // failure and moves on. Both come back under request 1046.
        ArrayList<DialogButtonVO> buttons = new ArrayList<>();
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(true)
                .resultCode(75)
                .label(getString(R.string.errorRetry))
                .build());
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(false)
                .resultCode(76)
                .label(getString(R.string.setupBarclaysError_notNowButton))
                .build());
        startActivityForResult(NavigationController.getSkyGenericDialogIntent(this, getString(R.string.setupBarclaysError_title),
                getString(R.string.setupBarclaysError_body), AlertType.ERROR, buttons, 0), 1046);
    }


    private void handlePendingActionsErrorCall(PageController controller, VolleyError volleyError) {
        // An unauthorised error finishes quietly with no result. Any other error shows a dialog
        // whose code 71 ends with result 68.
        if(!AuthenticationErrorHandler.isUnauthorizedError(volleyError)) {
            triggerGenericErrorDialogBox(controller,
                    R.string.pendingActionsErrorHeader,
                    R.string.pendingActionsErrorBody,
                    R.string.txtOk,
                    71);
        } else {
            finish();
        }
    }

    private void showDialogMPP(PageController controller) {

        Intent currentIntent = getIntent();
        int title;
        // Example: pre-order without a digital wallet uses the pre-order title with the no-wallet
        // body. Without pre-order but with a wallet, it uses the not-enough-funds pair. Otherwise
        // it keeps the defaults set below.
        boolean preOrder = currentIntent.getBooleanExtra("isPreOrder", false);
        boolean hasDW = currentIntent.getBooleanExtra("hasDigitalWallet", false);

        int body = R.string.transactJourneyBodyNotDWMpp;
        title = R.string.transactJourneyTitleNotDWMpp;

        if (preOrder) {
            title = R.string.transactJourneyPreOrderFundsTitle;
            body = hasDW ? R.string.transactJourneyPreOrderFunds : R.string.transactJourneyPreOrdeNoDW;
        } else if (hasDW) {
            title = R.string.transactJourneyNotEnoughFundsTitle;
            body = R.string.transactJourneyNotEnoughFundsMessage;
        }
        // The button's result comes back under 1034, where 61 and 62 decide whether to retry or
        // fail.
        triggerGenericErrorDialogBox(controller, title, body,
                R.string.accountChangeMppDetails,
                1034
        );
    }

    public void handleMppSuccess(PageController controller, CreditCardDto response) {
        // Non-empty card parameters open the Barclays screen. Otherwise the MPP screen is shown.
        if(response.getContent().getParameters() !=null && !response.getContent().getParameters().getValues().isEmpty()){
            showBarclaysActionScreen(controller, response);

        }else {
            showMppPendingActionScreen(controller, response);

        }
    }

    public void handleMppFailed(PageController controller) {

        failedPendingActions.add(currentPendingAction);

        // Only the payment endpoint shows a dialog first (code 70 resumes later). Otherwise the
        // loop resumes right away.
        if(getIntent().getExtras() != null && getIntent().getExtras().getString("pdpEndpoint").contains("payment")){

            triggerGenericErrorDialogBox(controller,
                    R.string.problemLoadingPageMessage,
                    R.string.problemLoadingPageDetail,
                    R.string.txtOk,
                    70);
        }else {
            handlePendingActionsSuccessCall(this, pendingActionsDto);
        }
    }

    private void handleTransactPinSetSuccess(PendingActionsController controller, String response, RatingModel rating) {

        // The adultPin value is passed in as response. If it is non-empty and the rating has an
        // id, the adult PIN is set too. Otherwise only the transactPin flag is stored.
        if(response !=null && !response.isEmpty() && rating.getId() !=null){
            getPageController().getServicesProxy().doAsyncTransaction(
                    new PutSetPinAdultService(null, response, true, rating.getId()),
                    (resultCtrl, responseDto) -> handleAdultPinSetSuccess(resultCtrl, responseDto),
                    (PendingActionsController errorCtrl, VolleyError volleyError) -> handleTransactPinSerError(errorCtrl, volleyError));
        }else {
            skyPreferences.addOrUpdateBoolean("transactPin", true);
            handlePendingActionsSuccessCall(this, pendingActionsDto);
        }
    }

    private void handleAdultPinSetSuccess(PendingActionsController controller, ServerTransactionConfirmResponse responseDto) {
        // The transactPin flag is stored only after the adult PIN call succeeds.
        skyPreferences.addOrUpdateBoolean("transactPin", true);
        handlePendingActionsSuccessCall(this, pendingActionsDto);
    }

    private void handleTransactPinSerError(PendingActionsController controller, VolleyError volleyError) {
        // Shows a dialog with request code 1032. When it closes, the PIN action goes through the
        // back-key path.
        failedPendingActions.add(currentPendingAction);
        triggerGenericErrorDialogBox(getPageController(),
                R.string.problemLoadingPageMessage,
                R.string.problemLoadingPageDetail,
                R.string.txtOk,
                1032);
    }

    public void handleTermsAndConditionsSuccess(StructuredContentDto response, PendingActionsModel pendingAction) {

        // Shows the terms screen. Its accept and cancel callbacks continue or end the flow.
        showTermsAndConditionScreen(this, response, pendingAction);
    }


    private void navigateToValidatePin(String password, String pin, String adultPin, RatingModel rating){
        // Sets the transaction PIN first. The adult PIN and rating are only used in its success
        // callback.
        getPageController().getServicesProxy().doAsyncTransaction(
                new PutSetPinService(null, password, pin, null),
                (resultCtrl, responseDto) -> handleTransactPinSetSuccess(resultCtrl, adultPin, rating),
                (PendingActionsController errorCtrl, VolleyError volleyError) -> handleTransactPinSerError(errorCtrl, volleyError));
    }

    /**********************************************************************************************
     * Page Display
     *********************************************************************************************/
    private void showMppPendingActionScreen(PageController<PendingActionPage> controller, CreditCardDto response) {
        // Each display helper asks the page for a screen. Some pass getPageController() to the
        // page instead of the controller argument.
        controller.getPage().displayMppPendingActionScreen(getPageController(), response);
    }

    private void showBarclaysActionScreen( PageController<PendingActionPage> controller, CreditCardDto response) {
        controller.getPage().displayBarclaysPendingActionScreen(getPageController(), response);
    }

    private void showTermsAndConditionScreen(PageController<PendingActionPage> controller, StructuredContentDto response, PendingActionsModel pendingAction) {
        controller.getPage().displayTermsAndConditionScreen(controller, response, pendingAction);
    }

    private void showTransparentPendingActionScreen(PageController<PendingActionPage> controller) {
        controller.getPage().displayTransparentPendingActionsScreen(controller);
    }

    private static void showPinSetup(PageController<PendingActionPage> controller, boolean showAdultPin) {
        controller.getPage().displayPinSetupScreen(controller, showAdultPin);
    }

    /**
     * Opens an error dialog for result on the given controller. The request code chooses which
     * onActivityResult branch continues the flow.
     */
    private void triggerGenericErrorDialogBox(PageController controller,
                                              int title,
                                              int body,
                                              int buttonTitle,
                                              int activityResultCode) {

        controller.startActivityForResult(
                NavigationController.getSkyGenericDialogIntent(controller, title, body, buttonTitle, AlertType.ERROR),
                activityResultCode
        );
    }

}
