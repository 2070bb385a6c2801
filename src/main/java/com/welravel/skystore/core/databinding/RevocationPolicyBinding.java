/*
 * Binds the revocation_policy layout: a check box, the policy text and an error text under a
 * RelativeLayout root. inflate creates the tree from the layout and passes the root to bind. bind
 * looks up the three children in order and builds the binding only when all are found; otherwise
 * it throws a NullPointerException naming the first missing id.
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

public final class RevocationPolicyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox policyCheckBox;

  @NonNull
  public final SkyTextView txtPolicyRevocation;

  @NonNull
  public final SkyTextView txtPolicyRevocationError;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * argument for null.
   */
  private RevocationPolicyBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox policyCheckBox, @NonNull SkyTextView txtPolicyRevocation,
      @NonNull SkyTextView txtPolicyRevocationError) {
    this.rootView = rootView;
    this.policyCheckBox = policyCheckBox;
    this.txtPolicyRevocation = txtPolicyRevocation;
    this.txtPolicyRevocationError = txtPolicyRevocationError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RevocationPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RevocationPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater give the root layout
    // parameters for that container, while the addView below does any attaching. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.revocation_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RevocationPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById returns null when no descendant of the root has this id. That sends
      // control to the error path below with id still set to policy_check_box.
      id = R.id.policy_check_box;
      CheckBox policyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (policyCheckBox == null) {
        break missingId;
      }

      id = R.id.txt_policy_revocation;
      SkyTextView txtPolicyRevocation = ViewBindings.findChildViewById(rootView, id);
      if (txtPolicyRevocation == null) {
        break missingId;
      }

      id = R.id.txt_policy_revocation_error;
      SkyTextView txtPolicyRevocationError = ViewBindings.findChildViewById(rootView, id);
      if (txtPolicyRevocationError == null) {
        break missingId;
      }

      return new RevocationPolicyBinding((RelativeLayout) rootView, policyCheckBox,
          txtPolicyRevocation, txtPolicyRevocationError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(306).concat(missingId));
  }
}
