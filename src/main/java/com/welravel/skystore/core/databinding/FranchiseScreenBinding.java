/*
 * Binds the franchise_screen layout: a RelativeLayout root with a recycler view, an expanding
 * synopsis, a scroll container, a header image, a title text and an included toolbar. inflate
 * creates the tree and passes its root to bind, which looks up the children in a fixed order and
 * throws on the first one missing. The toolbar is exposed as its own ToolbarBinding, built from
 * the include's root during bind, so callers reach the toolbar widgets through toolbarInclude
 * rather than a View.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.ExpandingSynopsisView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.TopHeaderImageView;

import lua.StringLookup;

public final class FranchiseScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView catalogRecyclerView;

  @NonNull
  public final ExpandingSynopsisView expandingSynopsis;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * A nested binding, not a View. Its root is the view with id toolbar_include.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final TopHeaderImageView topHeaderImageView;

  @NonNull
  public final SkyTextView txtTitle;

  private FranchiseScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView catalogRecyclerView, @NonNull ExpandingSynopsisView expandingSynopsis,
      @NonNull ScrollView scrollContainer, @NonNull ToolbarBinding toolbarInclude,
      @NonNull TopHeaderImageView topHeaderImageView, @NonNull SkyTextView txtTitle) {
    this.rootView = rootView;
    this.catalogRecyclerView = catalogRecyclerView;
    this.expandingSynopsis = expandingSynopsis;
    this.scrollContainer = scrollContainer;
    this.toolbarInclude = toolbarInclude;
    this.topHeaderImageView = topHeaderImageView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FranchiseScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FranchiseScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.franchise_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FranchiseScreenBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.catalog_recycler_view;
      RecyclerView catalogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (catalogRecyclerView == null) {
        break missingId;
      }

      id = R.id.expanding_synopsis;
      ExpandingSynopsisView expandingSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (expandingSynopsis == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      // The include is fetched as a plain View because only its id is known at this level. Its
      // typed children are resolved by ToolbarBinding.bind.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Called only after the null check, so a missing include is reported under toolbar_include
      // itself. It runs before the remaining lookups, so the nested binding is built even if
      // top_header_image_view or txt_title then turn out to be missing.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.top_header_image_view;
      TopHeaderImageView topHeaderImageView = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderImageView == null) {
        break missingId;
      }

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, or it throws ClassCastException.
      return new FranchiseScreenBinding((RelativeLayout) rootView, catalogRecyclerView,
          expandingSynopsis, scrollContainer, binding_toolbarInclude, topHeaderImageView, txtTitle);
    }
    // id still holds the id of the first lookup that returned null. Its full resource name is
    // appended to the looked-up string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(212).concat(missingId));
  }
}
