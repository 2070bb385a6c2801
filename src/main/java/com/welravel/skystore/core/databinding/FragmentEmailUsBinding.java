/*
 * Binds the fragment_email_us layout to typed fields. The root is a ScrollView holding three
 * SkyEditText inputs and a SkyProgressSpinner. inflate builds the tree and calls bind, which finds
 * the from, message and subject fields and then the spinner, in that order. The first view that
 * cannot be found stops the search and is named in a NullPointerException. Otherwise all four are
 * stored with the root.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyEditText;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class FragmentEmailUsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SkyEditText editFrom;

  @NonNull
  public final SkyEditText editMessage;

  @NonNull
  public final SkyEditText editSubject;

  @NonNull
  public final SkyProgressSpinner prgEmail;

  private FragmentEmailUsBinding(@NonNull ScrollView rootView, @NonNull SkyEditText editFrom,
      @NonNull SkyEditText editMessage, @NonNull SkyEditText editSubject,
      @NonNull SkyProgressSpinner prgEmail) {
    this.rootView = rootView;
    this.editFrom = editFrom;
    this.editMessage = editMessage;
    this.editSubject = editSubject;
    this.prgEmail = prgEmail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. Attaching happens below through addView, so a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_email_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailUsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break skips the remaining lookups and the constructor. For example, a missing
    // edit_subject means prg_email is never searched.
    missingId: {
      id = R.id.edit_from;
      SkyEditText editFrom = ViewBindings.findChildViewById(rootView, id);
      if (editFrom == null) {
        break missingId;
      }

      id = R.id.edit_message;
      SkyEditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.edit_subject;
      SkyEditText editSubject = ViewBindings.findChildViewById(rootView, id);
      if (editSubject == null) {
        break missingId;
      }

      id = R.id.prg_email;
      SkyProgressSpinner prgEmail = ViewBindings.findChildViewById(rootView, id);
      if (prgEmail == null) {
        break missingId;
      }

      // The root must be a ScrollView, or the cast throws ClassCastException.
      return new FragmentEmailUsBinding((ScrollView) rootView, editFrom, editMessage, editSubject,
          prgEmail);
    }
    // id holds the id whose lookup returned null. Its full resource name is appended to a message
    // prefix fetched from StringLookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2181).concat(missingId));
  }
}
