/*
 * Maps each user-facing error message to an analytics error code and reports the pair. Every
 * constant resolves its message from a string resource through MainAppModule.mainApp() while the
 * enum class initialises, so the text is fixed at that point, and first touching any constant or
 * alias runs all of these lookups. The code is not stored: getCode() derives it from the constant
 * name, and setAnalyticsMessageForErrors() sends that code with the cached message. The upper-case
 * aliases are plain static fields pointing at the constants, so callers get readable names without
 * new codes.
 */
package com.welravel.skystore.core.module.model.analytics;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;

/**
 * Error messages reported to analytics. The error code is taken from the digits of the constant name,
 * so the constant names must not be changed.
 */
public enum AnalyticsForErrorMessage {

    /**
     * Like every constant, this one passes text that getString has already resolved, so the
     * message reported later is whatever that resource held when the enum was first loaded;
     * getCode() turns this name into "1307".
     */
    C1307(MainAppModule.mainApp().getString(R.string.invalidEmailAddress)),

    C1308(MainAppModule.mainApp().getString(R.string.pleaseTypeMessageToSend)),

    C1309(MainAppModule.mainApp().getString(R.string.sendMessageWithNoSubject)),

    C1301(MainAppModule.mainApp().getString(R.string.emailErrorNetworkConnection)),

    C1302(MainAppModule.mainApp().getString(R.string.emailErrorApiManagedError)),

    C1303(MainAppModule.mainApp().getString(R.string.emailErrorApiResponseTimeout)),

    C1304(MainAppModule.mainApp().getString(R.string.emailErrorApiMalformedResponseData)),

    C1305(MainAppModule.mainApp().getString(R.string.emailErrorApiInvalidEndpoint)),

    /**
     * C1300 uses the same string resource as C1304, so the two send identical text and differ only
     * in the reported code, "1300" against "1304".
     */
    C1300(MainAppModule.mainApp().getString(R.string.emailErrorApiMalformedResponseData)),

    /**
     * The code stays a String, so the leading zero survives: getCode() returns "0308", and a
     * caller parsing it as an int would get 308.
     */
    C0308(MainAppModule.mainApp().getString(R.string.errorPending)),

    C1121(MainAppModule.mainApp().getString(R.string.streamingWhileDownloading)),

    C2501(MainAppModule.mainApp().getString(R.string.licenseExpired)),

    C2403(MainAppModule.mainApp().getString(R.string.errorDownloadWithoutLicenseDetail)),

    C2105(MainAppModule.mainApp().getString(R.string.deviceLimitReachedOnDownloadTxtSecondaryUser)),

    C2103(MainAppModule.mainApp().getString(R.string.deviceLimitReachedOnDownloadTxtChangesUnavail)),

    /**
     * CC2103 yields the same code "2103" as C2103, because getCode() drops every non-digit, both
     * letters included; only the message tells the two apart in a tracked hit. The same holds for
     * the pairs CC2104/C2104, CC2105/C2105, CC0806/C0806, CC0907/C0907 and CC1111/C1111.
     */
    CC2103(MainAppModule.mainApp().getString(R.string.deviceLimitReachedOnWatchedTxtChangesUnavail)),

    CC2104(MainAppModule.mainApp().getString(R.string.deviceLimitReachedOnWatchedTxtChangesAvail)),

    C2104(MainAppModule.mainApp().getString(R.string.deviceLimitReachedOnDownloadTxtChangesAvail)),

    CC2105(MainAppModule.mainApp().getString(R.string.deviceLimitReachedOnWatchedTxtSecondaryUser)),

    C2402(MainAppModule.mainApp().getString(R.string.errorLicenseUntrustedTime)),

    C1122(MainAppModule.mainApp().getString(R.string.errorProblemDownloading)),

    C2001(MainAppModule.mainApp().getString(R.string.boxsetErrorNetworkConnection)),

    /**
     * Box-set (C20xx) and playback (C11xx) constants alternate here. Codes come only from the
     * names, so this order affects only values() and ordinal().
     */
    C1101(MainAppModule.mainApp().getString(R.string.playbackErrorNetworkConnection)),

    C2002(MainAppModule.mainApp().getString(R.string.boxsetErrorApiManagedError)),

    C1102(MainAppModule.mainApp().getString(R.string.playbackErrorApiManagedError)),

    C2003(MainAppModule.mainApp().getString(R.string.boxsetErrorApiResponseTimeout)),

