/*
 * Binds the transact_button_holder layout, whose root must be a RelativeLayout, exposing its two
 * SkyButton children as fields. The inflate overloads create the view tree and pass its root to
 * bind. bind requires both buttons and throws a NullPointerException naming the first one it
 * cannot find.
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

import lua.StringLookup;

public final class TransactButtonHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyButton confirmationPlay;

  @NonNull
  public final SkyButton confirmationSendToSkyBoxStandardSendTo;

  private TransactButtonHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyButton confirmationPlay,
      @NonNull SkyButton confirmationSendToSkyBoxStandardSendTo) {
    this.rootView = rootView;
    this.confirmationPlay = confirmationPlay;
    this.confirmationSendToSkyBoxStandardSendTo = confirmationSendToSkyBoxStandardSendTo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactButtonHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactButtonHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.transact_button_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactButtonHolderBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // confirmation_play is checked before confirmation_send_to_sky_box_standard_send_to, so when
    // both are missing the error names confirmation_play.
    missingId: {
      id = R.id.confirmation_play;
      SkyButton confirmationPlay = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPlay == null) {
        break missingId;
      }

      id = R.id.confirmation_send_to_sky_box_standard_send_to;
      SkyButton confirmationSendToSkyBoxStandardSendTo = ViewBindings.findChildViewById(rootView, id);
      if (confirmationSendToSkyBoxStandardSendTo == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that lacks a button fails with the
      // NullPointerException below, while a complete root that is not a RelativeLayout fails here
      // with a ClassCastException.
      return new TransactButtonHolderBinding((RelativeLayout) rootView, confirmationPlay,
          confirmationSendToSkyBoxStandardSendTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is StringLookup's string for index 683 followed by the missing view's full
    // resource name.
    throw new NullPointerException(StringLookup.get(683).concat(missingId));
  }
}
