/*
 * Binds the fragment_compatible_devices layout to typed fields. inflate builds the tree from the
 * layout resource and calls bind. bind finds a LinearLayout container, a SkyProgressSpinner and a
 * SkyTextView below the root, which must be a FrameLayout. The binding is returned only when all
 * three are present. Otherwise the first missing one, in that order, is named in a
 * NullPointerException.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentCompatibleDevicesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout compatibleDevicesContainer;

  @NonNull
  public final SkyProgressSpinner progressbarCompatibleDevices;

  @NonNull
  public final SkyTextView txtCompatibleDevices;

  private FragmentCompatibleDevicesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout compatibleDevicesContainer,
      @NonNull SkyProgressSpinner progressbarCompatibleDevices,
      @NonNull SkyTextView txtCompatibleDevices) {
    this.rootView = rootView;
    this.compatibleDevicesContainer = compatibleDevicesContainer;
    this.progressbarCompatibleDevices = progressbarCompatibleDevices;
    this.txtCompatibleDevices = txtCompatibleDevices;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompatibleDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompatibleDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the right layout params for the root. attachToRoot is
    // false because the root is added by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_compatible_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompatibleDevicesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so the error path always knows which view was
    // absent.
    missingId: {
      id = R.id.compatible_devices_container;
      LinearLayout compatibleDevicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (compatibleDevicesContainer == null) {
        break missingId;
      }

      id = R.id.progressbar_compatible_devices;
      SkyProgressSpinner progressbarCompatibleDevices = ViewBindings.findChildViewById(rootView, id);
      if (progressbarCompatibleDevices == null) {
        break missingId;
      }

      id = R.id.txt_compatible_devices;
      SkyTextView txtCompatibleDevices = ViewBindings.findChildViewById(rootView, id);
      if (txtCompatibleDevices == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout. Any other type throws
      // ClassCastException.
      return new FragmentCompatibleDevicesBinding((FrameLayout) rootView,
          compatibleDevicesContainer, progressbarCompatibleDevices, txtCompatibleDevices);
    }
    // For example, if the container and spinner are found but the text view is not, id is
    // txt_compatible_devices, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1338).concat(missingId));
  }
}
