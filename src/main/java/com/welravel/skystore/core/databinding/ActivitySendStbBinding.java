/*
 * Binds the activity_send_stb layout to typed references for its progress spinner and placeholder
 * frame. inflate builds the view tree without attaching it, adds it to the parent when asked, and
 * then calls bind. bind looks up both children by id and stops at the first one it cannot find,
 * throwing a NullPointerException that names that resource, so a binding it returns holds both
 * views. The root is cast to RelativeLayout, so bind requires that root type.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class ActivitySendStbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyProgressSpinner prgStb;

  @NonNull
  public final FrameLayout sendStbPlaceholder;

  private ActivitySendStbBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyProgressSpinner prgStb, @NonNull FrameLayout sendStbPlaceholder) {
    this.rootView = rootView;
    this.prgStb = prgStb;
    this.sendStbPlaceholder = sendStbPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendStbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendStbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the inflated layout itself as the
    // returned root, not the parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_send_stb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendStbBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds the missing
    // resource, which the code after the block turns into the error message.
    missingId: {
      id = R.id.prg_stb;
      SkyProgressSpinner prgStb = ViewBindings.findChildViewById(rootView, id);
      if (prgStb == null) {
        break missingId;
      }

      id = R.id.send_stb_placeholder;
      FrameLayout sendStbPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (sendStbPlaceholder == null) {
        break missingId;
      }

      return new ActivitySendStbBinding((RelativeLayout) rootView, prgStb, sendStbPlaceholder);
    }
    // Resolves the numeric id to its resource name so the message identifies the absent view; the
    // prefix comes from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(2208).concat(missingId));
  }
}
