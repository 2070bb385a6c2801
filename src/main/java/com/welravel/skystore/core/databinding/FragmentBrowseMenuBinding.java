/*
 * Binds the fragment_browse_menu layout, a FrameLayout root holding a menu ListView and a logo
 * ImageView. inflate builds the tree and calls bind, and bind looks up both views below the root.
 * If either view is missing, bind throws a NullPointerException that names it instead of returning
 * a partial binding.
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

public final class FragmentBrowseMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listMenu;

  @NonNull
  public final ImageView menuLogo;

  private FragmentBrowseMenuBinding(@NonNull FrameLayout rootView, @NonNull ListView listMenu,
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
  public static FragmentBrowseMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Adding to it happens below, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_browse_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // list_menu is checked before menu_logo. If both are missing, only list_menu is reported.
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

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentBrowseMenuBinding((FrameLayout) rootView, listMenu, menuLogo);
    }
    // id is the id of the lookup that broke out of the block. Its resource name is appended to a
    // fixed message prefix taken from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(356).concat(missingId));
  }
}