    C1103(MainAppModule.mainApp().getString(R.string.playbackErrorApiResponseTimeout)),

    C2004(MainAppModule.mainApp().getString(R.string.boxsetErrorApiMalformedResponseData)),

    C1104(MainAppModule.mainApp().getString(R.string.playbackErrorApiMalformedResponseData)),

    C2005(MainAppModule.mainApp().getString(R.string.boxsetErrorApiInvalidEndpoint)),

    C1105(MainAppModule.mainApp().getString(R.string.playbackErrorApiInvalidEndpoint)),

    C2000(MainAppModule.mainApp().getString(R.string.boxsetErrorUnknownError)),

    C1100(MainAppModule.mainApp().getString(R.string.playbackErrorUnknownError)),

    C1117(MainAppModule.mainApp().getString(R.string.notEnoughSpaceWithDownloads)),

    C1116(MainAppModule.mainApp().getString(R.string.notEnoughSpaceNoDownloads)),

    C2203(MainAppModule.mainApp().getString(R.string.deeplinkErrorNoEntitlementPlayDetail)),

    C0301(MainAppModule.mainApp().getString(R.string.authenticatorErrorNetworkConnection)),

    C0302(MainAppModule.mainApp().getString(R.string.authenticatorErrorApiManagedError)),

    C0303(MainAppModule.mainApp().getString(R.string.authenticatorErrorApiResponseTimeout)),

    C0304(MainAppModule.mainApp().getString(R.string.authenticatorErrorApiMalformedResponseData)),

    C0305(MainAppModule.mainApp().getString(R.string.authenticatorErrorApiInvalidEndpoint)),

    C0300(MainAppModule.mainApp().getString(R.string.authenticatorErrorUnknownError)),

    C0200(MainAppModule.mainApp().getString(R.string.signInErrorNetworkProtocol)),

    C0201(MainAppModule.mainApp().getString(R.string.signInErrorNetworkConnection)),

    C2600(MainAppModule.mainApp().getString(R.string.appUpdateNeededDescription)),

    C2303(MainAppModule.mainApp().getString(R.string.errorInvalidStbForAccount)),

    C2302(MainAppModule.mainApp().getString(R.string.errorInvalidStb)),

    C2704(MainAppModule.mainApp().getString(R.string.loggedOutMessage)),

    C1019(MainAppModule.mainApp().getString(R.string.addressErrorCannotFind)),

    C1020(MainAppModule.mainApp().getString(R.string.addressPostcodeValidation)),

    C1107(MainAppModule.mainApp().getString(R.string.incorrectPinEnterAValidPin)),

    C1401(MainAppModule.mainApp().getString(R.string.legalErrorNetworkConnection)),

    C1402(MainAppModule.mainApp().getString(R.string.legalErrorApiManagedError)),

    /**
     * C1402 and C1403 share one message, as do C1404 and C1405 below; in each pair only the
     * reported code differs.
     */
    C1403(MainAppModule.mainApp().getString(R.string.legalErrorApiManagedError)),

    C1404(MainAppModule.mainApp().getString(R.string.legalErrorApiInvalidEndpoint)),

    C1405(MainAppModule.mainApp().getString(R.string.legalErrorApiInvalidEndpoint)),

    C1400(MainAppModule.mainApp().getString(R.string.legalErrorUnknownError)),

    C2106(MainAppModule.mainApp().getString(R.string.concurrencyLimitReachedRental)),

    C2107(MainAppModule.mainApp().getString(R.string.concurrencyLimitReachedPurchase)),

    C0901(MainAppModule.mainApp().getString(R.string.myLibraryErrorNetworkConnection)),

    C0902(MainAppModule.mainApp().getString(R.string.myLibraryErrorApiManagedError)),

    C0903(MainAppModule.mainApp().getString(R.string.myLibraryErrorApiResponseTimeout)),

    C0904(MainAppModule.mainApp().getString(R.string.myLibraryErrorApiMalformedResponseData)),

    C0905(MainAppModule.mainApp().getString(R.string.myLibraryErrorApiInvalidEndpoint)),

    C0900(MainAppModule.mainApp().getString(R.string.myLibraryErrorUnknownError)),

    C0801(MainAppModule.mainApp().getString(R.string.pdpErrorNetworkConnection)),

    C0802(MainAppModule.mainApp().getString(R.string.pdpErrorApiManagedError)),

