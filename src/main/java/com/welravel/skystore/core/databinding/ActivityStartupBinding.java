/*
 * Binds the activity_startup layout, whose views are placed directly into a caller-supplied parent
 * that then serves as the binding's root. inflate adds the layout to that parent and passes the
 * parent to bind. bind finds the content frame and the launch logo inside it and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import java.util.Objects;

import lua.StringLookup;

public final class ActivityStartupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView imgLaunchLogo;

  private ActivityStartupBinding(@NonNull View rootView, @NonNull FrameLayout content,
      @NonNull ImageView imgLaunchLogo) {
    this.rootView = rootView;
    this.content = content;
    this.imgLaunchLogo = imgLaunchLogo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added into it and it becomes the
    // binding's root; without one there would be nothing to bind.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so bind receives the parent
    // itself rather than a new subtree.
    inflater.inflate(R.layout.activity_startup, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityStartupBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id naming that view; for example, if content is
    // found but img_launch_logo is not, the error names img_launch_logo.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.img_launch_logo;
      ImageView imgLaunchLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLaunchLogo == null) {
        break missingId;
      }

      return new ActivityStartupBinding(rootView, content, imgLaunchLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1710).concat(missingId));
  }
}
