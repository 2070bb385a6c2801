/*
 * Binds the fragment_user_info layout to typed fields so callers can reach its twenty-one named
 * views without repeated lookups. inflate builds the view tree from the layout and attaches it to
 * a parent only when asked. It then hands the root to bind, which finds each required child by id
 * and either builds an instance holding them all or throws. Every field is final and set once in
 * the private constructor, so a binding can only come from inflate or bind. The root must be a
 * FrameLayout, because bind casts it to one.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentUserInfoBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it typed as FrameLayout rather
   * than as a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyTextView addCreditcardText;

  @NonNull
  public final SkyTextView btnChangeMppInfo;

  @NonNull
  public final SkyTextView btnChangeUserInfo;

  @NonNull
  public final SkyTextView btnChangeUserPayment;

  /**
   * card1, card2 and cardError are typed as TableRow by the lookups in bind. If the layout gives
   * these ids another view class, bind fails with ClassCastException instead of a caller failing
   * later.
   */
  @NonNull
  public final TableRow card1;

  @NonNull
  public final TableRow card2;

  @NonNull
  public final TableRow cardError;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final TableLayout containerPaymentInfo;

  /**
   * containerPaymentPrgError and prgUserInfo are FrameLayouts, while prgPaymentInfo and
   * generalSpinner are SkyProgressSpinner. These declared types must match the layout, or the
   * assignments in bind throw ClassCastException.
   */
  @NonNull
  public final FrameLayout containerPaymentPrgError;

  @NonNull
  public final TableLayout containerUserInfo;

  @NonNull
  public final SkyProgressSpinner generalSpinner;

  @NonNull
  public final SkyProgressSpinner prgPaymentInfo;

  @NonNull
  public final FrameLayout prgUserInfo;

  @NonNull
  public final SkyTextView txtCard;

  @NonNull
  public final SkyTextView txtEmail;

  @NonNull
  public final SkyTextView txtEndingIn;

  @NonNull
  public final SkyTextView txtExpiry;

  @NonNull
  public final SkyTextView txtFamilyName;

  @NonNull
  public final SkyTextView txtFirstName;

  @NonNull
  public final SkyTextView txtUsername;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentUserInfoBinding(@NonNull FrameLayout rootView,
      @NonNull SkyTextView addCreditcardText, @NonNull SkyTextView btnChangeMppInfo,
      @NonNull SkyTextView btnChangeUserInfo, @NonNull SkyTextView btnChangeUserPayment,
      @NonNull TableRow card1, @NonNull TableRow card2, @NonNull TableRow cardError,
      @NonNull ScrollView container, @NonNull TableLayout containerPaymentInfo,
      @NonNull FrameLayout containerPaymentPrgError, @NonNull TableLayout containerUserInfo,
      @NonNull SkyProgressSpinner generalSpinner, @NonNull SkyProgressSpinner prgPaymentInfo,
      @NonNull FrameLayout prgUserInfo, @NonNull SkyTextView txtCard, @NonNull SkyTextView txtEmail,
      @NonNull SkyTextView txtEndingIn, @NonNull SkyTextView txtExpiry,
      @NonNull SkyTextView txtFamilyName, @NonNull SkyTextView txtFirstName,
      @NonNull SkyTextView txtUsername) {
    this.rootView = rootView;
    this.addCreditcardText = addCreditcardText;
    this.btnChangeMppInfo = btnChangeMppInfo;
    this.btnChangeUserInfo = btnChangeUserInfo;
    this.btnChangeUserPayment = btnChangeUserPayment;
    this.card1 = card1;
    this.card2 = card2;
    this.cardError = cardError;
    this.container = container;
    this.containerPaymentInfo = containerPaymentInfo;
    this.containerPaymentPrgError = containerPaymentPrgError;
    this.containerUserInfo = containerUserInfo;
    this.generalSpinner = generalSpinner;
    this.prgPaymentInfo = prgPaymentInfo;
    this.prgUserInfo = prgUserInfo;
    this.txtCard = txtCard;
    this.txtEmail = txtEmail;
    this.txtEndingIn = txtEndingIn;
    this.txtExpiry = txtExpiry;
    this.txtFamilyName = txtFamilyName;
    this.txtFirstName = txtFirstName;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and false, so the root gets no
   * parent layout params and stays detached.
   */
  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater with false so that the root's layout params are generated for that
   * parent without attaching it; addView then attaches it by hand when asked. If attachToParent is
   * true and parent is null, parent.addView throws NullPointerException. The result always comes
   * from bind, so a missing child id still throws here.
   */
  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes its id into id before searching, so when a lookup returns null the break
   * leaves id naming that view, and the later ids are never searched. For example, if
   * btn_change_user_info is absent, addCreditcardText and btn_change_mpp_info are found, then id
   * becomes R.id.btn_change_user_info, the lookup returns null, and the message ends with that
   * id's resource name.
   */
  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // The block ends in a return, so control can pass it only by a break. The code after the block
    // therefore runs only when some view is missing.
    missingId: {
      id = R.id.addCreditcardText;
      SkyTextView addCreditcardText = ViewBindings.findChildViewById(rootView, id);
      if (addCreditcardText == null) {
        break missingId;
      }

      id = R.id.btn_change_mpp_info;
      SkyTextView btnChangeMppInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeMppInfo == null) {
        break missingId;
      }

      id = R.id.btn_change_user_info;
      SkyTextView btnChangeUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeUserInfo == null) {
        break missingId;
      }

      id = R.id.btn_change_user_payment;
      SkyTextView btnChangeUserPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeUserPayment == null) {
        break missingId;
      }

      id = R.id.card1;
      TableRow card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card2;
      TableRow card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.cardError;
      TableRow cardError = ViewBindings.findChildViewById(rootView, id);
      if (cardError == null) {
        break missingId;
      }

      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_payment_info;
      TableLayout containerPaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerPaymentInfo == null) {
        break missingId;
      }

      id = R.id.container_payment_prg_error;
      FrameLayout containerPaymentPrgError = ViewBindings.findChildViewById(rootView, id);
      if (containerPaymentPrgError == null) {
        break missingId;
      }

      id = R.id.container_user_info;
      TableLayout containerUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerUserInfo == null) {
        break missingId;
      }

      id = R.id.general_spinner;
      SkyProgressSpinner generalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (generalSpinner == null) {
        break missingId;
      }

      id = R.id.prg_payment_info;
      SkyProgressSpinner prgPaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (prgPaymentInfo == null) {
        break missingId;
      }

      id = R.id.prg_user_info;
      FrameLayout prgUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (prgUserInfo == null) {
        break missingId;
      }

      id = R.id.txt_card;
      SkyTextView txtCard = ViewBindings.findChildViewById(rootView, id);
      if (txtCard == null) {
        break missingId;
      }

      id = R.id.txt_email;
      SkyTextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_ending_in;
      SkyTextView txtEndingIn = ViewBindings.findChildViewById(rootView, id);
      if (txtEndingIn == null) {
        break missingId;
      }

      id = R.id.txt_expiry;
      SkyTextView txtExpiry = ViewBindings.findChildViewById(rootView, id);
      if (txtExpiry == null) {
        break missingId;
      }

      id = R.id.txt_family_name;
      SkyTextView txtFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (txtFamilyName == null) {
        break missingId;
      }

      id = R.id.txt_first_name;
      SkyTextView txtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstName == null) {
        break missingId;
      }

      id = R.id.txt_username;
      SkyTextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed. The cast requires the inflated root to
      // be a FrameLayout, or it throws ClassCastException.
      return new FragmentUserInfoBinding((FrameLayout) rootView, addCreditcardText,
          btnChangeMppInfo, btnChangeUserInfo, btnChangeUserPayment, card1, card2, cardError,
          container, containerPaymentInfo, containerPaymentPrgError, containerUserInfo,
          generalSpinner, prgPaymentInfo, prgUserInfo, txtCard, txtEmail, txtEndingIn, txtExpiry,
          txtFamilyName, txtFirstName, txtUsername);
    }
    // getResourceName returns the full name in the form package:type/entry, such as one ending in
    // id/txt_email.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string StringLookup returns for its key followed by that resource name.
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException(StringLookup.lookup(173).concat(missingId));
  }
}
