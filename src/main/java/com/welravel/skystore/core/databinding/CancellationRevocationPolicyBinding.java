/*
 * Binds the cancellation_revocation_policy layout, exposing a CheckBox and two text views under a
 * RelativeLayout root. inflate creates the tree and defers to bind. bind looks up the three
 * children by id in declared order and stops at the first one missing, then turns its id into a
 * resource name for the thrown message. A returned binding therefore has every field non-null, and
 * no partial binding is ever returned.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * View binding class for {@link R.layout#cancellation_revocation_policy}.
 */
@SuppressWarnings("unused")
public final class CancellationRevocationPolicyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox policyCancellationCheckBox;

  @NonNull
  public final SkyTextView txtCancellationPolicyRevocation;

  @NonNull
  public final SkyTextView txtCancellationPolicyRevocationError;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private CancellationRevocationPolicyBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox policyCancellationCheckBox,
      @NonNull SkyTextView txtCancellationPolicyRevocation,
      @NonNull SkyTextView txtCancellationPolicyRevocationError) {
    this.rootView = rootView;
    this.policyCancellationCheckBox = policyCancellationCheckBox;
    this.txtCancellationPolicyRevocation = txtCancellationPolicyRevocation;
    this.txtCancellationPolicyRevocationError = txtCancellationPolicyRevocationError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancellationRevocationPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancellationRevocationPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached manually afterwards. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.cancellation_revocation_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancellationRevocationPolicyBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // A break skips the constructor call and falls through to the error, with id left at the
    // lookup that failed. For example, if the first two lookups succeed and
    // txt_cancellation_policy_revocation_error is missing, id equals that id.
    missingId: {
      id = R.id.policy_cancellation_check_box;
      // findChildViewById returns null when no child has this id. A child with the id but of
      // another view type fails at this typed assignment with ClassCastException.
      CheckBox policyCancellationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (policyCancellationCheckBox == null) {
        break missingId;
      }

      id = R.id.txt_cancellation_policy_revocation;
      SkyTextView txtCancellationPolicyRevocation = ViewBindings.findChildViewById(rootView, id);
      if (txtCancellationPolicyRevocation == null) {
        break missingId;
      }

      id = R.id.txt_cancellation_policy_revocation_error;
      SkyTextView txtCancellationPolicyRevocationError = ViewBindings.findChildViewById(rootView, id);
      if (txtCancellationPolicyRevocationError == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three children are found.
      return new CancellationRevocationPolicyBinding((RelativeLayout) rootView,
          policyCancellationCheckBox, txtCancellationPolicyRevocation,
          txtCancellationPolicyRevocationError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from a StringLookup string plus the resource name of the missing id.
    throw new NullPointerException(StringLookup.get(1004).concat(missingId));
  }
}
