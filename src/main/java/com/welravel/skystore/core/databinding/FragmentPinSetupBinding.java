/*
 * Gives typed access to thirty views of the fragment_pin_setup layout, so callers use final fields
 * instead of repeated findViewById calls. A caller either uses inflate, which inflates the layout
 * and passes its root to bind, or calls bind on a root it already has. bind looks the ids up one
 * after another and calls the private constructor only when all thirty are found, so a returned
 * binding never has a null field. The first id that cannot be found stops the search and is named
 * in a NullPointerException. The toolbar include is the one field stored as a nested
 * ToolbarBinding instead of a view.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.EditTextWithNavigationBack;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * Encapsulates the layout references for a PIN setup screen
 */
public final class FragmentPinSetupBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot. bind casts the view it was given
   * to RelativeLayout, so a layout with a different root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyTextView adultError;

  /**
   * adultPin1 to adultPin4 and adultPinConfirm1 to adultPinConfirm4 are eight separate
   * EditTextWithNavigationBack fields, each bound to its own id. The binding attaches no listeners
   * to them and does not compare their contents.
   */
  @NonNull
  public final EditTextWithNavigationBack adultPin1;

  @NonNull
  public final EditTextWithNavigationBack adultPin2;

  @NonNull
  public final EditTextWithNavigationBack adultPin3;

  @NonNull
  public final EditTextWithNavigationBack adultPin4;

  @NonNull
  public final EditTextWithNavigationBack adultPinConfirm1;

  @NonNull
  public final EditTextWithNavigationBack adultPinConfirm2;

  @NonNull
  public final EditTextWithNavigationBack adultPinConfirm3;

  @NonNull
  public final EditTextWithNavigationBack adultPinConfirm4;

  @NonNull
  public final SkyButton btnCancel;

  @NonNull
  public final SkyButton btnContinue;

  @NonNull
  public final SkyTextView checkBoxInfo;

  @NonNull
  public final CheckBox checkReuse;

  @NonNull
  public final LinearLayout layoutAdultPinWrapper;

  @NonNull
  public final LinearLayout layoutReuse;

  @NonNull
  public final LinearLayout mainAdultPinContainer;

  @NonNull
  public final LinearLayout pinContainer;

  @NonNull
  public final SkyTextView setupPaymentPinText;

  /**
   * A SkyProgressSpinner, unrelated by type to spinnerRatings below, which is the platform Spinner
   * widget. The similar names are easy to mix up.
   */
  @NonNull
  public final SkyProgressSpinner spinner;

  @NonNull
  public final Spinner spinnerRatings;

  /**
   * Holds the nested binding that ToolbarBinding.bind built from the included toolbar view, not
   * the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final SkyTextView transactError;

  /**
   * The transactPin and transactPinConfirm fields mirror the adult ones: eight more
   * EditTextWithNavigationBack fields, each found under its own transact_pin id in bind.
   */
  @NonNull
  public final EditTextWithNavigationBack transactPin1;

  @NonNull
  public final EditTextWithNavigationBack transactPin2;

  @NonNull
  public final EditTextWithNavigationBack transactPin3;

  @NonNull
  public final EditTextWithNavigationBack transactPin4;

  @NonNull
  public final EditTextWithNavigationBack transactPinConfirm1;

  @NonNull
  public final EditTextWithNavigationBack transactPinConfirm2;

  @NonNull
  public final EditTextWithNavigationBack transactPinConfirm3;

  @NonNull
  public final EditTextWithNavigationBack transactPinConfirm4;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null. Arguments
   * are positional, so passing two same-typed views in swapped order, say transactPin1 and
   * transactPin2, would still compile but tie each field to the wrong view. Adding a view means
   * adding a field, a parameter here, an assignment and a lookup in bind.
   */
  private FragmentPinSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyTextView adultError, @NonNull EditTextWithNavigationBack adultPin1,
      @NonNull EditTextWithNavigationBack adultPin2,
      @NonNull EditTextWithNavigationBack adultPin3,
      @NonNull EditTextWithNavigationBack adultPin4,
      @NonNull EditTextWithNavigationBack adultPinConfirm1,
      @NonNull EditTextWithNavigationBack adultPinConfirm2,
      @NonNull EditTextWithNavigationBack adultPinConfirm3,
      @NonNull EditTextWithNavigationBack adultPinConfirm4,
      @NonNull SkyButton btnCancel,
      @NonNull SkyButton btnContinue, @NonNull SkyTextView checkBoxInfo,
      @NonNull CheckBox checkReuse, @NonNull LinearLayout layoutAdultPinWrapper,
      @NonNull LinearLayout layoutReuse, @NonNull LinearLayout mainAdultPinContainer,
      @NonNull LinearLayout pinContainer, @NonNull SkyTextView setupPaymentPinText,
      @NonNull SkyProgressSpinner spinner, @NonNull Spinner spinnerRatings,
      @NonNull ToolbarBinding toolbarInclude,
      @NonNull SkyTextView transactError, @NonNull EditTextWithNavigationBack transactPin1,
      @NonNull EditTextWithNavigationBack transactPin2,
      @NonNull EditTextWithNavigationBack transactPin3,
      @NonNull EditTextWithNavigationBack transactPin4,
      @NonNull EditTextWithNavigationBack transactPinConfirm1,
      @NonNull EditTextWithNavigationBack transactPinConfirm2,
      @NonNull EditTextWithNavigationBack transactPinConfirm3,
      @NonNull EditTextWithNavigationBack transactPinConfirm4) {
    this.rootView = rootView;
    this.adultError = adultError;
    this.adultPin1 = adultPin1;
    this.adultPin2 = adultPin2;
    this.adultPin3 = adultPin3;
    this.adultPin4 = adultPin4;
    this.adultPinConfirm1 = adultPinConfirm1;
    this.adultPinConfirm2 = adultPinConfirm2;
    this.adultPinConfirm3 = adultPinConfirm3;
    this.adultPinConfirm4 = adultPinConfirm4;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.checkBoxInfo = checkBoxInfo;
    this.checkReuse = checkReuse;
    this.layoutAdultPinWrapper = layoutAdultPinWrapper;
    this.layoutReuse = layoutReuse;
    this.mainAdultPinContainer = mainAdultPinContainer;
    this.pinContainer = pinContainer;
    this.setupPaymentPinText = setupPaymentPinText;
    this.spinner = spinner;
    this.spinnerRatings = spinnerRatings;
    this.toolbarInclude = toolbarInclude;
    this.transactError = transactError;
    this.transactPin1 = transactPin1;
    this.transactPin2 = transactPin2;
    this.transactPin3 = transactPin3;
    this.transactPin4 = transactPin4;
    this.transactPinConfirm1 = transactPinConfirm1;
    this.transactPinConfirm2 = transactPinConfirm2;
    this.transactPinConfirm3 = transactPinConfirm3;
    this.transactPinConfirm4 = transactPinConfirm4;
  }

  /**
   * Narrows the View return type declared by ViewBinding to RelativeLayout, the type bind cast the
   * root to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to be resolved
   * against and the caller must attach the root itself.
   */
  @NonNull
  public static FragmentPinSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater so the root's layout parameters are generated for that
   * container. It always passes attachToRoot false, so the call returns the layout root rather
   * than parent, and attaching is done separately with addView. attachToParent true therefore
   * requires a non-null parent.
   */
  @NonNull
  public static FragmentPinSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pin_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each view is found with ViewBindings.findChildViewById, which searches beneath rootView. The
   * lookups follow the order of the field declarations and either all run or stop at the first
   * null.
   */
  @NonNull
  public static FragmentPinSetupBinding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks out of this labeled block, and its only normal exit is the return at
    // its end, so the code after it runs only for a missing view. Because id is set before each
    // lookup, it names the failing one. For example, if adult_pin_3 is absent, adult_error,
    // adult_pin_1 and adult_pin_2 are found, id is left at R.id.adult_pin_3, and the twenty-six
    // later lookups never run.
    missingId: {
      id = R.id.adult_error;
      SkyTextView adultError = ViewBindings.findChildViewById(rootView, id);
      if (adultError == null) {
        break missingId;
      }

      id = R.id.adult_pin_1;
      EditTextWithNavigationBack adultPin1 = ViewBindings.findChildViewById(rootView, id);
      if (adultPin1 == null) {
        break missingId;
      }

      id = R.id.adult_pin_2;
      EditTextWithNavigationBack adultPin2 = ViewBindings.findChildViewById(rootView, id);
      if (adultPin2 == null) {
        break missingId;
      }

      id = R.id.adult_pin_3;
      EditTextWithNavigationBack adultPin3 = ViewBindings.findChildViewById(rootView, id);
      if (adultPin3 == null) {
        break missingId;
      }

      id = R.id.adult_pin_4;
      EditTextWithNavigationBack adultPin4 = ViewBindings.findChildViewById(rootView, id);
      if (adultPin4 == null) {
        break missingId;
      }

      id = R.id.adult_pin_confirm_1;
      EditTextWithNavigationBack adultPinConfirm1 = ViewBindings.findChildViewById(rootView, id);
      if (adultPinConfirm1 == null) {
        break missingId;
      }

      id = R.id.adult_pin_confirm_2;
      EditTextWithNavigationBack adultPinConfirm2 = ViewBindings.findChildViewById(rootView, id);
      if (adultPinConfirm2 == null) {
        break missingId;
      }

      id = R.id.adult_pin_confirm_3;
      EditTextWithNavigationBack adultPinConfirm3 = ViewBindings.findChildViewById(rootView, id);
      if (adultPinConfirm3 == null) {
        break missingId;
      }

      id = R.id.adult_pin_confirm_4;
      EditTextWithNavigationBack adultPinConfirm4 = ViewBindings.findChildViewById(rootView, id);
      if (adultPinConfirm4 == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      SkyButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      SkyButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.check_box_info;
      SkyTextView checkBoxInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxInfo == null) {
        break missingId;
      }

      id = R.id.check_reuse;
      CheckBox checkReuse = ViewBindings.findChildViewById(rootView, id);
      if (checkReuse == null) {
        break missingId;
      }

      id = R.id.layout_adult_pin_wrapper;
      LinearLayout layoutAdultPinWrapper = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdultPinWrapper == null) {
        break missingId;
      }

      id = R.id.layout_reuse;
      LinearLayout layoutReuse = ViewBindings.findChildViewById(rootView, id);
      if (layoutReuse == null) {
        break missingId;
      }

      id = R.id.main_adult_pin_container;
      LinearLayout mainAdultPinContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainAdultPinContainer == null) {
        break missingId;
      }

      id = R.id.pin_container;
      LinearLayout pinContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinContainer == null) {
        break missingId;
      }

      id = R.id.setupPaymentPinText;
      SkyTextView setupPaymentPinText = ViewBindings.findChildViewById(rootView, id);
      if (setupPaymentPinText == null) {
        break missingId;
      }

      id = R.id.spinner;
      SkyProgressSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner_ratings;
      Spinner spinnerRatings = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRatings == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      // The include is first found as a plain View and then wrapped by ToolbarBinding.bind, so the
      // null check here covers only the include's own id.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.transact_error;
      SkyTextView transactError = ViewBindings.findChildViewById(rootView, id);
      if (transactError == null) {
        break missingId;
      }

      id = R.id.transact_pin_1;
      EditTextWithNavigationBack transactPin1 = ViewBindings.findChildViewById(rootView, id);
      if (transactPin1 == null) {
        break missingId;
      }

      id = R.id.transact_pin_2;
      EditTextWithNavigationBack transactPin2 = ViewBindings.findChildViewById(rootView, id);
      if (transactPin2 == null) {
        break missingId;
      }

      id = R.id.transact_pin_3;
      EditTextWithNavigationBack transactPin3 = ViewBindings.findChildViewById(rootView, id);
      if (transactPin3 == null) {
        break missingId;
      }

      id = R.id.transact_pin_4;
      EditTextWithNavigationBack transactPin4 = ViewBindings.findChildViewById(rootView, id);
      if (transactPin4 == null) {
        break missingId;
      }

      id = R.id.transact_pin_confirm_1;
      EditTextWithNavigationBack transactPinConfirm1 = ViewBindings.findChildViewById(rootView, id);
      if (transactPinConfirm1 == null) {
        break missingId;
      }

      id = R.id.transact_pin_confirm_2;
      EditTextWithNavigationBack transactPinConfirm2 = ViewBindings.findChildViewById(rootView, id);
      if (transactPinConfirm2 == null) {
        break missingId;
      }

      id = R.id.transact_pin_confirm_3;
      EditTextWithNavigationBack transactPinConfirm3 = ViewBindings.findChildViewById(rootView, id);
      if (transactPinConfirm3 == null) {
        break missingId;
      }

      id = R.id.transact_pin_confirm_4;
      EditTextWithNavigationBack transactPinConfirm4 = ViewBindings.findChildViewById(rootView, id);
      if (transactPinConfirm4 == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded. The cast to RelativeLayout comes after
      // them, so a missing id is reported before a wrong root type.
      return new FragmentPinSetupBinding((RelativeLayout) rootView, adultError, adultPin1,
          adultPin2, adultPin3, adultPin4, adultPinConfirm1, adultPinConfirm2, adultPinConfirm3,
          adultPinConfirm4, btnCancel, btnContinue, checkBoxInfo, checkReuse,
          layoutAdultPinWrapper, layoutReuse, mainAdultPinContainer, pinContainer,
          setupPaymentPinText, spinner, spinnerRatings, binding_toolbarInclude,
          transactError, transactPin1, transactPin2, transactPin3, transactPin4, transactPinConfirm1,
          transactPinConfirm2, transactPinConfirm3, transactPinConfirm4);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view is absent rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string StringLookup returns for its index, followed by that name.
    // NullPointerException is unchecked, so callers of bind and inflate are not made to catch it.
    throw new NullPointerException(StringLookup.get(1196).concat(missingId));
  }
}
