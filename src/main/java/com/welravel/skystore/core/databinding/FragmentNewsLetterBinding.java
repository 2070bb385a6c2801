/*
 * Binds fragment_news_letter, a LinearLayout root with one required text view. inflate builds the
 * tree and then calls bind, which throws if text_news_latter is not found.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class FragmentNewsLetterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textNewsLatter;

  /**
   * Private; bind is the only caller and passes a text view it has already checked.
   */
  private FragmentNewsLetterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textNewsLatter) {
    this.rootView = rootView;
    this.textNewsLatter = textNewsLatter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent affects only the root's layout params here; it is added below when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_news_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsLetterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With a single required view, any failure here always reports text_news_latter.
      id = R.id.text_news_latter;
      TextView textNewsLatter = ViewBindings.findChildViewById(rootView, id);
      if (textNewsLatter == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view error.
      return new FragmentNewsLetterBinding((LinearLayout) rootView, textNewsLatter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1377).concat(missingId));
  }
}
