/*
 * Shows the order summary step for one selected offer and turns the user's choices into purchase
 * requests. onShow picks one of three root layouts (standard buy, rent, or
 * early-release/pre-order). It then fills the summary box, payment method, address or contract
 * details, the policy and cancellation-policy checkboxes, the marketing opt-in, an optional promo
 * code panel and the payment button. User actions go out through ctaDispatcher. Promo code results
 * come back through the public onPromoCode callbacks, which replace paymentOptionsContent,
 * selectedPaymentOption and priceOptions and repaint the affected views. State survives recreation
 * through saveScreenState and the private Bundle constructor, which must use the same keys.
 */
package com.welravel.skystore.presentation.transact;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.util.HDStyledLabelFactory;
import com.welravel.skystore.core.util.KeyboardManager;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.util.SkyClickableSpan;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.time.AndroidTimeFormatter;
import com.welravel.skystore.core.view.widget.ExpandingLinearLayoutPromo;
import com.welravel.skystore.core.view.widget.ExpandingTextViewPromo;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.OfferType;
import com.welravel.skystore.models.catalog.PhysicalFulfilment;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.PaymentMode;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.models.user.payment.Price;
import com.welravel.skystore.models.user.video.VideoDefinition;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.math.BigDecimal;

import lua.y;

/**
 * Screen for a single offer; assetDetails and ctaDispatcher are used here without being declared,
 * so they come from TransactScreenBase, and every view field below stays null until onShow has
 * run.
 */
class OrderSummaryScreen extends TransactScreenBase {

	/**
	 * Bundle keys written by saveScreenState and read back by the private constructor; if only one
	 * side changes, the restored value silently falls back to null, false or View.GONE.
	 */
	private static final String ASSET_DETAILS_KEY = "OrderSummaryScreen.AssetDetails";
	private static final String SELECTED_OFFER_KEY = "OrderSummaryScreen.SelectedOffer";
	private static final String AVAILABLE_PAYMENT_OPTIONS_KEY = "OrderSummaryScreen.AvailablePaymentOptions";
	private static final String SELECTED_PAYMENT_OPTION_KEY = "OrderSummaryScreen.SelectedPaymentOption";
	private static final String USER_ADDRESSES_INFO_KEY = "OrderSummaryScreen.UserAddressesInfo";
	private static final String DELIVERY_ADDRESS_KEY = "OrderSummaryScreen.DeliveryAddress";
	private static final String PRICE_KEY = "OrderSummaryScreen.Price";
	private static final String PARAM_MARKETING_PENDING_ACTION_LINK = "OrderSummaryScreen.MarketingPendingAction";
	private static final String PROMO_CODE_ERROR_MESSAGE = "promoCodeErrorMessage";
	private static final String PROMO_PREVIOUS_IN_CAMPAIGN = "previousInCampaign";
	private static final String IS_PROMO_CODE_INSERT_OPEN = "isPromoCodeInsertOpen";
	private static final String IS_MARKETING_CHECK = "isMarketingCheck";
	private static final String IS_POLICY_CHECK = "isPolicyCheck";
	private static final String IS_CANCELLATION_POLICY_CHECK = "isCancellationPolicyCheck";
	private static final String IS_ERROR_MESSAGE_VISIBLE = "isErrorMessageVisible";
	private static final String IS_CANCELLATION_ERROR_MESSAGE_VISIBLE = "isCancellationErrorMessageVisible";
	private static final String PROMO_CODE_ADDED = "promoCodeAdded";

	/**
	 * Rebuilds the screen from a saved Bundle; of the two constructors, only the private one takes
	 * a single argument.
	 */
	public static final ScreenController.Creator<OrderSummaryScreen> CREATOR = OrderSummaryScreen::new;

	private final OfferModel selectedOffer;
	/**
	 * May be null; every user of this field checks for null before calling methods on it. The
	 * promo callbacks and processTransaction replace it with the preferred option of the newest
	 * payment options.
	 */
	private PaymentOption selectedPaymentOption;
	/**
	 * Replaced on each promo add or remove result, so isPromoCodeAvailable and the promo link
	 * always reflect the latest server answer.
	 */
	private PaymentOptionsContent paymentOptionsContent;
	/**
	 * Never null: the public constructor checks it, and the restore path wraps the Bundle value
	 * with fromNullable.
	 */
	private final Optional<UserAddressesContent> userAddressesInfo;
	private final Optional<DeliveryAddressInfo> deliveryAddress;
	private String marketingPendingActionLink;
	/**
	 * Current price; the promo callbacks swap it for the price returned with the new payment
	 * options, and the totals, discount and button label are read from it.
	 */
	private Price priceOptions;
	private boolean isPolicyChecked;
	private boolean isCancellationPolicyChecked;
	/**
	 * Stored as View visibility constants rather than booleans, so they go straight into
	 * setVisibility and into the Bundle.
	 */
	private int isPolicyErrorMessageVisible = View.GONE;
	private int isCancellationPolicyErrorMessageVisible = View.GONE;
	private boolean isMarketingChecked;

	/**
	 * Found only when the promo panel is set up, so callers go through setSpinnerVisibilityState,
	 * which tolerates null; processTransaction treats a visible spinner as a request still in
	 * flight.
	 */
	private View spinner;
	private Button btnApplyPromoCode;
	private EditText promoCodeEdit;

	/**
	 * Code text carried over from a saved state; setPromoCodeInsert and openExpandable put it back
	 * into the edit box.
	 */
	private String promoCodeAdded;
	private String errorCodeMessage;
	private TextView errorCode;
	private CheckBox checkBoxMarketing;
	private CheckBox checkBoxReturnsPolicy;
	private CheckBox checkBoxReturnsCancellationPolicy;
	/**
	 * One of the three order layouts chosen in onShow; almost every helper searches its views
	 * inside this group, so it must be set before any of them run.
	 */
	private ViewGroup currentRootLayout;
	private boolean isPromoInsertOpen;
	/**
	 * Captured once from the entry price and sent with every promo request, even after
	 * priceOptions has been replaced by a promo result.
	 */
	private final boolean isPreviousInCampaign;

