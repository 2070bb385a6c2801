/*
 * Builds the shared parts of the transaction summary and confirmation screens: a header image, a
 * packshot, a sticker, a toolbar, a delivery address block, payment and contract details, and
 * terms text. The screen-specific layout comes from subclasses through getScreenLayoutId. onShow
 * must run first, because it sets the content view that every later findViewById call searches.
 * The other public setters fill views inside a container the caller passes in. User actions such
 * as closing, changing the address or changing the contract go out through the inherited
 * ctaDispatcher, never straight to navigation.
 */
package com.welravel.skystore.presentation.transact;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.module.view.HeroHeightCalculatorModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.util.SkyClickableSpan;
import com.welravel.skystore.core.util.StickerUtils;
import com.welravel.skystore.core.view.HeroHeightCalculator;
import com.welravel.skystore.core.view.widget.SkyMediumTextView;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.Availability;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.PhysicalFulfilment;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.PaymentMode;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionAccountModel;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.models.user.payment.Price;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.presentation.view.widget.TopHeaderImageView;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.CurrencyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

/**
 * Base for transaction screens that dispatch user actions through CTAHandler.Dispatcher. Each
 * subclass supplies only its layout resource.
 */
abstract class TransactScreenBase extends ScreenController<CTAHandler.Dispatcher> {

    private static final String NO_MORE_FUNDS_REQUIRED = null;

    /**
     * Asset shown on the screen. It is read by onShow for the header image, the packshot and the
     * sticker.
     */
    protected final AssetDetailModel assetDetails;
    protected final HeroHeightCalculator heightCalculator;

    static {
        // Runs once when the class is initialized, so it has run before getAddressLabel calls
        // StringLookup.get.
        StringLookup.register(TransactScreenBase.class, 1036);
    }

    /**
     * Rejects a null asset up front, because onShow dereferences assetDetails without further
     * checks.
     */
    protected TransactScreenBase(final AssetDetailModel assetDetails) {
        Preconditions.checkNotNull(assetDetails);
        this.assetDetails = assetDetails;
        heightCalculator = HeroHeightCalculatorModule.heroHeightCalculator();
    }

    protected abstract int getScreenLayoutId();

    /**
     * Joins the six address fields and the change-address link text into one two-line string. Any
     * absent field is replaced by a shared default entry. The three regex passes then remove the
     * extra separators left by empty fields.
     */
    private static String getAddressLabel(final PageController pageController, final DeliveryAddressInfo deliveryAddressInfo) {
        String addressLabel;
        DeliveryAddressInfo.Entry defaultEntry = new DeliveryAddressInfo.Entry(StringLookup.get(960), true);

        addressLabel = String.format(
                "%1$s, %2$s, %3$s, %4$s, %5$s, %6$s \n%7$s",
                deliveryAddressInfo.getHouseName().or(defaultEntry).getValue(),
                deliveryAddressInfo.getStreet().or(defaultEntry).getValue(),
                deliveryAddressInfo.getLocality().or(defaultEntry).getValue(),
                deliveryAddressInfo.getCounty().or(defaultEntry).getValue(),
                deliveryAddressInfo.getTown().or(defaultEntry).getValue(),
                deliveryAddressInfo.getPostalCode().or(defaultEntry).getValue(),
                pageController.getResources().getString(R.string.addressActionBarTitle)
        );

        // Trace with an empty locality: "A, B, , C, D, E \nT". The first pass turns every run of
        // ", " into one comma, giving "A,B,C,D,E \nT". The second pass gives "A, B, C, D, E \nT".
        // With an empty postal code instead, the first two passes leave "E,  \nT", and the third
        // pass turns it into "E \nT".
        return addressLabel
                .replaceAll("( , )+|( ,)+|(, )+", ",")  //replace all occurrence of space-comma-space with just one comma
                .replaceAll(",+", ", ")                 //replace all occurrence of one or more comma with one comma and one space
                .replaceAll(",( )+\n", " \n");          //replace all occurrence of one comma followed by one or more spaces followed by a line break with only one space followed by a line break
    }

