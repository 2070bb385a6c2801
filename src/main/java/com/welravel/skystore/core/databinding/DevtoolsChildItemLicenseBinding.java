/*
 * Builds a view binding for the devtools_child_item_license layout, whose root is an
 * IndividualLicenseChildItemView. inflate creates the tree unattached and calls bind. bind finds
 * four required text views by id and stores them with the root in a new instance. A missing child
 * makes bind throw a NullPointerException naming that id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.IndividualLicenseChildItemView;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class DevtoolsChildItemLicenseBinding implements ViewBinding {
  @NonNull
  private final IndividualLicenseChildItemView rootView;

  @NonNull
  public final SkyTextView status;

  @NonNull
  public final SkyTextView txtLicenseContentTitle;

  @NonNull
  public final SkyTextView txtLicenseDownloadExpireLabel;

  @NonNull
  public final SkyTextView txtSeasonEpisode;

  private DevtoolsChildItemLicenseBinding(@NonNull IndividualLicenseChildItemView rootView,
      @NonNull SkyTextView status, @NonNull SkyTextView txtLicenseContentTitle,
      @NonNull SkyTextView txtLicenseDownloadExpireLabel, @NonNull SkyTextView txtSeasonEpisode) {
    this.rootView = rootView;
    this.status = status;
    this.txtLicenseContentTitle = txtLicenseContentTitle;
    this.txtLicenseDownloadExpireLabel = txtLicenseDownloadExpireLabel;
    this.txtSeasonEpisode = txtSeasonEpisode;
  }

  @Override
  @NonNull
  public IndividualLicenseChildItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static DevtoolsChildItemLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevtoolsChildItemLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the return value is the layout root that bind
    // expects. Attachment is done afterwards by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.devtools_child_item_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevtoolsChildItemLicenseBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup, so after a break it holds the id of the first child that
    // was not found.
    missingId: {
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

      id = R.id.txt_license_download_expire_label;
      SkyTextView txtLicenseDownloadExpireLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenseDownloadExpireLabel == null) {
        break missingId;
      }

      id = R.id.txt_season_episode;
      SkyTextView txtSeasonEpisode = ViewBindings.findChildViewById(rootView, id);
      if (txtSeasonEpisode == null) {
        break missingId;
      }

      // This runs only when all four children were found. It casts the root to
      // IndividualLicenseChildItemView, which throws ClassCastException if the layout's top
      // element has another type.
      return new DevtoolsChildItemLicenseBinding((IndividualLicenseChildItemView) rootView, status,
          txtLicenseContentTitle, txtLicenseDownloadExpireLabel, txtSeasonEpisode);
    }
    // The failing numeric id is resolved to a name such as one ending in id/txt_season_episode and
    // appended to a message from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(850).concat(missingId));
  }
}
