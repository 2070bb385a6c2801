/*
 * Binds the fragment_catalog_menu layout, a FrameLayout root with a menu ListView and a logo
 * ImageView, to typed fields. inflate builds the tree and hands the root to bind, which finds both
 * views below it. If either is absent, bind throws a NullPointerException that names it.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class FragmentCatalogMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listMenu;

  @NonNull
  public final ImageView menuLogo;

  private FragmentCatalogMenuBinding(@NonNull FrameLayout rootView, @NonNull ListView listMenu,
      @NonNull ImageView menuLogo) {
    this.rootView = rootView;
    this.listMenu = listMenu;
    this.menuLogo = menuLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to create the root's layout params. The explicit addView below does the
    // attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_catalog_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The list is looked up first and the logo second. The first absent view ends the search and
    // becomes the reported id.
    missingId: {
      id = R.id.list_menu;
      ListView listMenu = ViewBindings.findChildViewById(rootView, id);
      if (listMenu == null) {
        break missingId;
      }

      id = R.id.menu_logo;
      ImageView menuLogo = ViewBindings.findChildViewById(rootView, id);
      if (menuLogo == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentCatalogMenuBinding((FrameLayout) rootView, listMenu, menuLogo);
    }
    // Only a break reaches this line. getResourceName turns the stored id into its full resource
    // name, which is appended to the message prefix from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2142).concat(missingId));
  }
}
