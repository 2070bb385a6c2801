/*
 * Binds the fragment_settings_legal layout, a FrameLayout root holding a progress spinner and a
 * body text view. inflate builds the tree, and bind finds both children by id or throws naming the
 * first one missing; the private constructor only stores what bind found.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentSettingsLegalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyProgressSpinner prgLegal;

  @NonNull
  public final SkyTextView txtBody;

  private FragmentSettingsLegalBinding(@NonNull FrameLayout rootView,
      @NonNull SkyProgressSpinner prgLegal, @NonNull SkyTextView txtBody) {
    this.rootView = rootView;
    this.prgLegal = prgLegal;
    this.txtBody = txtBody;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root, which bind casts to
    // FrameLayout; attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_settings_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsLegalBinding bind(@NonNull View rootView) {
    int id;
    // prg_legal is checked before txt_body, so if both are missing the error names prg_legal.
    missingId: {
      id = R.id.prg_legal;
      SkyProgressSpinner prgLegal = ViewBindings.findChildViewById(rootView, id);
      if (prgLegal == null) {
        break missingId;
      }

      id = R.id.txt_body;
      SkyTextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      return new FragmentSettingsLegalBinding((FrameLayout) rootView, prgLegal, txtBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the failed lookup, and its resource name is appended to a prefix from
    // StringLookup.
    throw new NullPointerException(StringLookup.lookup(1735).concat(missingId));
  }
}
