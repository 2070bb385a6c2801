/*
 * Builds a view binding for the confirmation_data_box_early_and_standard layout. inflate creates
 * the view tree and passes it to bind. bind finds each required child by id, wraps the nested
 * button holder in TransactButtonHolderBinding, and stores every view in a final field on a new
 * instance. Callers can either inflate through this class or hand an already-inflated root to
 * bind. If any required child is missing, bind throws a NullPointerException that names the
 * missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ConfirmationDataBoxEarlyAndStandardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds the nested binding built from the view found under R.id.button_holder, not
   * the raw View, so callers reach that included layout's children through it.
   */
  @NonNull
  public final TransactButtonHolderBinding buttonHolder;

  @NonNull
  public final SkyTextView confirmationDataBoxSecondDescriptionAddedInfo;

  @NonNull
  public final SkyTextView confirmationDataBoxSecondDescriptionInfo;

  @NonNull
  public final SkyTextView confirmationDataBoxStandardDescriptionRent;

  @NonNull
  public final View confirmationTopSeparator;

  @NonNull
  public final SkyTextView findOutMoreButton;

  private ConfirmationDataBoxEarlyAndStandardBinding(@NonNull LinearLayout rootView,
      @NonNull TransactButtonHolderBinding buttonHolder,
      @NonNull SkyTextView confirmationDataBoxSecondDescriptionAddedInfo,
      @NonNull SkyTextView confirmationDataBoxSecondDescriptionInfo,
      @NonNull SkyTextView confirmationDataBoxStandardDescriptionRent,
      @NonNull View confirmationTopSeparator, @NonNull SkyTextView findOutMoreButton) {
    this.rootView = rootView;
    this.buttonHolder = buttonHolder;
    this.confirmationDataBoxSecondDescriptionAddedInfo = confirmationDataBoxSecondDescriptionAddedInfo;
    this.confirmationDataBoxSecondDescriptionInfo = confirmationDataBoxSecondDescriptionInfo;
    this.confirmationDataBoxStandardDescriptionRent = confirmationDataBoxStandardDescriptionRent;
    this.confirmationTopSeparator = confirmationTopSeparator;
    this.findOutMoreButton = findOutMoreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationDataBoxEarlyAndStandardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the new root gets no layout params from a container, and the caller must
    // add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationDataBoxEarlyAndStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root instead of
    // the parent, which is the view bind needs. A non-null parent still supplies layout params.
    // Attaching is done by hand below, so passing attachToParent as true requires a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.confirmation_data_box_early_and_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationDataBoxEarlyAndStandardBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its resource id in id before searching. When a break leaves this labelled
    // block, id still names the view that was not found, so the code after the block can report
    // it.
    missingId: {
      id = R.id.button_holder;
      View buttonHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonHolder == null) {
        break missingId;
      }
      // This runs only after the holder view was found. Any exception thrown by the nested bind
      // propagates from here, before the remaining views are looked up.
      TransactButtonHolderBinding binding_buttonHolder = TransactButtonHolderBinding.bind(buttonHolder);

      id = R.id.confirmation_data_box_second_description_added_info;
      SkyTextView confirmationDataBoxSecondDescriptionAddedInfo = ViewBindings.findChildViewById(rootView, id);
      if (confirmationDataBoxSecondDescriptionAddedInfo == null) {
        break missingId;
      }

      id = R.id.confirmation_data_box_second_description_info;
      SkyTextView confirmationDataBoxSecondDescriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (confirmationDataBoxSecondDescriptionInfo == null) {
        break missingId;
      }

      id = R.id.confirmation_data_box_standard_description_rent;
      SkyTextView confirmationDataBoxStandardDescriptionRent = ViewBindings.findChildViewById(rootView, id);
      if (confirmationDataBoxStandardDescriptionRent == null) {
        break missingId;
      }

      id = R.id.confirmation_top_separator;
      View confirmationTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (confirmationTopSeparator == null) {
        break missingId;
      }

      id = R.id.find_out_more_button;
      SkyTextView findOutMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (findOutMoreButton == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeeded. The cast requires the layout
      // root to be a LinearLayout; any other root type throws ClassCastException here.
      return new ConfirmationDataBoxEarlyAndStandardBinding((LinearLayout) rootView, binding_buttonHolder,
          confirmationDataBoxSecondDescriptionAddedInfo, confirmationDataBoxSecondDescriptionInfo,
          confirmationDataBoxStandardDescriptionRent, confirmationTopSeparator, findOutMoreButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, ending for
    // example in id/find_out_more_button. That name is appended to a message fetched from
    // StringLookup, so the exception says exactly which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(2223).concat(missingId));
  }
}