    C0803(MainAppModule.mainApp().getString(R.string.pdpErrorApiResponseTimeout)),

    C0804(MainAppModule.mainApp().getString(R.string.pdpErrorApiMalformedResponseData)),

    C0805(MainAppModule.mainApp().getString(R.string.pdpErrorApiInvalidEndpoint)),

    C0800(MainAppModule.mainApp().getString(R.string.pdpErrorUnknownError)),

    C0806(MainAppModule.mainApp().getString(R.string.pdpUnavailableLocalePostPurchased)),

    CC0806(MainAppModule.mainApp().getString(R.string.pdpUnavailableLocalePrePurchased)),

    C0910(MainAppModule.mainApp().getString(R.string.rentalExpired)),

    C1502(MainAppModule.mainApp().getString(R.string.trailerErrorApiManagedError)),

    C1503(MainAppModule.mainApp().getString(R.string.trailerErrorApiResponseTimeout)),

    C1504(MainAppModule.mainApp().getString(R.string.trailerErrorApiMalformedResponseData)),

    C1505(MainAppModule.mainApp().getString(R.string.trailerErrorApiInvalidEndpoint)),

    C1013(MainAppModule.mainApp().getString(R.string.canceledPurchasePendingActionsMessageNotSignedIn)),

    C1011(MainAppModule.mainApp().getString(R.string.linkedAccountFailed)),

    C1001(MainAppModule.mainApp().getString(R.string.transactErrorNetworkConnection)),

    C1003(MainAppModule.mainApp().getString(R.string.transactErrorApiResponseTimeout)),

    C1004(MainAppModule.mainApp().getString(R.string.transactErrorApiMalformedResponseData)),

    C1005(MainAppModule.mainApp().getString(R.string.transactErrorApiInvalidEndpoint)),

    C0811(MainAppModule.mainApp().getString(R.string.pdpToastAlreadyRented)),

    C0812(MainAppModule.mainApp().getString(R.string.pdpToastAlreadyPurchased)),

    C1008(MainAppModule.mainApp().getString(R.string.paymentErrorDetail)),

    C1002(MainAppModule.mainApp().getString(R.string.transactErrorApiManagedError)),

    C1000(MainAppModule.mainApp().getString(R.string.transactErrorUnknownError)),

    C1111(MainAppModule.mainApp().getString(R.string.errorRootedRestrictionBody)),

    C0909(MainAppModule.mainApp().getString(R.string.unavailableNoEntitlement)),

    C0908(MainAppModule.mainApp().getString(R.string.unavailableDevice)),

    C0907(MainAppModule.mainApp().getString(R.string.myLibraryErrorPosPurchase)),

    CC0907(MainAppModule.mainApp().getString(R.string.myLibraryErrorPrePurchase)),

    CC1111(MainAppModule.mainApp().getString(R.string.errorRestrictedAppsInstalledBody)),

    C0808(MainAppModule.mainApp().getString(R.string.pdpUnavailableDevice)),

    C1119(MainAppModule.mainApp().getString(R.string.youAreCurrentlyOn3g)),

    C1114(MainAppModule.mainApp().getString(R.string.errorHdmiRestrictionBody)),

    C1501(MainAppModule.mainApp().getString(R.string.trailerErrorNetworkConnection)),

    C1500(MainAppModule.mainApp().getString(R.string.trailerErrorUnknownError)),


