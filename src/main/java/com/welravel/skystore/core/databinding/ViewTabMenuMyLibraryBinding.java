/*
 * Binds the view_tab_menu_my_library layout, whose root is a MyLibraryTabsView, and exposes ten
 * children as typed fields. These are three checked tab items, the cancel, delete, edit and
 * btnEditBalancer controls, the edit-mode button group, a separator and the simple-mode tab row.
 * inflate creates the layout and passes its root to bind. bind looks up every child in a fixed
 * order and either returns a complete binding or throws, so no field of a returned binding is
 * null.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.MyLibraryTabsView;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyCheckedTextView;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewTabMenuMyLibraryBinding implements ViewBinding {
  /**
   * Held as the custom MyLibraryTabsView type, so getRoot returns it to callers without a cast.
   */
  @NonNull
  private final MyLibraryTabsView rootView;

  @NonNull
  public final SkyTextView btnCancel;

  @NonNull
  public final SkyButton btnDelete;

  /**
   * btnDownloads, btnPurchased and btnRented are SkyCheckedTextView, so each carries its own
   * checked state. The other text controls are plain SkyTextView or SkyButton and have no checked
   * state.
   */
  @NonNull
  public final SkyCheckedTextView btnDownloads;

  @NonNull
  public final SkyTextView btnEdit;

  @NonNull
  public final SkyTextView btnEditBalancer;

  @NonNull
  public final SkyCheckedTextView btnPurchased;

  @NonNull
  public final SkyCheckedTextView btnRented;

  @NonNull
  public final RelativeLayout editModeButtons;

  /**
   * Typed only as View, so whatever view class carries the edit_separator id satisfies the lookup.
   */
  @NonNull
  public final View editSeparator;

  @NonNull
  public final LinearLayout simpleModeTabs;

  private ViewTabMenuMyLibraryBinding(@NonNull MyLibraryTabsView rootView,
      @NonNull SkyTextView btnCancel, @NonNull SkyButton btnDelete,
      @NonNull SkyCheckedTextView btnDownloads, @NonNull SkyTextView btnEdit,
      @NonNull SkyTextView btnEditBalancer, @NonNull SkyCheckedTextView btnPurchased,
      @NonNull SkyCheckedTextView btnRented, @NonNull RelativeLayout editModeButtons,
      @NonNull View editSeparator, @NonNull LinearLayout simpleModeTabs) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnDownloads = btnDownloads;
    this.btnEdit = btnEdit;
    this.btnEditBalancer = btnEditBalancer;
    this.btnPurchased = btnPurchased;
    this.btnRented = btnRented;
    this.editModeButtons = editModeButtons;
    this.editSeparator = editSeparator;
    this.simpleModeTabs = simpleModeTabs;
  }

  @Override
  @NonNull
  public MyLibraryTabsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabMenuMyLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuMyLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching happens through the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_tab_menu_my_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuMyLibraryBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its resource name.
    int id;
    // Ten lookups run in field order, and id is reassigned before each one, so after a break it
    // names the first view that was not found. For example, if btn_cancel through btn_rented all
    // resolve but edit_mode_buttons does not, id holds R.id.edit_mode_buttons. The thrown message
    // then names that view, and edit_separator and simple_mode_tabs are never searched. Reordering
    // these blocks changes which missing view gets reported first.
    missingId: {
      id = R.id.btn_cancel;
      SkyTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      SkyButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_downloads;
      SkyCheckedTextView btnDownloads = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloads == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      SkyTextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_edit_balancer;
      SkyTextView btnEditBalancer = ViewBindings.findChildViewById(rootView, id);
      if (btnEditBalancer == null) {
        break missingId;
      }

      id = R.id.btn_purchased;
      SkyCheckedTextView btnPurchased = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchased == null) {
        break missingId;
      }

      id = R.id.btn_rented;
      SkyCheckedTextView btnRented = ViewBindings.findChildViewById(rootView, id);
      if (btnRented == null) {
        break missingId;
      }

      id = R.id.edit_mode_buttons;
      RelativeLayout editModeButtons = ViewBindings.findChildViewById(rootView, id);
      if (editModeButtons == null) {
        break missingId;
      }

      id = R.id.edit_separator;
      View editSeparator = ViewBindings.findChildViewById(rootView, id);
      if (editSeparator == null) {
        break missingId;
      }

      id = R.id.simple_mode_tabs;
      LinearLayout simpleModeTabs = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeTabs == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a MyLibraryTabsView; a plain layout root
      // throws ClassCastException here.
      return new ViewTabMenuMyLibraryBinding((MyLibraryTabsView) rootView, btnCancel, btnDelete,
          btnDownloads, btnEdit, btnEditBalancer, btnPurchased, btnRented, editModeButtons,
          editSeparator, simpleModeTabs);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the exception
    // message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(434).concat(missingId));
  }
}
