/*
 * Sends analytics for the checkout and transaction flow: promo codes, order summary, purchase
 * confirmation, account linking, playback after purchase, and transaction errors. Most promo-code
 * events build a fresh record with newContext(), while the transact-screen methods put keys
 * straight onto the shared analyticsContext before tracking. A successful purchase is also
 * reported to Firebase. Error analytics pass through AnalyticsForErrorMessage constants instead of
 * analyticsContext. PARAM_CAMPAIGN_ID and promoCodeGenericErrorCode are given values by the static
 * string lookup, not by inline assignment.
 */
package com.welravel.skystore.presentation.transact;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.BadUrlError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.analytics.FirebaseAnalytics;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.UserOptionsDto;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.support.arrow.optional.Optional;

import lua.StringLookup;

public class TransactAnalytics {
    /**
     * Key used to read the campaign parameter from the pay-with-account link's parameter values in
     * setCampaignsIDs.
     */
    private static String PARAM_CAMPAIGN_ID;

    /**
     * Both collaborators come from AnalyticsModule when the object is built, and every tracking
     * method uses them.
     */
    private final AnalyticsContext analyticsContext;
    private final FirebaseAnalytics mFirebaseAnalytics;

    public TransactAnalytics() {
        analyticsContext = AnalyticsModule.analytics();
        mFirebaseAnalytics = AnalyticsModule.firebaseAnalytics();
    }

    /**
     * Error code sent with every promo-code failure, whatever message the caller passes.
     */
    private static String promoCodeGenericErrorCode;

    static {
        // Sets up the static strings of this class
        StringLookup.lookup(TransactAnalytics.class, 521);
    }

    /**
     * Builds the voucher id for a confirmed purchase. It falls back to the looked-up string unless
     * the payment option offers both a pay-with-account action and a transaction-PIN-check action.
     * When both are present, it reads the campaign parameter's values, converts them with
     * toString, and replaces every square bracket with that same looked-up string. If the map has
     * no entry for PARAM_CAMPAIGN_ID, the toString call fails.
     */
    private String setCampaignsIDs(PaymentOption paymentOption) {
        Optional<HypermediaLink> transactionPinCheck;
        Optional<HypermediaLink> campaignIds;
        campaignIds = paymentOption.tryGetPayWithAccountAction();
        transactionPinCheck = paymentOption.tryGetTransactionPinCheckAction();
        String matchingString = StringLookup.string(718);
        return (!transactionPinCheck.isPresent() || !campaignIds.isPresent())
                ? matchingString
                : campaignIds.get().getParameters().getValues().get(PARAM_CAMPAIGN_ID).toString().replaceAll("[\\[\\]]", matchingString);
    }

    /**
     * A click action that also records whether the mini cart was open ("scOpen") or closed
     * ("scClose").
     */
    public void sendAddOfferCodeClickedAnalytics(String products, boolean isMiniCartOpen) {

        analyticsContext.newContext()
                .put(AnalyticDataKey.LINK_NAME, "add_offer_code")
                .put(AnalyticDataKey.ACTION, "Add Offer Code")
                .put(AnalyticDataKey.PRODUCTS, products)
                .put(AnalyticDataKey.CART, isMiniCartOpen ? "scOpen" : "scClose")
                .trackAction();
    }

    /**
     * Tracked as a state, not an action. Products get a leading ";" (for example "abc" becomes
     * ";abc"), and a null pricingId is sent as "".
     */
    public void sendPromoCodeAddedSuccessfulAnalytics(String products, String pricingId) {

        analyticsContext.newContext()
                .put(AnalyticDataKey.LINK_NAME, "promo_code_added_success")
                .put(AnalyticDataKey.PRODUCTS, ";" + products)
                .put(AnalyticDataKey.PRICING_CAMPAIGN_ID, pricingId == null ? "" : pricingId)
                .trackState();
    }

    public void sendPromoCodeApplyButtonClickedAnalytics(String products) {

        analyticsContext.newContext()
                .put(AnalyticDataKey.LINK_NAME, "apply")
                .put(AnalyticDataKey.ACTION, "Apply")
                .put(AnalyticDataKey.PRODUCTS, products)
                .trackAction();
    }

