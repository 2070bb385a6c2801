/*
 * Builds a view binding for the devtools_single_license layout, whose root is an
 * IndividualLicenseSingleItemView. inflate creates the tree without attaching and passes it to
 * bind. bind resolves a PackShot and four text views in a fixed order and stores them in final
 * fields. The first child that is missing stops binding with a NullPointerException that names its
 * id.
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
import com.welravel.skystore.core.view.widget.IndividualLicenseSingleItemView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class DevtoolsSingleLicenseBinding implements ViewBinding {
  @NonNull
  private final IndividualLicenseSingleItemView rootView;

  @NonNull
  public final PackShot imgPackshot;

  @NonNull
  public final SkyTextView status;

  @NonNull
  public final SkyTextView txtLicenseContentTitle;

  @NonNull
  public final SkyTextView txtLicenseDownloadExpireLabel;

  @NonNull
  public final SkyTextView txtLicenseDownloadExpireRentLabel;

  private DevtoolsSingleLicenseBinding(@NonNull IndividualLicenseSingleItemView rootView,
      @NonNull PackShot imgPackshot, @NonNull SkyTextView status,
      @NonNull SkyTextView txtLicenseContentTitle,
      @NonNull SkyTextView txtLicenseDownloadExpireLabel,
      @NonNull SkyTextView txtLicenseDownloadExpireRentLabel) {
    this.rootView = rootView;
    this.imgPackshot = imgPackshot;
    this.status = status;
    this.txtLicenseContentTitle = txtLicenseContentTitle;
    this.txtLicenseDownloadExpireLabel = txtLicenseDownloadExpireLabel;
    this.txtLicenseDownloadExpireRentLabel = txtLicenseDownloadExpireRentLabel;
  }

  @Override
  @NonNull
  public IndividualLicenseSingleItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static DevtoolsSingleLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevtoolsSingleLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's root view instead of parent, which is the view
    // bind must receive. The manual addView below means attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.devtools_single_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevtoolsSingleLicenseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first. A break out of this block therefore leaves id identifying
    // the missing child for the code that builds the error.
    missingId: {
      id = R.id.img_packshot;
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

      id = R.id.txt_license_download_expire_label;
      SkyTextView txtLicenseDownloadExpireLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenseDownloadExpireLabel == null) {
        break missingId;
      }

      // This is the last required lookup. Only if it also succeeds does bind reach the constructor
      // call below.
      id = R.id.txt_license_download_expire_rent_label;
      SkyTextView txtLicenseDownloadExpireRentLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenseDownloadExpireRentLabel == null) {
        break missingId;
      }

      // The root is cast to IndividualLicenseSingleItemView, so a layout with a different top
      // element throws ClassCastException here instead of producing a binding.
      return new DevtoolsSingleLicenseBinding((IndividualLicenseSingleItemView) rootView, imgPackshot,
          status, txtLicenseContentTitle, txtLicenseDownloadExpireLabel,
          txtLicenseDownloadExpireRentLabel);
    }
    // getResourceName converts the stored id into its package:type/entry form, for example ending
    // in id/status. That name is appended to a looked-up message so the exception points to the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(198).concat(missingId));
  }
}
