/*
 * Builds a view binding for the confirmation_data_box_pre_order layout. It follows the same
 * two-step flow: inflate creates the view tree without attaching it and calls bind. bind resolves
 * seven required children in a fixed order and stores them in final fields. The first child that
 * cannot be found stops binding and raises a NullPointerException carrying that child's resource
 * name. getRoot returns the LinearLayout at the top of the layout.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ConfirmationDataBoxPreOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyTextView confirmationDataBoxPreDescription;

  @NonNull
  public final SkyTextView confirmationDataBoxPreSecondDescription;

  @NonNull
  public final SkyButton confirmationSendToSkyBoxStandardSendTo;

  @NonNull
  public final RelativeLayout sendContainer;

  @NonNull
  public final View viewSeparator;

  @NonNull
  public final SkyTextView watchStb;

  @NonNull
  public final SkyTextView whatsNextTxt;

  private ConfirmationDataBoxPreOrderBinding(@NonNull LinearLayout rootView,
      @NonNull SkyTextView confirmationDataBoxPreDescription,
      @NonNull SkyTextView confirmationDataBoxPreSecondDescription,
      @NonNull SkyButton confirmationSendToSkyBoxStandardSendTo,
      @NonNull RelativeLayout sendContainer, @NonNull View viewSeparator,
      @NonNull SkyTextView watchStb, @NonNull SkyTextView whatsNextTxt) {
    this.rootView = rootView;
    this.confirmationDataBoxPreDescription = confirmationDataBoxPreDescription;
    this.confirmationDataBoxPreSecondDescription = confirmationDataBoxPreSecondDescription;
    this.confirmationSendToSkyBoxStandardSendTo = confirmationSendToSkyBoxStandardSendTo;
    this.sendContainer = sendContainer;
    this.viewSeparator = viewSeparator;
    this.watchStb = watchStb;
    this.whatsNextTxt = whatsNextTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationDataBoxPreOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationDataBoxPreOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the inflated root itself, not the parent,
    // so bind receives the layout's top view. Attachment happens manually afterwards, and only
    // when requested, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.confirmation_data_box_pre_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationDataBoxPreOrderBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup keeps it pointing at the child currently being searched for. A
    // break therefore carries the right id out to the error path below.
    missingId: {
      id = R.id.confirmation_data_box_pre_description;
      SkyTextView confirmationDataBoxPreDescription = ViewBindings.findChildViewById(rootView, id);
      if (confirmationDataBoxPreDescription == null) {
        break missingId;
      }

      id = R.id.confirmation_data_box_pre_second_description;
      SkyTextView confirmationDataBoxPreSecondDescription = ViewBindings.findChildViewById(rootView, id);
      if (confirmationDataBoxPreSecondDescription == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is cast to the declared type. If a view of
      // another class sits under this id, a ClassCastException is thrown instead of the
      // NullPointerException used for absent views.
      id = R.id.confirmation_send_to_sky_box_standard_send_to;
      SkyButton confirmationSendToSkyBoxStandardSendTo = ViewBindings.findChildViewById(rootView, id);
      if (confirmationSendToSkyBoxStandardSendTo == null) {
        break missingId;
      }

      id = R.id.send_container;
      RelativeLayout sendContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendContainer == null) {
        break missingId;
      }

      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.watch_stb;
      SkyTextView watchStb = ViewBindings.findChildViewById(rootView, id);
      if (watchStb == null) {
        break missingId;
      }

      id = R.id.whatsNextTxt;
      SkyTextView whatsNextTxt = ViewBindings.findChildViewById(rootView, id);
      if (whatsNextTxt == null) {
        break missingId;
      }

      // This runs only when all seven children were found. The root is cast to LinearLayout, so a
      // layout whose top element is of another type fails here.
      return new ConfirmationDataBoxPreOrderBinding((LinearLayout) rootView,
          confirmationDataBoxPreDescription, confirmationDataBoxPreSecondDescription,
          confirmationSendToSkyBoxStandardSendTo, sendContainer, viewSeparator, watchStb,
          whatsNextTxt);
    }
    // The numeric id from the failed step is resolved to its readable resource name, for example
    // one ending in id/watch_stb, and appended to a looked-up message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1697).concat(missingId));
  }
}
