/*
 * Binds the fragment_settings_streaming_downloads layout to typed fields: inflate creates the
 * views under a ScrollView root and calls bind, which fetches ten child views by id in a fixed
 * order and hands them to the private constructor. A binding exists only when every one of those
 * views was found, so callers can use each field without null checks. When a view is missing, bind
 * throws a NullPointerException that carries the missing view's resource name.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * Child fields are public and final and are set once by the constructor, while the root stays
 * private and is reached through getRoot.
 */
public final class FragmentSettingsStreamingDownloadsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SkyButton btnGoToDownloads;

  @NonNull
  public final LinearLayout downloadStorageContainer;

  @NonNull
  public final SkyTextView downloadSubHeading;

  @NonNull
  public final LinearLayout gotoDownloadsContainer;

  @NonNull
  public final SkySwitchGroup switchDownloadStorage;

  @NonNull
  public final SkySwitchGroup switchNotifyUsing3g;

  @NonNull
  public final SkySwitchGroup switchNotifyWhenDownloadingAndStreaming;

  @NonNull
  public final SkyTextView txtExternalStorageFreeSpace;

  @NonNull
  public final SkyTextView txtInternalStorageFreeSpace;

  /**
   * Typed as plain View, so any view class under v_storage_separator binds without a cast failure.
   */
  @NonNull
  public final View vStorageSeparator;

  /**
   * Private, so only bind can build one, after it has checked that each argument is non-null.
   */
  private FragmentSettingsStreamingDownloadsBinding(@NonNull ScrollView rootView,
      @NonNull SkyButton btnGoToDownloads, @NonNull LinearLayout downloadStorageContainer,
      @NonNull SkyTextView downloadSubHeading, @NonNull LinearLayout gotoDownloadsContainer,
      @NonNull SkySwitchGroup switchDownloadStorage, @NonNull SkySwitchGroup switchNotifyUsing3g,
      @NonNull SkySwitchGroup switchNotifyWhenDownloadingAndStreaming,
      @NonNull SkyTextView txtExternalStorageFreeSpace,
      @NonNull SkyTextView txtInternalStorageFreeSpace, @NonNull View vStorageSeparator) {
    this.rootView = rootView;
    this.btnGoToDownloads = btnGoToDownloads;
    this.downloadStorageContainer = downloadStorageContainer;
    this.downloadSubHeading = downloadSubHeading;
    this.gotoDownloadsContainer = gotoDownloadsContainer;
    this.switchDownloadStorage = switchDownloadStorage;
    this.switchNotifyUsing3g = switchNotifyUsing3g;
    this.switchNotifyWhenDownloadingAndStreaming = switchNotifyWhenDownloadingAndStreaming;
    this.txtExternalStorageFreeSpace = txtExternalStorageFreeSpace;
    this.txtInternalStorageFreeSpace = txtInternalStorageFreeSpace;
    this.vStorageSeparator = vStorageSeparator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsStreamingDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsStreamingDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater return the layout's own root even when attachToParent is
    // true; addView then attaches it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_streaming_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsStreamingDownloadsBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the throw after the block reports whichever id failed.
    int id;
    // A null from any lookup breaks out of this block and skips the constructor call; e.g. if
    // switch_notify_using_3g is absent, the five lookups before it succeed, id is left at that
    // switch, and control falls through to the throw.
    missingId: {
      id = R.id.btn_go_to_downloads;
      // The type is taken from the declared variable, so a view of another class under this id
      // raises ClassCastException rather than returning null.
      SkyButton btnGoToDownloads = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToDownloads == null) {
        break missingId;
      }

      id = R.id.download_storage_container;
      LinearLayout downloadStorageContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadStorageContainer == null) {
        break missingId;
      }

      id = R.id.download_sub_heading;
      SkyTextView downloadSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (downloadSubHeading == null) {
        break missingId;
      }

      id = R.id.goto_downloads_container;
      LinearLayout gotoDownloadsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gotoDownloadsContainer == null) {
        break missingId;
      }

      id = R.id.switch_download_storage;
      SkySwitchGroup switchDownloadStorage = ViewBindings.findChildViewById(rootView, id);
      if (switchDownloadStorage == null) {
        break missingId;
      }

      id = R.id.switch_notify_using_3g;
      SkySwitchGroup switchNotifyUsing3g = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifyUsing3g == null) {
        break missingId;
      }

      id = R.id.switch_notify_when_downloading_and_streaming;
      SkySwitchGroup switchNotifyWhenDownloadingAndStreaming = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifyWhenDownloadingAndStreaming == null) {
        break missingId;
      }

      id = R.id.txt_external_storage_free_space;
      SkyTextView txtExternalStorageFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (txtExternalStorageFreeSpace == null) {
        break missingId;
      }

      id = R.id.txt_internal_storage_free_space;
      SkyTextView txtInternalStorageFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (txtInternalStorageFreeSpace == null) {
        break missingId;
      }

      id = R.id.v_storage_separator;
      View vStorageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vStorageSeparator == null) {
        break missingId;
      }

      // The cast of the root to ScrollView happens only here, so a layout root of another type
      // fails after all children have been found.
      return new FragmentSettingsStreamingDownloadsBinding((ScrollView) rootView, btnGoToDownloads,
          downloadStorageContainer, downloadSubHeading, gotoDownloadsContainer,
          switchDownloadStorage, switchNotifyUsing3g, switchNotifyWhenDownloadingAndStreaming,
          txtExternalStorageFreeSpace, txtInternalStorageFreeSpace, vStorageSeparator);
    }
    // Resolves the numeric id to its resource name so the exception message is readable; a prefix
    // from StringLookup is put in front of it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(823).concat(missingId));
  }
}