	private RelativeLayout promoCodeDone;
	private ExpandingTextViewPromo promoCodeInsert;
	/**
	 * Set in onShow before setCommonElements, because setSummaryBoxInfo reads it to decide whether
	 * to show the rent info.
	 */
	private Type offerType;
	/**
	 * Either summary_data_with (promo variant) or summary_data_without; the promo callbacks write
	 * the struck-through or normal price into this group.
	 */
	private ViewGroup summaryLayout;

	private OrderSummaryScreen(Bundle savedState) {
		// The cast gives the generic getParcelable result the concrete type the superclass
		// constructor expects.
		super((AssetDetailModel)savedState.getParcelable(ASSET_DETAILS_KEY));

		// Missing keys restore as null; the selected offer and payment options are always written
		// by saveScreenState, so they are present on a normal restore.
		selectedOffer = savedState.getParcelable(SELECTED_OFFER_KEY);
		paymentOptionsContent = savedState.getParcelable(AVAILABLE_PAYMENT_OPTIONS_KEY);
		selectedPaymentOption = savedState.getParcelable(SELECTED_PAYMENT_OPTION_KEY);
		userAddressesInfo = Optional.fromNullable((UserAddressesContent)savedState.getParcelable(USER_ADDRESSES_INFO_KEY));
		deliveryAddress = Optional.fromNullable((DeliveryAddressInfo)savedState.getParcelable(DELIVERY_ADDRESS_KEY));
		marketingPendingActionLink = savedState.getString(PARAM_MARKETING_PENDING_ACTION_LINK);
		// Keys that were never written, because the matching checkbox did not exist at save time,
		// restore as unchecked with the error hidden.
		isPolicyErrorMessageVisible = savedState.getInt(IS_ERROR_MESSAGE_VISIBLE, View.GONE);
		isCancellationPolicyErrorMessageVisible = savedState.getInt(IS_CANCELLATION_ERROR_MESSAGE_VISIBLE, View.GONE);
		// Absent boolean keys restore as false; for the checkbox flags this means a box that did
		// not exist at save time comes back unchecked.
		isPreviousInCampaign = savedState.getBoolean(PROMO_PREVIOUS_IN_CAMPAIGN);
		isMarketingChecked = savedState.getBoolean(IS_MARKETING_CHECK);
		priceOptions = savedState.getParcelable(PRICE_KEY);
		isPolicyChecked = savedState.getBoolean(IS_POLICY_CHECK);
		isCancellationPolicyChecked = savedState.getBoolean(IS_CANCELLATION_POLICY_CHECK);

		// isPromoCodeAvailable reads paymentOptionsContent, so this check only works because that
		// field is restored above. It mirrors the condition under which saveScreenState wrote
		// these keys.
		if (isPromoCodeAvailable()) {
			errorCodeMessage = savedState.getString(PROMO_CODE_ERROR_MESSAGE);
			isPromoInsertOpen = savedState.getBoolean(IS_PROMO_CODE_INSERT_OPEN);
			promoCodeAdded = savedState.getString(PROMO_CODE_ADDED);
		}
	}

	public OrderSummaryScreen(
			AssetDetailModel assetDetails,
			OfferModel selectedOffer,
			PaymentOptionsContent paymentOptionsContent,
			PaymentOption selectedPaymentOption,
			Optional<UserAddressesContent> userAddressesInfo,
			Optional<DeliveryAddressInfo> deliveryAddress,
			String marketingPendingActionLink,
			Price priceOptions) {
		// Entry point when the flow first navigates here. The restore constructor rebuilds the
		// same fields from a Bundle instead.
		super(assetDetails);

		// selectedPaymentOption may be null. setTransactionButtonLabel and the payment button both handle
		// that.
		Preconditions.checkNotNull(selectedOffer);
		Preconditions.checkNotNull(paymentOptionsContent);
		Preconditions.checkNotNull(userAddressesInfo);
		Preconditions.checkNotNull(deliveryAddress);

		// Read from priceOptions before it is stored; this constructor calls isInCampaign on the
		// argument directly.
		isPreviousInCampaign = priceOptions.isInCampaign();
		this.selectedOffer = selectedOffer;
		this.paymentOptionsContent = paymentOptionsContent;
		this.selectedPaymentOption = selectedPaymentOption;
		this.userAddressesInfo = userAddressesInfo;
		this.deliveryAddress = deliveryAddress;
		this.marketingPendingActionLink = marketingPendingActionLink;
		this.priceOptions = priceOptions;
	}

	@Override
	protected int getScreenLayoutId() {
		return R.layout.order_summary_screen;
	}

	@Override
	public void saveScreenState(Bundle savedState) {
		// Writes everything the private constructor reads. View-backed values are taken from the
		// live widgets when they exist, so unsaved edits survive recreation.
		savedState.putParcelable(ASSET_DETAILS_KEY, assetDetails);
		savedState.putParcelable(SELECTED_OFFER_KEY, selectedOffer);
		savedState.putParcelable(AVAILABLE_PAYMENT_OPTIONS_KEY, paymentOptionsContent);
		savedState.putParcelable(SELECTED_PAYMENT_OPTION_KEY, selectedPaymentOption);
		// An absent Optional is stored as null and turns back into an absent one through
		// fromNullable on restore.
		savedState.putParcelable(USER_ADDRESSES_INFO_KEY, userAddressesInfo.orNull());
		savedState.putParcelable(DELIVERY_ADDRESS_KEY, deliveryAddress.orNull());
		savedState.putString(PARAM_MARKETING_PENDING_ACTION_LINK, marketingPendingActionLink);
		savedState.putParcelable(PRICE_KEY, priceOptions);
		// This stores the campaign flag captured at first construction, so a restored screen keeps
		// sending that flag with promo code requests.
		savedState.putBoolean(PROMO_PREVIOUS_IN_CAMPAIGN, isPreviousInCampaign);
		// Each checkbox is written only if onShow created it; skipped keys make the constructor
		// fall back to unchecked with the error hidden.
		if (checkBoxMarketing != null) {
			savedState.putBoolean(IS_MARKETING_CHECK, checkBoxMarketing.isChecked());
		}
		if (checkBoxReturnsPolicy != null) {
			savedState.putBoolean(IS_POLICY_CHECK, checkBoxReturnsPolicy.isChecked());
			savedState.putInt(IS_ERROR_MESSAGE_VISIBLE, isPolicyErrorMessageVisible);
		}
		if (checkBoxReturnsCancellationPolicy != null) {
			savedState.putBoolean(IS_CANCELLATION_POLICY_CHECK, checkBoxReturnsCancellationPolicy.isChecked());
			savedState.putInt(IS_CANCELLATION_ERROR_MESSAGE_VISIBLE, isCancellationPolicyErrorMessageVisible);
		}
		// Promo state is written under the same condition the constructor uses to read it. Each
		// view may be null if the promo insert panel was never built, for example when a promo was
		// already applied on entry.
		if (isPromoCodeAvailable()) {
			savedState.putString(PROMO_CODE_ERROR_MESSAGE, errorCode != null ? errorCode.getText().toString() : null);
			// false when the insert panel was never built, so a restored screen does not try to
			// reopen it.
			savedState.putBoolean(IS_PROMO_CODE_INSERT_OPEN, promoCodeInsert != null ? promoCodeInsert.isExpanded() : false);
			savedState.putString(PROMO_CODE_ADDED, promoCodeEdit != null ? promoCodeEdit.getText().toString() : null);
		}
	}

