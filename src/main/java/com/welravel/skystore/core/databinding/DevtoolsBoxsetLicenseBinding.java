/*
 * Builds a view binding for the devtools_boxset_license layout. The layout's root is an
 * IndividualLicenseBoxSetItemView. inflate creates the tree unattached and calls bind. bind
 * resolves six required children, including a PackShot and an expandable episode list with its
 * arrow, and keeps them in final fields. The first missing child stops bind with a
 * NullPointerException carrying that child's resource name.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.IndividualLicenseBoxSetItemView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class DevtoolsBoxsetLicenseBinding implements ViewBinding {
  @NonNull
  private final IndividualLicenseBoxSetItemView rootView;

  @NonNull
  public final LinearLayout episodesExpandingList;

  @NonNull
  public final ImageView imgExpandingListArrow;

  @NonNull
  public final PackShot imgPackshot;

  @NonNull
  public final SkyTextView status;

  @NonNull
  public final SkyTextView txtLicenseContentTitle;

  @NonNull
  public final SkyTextView txtNoOfEpisodes;

  private DevtoolsBoxsetLicenseBinding(@NonNull IndividualLicenseBoxSetItemView rootView,
      @NonNull LinearLayout episodesExpandingList, @NonNull ImageView imgExpandingListArrow,
      @NonNull PackShot imgPackshot, @NonNull SkyTextView status,
      @NonNull SkyTextView txtLicenseContentTitle, @NonNull SkyTextView txtNoOfEpisodes) {
    this.rootView = rootView;
    this.episodesExpandingList = episodesExpandingList;
    this.imgExpandingListArrow = imgExpandingListArrow;
    this.imgPackshot = imgPackshot;
    this.status = status;
    this.txtLicenseContentTitle = txtLicenseContentTitle;
    this.txtNoOfEpisodes = txtNoOfEpisodes;
  }

  @Override
  @NonNull
  public IndividualLicenseBoxSetItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static DevtoolsBoxsetLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevtoolsBoxsetLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater makes it return the inflated root rather than parent. A later
    // addView attaches the root only on request, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.devtools_boxset_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevtoolsBoxsetLicenseBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns its id before the lookup. When a child is missing, the break therefore
    // leaves id naming that child for the error message after the block.
    missingId: {
      id = R.id.episodes_expanding_list;
      LinearLayout episodesExpandingList = ViewBindings.findChildViewById(rootView, id);
      if (episodesExpandingList == null) {
        break missingId;
      }

      id = R.id.img_expanding_list_arrow;
      ImageView imgExpandingListArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandingListArrow == null) {
        break missingId;
      }

      id = R.id.img_packshot;
      // The generic lookup casts the found view to PackShot. A view of another class under this id
      // throws ClassCastException rather than taking the missing-id path.
      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);
      if (imgPackshot == null) {
        break missingId;
      }

      id = R.id.status;
      SkyTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.txt_license_content_title;
      SkyTextView txtLicenseContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenseContentTitle == null) {
        break missingId;
      }

      id = R.id.txt_no_of_episodes;
      SkyTextView txtNoOfEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (txtNoOfEpisodes == null) {
        break missingId;
      }

      // This runs only after all six lookups succeeded. The root must be an
      // IndividualLicenseBoxSetItemView, or the cast throws.
      return new DevtoolsBoxsetLicenseBinding((IndividualLicenseBoxSetItemView) rootView,
          episodesExpandingList, imgExpandingListArrow, imgPackshot, status, txtLicenseContentTitle,
          txtNoOfEpisodes);
    }
    // The id left by the failed step is turned into its full resource name, for example ending in
    // id/img_packshot, and appended to a looked-up message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1589).concat(missingId));
  }
}