    /**
     * Always reports the user as logged in and uses the static generic error code; only the
     * message comes from the caller.
     */
    public void sendPromoCodeNotAppliedDueErrorAnalytics(String errorMessage) {

        analyticsContext.newContext()
                .put(AnalyticDataKey.ERROR_CODE, promoCodeGenericErrorCode)
                .put(AnalyticDataKey.ERROR_CODE_MESSAGE, errorMessage)
                .put(AnalyticDataKey.LOGIN_STATUS, "logged in")
                .trackState();

    }

    /**
     * Unlike the other promo-code events, this one names its page sections (transact / checkout)
     * and takes the link name and error code from the caller.
     */
    public void sendPromoCodePopUpMessageDisplayedAnalytics(String errorCode,
                                                            String errorMessage, String linkName) {

        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, "transact")
                .put(AnalyticDataKey.SECTION_1, "checkout")
                .put(AnalyticDataKey.LINK_NAME, linkName)
                .put(AnalyticDataKey.ERROR_CODE, errorCode)
                .put(AnalyticDataKey.ERROR_CODE_MESSAGE, errorMessage)
                .put(AnalyticDataKey.LOGIN_STATUS, "logged in")
                .trackAction();
    }

    public void sendRemovePromoCodeClicked() {

        analyticsContext.newContext()
                .put(AnalyticDataKey.LINK_NAME, "remove_offer_code")
                .put(AnalyticDataKey.ACTION, "Remove Offer Code")
                .trackAction();
    }

    /**
     * Records the link-failure message through AnalyticsForErrorMessage and then shows that same
     * message as a long toast. Nothing goes to analyticsContext here.
     */
    public void setTransactConfirmationCancelLinkYourAccount(Context context) {
        AnalyticsForErrorMessage.LINKED_ACCOUNT_FAILED.setAnalyticsMessageForErrors();
        Toast.makeText(context, AnalyticsForErrorMessage.LINKED_ACCOUNT_FAILED.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Puts SECTION_0 straight onto the shared context, not a fresh one, before tracking the state
     * and showing the success toast.
     */
    public void setTransactConfirmationLinkYourAccount(Context context) {
        analyticsContext
                .put(AnalyticDataKey.SECTION_0, "link_account_complete")
                .trackState();
        Toast.makeText(context, R.string.linkedAccountSuccess, Toast.LENGTH_LONG).show();
    }

    /**
     * Picks the link name from the asset. When the type is absent it counts as Programme, so it
     * takes the "play" branch.
     */
    public void setTransactConfirmationPlayMovie(AssetDetailModel assetDetailModel) {

        analyticsContext
                .put(AnalyticDataKey.LINK_AREA, "transact");

        AssetType assetType = assetDetailModel.getAssetType().or(AssetType.Programme);

        //Case of Box-set tracking
        if (assetType == AssetType.Boxset) {

            // A box set with no catalog section gets Na and is tracked as "movies"; only
            // Entertainment gives "episodes".
            CatalogSectionType sectionType = assetDetailModel.getCatalogSection().or(CatalogSectionType.Na);
            if (sectionType == CatalogSectionType.Entertainment) {
                analyticsContext.put(AnalyticDataKey.LINK_NAME, "episodes");
            } else {
                analyticsContext.put(AnalyticDataKey.LINK_NAME, "movies");
            }
            analyticsContext.trackAction();
        } else {
            //Case of ANY OTHER asset tracking
            analyticsContext.put(AnalyticDataKey.LINK_NAME, "play");
            analyticsContext.put(AnalyticDataKey.ACTION, "playlink");
            analyticsContext.trackAction();
        }
    }

    public void setTransactConfirmationSuccessPurchase(OfferModel offerModel, PaymentOption paymentOption, UserOptionsDto userOptionsDto, AssetDetailModel assetDetailModel, String pricingId) {
        // Null when the user options have no preferred entitlement, which sends CAN_SEND_TO_STB as
        // "false".
        Entitlement entitlement = UserOptionUtils.from(userOptionsDto).getPreferredEntitlement().orNull();
        analyticsContext
                .put(AnalyticDataKey.SECTION_0, "transact")
                .put(AnalyticDataKey.SECTION_1, "confirmation")
                .put(AnalyticDataKey.PURCHASE_TYPE, (offerModel.getType() == OfferType.EST) ? "buy" : "rent")
                .put(AnalyticDataKey.LOGIN_STATUS, "logged in")
                .addTitleType(assetDetailModel.getAssetType().or(AssetType.Unknown), assetDetailModel.getCatalogSection().or(CatalogSectionType.Na))
                .put(AnalyticDataKey.CAN_SEND_TO_STB, Boolean.toString((entitlement != null && entitlement.canSendToStb())))
                .put(AnalyticDataKey.PAYMENT_MODE, paymentOption.getPaymentMode().toString())
                .put(AnalyticDataKey.VOUCHER_ID, setCampaignsIDs(paymentOption))
                .put(AnalyticDataKey.PRICING_CAMPAIGN_ID, pricingId == null ? "" : pricingId)
                .trackState();
        //Firebase Analytics
        mFirebaseAnalytics.transactionEnded(assetDetailModel.getId(),assetDetailModel.getTitle(), offerModel.getType(), true);
    }

    /**
     * Maps a Volley failure to one error constant and records it; nothing is tracked directly.
     * volleyError must not be null, because a null value fails every instanceof test and then
     * reaches networkResponse. Connection and network failures are checked first, then timeout,
     * parse and bad-URL errors.
     */
    public void setTransactErrorAnalytics(VolleyError volleyError, OfferModel offerModel) {
        if (!(volleyError instanceof NoConnectionError) && !(volleyError instanceof NetworkError)) {
            if (volleyError instanceof TimeoutError) {
                AnalyticsForErrorMessage.TRANSACT_ERROR_API_RESPONSE_TIMEOUT.setAnalyticsMessageForErrors();
            } else if (volleyError instanceof ParseError) {
                AnalyticsForErrorMessage.TRANSACT_ERROR_API_MALFORMED_RESPONSE_DATA.setAnalyticsMessageForErrors();
            } else if (volleyError instanceof BadUrlError) {
                AnalyticsForErrorMessage.TRANSACT_ERROR_API_INVALID_ENDPOINT.setAnalyticsMessageForErrors();
            } else {
                // Status codes are read only for a ServerError that carries a response. Any other
                // error type, or a response-less ServerError, is treated as unknown.
                if (volleyError.networkResponse != null && volleyError instanceof ServerError) {

                    switch (volleyError.networkResponse.statusCode) {
                        // Conflict status: an EST offer gives "already purchased", and every other
                        // offer type gives "already rented".
                        case 409:
                            if (offerModel.getType() == OfferType.EST) {
                                AnalyticsForErrorMessage.PDP_TOAST_ALREADY_PURCHASED.setAnalyticsMessageForErrors();
                            } else {
                                AnalyticsForErrorMessage.PDP_TOAST_ALREADY_RENTED.setAnalyticsMessageForErrors();
                            }
                            break;
                        case 424:
                            AnalyticsForErrorMessage.PAYMENT_ERROR_DETAIL.setAnalyticsMessageForErrors();
                            break;
                        default:
                            AnalyticsForErrorMessage.TRANSACT_ERROR_API_MANAGED_ERROR.setAnalyticsMessageForErrors();
                            break;
                    }
                } else {
                    AnalyticsForErrorMessage.TRANSACT_ERROR_UNKNOWN_ERROR.setAnalyticsMessageForErrors();
                }
            }
        } else {
            AnalyticsForErrorMessage.TRANSACT_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors();
        }
    }

    /**
     * Sends the checkout summary state onto the shared context. The title is the asset slug, the
     * price is the offer's string form, and EST offers are labelled "buy" while all others are
     * "rent".
     */
    public void setTransactSummaryAnalytics(AssetDetailModel assetDetailModel, OfferModel offerModel) {
        analyticsContext
                .put(AnalyticDataKey.SECTION_0, "transact")
                .put(AnalyticDataKey.SECTION_1, "checkout")
                .put(AnalyticDataKey.TITLE, assetDetailModel.getSlug())
                .put(AnalyticDataKey.PRICE, offerModel.getPriceAsString())
                .put(AnalyticDataKey.PURCHASE_TYPE, (offerModel.getType() == OfferType.EST) ? "buy" : "rent")
                .addTitleType(assetDetailModel.getAssetType().or(AssetType.Unknown), assetDetailModel.getCatalogSection().or(CatalogSectionType.Na))
                .trackState();
    }
}
