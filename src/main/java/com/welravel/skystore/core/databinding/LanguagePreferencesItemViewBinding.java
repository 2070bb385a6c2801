/*
 * Binds language_preferences_item_view, a LinearLayout row with an ImageView arrow and a
 * SkyTextView title. inflate produces the row and passes it to bind, which resolves arrow and then
 * title and returns a binding only if both exist. Otherwise the id that failed is named in a
 * NullPointerException.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class LanguagePreferencesItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final SkyTextView title;

  private LanguagePreferencesItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow, @NonNull SkyTextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguagePreferencesItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguagePreferencesItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but attach set to false; addView below does
    // the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.language_preferences_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguagePreferencesItemViewBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means one lookup returned null; id tells which, since it is
    // reassigned before each lookup.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.title;
      SkyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout, even though both children
      // were found.
      return new LanguagePreferencesItemViewBinding((LinearLayout) rootView, arrow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1223).concat(missingId));
  }
}