    /**
     * The constant list must end before any field or method. The aliases below are static fields
     * initialised after all constants exist, so each one refers to an instance that is already
     * built.
     */
    ;
    /*
     * The names callers use for the errors above, each the constant with the same message (the
     * _ALT names are the second constant sharing a message).
     */
    public static final AnalyticsForErrorMessage AUTHENTICATOR_ERROR_API_INVALID_ENDPOINT = C0305;
    /**
     * Aliases are not enum constants. values() does not list them, and valueOf with an alias name
     * throws IllegalArgumentException. An alias is the same instance as its target, so
     * AUTHENTICATOR_ERROR_API_MALFORMED_RESPONSE_DATA == C0304 is true.
     */
    public static final AnalyticsForErrorMessage AUTHENTICATOR_ERROR_API_MALFORMED_RESPONSE_DATA = C0304;
    public static final AnalyticsForErrorMessage AUTHENTICATOR_ERROR_API_MANAGED_ERROR = C0302;
    public static final AnalyticsForErrorMessage AUTHENTICATOR_ERROR_API_RESPONSE_TIMEOUT = C0303;
    public static final AnalyticsForErrorMessage AUTHENTICATOR_ERROR_NETWORK_CONNECTION = C0301;
    public static final AnalyticsForErrorMessage AUTHENTICATOR_ERROR_UNKNOWN_ERROR = C0300;
    /**
     * The aliases are sorted alphabetically, unlike the constants, so finding an alias's code
     * means reading its target; for example, CONCURRENCY_LIMIT_REACHED_PURCHASE sends "2107".
     */
    public static final AnalyticsForErrorMessage CONCURRENCY_LIMIT_REACHED_PURCHASE = C2107;
    public static final AnalyticsForErrorMessage CONCURRENCY_LIMIT_REACHED_RENTAL = C2106;
    public static final AnalyticsForErrorMessage EMAIL_ERROR_API_INVALID_ENDPOINT = C1305;
    public static final AnalyticsForErrorMessage EMAIL_ERROR_API_MALFORMED_RESPONSE_DATA = C1304;
    /**
     * Sends code "1300", while EMAIL_ERROR_API_MALFORMED_RESPONSE_DATA sends "1304" with the same
     * text.
     */
    public static final AnalyticsForErrorMessage EMAIL_ERROR_API_MALFORMED_RESPONSE_DATA_ALT = C1300;
    public static final AnalyticsForErrorMessage EMAIL_ERROR_API_MANAGED_ERROR = C1302;
    public static final AnalyticsForErrorMessage EMAIL_ERROR_API_RESPONSE_TIMEOUT = C1303;
    public static final AnalyticsForErrorMessage EMAIL_ERROR_NETWORK_CONNECTION = C1301;
    public static final AnalyticsForErrorMessage ERROR_HDMI_RESTRICTION_BODY = C1114;
    public static final AnalyticsForErrorMessage ERROR_INVALID_STB = C2302;
    public static final AnalyticsForErrorMessage ERROR_INVALID_STB_FOR_ACCOUNT = C2303;
    public static final AnalyticsForErrorMessage ERROR_ROOTED_RESTRICTION_BODY = C1111;
    public static final AnalyticsForErrorMessage INCORRECT_PIN_ENTER_A_VALID_PIN = C1107;
    public static final AnalyticsForErrorMessage INVALID_EMAIL_ADDRESS = C1307;
    /**
     * JUST_AN_HOUR_MESSAGE and JUST_AN_HOUR_MESSAGE_FALSE point at C0907 and CC0907, which both
     * report code "0907"; only the message sent differs.
     */
    public static final AnalyticsForErrorMessage JUST_AN_HOUR_MESSAGE = C0907;
    public static final AnalyticsForErrorMessage JUST_AN_HOUR_MESSAGE_FALSE = CC0907;
    public static final AnalyticsForErrorMessage LEGAL_ERROR_API_INVALID_ENDPOINT = C1404;
    public static final AnalyticsForErrorMessage LEGAL_ERROR_API_INVALID_ENDPOINT_ALT = C1405;
    public static final AnalyticsForErrorMessage LEGAL_ERROR_API_MANAGED_ERROR = C1402;
    public static final AnalyticsForErrorMessage LEGAL_ERROR_API_MANAGED_ERROR_ALT = C1403;
    public static final AnalyticsForErrorMessage LEGAL_ERROR_NETWORK_CONNECTION = C1401;
    public static final AnalyticsForErrorMessage LEGAL_ERROR_UNKNOWN_ERROR = C1400;
    public static final AnalyticsForErrorMessage LINKED_ACCOUNT_FAILED = C1011;
    public static final AnalyticsForErrorMessage LOGGED_OUT_MESSAGE = C2704;
    public static final AnalyticsForErrorMessage NOT_ENOUGH_SPACE_NO_DOWNLOADS = C1116;
    public static final AnalyticsForErrorMessage NOT_ENOUGH_SPACE_WITH_DOWNLOADS = C1117;
    public static final AnalyticsForErrorMessage PAYMENT_ERROR_DETAIL = C1008;
    public static final AnalyticsForErrorMessage PDP_TOAST_ALREADY_PURCHASED = C0812;
    public static final AnalyticsForErrorMessage PDP_TOAST_ALREADY_RENTED = C0811;
    public static final AnalyticsForErrorMessage PLAYBACK_ERROR_API_INVALID_ENDPOINT = C1105;
    public static final AnalyticsForErrorMessage PLAYBACK_ERROR_API_MALFORMED_RESPONSE_DATA = C1104;
    public static final AnalyticsForErrorMessage PLAYBACK_ERROR_API_RESPONSE_TIMEOUT = C1103;
    public static final AnalyticsForErrorMessage PLAYBACK_ERROR_NETWORK_CONNECTION = C1101;
    public static final AnalyticsForErrorMessage PLAYBACK_ERROR_UNKNOWN_ERROR = C1100;
    public static final AnalyticsForErrorMessage PLEASE_TYPE_MESSAGE_TO_SEND = C1308;
    public static final AnalyticsForErrorMessage SEND_MESSAGE_WITH_NO_SUBJECT = C1309;
    public static final AnalyticsForErrorMessage SIGN_IN_ERROR_NETWORK_CONNECTION = C0201;
    public static final AnalyticsForErrorMessage SIGN_IN_ERROR_NETWORK_PROTOCOL = C0200;
    /**
     * SIGN_IN_ERROR_PAGE_LOAD and SIGN_IN_ERROR_NETWORK_CONNECTION are the same instance, C0201,
     * so both send code "0201" with the same message and cannot be told apart in analytics.
     */
    public static final AnalyticsForErrorMessage SIGN_IN_ERROR_PAGE_LOAD = C0201;
    public static final AnalyticsForErrorMessage TRAILER_ERROR_API_INVALID_ENDPOINT = C1505;
    public static final AnalyticsForErrorMessage TRAILER_ERROR_API_MALFORMED_RESPONSE_DATA = C1504;
    public static final AnalyticsForErrorMessage TRAILER_ERROR_API_MANAGED_ERROR = C1502;
    public static final AnalyticsForErrorMessage TRAILER_ERROR_API_RESPONSE_TIMEOUT = C1503;
    public static final AnalyticsForErrorMessage TRAILER_ERROR_NETWORK_CONNECTION = C1501;
    public static final AnalyticsForErrorMessage TRAILER_ERROR_UNKNOWN_ERROR = C1500;
    public static final AnalyticsForErrorMessage TRANSACT_ERROR_API_INVALID_ENDPOINT = C1005;
    public static final AnalyticsForErrorMessage TRANSACT_ERROR_API_MALFORMED_RESPONSE_DATA = C1004;
    public static final AnalyticsForErrorMessage TRANSACT_ERROR_API_MANAGED_ERROR = C1002;
    public static final AnalyticsForErrorMessage TRANSACT_ERROR_API_RESPONSE_TIMEOUT = C1003;
    public static final AnalyticsForErrorMessage TRANSACT_ERROR_NETWORK_CONNECTION = C1001;
    public static final AnalyticsForErrorMessage TRANSACT_ERROR_UNKNOWN_ERROR = C1000;
    public static final AnalyticsForErrorMessage YOU_ARE_CURRENTLY_ON_3G = C1119;

