/*
 * Holds typed references to the thirteen views of the pdp_footer layout, whose root is a
 * LinearLayout, so callers reach them without their own findViewById calls. Both inflate overloads
 * inflate the layout and hand the new root to bind. bind looks up every id in a fixed order and
 * builds the binding only when all of them are found. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id instead of returning a partly filled object, so
 * every public field is non-null once construction succeeds.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.ExpandingTextView;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class PdpFooterBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandingTextView aboutOfferContainer;

  @NonNull
  public final ExpandingTextView aboutPreOrderContainer;

  @NonNull
  public final SkyTextView aboutPreOrderText;

  @NonNull
  public final ExpandingTextView deliveryContainer;

  @NonNull
  public final SkyTextView deliveryText;

  @NonNull
  public final LinearLayout layoutWaysToWatchLabels;

  @NonNull
  public final SkyTextView onOfferText;

  @NonNull
  public final LinearLayout waysToWatchAudioCCContainer;

  @NonNull
  public final TableRow waysToWatchAudioContainer;

  @NonNull
  public final SkyTextView waysToWatchAudioValues;

  @NonNull
  public final TableRow waysToWatchCCContainer;

  @NonNull
  public final SkyTextView waysToWatchCCValues;

  @NonNull
  public final ExpandingTextView waysToWatchContainer;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private PdpFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandingTextView aboutOfferContainer,
      @NonNull ExpandingTextView aboutPreOrderContainer, @NonNull SkyTextView aboutPreOrderText,
      @NonNull ExpandingTextView deliveryContainer, @NonNull SkyTextView deliveryText,
      @NonNull LinearLayout layoutWaysToWatchLabels, @NonNull SkyTextView onOfferText,
      @NonNull LinearLayout waysToWatchAudioCCContainer,
      @NonNull TableRow waysToWatchAudioContainer, @NonNull SkyTextView waysToWatchAudioValues,
      @NonNull TableRow waysToWatchCCContainer, @NonNull SkyTextView waysToWatchCCValues,
      @NonNull ExpandingTextView waysToWatchContainer) {
    this.rootView = rootView;
    this.aboutOfferContainer = aboutOfferContainer;
    this.aboutPreOrderContainer = aboutPreOrderContainer;
    this.aboutPreOrderText = aboutPreOrderText;
    this.deliveryContainer = deliveryContainer;
    this.deliveryText = deliveryText;
    this.layoutWaysToWatchLabels = layoutWaysToWatchLabels;
    this.onOfferText = onOfferText;
    this.waysToWatchAudioCCContainer = waysToWatchAudioCCContainer;
    this.waysToWatchAudioContainer = waysToWatchAudioContainer;
    this.waysToWatchAudioValues = waysToWatchAudioValues;
    this.waysToWatchCCContainer = waysToWatchCCContainer;
    this.waysToWatchCCValues = waysToWatchCCValues;
    this.waysToWatchContainer = waysToWatchContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new layout root rather than the parent, which is what
    // bind needs; the parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.pdp_footer, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, after
      // inflation has already happened.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpFooterBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break out of the labelled block it still names the
    // view that was not found.
    int id;
    // Each lookup either yields the view or breaks out of this block; the return at its end is
    // reached only when all thirteen views exist. The search stops at the first null, so if both
    // delivery_text and on_offer_text were missing, only delivery_text would be reported, because
    // it is checked first.
    missingId: {
      id = R.id.about_offer_container;
      ExpandingTextView aboutOfferContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboutOfferContainer == null) {
        break missingId;
      }

      id = R.id.about_pre_order_container;
      ExpandingTextView aboutPreOrderContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboutPreOrderContainer == null) {
        break missingId;
      }

      id = R.id.about_pre_order_text;
      SkyTextView aboutPreOrderText = ViewBindings.findChildViewById(rootView, id);
      if (aboutPreOrderText == null) {
        break missingId;
      }

      id = R.id.delivery_container;
      ExpandingTextView deliveryContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryContainer == null) {
        break missingId;
      }

      id = R.id.delivery_text;
      SkyTextView deliveryText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryText == null) {
        break missingId;
      }

      id = R.id.layout_waysToWatch_labels;
      LinearLayout layoutWaysToWatchLabels = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaysToWatchLabels == null) {
        break missingId;
      }

      id = R.id.on_offer_text;
      SkyTextView onOfferText = ViewBindings.findChildViewById(rootView, id);
      if (onOfferText == null) {
        break missingId;
      }

      id = R.id.waysToWatchAudioCCContainer;
      LinearLayout waysToWatchAudioCCContainer = ViewBindings.findChildViewById(rootView, id);
      if (waysToWatchAudioCCContainer == null) {
        break missingId;
      }

      id = R.id.waysToWatchAudioContainer;
      TableRow waysToWatchAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (waysToWatchAudioContainer == null) {
        break missingId;
      }

      id = R.id.waysToWatchAudioValues;
      SkyTextView waysToWatchAudioValues = ViewBindings.findChildViewById(rootView, id);
      if (waysToWatchAudioValues == null) {
        break missingId;
      }

      id = R.id.waysToWatchCCContainer;
      TableRow waysToWatchCCContainer = ViewBindings.findChildViewById(rootView, id);
      if (waysToWatchCCContainer == null) {
        break missingId;
      }

      id = R.id.waysToWatchCCValues;
      SkyTextView waysToWatchCCValues = ViewBindings.findChildViewById(rootView, id);
      if (waysToWatchCCValues == null) {
        break missingId;
      }

      id = R.id.ways_to_watch_container;
      ExpandingTextView waysToWatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (waysToWatchContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when
      // every id was found.
      return new PdpFooterBinding((LinearLayout) rootView, aboutOfferContainer,
          aboutPreOrderContainer, aboutPreOrderText, deliveryContainer, deliveryText,
          layoutWaysToWatchLabels, onOfferText, waysToWatchAudioCCContainer, waysToWatchAudioContainer,
          waysToWatchAudioValues, waysToWatchCCContainer, waysToWatchCCValues, waysToWatchContainer);
    }
    // Reached only through a break, so id still holds the last R.id constant assigned before the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the missing id, for example
    // "com.welravel.skystore.core:id/delivery_text". This shows which view failed without decoding a
    // numeric id.
    throw new NullPointerException(StringLookup.get(1465).concat(missingId));
  }
}
