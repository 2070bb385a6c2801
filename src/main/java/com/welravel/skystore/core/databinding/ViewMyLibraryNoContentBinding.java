/*
 * Wraps an inflated no-content layout whose root is a SkySwipeRefreshLayout and gives typed access
 * to its children: a nested packshot binding, a LinearLayout and a SkyTextView. Both inflate
 * overloads end in bind, and callers that already hold a root view can call bind themselves. bind
 * looks up each child by id and throws an exception naming the first id it cannot find.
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
import com.welravel.skystore.core.view.widget.SkySwipeRefreshLayout;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewMyLibraryNoContentBinding implements ViewBinding {
  @NonNull
  private final SkySwipeRefreshLayout rootView;

  @NonNull
  public final ItemPackshotDiscoverMoreBinding emptyPackshot;

  @NonNull
  public final LinearLayout noContent;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of looking it up
   * by id.
   */
  @NonNull
  public final SkySwipeRefreshLayout swipeRefreshEmptyLayout;

  @NonNull
  public final SkyTextView txtEmpty;

  private ViewMyLibraryNoContentBinding(@NonNull SkySwipeRefreshLayout rootView,
      @NonNull ItemPackshotDiscoverMoreBinding emptyPackshot, @NonNull LinearLayout noContent,
      @NonNull SkySwipeRefreshLayout swipeRefreshEmptyLayout, @NonNull SkyTextView txtEmpty) {
    this.rootView = rootView;
    this.emptyPackshot = emptyPackshot;
    this.noContent = noContent;
    this.swipeRefreshEmptyLayout = swipeRefreshEmptyLayout;
    this.txtEmpty = txtEmpty;
  }

  @Override
  @NonNull
  public SkySwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyLibraryNoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyLibraryNoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below, so a
    // non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_my_library_no_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyLibraryNoContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so breaking out of this labelled block
    // leaves id naming the first missing child and skips every lookup after it.
    missingId: {
      id = R.id.empty_packshot;
      View emptyPackshot = ViewBindings.findChildViewById(rootView, id);
      if (emptyPackshot == null) {
        break missingId;
      }
      ItemPackshotDiscoverMoreBinding binding_emptyPackshot = ItemPackshotDiscoverMoreBinding.bind(emptyPackshot);

      id = R.id.no_content;
      LinearLayout noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a SkySwipeRefreshLayout.
      SkySwipeRefreshLayout swipeRefreshEmptyLayout = (SkySwipeRefreshLayout) rootView;

      id = R.id.txt_empty;
      SkyTextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      return new ViewMyLibraryNoContentBinding((SkySwipeRefreshLayout) rootView, binding_emptyPackshot,
          noContent, swipeRefreshEmptyLayout, txtEmpty);
    }
    // Turns the missing numeric id into its resource name and appends it to a looked-up message
    // prefix for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(lua.StringLookup.lookup(556).concat(missingId));
  }
}
