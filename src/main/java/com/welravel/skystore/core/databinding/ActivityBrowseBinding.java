/*
 * Inflates or binds the activity_browse layout, whose root is a DrawerLayout, and exposes typed
 * references to the action bar, logo views, pager and a set of FrameLayout containers. Both
 * inflate overloads go through bind, which resolves eleven children by id in declaration order. It
 * stops at the first one that is missing and throws a NullPointerException naming it. The
 * drawerLayout field and getRoot return the same object.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class ActivityBrowseBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final SkyActionBar actionBar;

  @NonNull
  public final FrameLayout cmpConsents;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * This is the same object as rootView; it comes from casting the root, not from an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final FrameLayout menuPlaceholder;

  @NonNull
  public final FrameLayout overlayPlaceholder;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SkyProgressSpinner prgLogo;

  @NonNull
  public final FrameLayout submenuPlaceholder;

  @NonNull
  public final FrameLayout suggestionsPlaceholder;

  @NonNull
  public final FrameLayout translucentBg;

  /**
   * Private; its only caller is bind, which passes views it has already checked for null.
   */
  private ActivityBrowseBinding(@NonNull DrawerLayout rootView, @NonNull SkyActionBar actionBar,
      @NonNull FrameLayout cmpConsents, @NonNull FrameLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView imgLogo,
      @NonNull FrameLayout menuPlaceholder, @NonNull FrameLayout overlayPlaceholder,
      @NonNull ViewPager pager, @NonNull SkyProgressSpinner prgLogo,
      @NonNull FrameLayout submenuPlaceholder, @NonNull FrameLayout suggestionsPlaceholder,
      @NonNull FrameLayout translucentBg) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.cmpConsents = cmpConsents;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.imgLogo = imgLogo;
    this.menuPlaceholder = menuPlaceholder;
    this.overlayPlaceholder = overlayPlaceholder;
    this.pager = pager;
    this.prgLogo = prgLogo;
    this.submenuPlaceholder = submenuPlaceholder;
    this.suggestionsPlaceholder = suggestionsPlaceholder;
    this.translucentBg = translucentBg;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent for layout params; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the DrawerLayout root, which bind casts; addView
    // attaches it afterwards only when asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowseBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, any break jumps to the error path with id still set to the lookup
    // that failed.
    missingId: {
      id = R.id.action_bar;
      SkyActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.cmp_consents;
      FrameLayout cmpConsents = ViewBindings.findChildViewById(rootView, id);
      if (cmpConsents == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root itself is obtained by a cast;
      // a root of another type throws ClassCastException here, before the remaining lookups.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.menu_placeholder;
      FrameLayout menuPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (menuPlaceholder == null) {
        break missingId;
      }

      id = R.id.overlay_placeholder;
      FrameLayout overlayPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (overlayPlaceholder == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.prg_logo;
      SkyProgressSpinner prgLogo = ViewBindings.findChildViewById(rootView, id);
      if (prgLogo == null) {
        break missingId;
      }

      id = R.id.submenu_placeholder;
      FrameLayout submenuPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (submenuPlaceholder == null) {
        break missingId;
      }

      id = R.id.suggestions_placeholder;
      FrameLayout suggestionsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsPlaceholder == null) {
        break missingId;
      }

      id = R.id.translucent_bg;
      FrameLayout translucentBg = ViewBindings.findChildViewById(rootView, id);
      if (translucentBg == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so it and drawerLayout refer to the
      // same view.
      return new ActivityBrowseBinding((DrawerLayout) rootView, actionBar, cmpConsents,
          contentFrame, drawerLayout, imgLogo, menuPlaceholder, overlayPlaceholder, pager, prgLogo,
          submenuPlaceholder, suggestionsPlaceholder, translucentBg);
    }
    // Example: if pager is absent, the lookups before it succeed, id equals R.id.pager at the
    // break, and the message ends with the resource name for that id.
    String missingId = StringLookup.get(1952).concat(rootView.getResources()
                                                                             .getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
