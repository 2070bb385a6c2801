/*
 * Inflates or binds the activity_address layout and holds typed references to its ScrollView root,
 * the action bar, the address container and the fragment placeholder. Both inflate overloads end
 * in bind, which looks up each required child by id in a fixed order. It builds the binding only
 * when all three are found, and otherwise throws an exception naming the first missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;

import lua.StringLookup;

/**
 * Instances are created only through bind, so every public field is non-null once a caller holds
 * one.
 */
public final class ActivityAddressBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SkyActionBar actionBar;

  @NonNull
  public final LinearLayout addressContainer;

  @NonNull
  public final FrameLayout addressFragPlaceholder;

  private ActivityAddressBinding(@NonNull ScrollView rootView, @NonNull SkyActionBar actionBar,
      @NonNull LinearLayout addressContainer, @NonNull FrameLayout addressFragPlaceholder) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.addressContainer = addressContainer;
    this.addressFragPlaceholder = addressFragPlaceholder;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of
    // parent, which is what bind needs; parent still supplies layout params, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recent lookup, so a break leaves it on the first child that was not
    // found.
    missingId: {
      id = R.id.action_bar;
      SkyActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.address_container;
      LinearLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.address_frag_placeholder;
      FrameLayout addressFragPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (addressFragPlaceholder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a ScrollView.
      return new ActivityAddressBinding((ScrollView) rootView, actionBar, addressContainer,
          addressFragPlaceholder);
    }
    // If address_container is missing, the message is the string from StringLookup.get followed by
    // a resource name of the form package:id/address_container.
    String missingId = StringLookup.get(729).concat(
                                              rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
