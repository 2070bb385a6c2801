/*
 * Wraps the early_and_pre_release_order layout, a RelativeLayout root, in one holder covering its
 * direct views and five included sub-layouts. inflate builds the tree and passes it to bind. bind
 * looks up thirteen ids in a fixed order. For an included layout, bind calls that layout's own
 * bind on the found view, so the result nests one binding inside another. The first id that cannot
 * be found stops the lookups and is reported by resource name in a NullPointerException.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class EarlyAndPreReleaseOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The address box, contract box, marketing preferences and both policy fields hold bindings of
   * included layouts, not raw views. Their children are reached through those nested holders.
   */
  @NonNull
  public final ConfirmationAddressBoxBinding addressBox;

  @NonNull
  public final ConfirmationContractBoxBinding contractBox;

  @NonNull
  public final MarketingPreferencesBinding marketingPreferences;

  @NonNull
  public final CancellationRevocationPolicyBinding policyCancellationTerms;

  @NonNull
  public final RevocationPolicyBinding policyTerms;

  @NonNull
  public final SkyTextView releaseDateDigital;

  @NonNull
  public final SkyTextView releaseDatePhysical;

  /**
   * The summary container is a plain RelativeLayout found by id. The two summary boxes below it
   * are wrapped in bindings of their own.
   */
  @NonNull
  public final RelativeLayout summaryDataContainer;

  @NonNull
  public final SummaryBoxWithPromoCodeBinding summaryDataWith;

  @NonNull
  public final SummaryBoxWithoutPromoCodeBinding summaryDataWithout;

  /**
   * The separator is kept as a plain View, so its lookup needs no specific widget type.
   */
  @NonNull
  public final View summaryTopSeparator;

  @NonNull
  public final SkyTextView summaryTransactionInfo;

  @NonNull
  public final SkyButton transactionPaymentButton;

  private EarlyAndPreReleaseOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull ConfirmationAddressBoxBinding addressBox,
      @NonNull ConfirmationContractBoxBinding contractBox,
      @NonNull MarketingPreferencesBinding marketingPreferences,
      @NonNull CancellationRevocationPolicyBinding policyCancellationTerms,
      @NonNull RevocationPolicyBinding policyTerms, @NonNull SkyTextView releaseDateDigital,
      @NonNull SkyTextView releaseDatePhysical, @NonNull RelativeLayout summaryDataContainer,
      @NonNull SummaryBoxWithPromoCodeBinding summaryDataWith,
      @NonNull SummaryBoxWithoutPromoCodeBinding summaryDataWithout,
      @NonNull View summaryTopSeparator, @NonNull SkyTextView summaryTransactionInfo,
      @NonNull SkyButton transactionPaymentButton) {
    this.rootView = rootView;
    this.addressBox = addressBox;
    this.contractBox = contractBox;
    this.marketingPreferences = marketingPreferences;
    this.policyCancellationTerms = policyCancellationTerms;
    this.policyTerms = policyTerms;
    this.releaseDateDigital = releaseDateDigital;
    this.releaseDatePhysical = releaseDatePhysical;
    this.summaryDataContainer = summaryDataContainer;
    this.summaryDataWith = summaryDataWith;
    this.summaryDataWithout = summaryDataWithout;
    this.summaryTopSeparator = summaryTopSeparator;
    this.summaryTransactionInfo = summaryTransactionInfo;
    this.transactionPaymentButton = transactionPaymentButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarlyAndPreReleaseOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarlyAndPreReleaseOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.early_and_pre_release_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarlyAndPreReleaseOrderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // id is reassigned before every lookup. That way, a break leaves the failing id in place for
    // the message at the end.
    missingId: {
      id = R.id.address_box;
      View addressBox = ViewBindings.findChildViewById(rootView, id);
      if (addressBox == null) {
        break missingId;
      }
      // The nested bind runs as soon as its include is found. An exception thrown inside
      // ConfirmationAddressBoxBinding.bind leaves this method directly, without going through the
      // missing-id path below, and the later ids are never checked.
      ConfirmationAddressBoxBinding binding_addressBox = ConfirmationAddressBoxBinding.bind(addressBox);

      id = R.id.contract_box;
      View contractBox = ViewBindings.findChildViewById(rootView, id);
      if (contractBox == null) {
        break missingId;
      }
      ConfirmationContractBoxBinding binding_contractBox = ConfirmationContractBoxBinding.bind(contractBox);

      id = R.id.marketing_preferences;
      View marketingPreferences = ViewBindings.findChildViewById(rootView, id);
      if (marketingPreferences == null) {
        break missingId;
      }
      MarketingPreferencesBinding binding_marketingPreferences = MarketingPreferencesBinding.bind(marketingPreferences);

      id = R.id.policy_cancellation_terms;
      View policyCancellationTerms = ViewBindings.findChildViewById(rootView, id);
      if (policyCancellationTerms == null) {
        break missingId;
      }
      CancellationRevocationPolicyBinding binding_policyCancellationTerms = CancellationRevocationPolicyBinding.bind(policyCancellationTerms);

      id = R.id.policy_terms;
      View policyTerms = ViewBindings.findChildViewById(rootView, id);
      if (policyTerms == null) {
        break missingId;
      }
      RevocationPolicyBinding binding_policyTerms = RevocationPolicyBinding.bind(policyTerms);

      id = R.id.release_date_digital;
      SkyTextView releaseDateDigital = ViewBindings.findChildViewById(rootView, id);
      if (releaseDateDigital == null) {
        break missingId;
      }

      id = R.id.release_date_physical;
      SkyTextView releaseDatePhysical = ViewBindings.findChildViewById(rootView, id);
      if (releaseDatePhysical == null) {
        break missingId;
      }

      id = R.id.summary_data_container;
      RelativeLayout summaryDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryDataContainer == null) {
        break missingId;
      }

      // bind requires both summary_data_with and summary_data_without. A layout that holds only
      // one of them fails at the other's id.
      id = R.id.summary_data_with;
      View summaryDataWith = ViewBindings.findChildViewById(rootView, id);
      if (summaryDataWith == null) {
        break missingId;
      }
      // As with the other includes, the with-promo box is bound right away. Its fields are ready
      // before the outer holder exists.
      SummaryBoxWithPromoCodeBinding binding_summaryDataWith = SummaryBoxWithPromoCodeBinding.bind(summaryDataWith);

      id = R.id.summary_data_without;
      View summaryDataWithout = ViewBindings.findChildViewById(rootView, id);
      if (summaryDataWithout == null) {
        break missingId;
      }
      SummaryBoxWithoutPromoCodeBinding binding_summaryDataWithout = SummaryBoxWithoutPromoCodeBinding.bind(summaryDataWithout);

      id = R.id.summary_top_separator;
      View summaryTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (summaryTopSeparator == null) {
        break missingId;
      }

      id = R.id.summary_transaction_info;
      SkyTextView summaryTransactionInfo = ViewBindings.findChildViewById(rootView, id);
      if (summaryTransactionInfo == null) {
        break missingId;
      }

      // The payment button is the last lookup. Reaching the constructor means all thirteen ids
      // were found.
      id = R.id.transaction_payment_button;
      SkyButton transactionPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (transactionPaymentButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here and only here. A different root type throws a
      // ClassCastException after every lookup has already succeeded.
      return new EarlyAndPreReleaseOrderBinding((RelativeLayout) rootView, binding_addressBox,
          binding_contractBox, binding_marketingPreferences, binding_policyCancellationTerms,
          binding_policyTerms, releaseDateDigital, releaseDatePhysical, summaryDataContainer,
          binding_summaryDataWith, binding_summaryDataWithout, summaryTopSeparator,
          summaryTransactionInfo, transactionPaymentButton);
    }
    // Only a break reaches this point. The failing id is turned into its resource name and
    // appended to the message from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2167).concat(missingId));
  }
}
