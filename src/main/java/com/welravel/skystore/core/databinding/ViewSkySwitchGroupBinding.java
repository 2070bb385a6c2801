/*
 * Binds a three-switch layout that is inflated straight into a caller-supplied parent rather than
 * into a new root. inflate requires the parent, attaches the layout's views to it, and then binds
 * against the parent, so getRoot() returns the caller's ViewGroup. bind finds the off, on and
 * toggle switches in that order, and the first one missing raises a NullPointerException naming
 * its ID.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkySwitch;

import java.util.Objects;

import lua.StringLookup;

public final class ViewSkySwitchGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SkySwitch switchOff;

  @NonNull
  public final SkySwitch switchOn;

  @NonNull
  public final SkySwitch switchToggle;

  private ViewSkySwitchGroupBinding(@NonNull View rootView, @NonNull SkySwitch switchOff,
      @NonNull SkySwitch switchOn, @NonNull SkySwitch switchToggle) {
    this.rootView = rootView;
    this.switchOff = switchOff;
    this.switchOn = switchOn;
    this.switchToggle = switchToggle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkySwitchGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before any inflation, because this binding has no
    // detached form.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent.
    inflater.inflate(R.layout.view_sky_switch_group, parent);
    // Binding the parent means the switch lookups search the caller's tree, and the parent becomes
    // the root.
    return bind(parent);
  }

  @NonNull
  public static ViewSkySwitchGroupBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.switch_off;
      SkySwitch switchOff = ViewBindings.findChildViewById(rootView, id);
      if (switchOff == null) {
        break missingId;
      }

      id = R.id.switch_on;
      SkySwitch switchOn = ViewBindings.findChildViewById(rootView, id);
      if (switchOn == null) {
        break missingId;
      }

      id = R.id.switch_toggle;
      SkySwitch switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      // The root stays a plain View with no cast, so any non-null view tree containing the three
      // switches is accepted.
      return new ViewSkySwitchGroupBinding(rootView, switchOff, switchOn, switchToggle);
    }
    // id is the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1517).concat(missingId));
  }
}
