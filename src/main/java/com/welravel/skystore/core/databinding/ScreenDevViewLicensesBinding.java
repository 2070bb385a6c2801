/*
 * Binds the screen_dev_view_licenses layout: an ExpandableListView and an included toolbar section
 * wrapped in its own ToolbarBinding. inflate builds the tree. bind finds the list first, then the
 * toolbar view, binds the toolbar, and only then creates this binding. A missing id ends bind with
 * a NullPointerException that names it.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class ScreenDevViewLicensesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView lvIndividualLicenses;

  /**
   * This field holds the nested ToolbarBinding rather than the included root view, so toolbar
   * children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  private ScreenDevViewLicensesBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView lvIndividualLicenses, @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.lvIndividualLicenses = lvIndividualLicenses;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenDevViewLicensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenDevViewLicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_dev_view_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenDevViewLicensesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_individual_licenses;
      ExpandableListView lvIndividualLicenses = ViewBindings.findChildViewById(rootView, id);
      if (lvIndividualLicenses == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The included view is passed to ToolbarBinding.bind, and only the resulting nested binding
      // is stored. This runs after both lookups have succeeded.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      return new ScreenDevViewLicensesBinding((RelativeLayout) rootView, lvIndividualLicenses,
          binding_toolbarInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This line is reached only by a break, with id left at lv_individual_licenses or
    // toolbar_include. The message is the string StringLookup returns for 1553, plus that resource
    // name.
    throw new NullPointerException(StringLookup.get(1553).concat(missingId));
  }
}
