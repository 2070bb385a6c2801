/*
 * Binds the item_help_category layout, a FrameLayout wrapping one SkyTextView, to typed fields.
 * Both inflate overloads end in bind, which finds txt_help by id. It either returns the binding or
 * throws a NullPointerException carrying that id's resource name.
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

public final class ItemHelpCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyTextView txtHelp;

  private ItemHelpCategoryBinding(@NonNull FrameLayout rootView, @NonNull SkyTextView txtHelp) {
    this.rootView = rootView;
    this.txtHelp = txtHelp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching borrows its layout params. Attaching is then
    // done by addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.item_help_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the child view that is not found.
    int id;
    missingId: {
      id = R.id.txt_help;
      // A null result means the layout lacks txt_help, so no binding is created.
      SkyTextView txtHelp = ViewBindings.findChildViewById(rootView, id);
      if (txtHelp == null) {
        break missingId;
      }

      return new ItemHelpCategoryBinding((FrameLayout) rootView, txtHelp);
    }
    // With a single lookup, the reported name is always the one for txt_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(751).concat(missingId));
  }
}
