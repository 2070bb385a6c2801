/*
 * Binds the standard_rent_order layout, a RelativeLayout root with six included sections (contract
 * box, marketing preferences, two policy blocks and two summary boxes) plus a summary container,
 * two transaction info texts, a separator and a payment button. Included sections are found as
 * plain views and wrapped by their own binding classes' bind methods, so callers reach their
 * contents through nested bindings. bind checks eleven ids in the same order as the fields are
 * declared and returns a binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id. Both inflate overloads end in bind.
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

public final class StandardRentOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding whose children are resolved by ConfirmationContractBoxBinding.bind when this
   * binding is built.
   */
  @NonNull
  public final ConfirmationContractBoxBinding contractBox;

  @NonNull
  public final MarketingPreferencesBinding marketingPreferences;

  @NonNull
  public final CancellationRevocationPolicyBinding policyCancellationTerms;

  @NonNull
  public final RevocationPolicyBinding policyTerms;

  @NonNull
  public final RelativeLayout summaryDataContainer;

  /**
   * The with-promo and without-promo summary boxes are both required; this binding holds both and
   * selects neither.
   */
  @NonNull
  public final SummaryBoxWithPromoCodeBinding summaryDataWith;

  @NonNull
  public final SummaryBoxWithoutPromoCodeBinding summaryDataWithout;

  @NonNull
  public final SkyTextView summaryMoreTransactInfo;

  /**
   * Kept as a plain View, so a view of any type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View summaryTopSeparator;

  @NonNull
  public final SkyTextView summaryTransactionInfo;

  @NonNull
  public final SkyButton transactionPaymentButton;

  private StandardRentOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull ConfirmationContractBoxBinding contractBox,
      @NonNull MarketingPreferencesBinding marketingPreferences,
      @NonNull CancellationRevocationPolicyBinding policyCancellationTerms,
      @NonNull RevocationPolicyBinding policyTerms,
      @NonNull RelativeLayout summaryDataContainer,
      @NonNull SummaryBoxWithPromoCodeBinding summaryDataWith,
      @NonNull SummaryBoxWithoutPromoCodeBinding summaryDataWithout,
      @NonNull SkyTextView summaryMoreTransactInfo, @NonNull View summaryTopSeparator,
      @NonNull SkyTextView summaryTransactionInfo,
      @NonNull SkyButton transactionPaymentButton) {
    this.rootView = rootView;
    this.contractBox = contractBox;
    this.marketingPreferences = marketingPreferences;
    this.policyCancellationTerms = policyCancellationTerms;
    this.policyTerms = policyTerms;
    this.summaryDataContainer = summaryDataContainer;
    this.summaryDataWith = summaryDataWith;
    this.summaryDataWithout = summaryDataWithout;
    this.summaryMoreTransactInfo = summaryMoreTransactInfo;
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
  public static StandardRentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandardRentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; with attachToParent true it must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.standard_rent_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandardRentOrderBinding bind(@NonNull View rootView) {
    // Holds the id under lookup; e.g. if every view up to summary_data_without exists but
    // summary_more_transact_info does not, id still holds that id when the block is left and the
    // error names it.
    int id;
    missingId: {
      id = R.id.contract_box;
      View contractBox = ViewBindings.findChildViewById(rootView, id);
      if (contractBox == null) {
        break missingId;
      }
      // Any failure inside the nested bind surfaces here, before marketing_preferences and the
      // later ids are looked up.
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

      id = R.id.summary_data_container;
      // Used directly as a RelativeLayout rather than wrapped in a nested binding.
      RelativeLayout summaryDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryDataContainer == null) {
        break missingId;
      }

      id = R.id.summary_data_with;
      View summaryDataWith = ViewBindings.findChildViewById(rootView, id);
      if (summaryDataWith == null) {
        break missingId;
      }
      SummaryBoxWithPromoCodeBinding binding_summaryDataWith = SummaryBoxWithPromoCodeBinding.bind(summaryDataWith);

      id = R.id.summary_data_without;
      View summaryDataWithout = ViewBindings.findChildViewById(rootView, id);
      if (summaryDataWithout == null) {
        break missingId;
      }
      SummaryBoxWithoutPromoCodeBinding binding_summaryDataWithout = SummaryBoxWithoutPromoCodeBinding.bind(summaryDataWithout);

      id = R.id.summary_more_transact_info;
      SkyTextView summaryMoreTransactInfo = ViewBindings.findChildViewById(rootView, id);
      if (summaryMoreTransactInfo == null) {
        break missingId;
      }

      // Only presence is checked for the separator; its type is not narrowed beyond View.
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

      id = R.id.transaction_payment_button;
      SkyButton transactionPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (transactionPaymentButton == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root must be a RelativeLayout,
      // otherwise the cast throws ClassCastException.
      return new StandardRentOrderBinding((RelativeLayout) rootView, binding_contractBox,
          binding_marketingPreferences, binding_policyCancellationTerms, binding_policyTerms,
          summaryDataContainer, binding_summaryDataWith, binding_summaryDataWithout,
          summaryMoreTransactInfo, summaryTopSeparator, summaryTransactionInfo, transactionPaymentButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup text for 1294 with the missing id's resource name appended.
    throw new NullPointerException(StringLookup.lookup(1294).concat(missingId));
  }
}
