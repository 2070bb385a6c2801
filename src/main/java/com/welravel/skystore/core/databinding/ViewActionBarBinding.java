/*
 * Binds the view_action_bar layout. inflate creates the tree and passes its root to bind, which
 * resolves seventeen required children in a fixed order and wraps them, with the root FrameLayout,
 * in one binding. Every field is final and set once in the private constructor, so a binding
 * exists only when every child was found. A missing child stops the lookup at the first gap and
 * becomes a NullPointerException carrying that child's resource name.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyEllipsizedTextView;
import com.welravel.skystore.core.view.widget.SkySearchView;

import lua.StringLookup;

public final class ViewActionBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout actionBarBackground;

  /**
   * Typed as plain View, so its lookup accepts a view of any class under this id, unlike every
   * other field here.
   */
  @NonNull
  public final View actionBarDropShadow;

  @NonNull
  public final FrameLayout bgActionBack;

  @NonNull
  public final FrameLayout bgActionCancel;

  @NonNull
  public final FrameLayout bgActionCast;

  @NonNull
  public final SkyButton btnSentEmail;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ViewFlipper containerActionTitle;

  @NonNull
  public final ImageView imgActionBack;

  @NonNull
  public final ImageView imgActionBurger;

  @NonNull
  public final ImageView imgActionCancel;

  @NonNull
  public final ImageView imgActionCogwheel;

  @NonNull
  public final ImageView imgActionSearch;

  @NonNull
  public final ImageView imgTitleLogo;

  @NonNull
  public final SkySearchView searchActionWidget;

  /**
   * This is the androidx appcompat Toolbar class, so a layout that declares a different Toolbar
   * class under this id fails the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SkyEllipsizedTextView txtActionTitle;

  /**
   * Private, so instances come only from bind, which passes the root cast to FrameLayout and all
   * seventeen children it found.
   */
  private ViewActionBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionBarBackground, @NonNull View actionBarDropShadow,
      @NonNull FrameLayout bgActionBack, @NonNull FrameLayout bgActionCancel,
      @NonNull FrameLayout bgActionCast, @NonNull SkyButton btnSentEmail,
      @NonNull RelativeLayout container, @NonNull ViewFlipper containerActionTitle,
      @NonNull ImageView imgActionBack, @NonNull ImageView imgActionBurger,
      @NonNull ImageView imgActionCancel, @NonNull ImageView imgActionCogwheel,
      @NonNull ImageView imgActionSearch, @NonNull ImageView imgTitleLogo,
      @NonNull SkySearchView searchActionWidget, @NonNull Toolbar toolbar,
      @NonNull SkyEllipsizedTextView txtActionTitle) {
    this.rootView = rootView;
    this.actionBarBackground = actionBarBackground;
    this.actionBarDropShadow = actionBarDropShadow;
    this.bgActionBack = bgActionBack;
    this.bgActionCancel = bgActionCancel;
    this.bgActionCast = bgActionCast;
    this.btnSentEmail = btnSentEmail;
    this.container = container;
    this.containerActionTitle = containerActionTitle;
    this.imgActionBack = imgActionBack;
    this.imgActionBurger = imgActionBurger;
    this.imgActionCancel = imgActionCancel;
    this.imgActionCogwheel = imgActionCogwheel;
    this.imgActionSearch = imgActionSearch;
    this.imgTitleLogo = imgTitleLogo;
    this.searchActionWidget = searchActionWidget;
    this.toolbar = toolbar;
    this.txtActionTitle = txtActionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout parameters. Attachment is
    // always false here, and the addView below attaches instead, which requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached. So if a child is missing, the exception is
    // thrown after addView has already placed the root in parent.
    return bind(root);
  }

  @NonNull
  public static ViewActionBarBinding bind(@NonNull View rootView) {
    // The first missing child view is reported by its resource name.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, while full success
    // returns from inside. Code after the block therefore runs only on failure.
    missingId: {
      // Setting id before each lookup is what lets the error path name the child. Reordering these
      // pairs changes which child gets reported when several are missing.
      id = R.id.action_bar_background;
      // findChildViewById returns a generic type, so this assignment casts to FrameLayout. It
      // throws ClassCastException if the view under this id is some other class, instead of taking
      // the missing-id path.
      FrameLayout actionBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackground == null) {
        break missingId;
      }

      id = R.id.action_bar_drop_shadow;
      View actionBarDropShadow = ViewBindings.findChildViewById(rootView, id);
      if (actionBarDropShadow == null) {
        break missingId;
      }

      id = R.id.bg_action_back;
      FrameLayout bgActionBack = ViewBindings.findChildViewById(rootView, id);
      if (bgActionBack == null) {
        break missingId;
      }

      id = R.id.bg_action_cancel;
      FrameLayout bgActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (bgActionCancel == null) {
        break missingId;
      }

      id = R.id.bg_action_cast;
      FrameLayout bgActionCast = ViewBindings.findChildViewById(rootView, id);
      if (bgActionCast == null) {
        break missingId;
      }

      id = R.id.btn_sent_email;
      SkyButton btnSentEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSentEmail == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_action_title;
      ViewFlipper containerActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerActionTitle == null) {
        break missingId;
      }

      id = R.id.img_action_back;
      ImageView imgActionBack = ViewBindings.findChildViewById(rootView, id);
      if (imgActionBack == null) {
        break missingId;
      }

      id = R.id.img_action_burger;
      ImageView imgActionBurger = ViewBindings.findChildViewById(rootView, id);
      if (imgActionBurger == null) {
        break missingId;
      }

      id = R.id.img_action_cancel;
      ImageView imgActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgActionCancel == null) {
        break missingId;
      }

      id = R.id.img_action_cogwheel;
      ImageView imgActionCogwheel = ViewBindings.findChildViewById(rootView, id);
      if (imgActionCogwheel == null) {
        break missingId;
      }

      id = R.id.img_action_search;
      ImageView imgActionSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgActionSearch == null) {
        break missingId;
      }

      id = R.id.img_title_logo;
      ImageView imgTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleLogo == null) {
        break missingId;
      }

      id = R.id.search_action_widget;
      SkySearchView searchActionWidget = ViewBindings.findChildViewById(rootView, id);
      if (searchActionWidget == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_action_title;
      SkyEllipsizedTextView txtActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtActionTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all seventeen lookups, so a wrong root
      // class surfaces only once every child has been found.
      return new ViewActionBarBinding((FrameLayout) rootView, actionBarBackground,
          actionBarDropShadow, bgActionBack, bgActionCancel, bgActionCast, btnSentEmail, container,
          containerActionTitle, imgActionBack, imgActionBurger, imgActionCancel, imgActionCogwheel,
          imgActionSearch, imgTitleLogo, searchActionWidget, toolbar, txtActionTitle);
    }
    // For example, if toolbar is absent but every earlier id was found, id equals R.id.toolbar
    // here and the resource name ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a string fetched by index from StringLookup, with the resource name appended.
    throw new NullPointerException(StringLookup.lookup(717).concat(missingId));
  }
}