    /**
     * Holds the text resolved once per constant, and this is what setAnalyticsMessageForErrors()
     * sends. A later change to the app's resources or language does not alter what an already
     * loaded constant reports.
     */
    private final String message;

    AnalyticsForErrorMessage(String message) {
        this.message = message;
    }


    /**
     * Derives the code by deleting each run of non-digits from the name with the regex \D+, so
     * "C1307" becomes "1307" and "CC2103" becomes "2103".
     */
    public String getCode() {
        return name().replaceAll("\\D+", "");
    }

    /**
     * Returns the text cached at class initialisation rather than doing a fresh resource lookup.
     */
    public String getMessage() {
        return message;
    }


    /**
     * Sends one state hit carrying this constant's code and message, and does nothing at all when
     * EnvironmentHelper.isDebug() is true. It returns nothing, so callers get no sign of whether a
     * hit went out.
     */
    public void setAnalyticsMessageForErrors() {
        if (!EnvironmentHelper.isDebug()) {
            // AnalyticsModule.analytics() builds a new OmnitureAnalyticsContext on each call, so
            // this hit shares no context object with other callers. For example, C1121 sends
            // ERROR_CODE "1121" with the streamingWhileDownloading text.
            AnalyticsModule.analytics()
                    .newContext()
                    .put(AnalyticDataKey.ERROR_CODE, getCode())
                    .put(AnalyticDataKey.ERROR_CODE_MESSAGE, this.message)
                    .trackState();
        }

    }

}
