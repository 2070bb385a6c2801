/*
 * Binds the item_button_context_menu_image layout, a LinearLayout holding an icon and two text
 * views, to public typed fields. The inflate overloads build the view tree and hand it to bind.
 * bind looks the three children up by id in a fixed order and constructs the binding only when
 * every one is found; otherwise it throws naming the first missing id.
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

public final class ItemButtonContextMenuImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgMenuMessageIcon;

  @NonNull
  public final SkyTextView txtMenuMessage;

  @NonNull
  public final SkyTextView txtMenuTitle;

  private ItemButtonContextMenuImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgMenuMessageIcon, @NonNull SkyTextView txtMenuMessage,
      @NonNull SkyTextView txtMenuTitle) {
    this.rootView = rootView;
    this.imgMenuMessageIcon = imgMenuMessageIcon;
    this.txtMenuMessage = txtMenuMessage;
    this.txtMenuTitle = txtMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonContextMenuImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonContextMenuImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The add happens below instead, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_button_context_menu_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonContextMenuImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.img_menu_message_icon;
      ImageView imgMenuMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMenuMessageIcon == null) {
        break missingId;
      }

      id = R.id.txt_menu_message;
      SkyTextView txtMenuMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMenuMessage == null) {
        break missingId;
      }

      id = R.id.txt_menu_title;
      SkyTextView txtMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMenuTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemButtonContextMenuImageBinding((LinearLayout) rootView, imgMenuMessageIcon,
          txtMenuMessage, txtMenuTitle);
    }
    // The message ends with the id's full resource name; if only the title were absent, the name
    // would end in id/txt_menu_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1941).concat(missingId));
  }
}