    /**
     * Picks the heading template from the offer state. PreOrder wins first. Next comes an offer
     * whose physical fulfilment is present but not available for delivery. Every other case gets
     * the regular heading. Each template is filled with the fulfilment title.
     */
    private static String getShippingLabel(final PageController pageController, final OfferModel offerModel) {
        String headerTitle;

        if (offerModel.getAvailability() == Availability.PreOrder) {
            headerTitle = pageController.getResources().getString(
                    R.string.orderSummaryDeliveryAddressHeading_PreOrder,
                    offerModel.getPhysicalFulfilment().get().getTitle().get());
        } else if (offerModel.getPhysicalFulfilment().isPresent()
                && !offerModel.getPhysicalFulfilment().get().isAvailableForDelivery()) {
            headerTitle = pageController.getResources().getString(
                    R.string.orderSummaryDeliveryAddressHeading_EDR,
                    offerModel.getPhysicalFulfilment().get().getTitle().get());
        } else {
            headerTitle = pageController.getResources().getString(
                    R.string.orderSummaryDeliveryAddressHeading_Regular,
                    offerModel.getPhysicalFulfilment().get().getTitle().get());
        }

        return headerTitle;
    }

    /**
     * Layouts without the packshot view skip loading, so this is a no-op for them.
     */
    private void loadPackshotImage(final PageController pageController, final AssetDetailModel assetDetails) {
        BridgePackshotModule packshotModule = (BridgePackshotModule) pageController.findViewById(R.id.img_packshot);
        if (packshotModule != null) {
            packshotModule.initialize();
            packshotModule.setAssetInfo(assetDetails,
                    Optional.absent(),
                    ImageUrlGeneratorModule.imageUrlGenerator(),
                    ConfigUI.PackshotType.packshotPDP,
                    Optional.absent());
        }
    }

    /**
     * Sets up the confirmation toolbar. Only CLOSE is handled, and it navigates back with argument
     * 3. Other toolbar items are ignored.
     */
    public void initializeConfirmationToolbar(final PageController pageController) {
        View itemView = pageController.findViewById(R.id.toolbar_include);
        Toolbar toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
        // Clears the background of the included toolbar container.
        itemView.setBackgroundColor(pageController.getResources().getColor(android.R.color.transparent));

        toolbar.setupTransactConfirmationToolbar();
        toolbar.setToolbarClickListener(item -> {
            switch(item){
                case CLOSE:
                    ctaDispatcher.fireOnNavigateBack(TransactScreenBase.this, 3);
                    break;
            }
        });
        // The extra cast setup runs only when the page controller is a TransactPageController, so
        // other controllers get a plain toolbar. This variant displays the cast toolbar.
        if (pageController instanceof TransactPageController) {
            ((TransactPageController)pageController).setToolbar(toolbar);
            ((TransactPageController)pageController).initChromecastContext();
            ((TransactPageController)pageController).displayChromecastToolbar();
        }
    }

    /**
     * Sets up the summary toolbar. CLOSE and BACK both navigate back, with argument 57, unlike the
     * confirmation toolbar's 3.
     */
    public void initializeSummaryToolbar(final PageController pageController) {

        View itemView = pageController.findViewById(R.id.toolbar_include);
        Toolbar toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
        itemView.setBackgroundColor(pageController.getResources().getColor(android.R.color.transparent));

        toolbar.setupTransactSummaryToolbar();
        toolbar.setToolbarClickListener(item -> {
            switch(item){
                case CLOSE:
                case BACK:
                    ctaDispatcher.fireOnNavigateBack(TransactScreenBase.this, 57);
                    break;
            }
        });

        // Unlike the confirmation toolbar, this variant registers a cast state listener instead of
        // displaying the cast toolbar directly.
        if (pageController instanceof TransactPageController) {
            ((TransactPageController)pageController).setToolbar(toolbar);
            ((TransactPageController)pageController).initChromecastContext();
            ((TransactPageController)pageController).addCastStateListener();
        }
    }

