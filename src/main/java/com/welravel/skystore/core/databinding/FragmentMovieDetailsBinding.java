/*
 * Binds the fragment_movie_details layout, whose RelativeLayout root holds a PDP body view and a
 * PDP footer, to typed fields. inflate builds the tree and passes it to bind. bind finds the body
 * and the footer by id, reuses the root itself as the details container, and throws naming the
 * first required view that is absent.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.pdp.views.PDPBodyContent;
import com.welravel.skystore.presentation.pdp.views.PDPFooterView;

import lua.StringLookup;

public final class FragmentMovieDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PDPBodyContent pdpBodyContent;

  @NonNull
  public final RelativeLayout pdpDetailsContainer;

  @NonNull
  public final PDPFooterView pdpFooter;

  /**
   * Reachable only through bind, so both looked-up views are known to be non-null here.
   */
  private FragmentMovieDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull PDPBodyContent pdpBodyContent, @NonNull RelativeLayout pdpDetailsContainer,
      @NonNull PDPFooterView pdpFooter) {
    this.rootView = rootView;
    this.pdpBodyContent = pdpBodyContent;
    this.pdpDetailsContainer = pdpDetailsContainer;
    this.pdpFooter = pdpFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMovieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMovieDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; when asked for, the root is added below, and
    // that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_movie_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMovieDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The body is checked first, so if both the body and the footer are missing, the error names
      // pdp_body_content.
      id = R.id.pdp_body_content;
      PDPBodyContent pdpBodyContent = ViewBindings.findChildViewById(rootView, id);
      if (pdpBodyContent == null) {
        break missingId;
      }

      // There is no lookup for the details container: it is the root itself, so this field and
      // rootView are the same object, and id keeps its last value.
      RelativeLayout pdpDetailsContainer = (RelativeLayout) rootView;

      id = R.id.pdp_footer;
      PDPFooterView pdpFooter = ViewBindings.findChildViewById(rootView, id);
      if (pdpFooter == null) {
        break missingId;
      }

      // Both casts require the layout root to be a RelativeLayout; otherwise ClassCastException is
      // thrown before any binding exists.
      return new FragmentMovieDetailsBinding((RelativeLayout) rootView, pdpBodyContent,
          pdpDetailsContainer, pdpFooter);
    }
    // Only a failed lookup gets here; the resource name of the id that failed is appended to the
    // looked-up prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(776).concat(missingId));
  }
}
