/*
 * Binds item_search_result, a LinearLayout row holding a PackShot and three SkyTextViews, to typed
 * fields. inflate creates the row and defers to bind, which looks each child up by id in a fixed
 * order and builds the binding only when all four are present. The first missing child stops the
 * remaining lookups and is reported by resource name.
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
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four child fields are final and set once in the constructor, and bind guarantees that none
   * of them is null.
   */
  @NonNull
  public final PackShot imgPackshot;

  @NonNull
  public final SkyTextView txtCatalogTitle;

  @NonNull
  public final SkyTextView txtDescription;

  @NonNull
  public final SkyTextView txtMetaInfo;

  private ItemSearchResultBinding(@NonNull LinearLayout rootView, @NonNull PackShot imgPackshot,
      @NonNull SkyTextView txtCatalogTitle, @NonNull SkyTextView txtDescription,
      @NonNull SkyTextView txtMetaInfo) {
    this.rootView = rootView;
    this.imgPackshot = imgPackshot;
    this.txtCatalogTitle = txtCatalogTitle;
    this.txtDescription = txtDescription;
    this.txtMetaInfo = txtMetaInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the child that was missing.
    int id;
    // Breaking out of this labeled block skips the constructor and lands on the error path below;
    // finishing normally returns from inside it.
    missingId: {
      id = R.id.img_packshot;
      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);
      if (imgPackshot == null) {
        break missingId;
      }

      id = R.id.txt_catalog_title;
      SkyTextView txtCatalogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCatalogTitle == null) {
        break missingId;
      }

      id = R.id.txt_description;
      SkyTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_meta_info;
      SkyTextView txtMetaInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtMetaInfo == null) {
        break missingId;
      }

      return new ItemSearchResultBinding((LinearLayout) rootView, imgPackshot, txtCatalogTitle,
          txtDescription, txtMetaInfo);
    }
    // getResourceName gives the full package:type/entry name. For example, with txt_description
    // absent, the exception message ends with that id's name after the looked-up prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1295).concat(missingId));
  }
}