	@Override
    public void onShow(final PageController pageController) {
		super.onShow(pageController);
		initializeSummaryToolbar(pageController);

		if (selectedOffer.getType() == OfferType.EST) {
			// EDR layout covers a regular offer whose physical copy is not yet deliverable, and
			// any pre-order. For example, a pre-order with no physical fulfilment still goes here,
			// while a regular offer with a deliverable physical copy goes to BUY. This branch does
			// not make the root visible; setPaymentButtonConstrains does that later.
			if ((selectedOffer.getAvailability() == Availability.Regular && isEarlyRelease()) || isPreOrder()) {
				offerType = Type.EDR;
				currentRootLayout = (ViewGroup)pageController.findViewById(R.id.early_and_pre_release_order);
				setEDRandPreOrderReleaseDates(pageController);
			} else {
				offerType = Type.BUY;
				currentRootLayout = (ViewGroup)pageController.findViewById(R.id.standard_buy_order);
				currentRootLayout.setVisibility(View.VISIBLE);
				// The buy layout also contains the rent info view, so it is hidden explicitly.
				currentRootLayout.findViewById(R.id.summary_box_rent_info).setVisibility(View.GONE);
			}
		} else {
			offerType = Type.RENT;
			currentRootLayout = (ViewGroup)pageController.findViewById(R.id.standard_rent_order);
			TextView rentTermsCondition = (TextView)currentRootLayout.findViewById(R.id.summary_box_rent_info);
			// The rent terms are built by formatting pdpTermsSuffix with the max_device_count
			// preference and embedding that text into transactTermsRent.
			String rentTermsContent = pageController.getResources().getString(R.string.transactTermsRent,
					pageController.getResources().getString(R.string.pdpTermsSuffix,
							SkyPreferencesModule.skyPreferences().getInt("max_device_count")));
			rentTermsCondition.setText(rentTermsContent);
		}

		setCommonElements(pageController);

		setTransactionButtonLabel(pageController);

		setPaymentButtonConstrains(pageController);

		setMarketingPreferences(pageController);
	}

	private void setCommonElements(PageController pageController) {
		// The promo variant needs both a price and a promo navigation link; otherwise the plain
		// summary block is shown and no promo views or spinner are looked up.
		if (priceOptions != null && isPromoCodeAvailable()) {
			summaryLayout = (ViewGroup) currentRootLayout.findViewById(R.id.summary_data_with);
			summaryLayout.setVisibility(View.VISIBLE);

			setPromoCodeLogic(pageController);

		} else {
			summaryLayout = (ViewGroup) currentRootLayout.findViewById(R.id.summary_data_without);
			summaryLayout.setVisibility(View.VISIBLE);
		}

		// Runs after summaryLayout is chosen, because it fills in the block that was just made
		// visible.
		setSummaryBoxInfo(pageController, summaryLayout);
	}

