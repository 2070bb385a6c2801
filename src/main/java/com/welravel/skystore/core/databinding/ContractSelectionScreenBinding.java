/*
 * Builds a view binding for the contract_selection_screen layout, whose root is a RelativeLayout.
 * inflate creates the tree and calls bind. bind looks up six required children and one optional
 * child, then keeps them all in final fields. A required child that cannot be found ends bind with
 * a NullPointerException naming its id. The optional button holder is stored as null when absent,
 * so no exception is raised for it.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ContractSelectionScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyActionBar actionBar;

  @NonNull
  public final View bottomSeparator;

  /**
   * This is the one field that can be null. Code using it must check for null before touching it,
   * because bind stores whatever the lookup returned.
   */
  @Nullable
  public final RelativeLayout buttonHolder;

  @NonNull
  public final SkyButton cancelButton;

  @NonNull
  public final SkyButton continueButton;

  @NonNull
  public final ListView listAddress;

  @NonNull
  public final SkyTextView mainTitle;

  @NonNull
  public final View topSeparator;

  private ContractSelectionScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyActionBar actionBar, @NonNull View bottomSeparator,
      @Nullable RelativeLayout buttonHolder, @NonNull SkyButton cancelButton,
      @NonNull SkyButton continueButton, @NonNull ListView listAddress,
      @NonNull SkyTextView mainTitle, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomSeparator = bottomSeparator;
    this.buttonHolder = buttonHolder;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
    this.listAddress = listAddress;
    this.mainTitle = mainTitle;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContractSelectionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContractSelectionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its own root. It is added to
    // parent by hand only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.contract_selection_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContractSelectionScreenBinding bind(@NonNull View rootView) {
    int id;
    // Every required lookup assigns id first, so leaving the block by break carries the id of the
    // missing child to the code below.
    missingId: {
      id = R.id.action_bar;
      SkyActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.bottomSeparator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      RelativeLayout buttonHolder = ViewBindings.findChildViewById(rootView, R.id.button_holder);

      // The optional lookup above never writes to id, so a missing button holder can never be
      // reported. From here on, id again tracks the required view being searched for.
      id = R.id.cancelButton;
      SkyButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      SkyButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.list_address;
      ListView listAddress = ViewBindings.findChildViewById(rootView, id);
      if (listAddress == null) {
        break missingId;
      }

      id = R.id.mainTitle;
      SkyTextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // This runs only when every required child was found; buttonHolder may still be null here.
      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ContractSelectionScreenBinding((RelativeLayout) rootView, actionBar,
          bottomSeparator, buttonHolder, cancelButton, continueButton, listAddress, mainTitle,
          topSeparator);
    }
    // The failing id is resolved to its package:type/entry resource name, for example ending in
    // id/list_address, and appended to a message from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1413).concat(missingId));
  }
}
