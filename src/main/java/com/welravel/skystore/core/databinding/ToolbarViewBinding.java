/*
 * Binds the views of the toolbar_view layout to typed fields, so callers can reach each toolbar
 * widget without looking views up themselves. inflate expands the layout straight into a
 * caller-supplied parent and then hands that parent to bind. bind looks up sixteen required child
 * views by id and builds the binding only when every one is found. If any id is absent, bind stops
 * at the first one in its fixed lookup order and throws a NullPointerException naming that id's
 * resource. Every field is final and set once, so a binding never changes after creation.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyEllipsizedTextView;
import com.welravel.skystore.core.view.widget.SkySearchView;

import java.util.Objects;

import lua.StringLookup;

public final class ToolbarViewBinding implements ViewBinding {
  /**
   * Holds whatever view was handed to bind; when the binding comes from inflate this is the
   * caller's parent ViewGroup, not a view created from the layout, so getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout toolbarActionBarBackground;

  @NonNull
  public final FrameLayout toolbarBgActionBack;

  @NonNull
  public final FrameLayout toolbarBgActionCancel;

  @NonNull
  public final FrameLayout toolbarBgActionCast;

  @NonNull
  public final SkyButton toolbarBtnSentEmail;

  @NonNull
  public final Toolbar toolbarChromecast;

  @NonNull
  public final LinearLayout toolbarChromecastAnchor;

  @NonNull
  public final RelativeLayout toolbarContainer;

  @NonNull
  public final ViewFlipper toolbarContainerActionTitle;

  @NonNull
  public final ImageView toolbarImgActionBack;

  @NonNull
  public final ImageView toolbarImgActionBurger;

  @NonNull
  public final ImageView toolbarImgActionCancel;

  @NonNull
  public final ImageView toolbarImgActionSearch;

  @NonNull
  public final ImageView toolbarImgTitleLogo;

  @NonNull
  public final SkySearchView toolbarSearchActionWidget;

  @NonNull
  public final SkyEllipsizedTextView toolbarTxtActionTitle;

  private ToolbarViewBinding(@NonNull View rootView,
      @NonNull FrameLayout toolbarActionBarBackground, @NonNull FrameLayout toolbarBgActionBack,
      @NonNull FrameLayout toolbarBgActionCancel, @NonNull FrameLayout toolbarBgActionCast,
      @NonNull SkyButton toolbarBtnSentEmail, @NonNull Toolbar toolbarChromecast,
      @NonNull LinearLayout toolbarChromecastAnchor, @NonNull RelativeLayout toolbarContainer,
      @NonNull ViewFlipper toolbarContainerActionTitle, @NonNull ImageView toolbarImgActionBack,
      @NonNull ImageView toolbarImgActionBurger, @NonNull ImageView toolbarImgActionCancel,
      @NonNull ImageView toolbarImgActionSearch, @NonNull ImageView toolbarImgTitleLogo,
      @NonNull SkySearchView toolbarSearchActionWidget,
      @NonNull SkyEllipsizedTextView toolbarTxtActionTitle) {
    this.rootView = rootView;
    this.toolbarActionBarBackground = toolbarActionBarBackground;
    this.toolbarBgActionBack = toolbarBgActionBack;
    this.toolbarBgActionCancel = toolbarBgActionCancel;
    this.toolbarBgActionCast = toolbarBgActionCast;
    this.toolbarBtnSentEmail = toolbarBtnSentEmail;
    this.toolbarChromecast = toolbarChromecast;
    this.toolbarChromecastAnchor = toolbarChromecastAnchor;
    this.toolbarContainer = toolbarContainer;
    this.toolbarContainerActionTitle = toolbarContainerActionTitle;
    this.toolbarImgActionBack = toolbarImgActionBack;
    this.toolbarImgActionBurger = toolbarImgActionBurger;
    this.toolbarImgActionCancel = toolbarImgActionCancel;
    this.toolbarImgActionSearch = toolbarImgActionSearch;
    this.toolbarImgTitleLogo = toolbarImgTitleLogo;
    this.toolbarSearchActionWidget = toolbarSearchActionWidget;
    this.toolbarTxtActionTitle = toolbarTxtActionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no attachToParent flag because the two-argument LayoutInflater.inflate adds the inflated
   * layout to parent and returns parent, so the new views always end up attached.
   */
  @NonNull
  public static ToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
       @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException whose message is "parent", before any
    // inflation happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.toolbar_view, parent);
    // bind is run on parent, so the ids are searched among parent's children and their
    // descendants, including any views parent already held.
    return ToolbarViewBinding.bind(parent);
  }

  /**
   * Accepts any View without casting it; findChildViewById returns null when it finds no match, so
   * a root lacking these ids ends in the exception below.
   */
  @NonNull
  public static ToolbarViewBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported by its id.
    int id;
    // The labelled block lets every failed lookup jump with break to the shared error code after
    // it; reaching the return inside means all sixteen lookups succeeded. id is set before each
    // lookup so that after a break it still holds the id that failed.
    missingId: {
      id = R.id.toolbar_action_bar_background;
      FrameLayout toolbarActionBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionBarBackground == null) {
        break missingId;
      }

      id = R.id.toolbar_bg_action_back;
      FrameLayout toolbarBgActionBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBgActionBack == null) {
        break missingId;
      }

      id = R.id.toolbar_bg_action_cancel;
      FrameLayout toolbarBgActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBgActionCancel == null) {
        break missingId;
      }

      id = R.id.toolbar_bg_action_cast;
      FrameLayout toolbarBgActionCast = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBgActionCast == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_sent_email;
      SkyButton toolbarBtnSentEmail = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnSentEmail == null) {
        break missingId;
      }

      // Order matters for error reporting: if both toolbar_chromecast and toolbar_container are
      // missing, this check fails first, the exception names toolbar_chromecast, and the later
      // lookups never run.
      id = R.id.toolbar_chromecast;
      Toolbar toolbarChromecast = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChromecast == null) {
        break missingId;
      }

      id = R.id.toolbar_chromecast_anchor;
      LinearLayout toolbarChromecastAnchor = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChromecastAnchor == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      RelativeLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container_action_title;
      ViewFlipper toolbarContainerActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainerActionTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_img_action_back;
      ImageView toolbarImgActionBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImgActionBack == null) {
        break missingId;
      }

      id = R.id.toolbar_img_action_burger;
      ImageView toolbarImgActionBurger = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImgActionBurger == null) {
        break missingId;
      }

      id = R.id.toolbar_img_action_cancel;
      ImageView toolbarImgActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImgActionCancel == null) {
        break missingId;
      }

      id = R.id.toolbar_img_action_search;
      ImageView toolbarImgActionSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImgActionSearch == null) {
        break missingId;
      }

      id = R.id.toolbar_img_title_logo;
      ImageView toolbarImgTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImgTitleLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_search_action_widget;
      SkySearchView toolbarSearchActionWidget = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchActionWidget == null) {
        break missingId;
      }

      id = R.id.toolbar_txt_action_title;
      SkyEllipsizedTextView toolbarTxtActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTxtActionTitle == null) {
        break missingId;
      }

      return new ToolbarViewBinding(rootView, toolbarActionBarBackground, toolbarBgActionBack,
          toolbarBgActionCancel, toolbarBgActionCast, toolbarBtnSentEmail, toolbarChromecast,
          toolbarChromecastAnchor, toolbarContainer, toolbarContainerActionTitle,
          toolbarImgActionBack, toolbarImgActionBurger, toolbarImgActionCancel,
          toolbarImgActionSearch, toolbarImgTitleLogo, toolbarSearchActionWidget,
          toolbarTxtActionTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is StringLookup's string for index 419 followed by that resource name; bind
    // throws instead of returning a binding with a null field.
    throw new NullPointerException(StringLookup.get(419).concat(missingId));
  }
}
