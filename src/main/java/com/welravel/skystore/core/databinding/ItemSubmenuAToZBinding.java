/*
 * Binds item_submenu_a_to_z, a FrameLayout wrapping one SkyTextView letter; inflate delegates to
 * bind, which either returns a binding holding that view or throws naming the missing id.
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
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ItemSubmenuAToZBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set only when bind found a view with id txt_a_to_z_letter below the root, so it is never null.
   */
  @NonNull
  public final SkyTextView txtAToZLetter;

  private ItemSubmenuAToZBinding(@NonNull FrameLayout rootView,
      @NonNull SkyTextView txtAToZLetter) {
    this.rootView = rootView;
    this.txtAToZLetter = txtAToZLetter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubmenuAToZBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubmenuAToZBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_submenu_a_to_z, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubmenuAToZBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break here means txt_a_to_z_letter was missing, and id already
    // holds it for the message.
    missingId: {
      id = R.id.txt_a_to_z_letter;
      SkyTextView txtAToZLetter = ViewBindings.findChildViewById(rootView, id);
      if (txtAToZLetter == null) {
        break missingId;
      }

      return new ItemSubmenuAToZBinding((FrameLayout) rootView, txtAToZLetter);
    }
    // The message is the StringLookup prefix joined with the full resource name of the absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1643).concat(missingId));
  }
}
