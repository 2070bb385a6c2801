/*
 * Ties the views of the pdp_button_holder layout to typed fields: three buttons are looked up by
 * id, and the root FrameLayout is exposed both through getRoot and as mainContainer. inflate
 * creates the layout, optionally attaches it, and hands the root to bind, which fails with a
 * NullPointerException that names the first missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;

import lua.StringLookup;

public final class PdpButtonHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnActionMore;

  @NonNull
  public final SkyButton btnActionPlay;

  @NonNull
  public final SkyButton btnActionStb;

  @NonNull
  public final FrameLayout mainContainer;

  /**
   * Private; only bind calls it, after all three lookups have succeeded.
   */
  private PdpButtonHolderBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnActionMore,
      @NonNull SkyButton btnActionPlay, @NonNull SkyButton btnActionStb,
      @NonNull FrameLayout mainContainer) {
    this.rootView = rootView;
    this.btnActionMore = btnActionMore;
    this.btnActionPlay = btnActionPlay;
    this.btnActionStb = btnActionStb;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpButtonHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpButtonHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the layout root, not the parent, reaches bind;
    // attaching is done by addView below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.pdp_button_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpButtonHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_action_more;
      ImageView btnActionMore = ViewBindings.findChildViewById(rootView, id);
      if (btnActionMore == null) {
        break missingId;
      }

      id = R.id.btn_action_play;
      SkyButton btnActionPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnActionPlay == null) {
        break missingId;
      }

      id = R.id.btn_action_stb;
      SkyButton btnActionStb = ViewBindings.findChildViewById(rootView, id);
      if (btnActionStb == null) {
        break missingId;
      }

      // The root is itself the main container, so there is no lookup; mainContainer and getRoot()
      // return the same object.
      FrameLayout mainContainer = (FrameLayout) rootView;

      return new PdpButtonHolderBinding((FrameLayout) rootView, btnActionMore, btnActionPlay,
          btnActionStb, mainContainer);
    }
    // id still holds the last id tried, so the message names the button that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1049).concat(missingId));
  }
}