    /**
     * Must be called before the other setters. setContentView installs the subclass layout that
     * all the view lookups below and in later calls depend on.
     */
    @Override
    public void onShow(final PageController pageController) {
        pageController.setContentView(getScreenLayoutId());

        TopHeaderImageView topHeaderImageView = (TopHeaderImageView) pageController.findViewById(R.id.top_header_image_view);
        topHeaderImageView.setBannerHeight(heightCalculator, R.dimen.pdp_top_header_height);
        // An asset without a background image link passes null as the header image URL.
        Optional<HypermediaLink> headerImageHref = assetDetails.getBackgroundImageLink();
        topHeaderImageView.loadHeaderImage(
                headerImageHref.isPresent() ? headerImageHref.get().getHRef() : null,
                ScreenSizeModule.getAlias(false)
        );

        loadPackshotImage(pageController, assetDetails);

        StickerUtils.STICKER_CLASS stickerClass = StickerUtils.fromAsset(assetDetails);
        FrameLayout container = (FrameLayout) pageController.findViewById(R.id.stickerContainer);
        // The container is emptied before any sticker is added, so showing the screen again does
        // not stack stickers. If the asset has no sticker class, the container is left empty.
        if (container != null) {
            container.removeAllViews();
            if (stickerClass != null) {

                // The sticker layout is inflated without a parent, and then added to the container
                // explicitly.
                SkyMediumTextView stickerView = (SkyMediumTextView) View.inflate(pageController, stickerClass.getPdpLayoutResId(), null);

                stickerView.setText(assetDetails.getStickerTitle());
                container.addView(stickerView);

            }
        }
    }

