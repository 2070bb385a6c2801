/*
 * Binds a signed-in settings row: a LinearLayout holding two SkyTextView children, btnSignOut and
 * btnUserName. bind looks up the sign-out child first, then the user name, and only then casts the
 * root, so a missing child is reported before the root's type is checked. Unlike most bindings
 * here, the root has no named field of its own.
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

public final class SettingsItemSignedInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyTextView btnSignOut;

  @NonNull
  public final SkyTextView btnUserName;

  private SettingsItemSignedInBinding(@NonNull LinearLayout rootView,
      @NonNull SkyTextView btnSignOut, @NonNull SkyTextView btnUserName) {
    this.rootView = rootView;
    this.btnSignOut = btnSignOut;
    this.btnUserName = btnUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemSignedInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemSignedInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_item_signed_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemSignedInBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // btn_sign_out is searched first, so when both children are absent the error names
    // btn_sign_out.
    missingId: {
      id = R.id.btn_sign_out;
      SkyTextView btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.btn_user_name;
      SkyTextView btnUserName = ViewBindings.findChildViewById(rootView, id);
      if (btnUserName == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, after both lookups have succeeded.
      return new SettingsItemSignedInBinding((LinearLayout) rootView, btnSignOut, btnUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message is the StringLookup.lookup(2044) text plus the missing resource name.
    throw new NullPointerException(StringLookup.lookup(2044).concat(missingId));
  }
}
