/*
 * Binds item_search_suggestion, a RelativeLayout with a separator view and a SkyTextView label.
 * bind finds separator first and then the label; if either is absent, the labeled block is left
 * early and a NullPointerException names the missing id.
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
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ItemSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View separator;

  @NonNull
  public final SkyTextView txtSuggestLabel;

  private ItemSearchSuggestionBinding(@NonNull RelativeLayout rootView, @NonNull View separator,
      @NonNull SkyTextView txtSuggestLabel) {
    this.rootView = rootView;
    this.separator = separator;
    this.txtSuggestLabel = txtSuggestLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSuggestionBinding bind(@NonNull View rootView) {
    // Check order matters only for the message: when both children are missing, separator is the
    // one reported, since id is set before each lookup.
    int id;
    missingId: {
      id = R.id.separator;
      // separator is looked up as a plain View, so any view class with that id is accepted.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txt_suggest_label;
      SkyTextView txtSuggestLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtSuggestLabel == null) {
        break missingId;
      }

      // The root cast to RelativeLayout runs only after both lookups succeed, so a missing child
      // is reported before a wrong root type would be.
      return new ItemSearchSuggestionBinding((RelativeLayout) rootView, separator, txtSuggestLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(105).concat(missingId));
  }
}