	private void setPaymentButtonConstrains(final PageController pageController) {
		// Makes the chosen root visible (this is what reveals the EDR layout) and builds the
		// policy checkboxes before the button that validates them is wired.
		if (currentRootLayout != null ) {
			currentRootLayout.setVisibility(View.VISIBLE);
			setRevocationPolicy(pageController);
			setCancellationPolicyRevocation(pageController);
			final View paymentButton = currentRootLayout.findViewById(R.id.transaction_payment_button);
			paymentButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Looked up at click time, so a link added or removed by a later promo result
					// is picked up.
					HypermediaLink pendingActionsLink = paymentOptionsContent.tryGetPendingActionsLink();
					//verify if free price
					BigDecimal priceToCheck = new BigDecimal(priceOptions.getTotalPrice());
					boolean isFFFPrice = false;
					if(!TextUtils.isEmpty(priceOptions.getTotalPrice()))
						isFFFPrice = BigDecimal.ZERO.compareTo(priceToCheck) == 0;

					// Pending actions run only for a paid order. For example, a total of "0.00"
					// with a pending actions link still goes straight to processTransaction.
					if (pendingActionsLink != null && !isFFFPrice) {
						ctaDispatcher.firePendingActions(selectedPaymentOption != null && selectedPaymentOption.isDigitalWallet(), isPreOrder(), pendingActionsLink);
					} else {
						processTransaction(paymentOptionsContent, marketingPendingActionLink);
					}
				}
			});
		}
	}

    private void setCancellationPolicyRevocation(PageController pageController) {
        // Uses the same RevocationPolicy link test as setRevocationPolicy, so the policy group and
        // the cancellation-policy group are always shown together or not at all.
        if (selectedOffer.tryGetLink(RelType.RevocationPolicy).isPresent()) {
			final ViewGroup cancellationRevocationGroup = (ViewGroup) currentRootLayout.findViewById(R.id.policy_cancellation_terms);
			cancellationRevocationGroup.setVisibility(View.VISIBLE);
			final TextView cancellationRevocationTextView = (TextView) cancellationRevocationGroup.findViewById(R.id.txt_cancellation_policy_revocation);

			checkBoxReturnsCancellationPolicy = (CheckBox) cancellationRevocationGroup.findViewById(R.id.policy_cancellation_check_box);
			// The saved state is applied before the listener is attached, so restoring it does not
			// run the listener's logic.
			checkBoxReturnsCancellationPolicy.setChecked(isCancellationPolicyChecked);
			setChangeCheckBoxTextColor(checkBoxReturnsCancellationPolicy.isChecked(), cancellationRevocationTextView, pageController);
			setErrorCancellationPolicy(cancellationRevocationGroup, isCancellationPolicyErrorMessageVisible);

			// Reads the checked state from the box itself; checking clears the error, and
			// unchecking only greys the label.
			checkBoxReturnsCancellationPolicy.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                setCancellationCheckBoxLogic(checkBoxReturnsCancellationPolicy.isChecked(), cancellationRevocationTextView, cancellationRevocationGroup, pageController);
                setChangeCheckBoxTextColor(isChecked, cancellationRevocationTextView, pageController);
			});

			// Tapping the label toggles the box. setChecked also fires the change listener above,
			// which applies the same logic.
			cancellationRevocationTextView.setOnClickListener(v -> {
				checkBoxReturnsCancellationPolicy.setChecked(!checkBoxReturnsCancellationPolicy.isChecked());
				setCancellationCheckBoxLogic(checkBoxReturnsCancellationPolicy.isChecked(), cancellationRevocationTextView, cancellationRevocationGroup, pageController);
			});

		}
	}

    /**
     * Only checking clears the error. Unchecking leaves the error hidden until processTransaction
     * validates again.
     */
    private void setCancellationCheckBoxLogic(boolean isChecked, TextView cancellationRevocationTextView, ViewGroup cancellationRevocationGroup, PageController pageController) {
        if (isChecked) {
			isCancellationPolicyErrorMessageVisible = View.GONE;
			setErrorCancellationPolicy(cancellationRevocationGroup, View.GONE);
		}
		setChangeCheckBoxTextColor(isChecked, cancellationRevocationTextView, pageController);
	}

    /**
     * False when there is no physical fulfilment; the short-circuit keeps get() from running on an
     * absent value.
     */
    private boolean isEarlyRelease() {
		return isPhysicalFulfilmentPresent() && !selectedOffer.getPhysicalFulfilment().get().isAvailableForDelivery();
	}

    private boolean isPhysicalFulfilmentPresent() {
		return selectedOffer.getPhysicalFulfilment().isPresent();
	}

    /**
     * Adopts the preferred option of the given payment options, then validates both policy boxes.
     * A box that was never created counts as accepted. Both checks run before any early exit, so
     * both errors can appear from a single tap. The transaction continues only when no promo
     * request is showing the spinner.
     */
    public void processTransaction(PaymentOptionsContent paymentOptionsContent, String marketingPendingLink) {
		this.paymentOptionsContent = paymentOptionsContent;
		this.selectedPaymentOption = paymentOptionsContent.getPreferred();
		this.marketingPendingActionLink = marketingPendingLink;
		boolean isPolicyChecked = true;

		if (checkBoxReturnsPolicy != null && !checkBoxReturnsPolicy.isChecked()){
			isPolicyErrorMessageVisible = View.VISIBLE;
			setErrorPolicy(currentRootLayout, View.VISIBLE);
			isPolicyChecked = false;
		}

		if (checkBoxReturnsCancellationPolicy != null && !checkBoxReturnsCancellationPolicy.isChecked()){
			isCancellationPolicyErrorMessageVisible = View.VISIBLE;
			setErrorCancellationPolicy(currentRootLayout, View.VISIBLE);
			isPolicyChecked = false;
		}

		//only proceed if the spinner is not visible
		if (spinner == null || spinner.getVisibility() != View.VISIBLE) {
			// The marketing consent sent on is false when no marketing box was built.
			if (isPolicyChecked)
				ctaDispatcher.fireOnContinueTransaction(selectedPaymentOption, userAddressesInfo, deliveryAddress, checkBoxMarketing != null ? checkBoxMarketing.isChecked() : false, marketingPendingLink);
		}
	}

    /**
     * Success result of a promo request. It assumes setPromoCodeInsert has run, since it uses the
     * apply button, the insert panel and the edit box without null checks. It adopts the new
     * options and price, swaps the insert panel for the done panel, shows the discount and
     * narrative, repaints the payment block, shows the previous price, wires the remove link and
     * relabels the button.
     */
    public void onPromoCodeAddedWithSuccess(PageController pageController, PaymentOptionsContent paymentOptions) {
		btnApplyPromoCode.setEnabled(true);
		setSpinnerVisibilityState(View.GONE);

        this.paymentOptionsContent = paymentOptions;
        this.selectedPaymentOption = paymentOptions.getPreferred();
        this.priceOptions = paymentOptions.getPrice();

        promoCodeDone = (RelativeLayout) currentRootLayout.findViewById(R.id.promo_code_done);

        promoCodeInsert.setVisibility(View.GONE);
        promoCodeDone.setVisibility(View.VISIBLE);
		// Clearing the edit box triggers the text watcher, which disables the apply button for the
		// now empty field.
		promoCodeEdit.getText().clear();

		setDiscountPrice(pageController);

		TextView promoDescription = (TextView) currentRootLayout.findViewById(R.id.promo_code_des);
		// This path shows getPromoCodeNarrative, while a screen that opens with a promo already
		// applied shows getShortNarrative.
		promoDescription.setText(priceOptions.getPromoCodeNarrative());

		setPaymentMethod(pageController, (ViewGroup) currentRootLayout.findViewById(R.id.summary_data_with));

		TextView priceText = (TextView) summaryLayout.findViewById(R.id.summary_box_price);
		priceText.setText(OfferUtils.getPreviousPrice(selectedOffer, priceOptions));

		removePromoCodeMethod();

		setTransactionButtonLabel(pageController);
	}

	/**
	 * Removal result: restores the offer's normal formatted price and hides the done panel.
	 * setPromoCodeInsert then rebuilds the insert panel, which re-attaches its listeners and
	 * repaints the payment block from the new options.
	 */
	public void onPromoCodeRemovedWithSuccess(PageController pageController, PaymentOptionsContent paymentOptions) {
		setSpinnerVisibilityState(View.GONE);
		this.paymentOptionsContent = paymentOptions;
		this.selectedPaymentOption = paymentOptions.getPreferred();
		this.priceOptions = paymentOptions.getPrice();
		promoCodeDone = (RelativeLayout) currentRootLayout.findViewById(R.id.promo_code_done);

		if(promoCodeEdit!=null)
			promoCodeEdit.getText().clear();

		TextView priceText = (TextView) summaryLayout.findViewById(R.id.summary_box_price);
		priceText.setText(OfferUtils.getFormattedPrice(selectedOffer));

		promoCodeDone.setVisibility(View.GONE);
		setPromoCodeInsert(pageController);

		setTransactionButtonLabel(pageController);
	}

	/**
	 * The spinner and button are always reset. The message is shown only when isErrorUpdateable is
	 * false; otherwise the current field stays unchanged.
	 */
	public void onPromoCodeAddedWithFailure(String validationError, boolean isErrorUpdateable) {
		setSpinnerVisibilityState(View.GONE);
		btnApplyPromoCode.setEnabled(true);

		if(!isErrorUpdateable){
			promoCodeEdit.setBackground(ContextCompat.getDrawable(MainAppModule.mainApp(), R.drawable.edit_text_yellow_border));
			errorCode.setVisibility(View.VISIBLE);
			errorCode.setText(validationError);
			// The panel's height is recalculated so the newly visible error line fits inside the
			// expanded box.
			promoCodeInsert.restartLayoutHeight();
		}
	}

	/**
	 * The spinner exists only on the promo layout, so this is a no-op on screens without a promo
	 * code link.
	 */
	public void setSpinnerVisibilityState(int visibility) {
		if (spinner != null) {
			spinner.setVisibility(visibility);
		}
	}

	public void clearPromoCodeEditText() {
		if (promoCodeEdit != null)
			promoCodeEdit.getText().clear();
	}

    /**
     * Labels are chosen in priority order: no payment option or a PIN-check action gives Continue,
     * then a free offer or zero total, then pre-order, then buy. For example, a pre-order whose
     * total is "0" gets the free label, because the zero check comes first.
     */
    public void setTransactionButtonLabel(PageController pageController) {
		SkyButton transactionButton = ((SkyButton) currentRootLayout.findViewById(R.id.transaction_payment_button));
		BigDecimal priceToCheckIfZero = new BigDecimal(priceOptions.getTotalPrice());
		boolean isZeroPrice = BigDecimal.ZERO.compareTo(priceToCheckIfZero) == 0;

		if (selectedPaymentOption == null){
			transactionButton.setText(pageController.getResources().getString(R.string.continueButton));
		} else if (selectedPaymentOption.tryGetTransactionPinCheckAction().isPresent()) {
			transactionButton.setText(pageController.getResources().getString(R.string.continueButton));
		} else if (selectedOffer.isFree() || isZeroPrice) {
			transactionButton.setText(pageController.getResources().getString(R.string.offerOrderSummaryCTA_FFF));
		} else if (isPreOrder()) {
			transactionButton.setText(pageController.getResources().getString(R.string.offerOrderSummaryCTA_PreOrder));
		} else {
			transactionButton.setText(pageController.getResources().getString(R.string.offerOrderSummaryCTA_Buy));
		}
	}

	private void setAddressPossibilities(PageController pageController) {
		// A SkyDEPayment option shows the contract box instead of the address. The
		// delayed-delivery flag passed on is true for pre-orders and early releases.
		if (selectedPaymentOption != null && selectedPaymentOption.getPaymentMode() == PaymentMode.SkyDEPayment) {
			ViewGroup contractBox = (ViewGroup) currentRootLayout.findViewById(R.id.contract_box);
			setupContractInformation(pageController, contractBox, isPhysicalFulfilmentPresent(), isPreOrder() || isEarlyRelease(), this.selectedPaymentOption, paymentOptionsContent, selectedOffer);
		} else {

			// The address label is shown only for offers with a physical copy to deliver.
			if(selectedOffer.getPhysicalFulfilment().isPresent()) {
				setAddressLabel(pageController, userAddressesInfo, currentRootLayout, deliveryAddress, selectedOffer, isPreOrder() || isEarlyRelease());
			}
		}
	}

	/**
	 * Checked labels are white and unchecked labels grey; every checkbox on this screen shares
	 * this helper.
	 */
	private void setChangeCheckBoxTextColor(boolean isChecked, TextView checboxLabel, PageController pageController) {
		if (isChecked) {
			checboxLabel.setTextColor(ContextCompat.getColor(pageController.getApplicationContext(), R.color.white));
		} else {
			checboxLabel.setTextColor(ContextCompat.getColor(pageController.getApplicationContext(), R.color.grey));
		}
	}

	private void setRevocationPolicy(final PageController pageController) {
		// Shown only when the offer carries a RevocationPolicy link. checkBoxReturnsPolicy stays
		// null otherwise, which processTransaction and saveScreenState both rely on.
		if (selectedOffer.tryGetLink(RelType.RevocationPolicy).isPresent()) {
			final ViewGroup revocationGroup = (ViewGroup) currentRootLayout.findViewById(R.id.policy_terms);
			final TextView policyRevocationTextView = (TextView) revocationGroup.findViewById(R.id.txt_policy_revocation);
			revocationGroup.setVisibility(View.VISIBLE);
			setPolicyReturnsFAQ(pageController, revocationGroup);

			checkBoxReturnsPolicy = (CheckBox) revocationGroup.findViewById(R.id.policy_check_box);
			// The box is restored before the listeners are attached, so restoring does not trigger
			// them.
			checkBoxReturnsPolicy.setChecked(isPolicyChecked);
			setChangeCheckBoxTextColor(checkBoxReturnsPolicy.isChecked(), policyRevocationTextView, pageController);
			setErrorPolicy(revocationGroup, isPolicyErrorMessageVisible);

			// Tapping the label toggles the box; setChecked also fires the change listener below.
			policyRevocationTextView.setOnClickListener(v -> {
				checkBoxReturnsPolicy.setChecked(!checkBoxReturnsPolicy.isChecked());
				setPolicyCheckBoxLogic(checkBoxReturnsPolicy.isChecked(), policyRevocationTextView, revocationGroup, pageController);
			});

			checkBoxReturnsPolicy.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                setPolicyCheckBoxLogic(isChecked, policyRevocationTextView, revocationGroup, pageController);
                setChangeCheckBoxTextColor(isChecked, policyRevocationTextView, pageController);
			});
		}
	}

	/**
	 * Mirrors setCancellationCheckBoxLogic: only checking clears the saved and shown error state.
	 */
	private void setPolicyCheckBoxLogic(boolean isChecked, TextView policyRevocationTextView, ViewGroup revocationGroup, PageController pageController) {
		if (isChecked) {
			isPolicyErrorMessageVisible = View.GONE;
			setErrorPolicy(revocationGroup, View.GONE);
		}

		setChangeCheckBoxTextColor(isChecked, policyRevocationTextView, pageController);
	}

	/**
	 * Turns the first "{{" placeholder in policyTerms into a clickable link. For example, with the
	 * text "See {{policyTermsSkyLink}} now" and link text "FAQ", start is 4 and end is 7. The
	 * replaced text becomes "See FAQ now", and the span covers exactly "FAQ". Without a
	 * placeholder, or if the range does not fit, the plain text is shown.
	 */
	private void setPolicyReturnsFAQ(final PageController pageController, ViewGroup revocationGroup) {
		SkyResources resources = (SkyResources) pageController.getResources();
		TextView returnFAQTextView = (TextView) revocationGroup.findViewById(R.id.txt_policy_revocation);
		String policyTermsString = resources.getString(R.string.policyTerms);
		String linkString = resources.getString(R.string.policyTermsSkyLink);

		int startPosition = policyTermsString.indexOf("{{");
		int endPosition = startPosition + linkString.length();

		boolean validRangesInText = startPosition != -1 && endPosition != -1 && policyTermsString.length() > endPosition;

		if (validRangesInText) {
			// The placeholder is the resource entry name of the link string wrapped in escaped
			// double braces, because replaceAll takes a regular expression.
			String subsString = "\\{\\{" + resources.getResourceEntryName(R.string.policyTermsSkyLink) + "\\}\\}";
			String stringWithLink = policyTermsString.replaceAll(subsString, linkString);
			Spannable spannableText = Spannable.Factory.getInstance().newSpannable(stringWithLink);
			SkyClickableSpan skyClickableSpan = new SkyClickableSpan(resources.getColor(R.color.light_blue_1)) {
				@Override
				public void onClick(View widget) {
					ctaDispatcher.fireOnPolicyFAQClick();
				}
			};

			// Positions are measured in the original text, so the span lines up only because the
			// link text starts where the placeholder started.
			spannableText.setSpan(skyClickableSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod is what makes the clickable span respond to taps.
			returnFAQTextView.setMovementMethod(LinkMovementMethod.getInstance());
			returnFAQTextView.setText(spannableText);
		} else {
			returnFAQTextView.setText(policyTermsString);
		}
	}

	private void removePromoCodeMethod() {
		// The remove link shows the spinner and asks to reload payment options through the offer's
		// PaymentOptions link. get() expects that link to be present.
		TextView removeBox = (TextView) currentRootLayout.findViewById(R.id.remove_promo_code);

		removeBox.setOnClickListener(v -> {
			setSpinnerVisibilityState(View.VISIBLE);
			ctaDispatcher.fireOnRemovePromoCodeClick(selectedOffer.tryGetLink(RelType.PaymentOptions).get());
		});
	}

    /**
     * Fills the EDR layout: for pre-orders, the price-guarantee link and digital release date; for
     * early or pre-release offers with a titled physical copy, the physical release date. Both
     * texts are HTML and rendered with Html.fromHtml.
     */
    private void setEDRandPreOrderReleaseDates(PageController pageController) {
		AndroidTimeFormatter timeFormatter = new AndroidTimeFormatter();
		SkyResources skyResources = (SkyResources) pageController.getResources();

		//check pre-order
		if (isPreOrder()) {
			final TextView preOrder = (TextView) currentRootLayout.findViewById(R.id.summary_box_price_guarantee_link);
			preOrder.setVisibility(View.VISIBLE);
			preOrder.setOnClickListener(v -> ctaDispatcher.fireOnViewPreOrderPriceGuarantee());

			String storeTitle = selectedOffer.getDefinition(VideoDefinition.HD).toString();
			String digitalReleaseDateText = OfferUtils.getDigitalReleaseDateText(timeFormatter, skyResources, R.string.orderSummary_digitalReleaseDate, selectedOffer.getReleaseDate(), storeTitle);
			TextView digitalReleaseDate = (TextView) currentRootLayout.findViewById(R.id.release_date_digital);
			digitalReleaseDate.setVisibility(View.VISIBLE);
			digitalReleaseDate.setText(Html.fromHtml(digitalReleaseDateText));
		}

		//check physical date
		if (isPhysicalFulfilmentPresent()) {
			PhysicalFulfilment physicalFulfilment = selectedOffer.getPhysicalFulfilment().get();

			//the physical asset has a title and it is early-release OR pre-order
			if (physicalFulfilment.getTitle().isPresent() && (isEarlyRelease() || isPreOrder())) {
				// A missing physical release date is passed on as null to getReleaseDateText.
				String releaseDate = physicalFulfilment.getReleaseDate().isPresent() ? physicalFulfilment.getReleaseDate().get() : null;
				String physicalReleaseDateText = OfferUtils.getReleaseDateText(timeFormatter, skyResources, R.string.orderSummary_physicalReleaseDate, releaseDate, physicalFulfilment.getTitle().get());
				TextView physicalReleaseDate = (TextView) currentRootLayout.findViewById(R.id.release_date_physical);
				physicalReleaseDate.setVisibility(View.VISIBLE);
				physicalReleaseDate.setText(Html.fromHtml(physicalReleaseDateText));
			}
		}
	}

    private boolean isPreOrder() {
		return selectedOffer.getAvailability() == Availability.PreOrder;
	}

    /**
     * Depends on the current paymentOptionsContent, so the answer can change after a promo result
     * replaces it.
     */
    private boolean isPromoCodeAvailable() {
		return paymentOptionsContent.tryGetPromoCodeNavigationLink().isPresent();
	}

	/**
	 * Searches for policy_terms inside contentBlock. findViewById also matches the group itself,
	 * so this works whether it is given the revocation group or the whole root layout.
	 */
	private void setErrorPolicy(ViewGroup contentBlock, int isVisible) {
		ViewGroup livingTermsAndConditionsLayout = (ViewGroup)contentBlock.findViewById(R.id.policy_terms);
		livingTermsAndConditionsLayout.findViewById(R.id.txt_policy_revocation_error).setVisibility(isVisible);
	}

	private void setErrorCancellationPolicy(ViewGroup contentBlock, int isVisible) {
		ViewGroup livingTermsAndConditionsLayout = (ViewGroup)contentBlock.findViewById(R.id.policy_cancellation_terms);
		livingTermsAndConditionsLayout.findViewById(R.id.txt_cancellation_policy_revocation_error).setVisibility(isVisible);
	}

	/**
	 * The spinner is looked up on the whole page rather than in the root layout. An
	 * already-applied promo shows the done panel; otherwise the insert panel is built.
	 */
	private void setPromoCodeLogic(PageController pageController) {
		((LinearLayout) currentRootLayout.findViewById(R.id.promo_code)).setVisibility(View.VISIBLE);
        spinner = (View) pageController.findViewById(R.id.order_summary_spinner);

		if (priceOptions.isPromoCodeApplied()) {
			setPromoCodeAlreadyAdded(pageController);
		} else {
			setPromoCodeInsert(pageController);
		}
	}

	private void setPromoCodeInsert(final PageController pageController) {

		promoCodeInsert = (ExpandingTextViewPromo) currentRootLayout.findViewById(R.id.promo_code_container);
		promoCodeEdit = (EditText) currentRootLayout.findViewById(R.id.promo_code_edit);
		promoCodeEdit.setHint(pageController.getResources().getString(R.string.promoCodeEditHint));

		InputFilter[] fiterArray = new InputFilter[2];
		// Input is limited to 12 characters and upper-cased as typed; the filters also apply to
		// text restored through setText.
		fiterArray[0] = new InputFilter.LengthFilter(12);
		fiterArray[1] = new InputFilter.AllCaps();
		promoCodeEdit.setFilters(fiterArray);

		errorCode = (TextView) currentRootLayout.findViewById(R.id.promo_code_error_message);
		btnApplyPromoCode = (Button) currentRootLayout.findViewById(R.id.promo_code_validation_button);

		promoCodeInsert.setVisibility(View.VISIBLE);
		promoCodeInsert.setText(pageController.getResources().getString(R.string.promoCodeAddPromoClick));

		// Restores the code typed before recreation. The watcher is attached after this, so
		// restoring does not run it.
		if (promoCodeAdded != null && !promoCodeAdded.isEmpty())
			promoCodeEdit.setText(promoCodeAdded, TextView.BufferType.EDITABLE);

		promoCodeEdit.addTextChangedListener(textWatcher);

		promoCodeEdit.requestFocus();

		// Disables the apply button and shows the spinner until one of the promo result callbacks
		// re-enables and hides them. The campaign flag captured at entry is sent with the code.
		btnApplyPromoCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardManager.hideKeyboard(pageController.getCurrentFocus());
				setSpinnerVisibilityState(View.VISIBLE);
				btnApplyPromoCode.setEnabled(false);
				ctaDispatcher.fireOnPromoCodeClick(promoCodeEdit.getText().toString(), paymentOptionsContent.tryGetPromoCodeNavigationLink().get(), isPreviousInCampaign);
			}
		});

		setExpandableListener(pageController);

		// Reopens the panel if it was expanded when the state was saved.
		if (isPromoInsertOpen) {
			KeyboardManager.hideKeyboard(pageController.getCurrentFocus());
			openExpandable(pageController);
		}

		// Repaints the payment block inside the promo variant of the summary.
		setPaymentMethod(pageController, (ViewGroup) currentRootLayout.findViewById(R.id.summary_data_with));
	}

	/**
	 * Used when the entry price already has a promo applied. It shows the done panel, discount,
	 * short narrative and previous price, and wires the remove link. promoCodeInsert,
	 * promoCodeEdit and btnApplyPromoCode stay null on this path.
	 */
	private void setPromoCodeAlreadyAdded(PageController pageController) {
		promoCodeDone = (RelativeLayout) currentRootLayout.findViewById(R.id.promo_code_done);
		promoCodeDone.setVisibility(View.VISIBLE);

		setDiscountPrice(pageController);

		TextView promoDescription = (TextView) currentRootLayout.findViewById(R.id.promo_code_des);
		promoDescription.setText(priceOptions.getShortNarrative());

		setPaymentMethod(pageController, (ViewGroup) currentRootLayout.findViewById(R.id.summary_data_with));

		TextView priceText = (TextView) summaryLayout.findViewById(R.id.summary_box_price);
		priceText.setText(OfferUtils.getPreviousPrice(selectedOffer, priceOptions));

		removePromoCodeMethod();
	}

    /**
     * Passes the discount symbol and the discount amount, formatted with the offer's currency
     * symbol, as the two arguments of the format string.
     */
    private void setDiscountPrice(PageController pageController) {
		TextView discount = (TextView) currentRootLayout.findViewById(R.id.discount_value);

		Object[] discountArgs = new Object[2];
		discountArgs[0] = pageController.getResources().getString(R.string.discountSymbol);
		discountArgs[1] = OfferUtils.getFormattedPrice(selectedOffer.getCurrencySymbol(), priceOptions.getDiscountValue());

		discount.setText(String.format(y.a(187), discountArgs));
	}

	/**
	 * Reports every open and close with the asset title. On open with an empty field, it clears
	 * the text, disables apply and hides any leftover error and its border.
	 */
	private void setExpandableListener(final PageController pageController) {
		promoCodeInsert.setListener(new ExpandingLinearLayoutPromo.ExpandableRelativeLayoutListener() {

			@Override
			public void onExpanded() {

				ctaDispatcher.fireOnPromoCodeBoxOpenOrClose(assetDetails.getTitle(), true);
				if (Strings.isNullOrEmpty(promoCodeEdit.getText().toString())) {
					promoCodeEdit.getText().clear();
					btnApplyPromoCode.setEnabled(false);
					if (errorCode.getVisibility() == View.VISIBLE) {
						promoCodeEdit.setBackground(ContextCompat.getDrawable(MainAppModule.mainApp(), R.drawable.white_rounded_background));
						errorCode.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onCollapsed() {

				ctaDispatcher.fireOnPromoCodeBoxOpenOrClose(assetDetails.getTitle(), false);
				// The keyboard is hidden on collapse so it does not stay up over a closed panel.
				KeyboardManager.hideKeyboard(pageController.getCurrentFocus());
			}
		});
	}

	/**
	 * Every summary repaint goes through this helper, so it always uses the latest option, payment
	 * options and price.
	 */
	private void setPaymentMethod(PageController pageController, ViewGroup contentBlock) {
		// Basically do it again for the next layout

		setPaymentLogic(pageController, selectedPaymentOption, contentBlock, selectedOffer, paymentOptionsContent, priceOptions);
	}

	/**
	 * Posted so it runs after the panel has been laid out. The text is set before the error is
	 * restored because setText runs the text watcher, which would hide an error shown first. The
	 * panel then expands with a recalculated height.
	 */
	private void openExpandable(final PageController pageController) {
		promoCodeInsert.post(new Runnable() {
			@Override
			public void run() {

				promoCodeEdit.setText(promoCodeAdded);

				if (errorCodeMessage != null && errorCodeMessage.length() != 0) {
					errorCode.setVisibility(View.VISIBLE);
					errorCode.setText(errorCodeMessage);
					promoCodeEdit.requestFocus();
					promoCodeEdit.setBackground(ContextCompat.getDrawable(MainAppModule.mainApp(), R.drawable.edit_text_yellow_border));
				}
				promoCodeInsert.restartLayoutHeightAndExpand();
			}
		});
	}

	/**
	 * Any edit hides a visible error and restores the normal background. Apply is enabled only
	 * while the field has at least one character.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (errorCode.getVisibility() == View.VISIBLE) {
				errorCode.setVisibility(View.GONE);
				errorCode.setText(y.a(116));
				promoCodeEdit.setBackground(ContextCompat.getDrawable(MainAppModule.mainApp(), R.drawable.white_rounded_background));
			}

			if (s.length() != 0) {
				btnApplyPromoCode.setEnabled(true);
			} else {
				btnApplyPromoCode.setEnabled(false);
			}
		}
	};

    /**
     * Shown only when a marketing pending-action link is present. The label's click listener uses
     * checkBoxMarketing, which is assigned just below, before any click can happen.
     */
    private void setMarketingPreferences(PageController pageController) {
		if (marketingPendingActionLink != null && !marketingPendingActionLink.isEmpty()) {
			ViewGroup marketingGroup = (ViewGroup) currentRootLayout.findViewById(R.id.marketing_preferences);
			final TextView marketingTextView = (TextView) marketingGroup.findViewById(R.id.txt_marketing_preferences);
			marketingTextView.setOnClickListener(v -> {
				checkBoxMarketing.setChecked(!checkBoxMarketing.isChecked());
				setChangeCheckBoxTextColor(checkBoxMarketing.isChecked(), marketingTextView, pageController);
			});

			marketingGroup.setVisibility(View.VISIBLE);
			checkBoxMarketing = (CheckBox) marketingGroup.findViewById(R.id.marketing_check_box);
			// The saved choice is restored before the change listener is attached.
			checkBoxMarketing.setChecked(isMarketingChecked);
			setChangeCheckBoxTextColor(checkBoxMarketing.isChecked(), marketingTextView, pageController);

			checkBoxMarketing.setOnCheckedChangeListener((compoundButton, isChecked) -> setChangeCheckBoxTextColor(isChecked, marketingTextView, pageController));
		}
	}

	private void setSummaryBoxInfo(PageController pageController, ViewGroup contentBlock) {
		// Rent info is shown only in the rent layout; the buy layout hides it in onShow.
		if (offerType.equals(Type.RENT)) {
			contentBlock.findViewById(R.id.summary_box_rent_info).setVisibility(View.VISIBLE);
		}

		TextView movieTitle = (TextView) contentBlock.findViewById(R.id.summary_box_movie_title);
		// HD offers get the styled HD title; other offers show the plain asset title.
		movieTitle.setText(selectedOffer.containsDefinition(VideoDefinition.HD)
				? HDStyledLabelFactory.getHDTitleStyledLabel(pageController, assetDetails.getTitle())
				: assetDetails.getTitle());

		TextView definition = (TextView) contentBlock.findViewById(R.id.summary_box_definition);
		definition.setText(selectedOffer.getTitle().get());

		// With a promo applied, the price view is filled elsewhere with the previous price, so it
		// is not overwritten here.
		if (!priceOptions.isPromoCodeApplied()) {
			TextView price = (TextView) contentBlock.findViewById(R.id.summary_box_price);
			price.setText(OfferUtils.getFormattedPrice(selectedOffer));
		}
		// After the titles and price: the payment terms, payment method, and address or contract
		// box, all based on the current selection.
		setPaymentTermsCondition(pageController, currentRootLayout, selectedOffer, selectedPaymentOption, isPhysicalFulfilmentPresent());
		setPaymentMethod(pageController, contentBlock);
		setAddressPossibilities(pageController);
	}

	/**
	 * Which of the three order layouts is shown: standard buy, rental, or early-release/pre-order.
	 */
	enum Type {
		BUY, RENT, EDR
	}

}