    /**
     * Shows the address box only when some address is known: either the user's stored delivery
     * address or an active address. When both exist, the active address wins. The change-address
     * text at the end of the label becomes a clickable span.
     */
    public void setAddressLabel(final PageController pageController,
                                 final Optional<UserAddressesContent> userAddressesInfo,
                                 final ViewGroup transactionDetailsContainer,
                                 final Optional<DeliveryAddressInfo> activeAddress,
                                 final OfferModel selectedOffer,
                                 final boolean isAddressModified) {

        // Because && binds tighter than ||, this reads as (stored delivery address present) or
        // (active address present).
        if (userAddressesInfo.isPresent() && userAddressesInfo.get().getDeliveryAddress().isPresent() || activeAddress.isPresent()) {
            transactionDetailsContainer.findViewById(R.id.address_box).setVisibility(View.VISIBLE);
            TextView addressLabel = (TextView) transactionDetailsContainer.findViewById(R.id.confirmation_address_box_address);
            TextView addressTitle = (TextView) transactionDetailsContainer.findViewById(R.id.confirmation_box_title_address);
            addressTitle.setText(getShippingLabel(pageController, selectedOffer));
            addressLabel.setText(getAddressLabel(
                    pageController,
                    activeAddress.isPresent() ? activeAddress.get() : userAddressesInfo.get().getDeliveryAddress().get()));

            // getAddressLabel appended this same resource string after the line break. Searching
            // for it recovers the character range to make clickable.
            String actionBarTextToModify = pageController.getResources().getString(R.string.addressActionBarTitle);
            String addressLabelText = addressLabel.getText().toString();
            int indexStart = addressLabelText.indexOf(actionBarTextToModify);
            int indexEnd = indexStart + actionBarTextToModify.length();
            Spannable addressLabelSpannableText = Spannable.Factory.getInstance().newSpannable(addressLabelText);
            // Clicking fires a change-address event only when the user's address content exists.
            // If only an active address was available, the link does nothing.
            addressLabelSpannableText.setSpan(new SkyClickableSpan(pageController.getResources().getColor(R.color.light_blue_1)) {
                @Override public void onClick(final View widget) {
                    if (userAddressesInfo.isPresent()) {
                        ctaDispatcher.fireOnChangeDeliveryAddress(userAddressesInfo.get(), selectedOffer);
                    }
                }
            }, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, the TextView would not pass touches to the clickable
            // span.
            addressLabel.setMovementMethod(LinkMovementMethod.getInstance());
            addressLabel.setText(addressLabelSpannableText);
        }
    }

    /**
     * A digital-wallet contract gets the wallet breakdown. Both a null contract and a non-wallet
     * contract get the plain formatted total in summary_box_total_price.
     */
    public void setPaymentLogic(final PageController pageController, final PaymentOption preferredContract, final ViewGroup transactionDetailsContainer,
                                                final OfferModel offerModel, final PaymentOptionsContent paymentOptionsContent, final Price price) {
        if (preferredContract != null && preferredContract.isDigitalWallet()) {
            setDigitalWalletToPay(pageController, transactionDetailsContainer, paymentOptionsContent, offerModel, preferredContract);
        } else {
            TextView totalPrice = (TextView) transactionDetailsContainer.findViewById(R.id.summary_box_total_price);
            totalPrice.setText(OfferUtils.getFormattedPriceWithNewStructure(offerModel, price));
        }
    }

    /**
     * Builds up to two lines of terms text and shows the view only if at least one line was added.
     * Otherwise the view stays GONE.
     */
    public void setPaymentTermsCondition(final PageController pageController, final ViewGroup transactionDetailsContainer,
                                          final OfferModel offerModel, final PaymentOption preferredContract, boolean isAddressModified) {
        TextView transactionInfo = (TextView) transactionDetailsContainer.findViewById(R.id.summary_transaction_info);
        transactionInfo.setVisibility(View.GONE);

       List<String> infoList = new ArrayList<>();

       // Free offers get no purchase message. Paid offers get one of two messages, depending on
       // isAddressModified.
       if (!offerModel.isFree()) {
           if (isAddressModified) {
               infoList.add(pageController.getResources().getString(R.string.transactInfoMessagePurchase));
           } else {
               infoList.add(pageController.getResources().getString(R.string.transactInfoWithoutPhysical));
           }
       }

        // Payment terms are added only for a contract that has no transaction PIN check action.
        // Paid Regular offers get pay-now terms. PreOrder offers get pre-order terms whether or
        // not they are free.
        if (preferredContract != null &&
                !preferredContract.tryGetTransactionPinCheckAction().isPresent()) {
            if (offerModel.getAvailability().equals(Availability.Regular) && !offerModel.isFree()) {
                infoList.add(pageController.getResources().getString(R.string.transactPayNowTerms));
            }
            else if (offerModel.getAvailability().equals(Availability.PreOrder)) {
                infoList.add(pageController.getResources().getString(R.string.transactPreOrderTerms));
            }
        }

        // Example: a paid Regular offer, an unmodified address and a contract without a PIN check
        // give the two lines "transactInfoWithoutPhysical" and "transactPayNowTerms", joined by
        // one newline.
        StringBuilder termsMessage = new StringBuilder();
        for (String info : infoList) {
            if (termsMessage.length() > 0) {
                termsMessage.append("\n");
            }
            termsMessage.append(info);
        }

        if (!termsMessage.toString().isEmpty()) {
            transactionInfo.setVisibility(View.VISIBLE);
            transactionInfo.setText(termsMessage.toString());
        }
    }

    /**
     * Fills the contract box and then makes the whole details container visible. preferredContract
     * and paymentOptionsContent must be non-null, because both are dereferenced without checks.
     */
    public void setupContractInformation(final PageController pageController, final ViewGroup transactionDetailsContainer, final boolean isDigitalOnlyOffer,
                                         boolean isChangingPaymentContract, final PaymentOption preferredContract,
                                         final PaymentOptionsContent paymentOptionsContent, final OfferModel offerModel) {
        // Digital-only offers reuse the contract box title to show the shipping heading.
        if (isDigitalOnlyOffer) {
            TextView addressLabel = (TextView) transactionDetailsContainer.findViewById(R.id.confirmation_contract_box_title);
            addressLabel.setText(getShippingLabel(pageController, offerModel));
        }

        // Contract reference and title are shown only when the contract has an account. Otherwise
        // those views keep their layout text.
        if (preferredContract.getAccount().isPresent()) {
            TextView contractTitle = (TextView) transactionDetailsContainer.findViewById(R.id.confirmation_contract_box_contract);
            contractTitle.setText(
                    pageController.getResources().getString(R.string.orderSummaryContractPrefix) + " " + preferredContract.getAccount().get().getAccountReference()
            );

            TextView contractAddress = (TextView) transactionDetailsContainer.findViewById(R.id.confirmation_contract_box_address);
            contractAddress.setText(preferredContract.getAccount().get().getTitle());
        }

        // The change-contract control appears only when more than one SkyDEPayment option exists,
        // because with one option there is nothing to switch to.
        if (paymentOptionsContent.getPaymentOptionsForPaymentMode(PaymentMode.SkyDEPayment).size() > 1) {
            View changeContract = transactionDetailsContainer.findViewById(R.id.confirmation_contract_box_change_contract);
            changeContract.setVisibility(View.VISIBLE);
            changeContract.setOnClickListener(view -> {
                ctaDispatcher.fireOnChangeContract();
            });
        }

        transactionDetailsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the wallet section: the amount taken from the wallet and the amount still to pay.
     * Whether anything remains is decided by comparing the order total against the preferred
     * option's balance.
     */
    private void setDigitalWalletToPay(final PageController pageController, final ViewGroup transactionDetailsContainer,
                                       final PaymentOptionsContent paymentOptionsContent,
                                       final OfferModel offerModel, final PaymentOption preferredContract) {

        final View digitalWallet = transactionDetailsContainer.findViewById(R.id.digital_wallet_payment);
        digitalWallet.setVisibility(View.VISIBLE);

        BigDecimal walletBalance = paymentOptionsContent.getPreferred().getBalanceAsBigDecimal();
        // The total arrives as a string and is parsed into a BigDecimal, so that it can be
        // compared exactly with the balance.
        BigDecimal charge = CurrencyUtils.currencyFromString(paymentOptionsContent.getPrice().getTotalPrice());

        final TextView digitalOfferPriceLabel = (TextView) transactionDetailsContainer.findViewById(R.id.summary_box_digital_offer_price);
        final TextView totalPriceToPayLabel = (TextView) transactionDetailsContainer.findViewById(R.id.summary_box_total_to_pay);
        final TextView totalPriceNotToUseDWLabel = (TextView) transactionDetailsContainer.findViewById(R.id.summary_box_total_price);

        totalPriceToPayLabel.setText(pageController.getResources().getString(R.string.transactJourneySummaryOrderRemainingToPayWithDw));
        digitalOfferPriceLabel.setText(OfferUtils.getFormattedPrice(offerModel.getCurrencySymbol(), preferredContract.getBalanceUsage()));

        // Example: a total of 9.99 against a balance of 5.00 compares greater than 0, so the
        // contract's remaining-to-pay amount is shown. With a balance of 10.00, or an exactly
        // equal balance, "0" is shown instead.
        if (charge.compareTo(walletBalance)  > 0 ) {
            totalPriceNotToUseDWLabel.setText(OfferUtils.getFormattedPrice(offerModel.getCurrencySymbol(), preferredContract.getRemainingToPay()));
        } else {
            totalPriceNotToUseDWLabel.setText(OfferUtils.getFormattedPrice(offerModel.getCurrencySymbol(), "0"));
        }
    }
}
