/*
 * Binds the fragment_my_library_downloads layout to typed fields for the screen's views: an
 * animation holder, an expandable downloads list, a progress spinner, a swipe-refresh layout, an
 * empty-state text and container, and a nested packshot item. inflate builds the tree and passes
 * it to bind. bind checks each required view in order, wraps the included packshot view in its own
 * binding, and either returns a binding holding all of them or throws naming the first id not
 * found. The container field is not looked up; it is the root itself.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkySwipeRefreshLayout;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentMyLibraryDownloadsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout animholder;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout emptyContentContainer;

  /**
   * Holds a nested binding rather than a bare view, so the item's children are reached through
   * this object's own fields.
   */
  @NonNull
  public final ItemPackshotDiscoverMoreBinding emptyPackshot;

  @NonNull
  public final ExpandableListView lvDownloads;

  @NonNull
  public final SkyProgressSpinner progressMyLibrary;

  @NonNull
  public final SkySwipeRefreshLayout swipeRefreshEmptyLayout;

  @NonNull
  public final SkyTextView txtEmpty;

  /**
   * Only bind calls this, after every view and the nested binding have been obtained.
   */
  private FragmentMyLibraryDownloadsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout animholder, @NonNull FrameLayout container,
      @NonNull LinearLayout emptyContentContainer,
      @NonNull ItemPackshotDiscoverMoreBinding emptyPackshot,
      @NonNull ExpandableListView lvDownloads,
      @NonNull SkyProgressSpinner progressMyLibrary,
      @NonNull SkySwipeRefreshLayout swipeRefreshEmptyLayout, @NonNull SkyTextView txtEmpty) {
    this.rootView = rootView;
    this.animholder = animholder;
    this.container = container;
    this.emptyContentContainer = emptyContentContainer;
    this.emptyPackshot = emptyPackshot;
    this.lvDownloads = lvDownloads;
    this.progressMyLibrary = progressMyLibrary;
    this.swipeRefreshEmptyLayout = swipeRefreshEmptyLayout;
    this.txtEmpty = txtEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyLibraryDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyLibraryDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding to it happens below when attachToParent is
    // true, which then requires the parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_my_library_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyLibraryDownloadsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that the id left after a break is the one that
      // failed; e.g. with animholder present but empty_content_container absent, the error names
      // empty_content_container.
      id = R.id.animholder;
      FrameLayout animholder = ViewBindings.findChildViewById(rootView, id);
      if (animholder == null) {
        break missingId;
      }

      // The container is the root view cast to FrameLayout, so container and rootView refer to the
      // same view and no id check is needed.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.empty_content_container;
      LinearLayout emptyContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContentContainer == null) {
        break missingId;
      }

      id = R.id.empty_packshot;
      // The included item is first found as a plain View and checked for null, so a missing
      // include is reported under empty_packshot.
      View emptyPackshot = ViewBindings.findChildViewById(rootView, id);
      if (emptyPackshot == null) {
        break missingId;
      }
      // Only a non-null view reaches here; it is wrapped in the item's own binding, which resolves
      // that layout's children.
      ItemPackshotDiscoverMoreBinding binding_emptyPackshot = ItemPackshotDiscoverMoreBinding.bind(emptyPackshot);

      id = R.id.lv_downloads;
      ExpandableListView lvDownloads = ViewBindings.findChildViewById(rootView, id);
      if (lvDownloads == null) {
        break missingId;
      }

      id = R.id.progress_my_library;
      SkyProgressSpinner progressMyLibrary = ViewBindings.findChildViewById(rootView, id);
      if (progressMyLibrary == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_empty_layout;
      SkySwipeRefreshLayout swipeRefreshEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshEmptyLayout == null) {
        break missingId;
      }

      id = R.id.txt_empty;
      SkyTextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      // The root cast to FrameLayout is repeated here as the binding's root, the same object as
      // container.
      return new FragmentMyLibraryDownloadsBinding((FrameLayout) rootView, animholder, container,
          emptyContentContainer, binding_emptyPackshot, lvDownloads, progressMyLibrary,
          swipeRefreshEmptyLayout, txtEmpty);
    }
    // The message is the looked-up prefix plus the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(972).concat(missingId));
  }
}
