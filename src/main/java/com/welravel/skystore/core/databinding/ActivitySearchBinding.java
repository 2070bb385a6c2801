/*
 * Binds an action bar and a fragment placeholder that the activity_search layout adds into a
 * container supplied by the caller. inflate requires that parent, inflates the layout straight
 * into it, and then binds parent itself. getRoot therefore returns the caller's container, not a
 * new view.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;

import java.util.Objects;

import lua.StringLookup;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SkyActionBar actionBar;

  @NonNull
  public final FrameLayout fragPlaceholder;

  private ActivitySearchBinding(@NonNull View rootView, @NonNull SkyActionBar actionBar,
      @NonNull FrameLayout fragPlaceholder) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.fragPlaceholder = fragPlaceholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is "parent", before any inflation
    // happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so bind
    // then finds them among parent's children.
    inflater.inflate(R.layout.activity_search, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.action_bar;
      SkyActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.frag_placeholder;
      FrameLayout fragPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fragPlaceholder == null) {
        break missingId;
      }

      // No cast: the view passed in is kept as the root, which after inflate is the caller's
      // parent.
      return new ActivitySearchBinding(rootView, actionBar, fragPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the missing id is appended to a prefix fetched from StringLookup by
    // index.
    throw new NullPointerException(StringLookup.lookup(930).concat(missingId));
  }
}
