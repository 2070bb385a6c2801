/*
 * Binds the fragment_box_set_movie layout: a LinearLayout root holding a RecyclerView, a franchise
 * container, PDP body and footer views, a show-more text and container, and a separator. inflate
 * builds the tree and passes its root to bind. bind resolves seven children by id in a fixed order
 * and wraps them with the root. If any is missing it throws a NullPointerException naming the
 * first absent id. Since the fields are final and checked non-null at bind time, callers such as
 * those filling the list or toggling show-more can use them directly.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.FranchiseContainerView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.pdp.views.PDPBodyContent;
import com.welravel.skystore.presentation.pdp.views.PDPFooterView;

import lua.StringLookup;

public final class FragmentBoxSetMovieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView boxSetRecyclerView;

  @NonNull
  public final FranchiseContainerView franchiseContainerView;

  @NonNull
  public final PDPBodyContent pdpBodyContent;

  @NonNull
  public final PDPFooterView pdpFooter;

  @NonNull
  public final SkyTextView showMoreButton;

  @NonNull
  public final LinearLayout showMoreContainer;

  /**
   * Declared as plain View, so whatever view class the layout uses for top_separator is accepted.
   */
  @NonNull
  public final View topSeparator;

  private FragmentBoxSetMovieBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView boxSetRecyclerView,
      @NonNull FranchiseContainerView franchiseContainerView,
      @NonNull PDPBodyContent pdpBodyContent, @NonNull PDPFooterView pdpFooter,
      @NonNull SkyTextView showMoreButton, @NonNull LinearLayout showMoreContainer,
      @NonNull View topSeparator) {
    this.rootView = rootView;
    this.boxSetRecyclerView = boxSetRecyclerView;
    this.franchiseContainerView = franchiseContainerView;
    this.pdpBodyContent = pdpBodyContent;
    this.pdpFooter = pdpFooter;
    this.showMoreButton = showMoreButton;
    this.showMoreContainer = showMoreContainer;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoxSetMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoxSetMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the LinearLayout root, not the parent; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_box_set_movie, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxSetMovieBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in declaration order; e.g. a layout missing pdp_footer and top_separator stops
      // at pdp_footer and reports only that id.
      id = R.id.box_set_recycler_view;
      RecyclerView boxSetRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (boxSetRecyclerView == null) {
        break missingId;
      }

      id = R.id.franchise_container_view;
      FranchiseContainerView franchiseContainerView = ViewBindings.findChildViewById(rootView, id);
      if (franchiseContainerView == null) {
        break missingId;
      }

      id = R.id.pdp_body_content;
      // The found view must be a PDPBodyContent, because the lookup result is cast to the declared
      // local type; another class with this id throws ClassCastException.
      PDPBodyContent pdpBodyContent = ViewBindings.findChildViewById(rootView, id);
      if (pdpBodyContent == null) {
        break missingId;
      }

      id = R.id.pdp_footer;
      PDPFooterView pdpFooter = ViewBindings.findChildViewById(rootView, id);
      if (pdpFooter == null) {
        break missingId;
      }

      id = R.id.show_more_button;
      // The show-more control is typed as a SkyTextView, so any view with this id must be that
      // class or a subclass.
      SkyTextView showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = R.id.show_more_container;
      LinearLayout showMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (showMoreContainer == null) {
        break missingId;
      }

      id = R.id.top_separator;
      // Only absence fails here; since the type is plain View, no class mismatch can occur for
      // this lookup.
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed after all seven children are
      // found.
      return new FragmentBoxSetMovieBinding((LinearLayout) rootView, boxSetRecyclerView,
          franchiseContainerView, pdpBodyContent, pdpFooter, showMoreButton, showMoreContainer,
          topSeparator);
    }
    // getResourceName gives the failing id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws with the StringLookup text for this key joined to that name, so the first missing
    // view is identified.
    throw new NullPointerException(StringLookup.get(1471).concat(missingId));
  }
}
