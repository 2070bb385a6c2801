/*
 * Turns the search widget layout into a typed binding: a close button, a progress spinner and an
 * autocomplete text field inside a LinearLayout root. That root is also exposed as searchPlate.
 * bind looks the children up in a fixed order and builds the binding only if all three exist;
 * otherwise it throws, naming the first missing ID.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkySearchView.SearchAutoComplete;

import lua.StringLookup;

public final class ViewSearchWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearchClose;

  @NonNull
  public final SkyProgressSpinner prgSearch;

  @NonNull
  public final LinearLayout searchPlate;

  @NonNull
  public final SearchAutoComplete txtSearchAutoComplete;

  private ViewSearchWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnSearchClose, @NonNull SkyProgressSpinner prgSearch,
      @NonNull LinearLayout searchPlate, @NonNull SearchAutoComplete txtSearchAutoComplete) {
    this.rootView = rootView;
    this.btnSearchClose = btnSearchClose;
    this.prgSearch = prgSearch;
    this.searchPlate = searchPlate;
    this.txtSearchAutoComplete = txtSearchAutoComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only on request; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.view_search_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchWidgetBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_search_close;
      // findChildViewById is generic, so the declared variable type decides the cast. A view with
      // this ID but of another class throws ClassCastException instead of taking the missing-ID
      // path.
      ImageView btnSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchClose == null) {
        break missingId;
      }

      id = R.id.prg_search;
      SkyProgressSpinner prgSearch = ViewBindings.findChildViewById(rootView, id);
      if (prgSearch == null) {
        break missingId;
      }

      // searchPlate is the root itself, taken between the spinner and text-field lookups; a
      // non-LinearLayout root fails this cast.
      LinearLayout searchPlate = (LinearLayout) rootView;

      id = R.id.txt_search_auto_complete;
      // SearchAutoComplete is the nested type from SkySearchView, so the view with this ID in the
      // layout must be of that class.
      SearchAutoComplete txtSearchAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchAutoComplete == null) {
        break missingId;
      }

      return new ViewSearchWidgetBinding((LinearLayout) rootView, btnSearchClose, prgSearch,
          searchPlate, txtSearchAutoComplete);
    }
    // The failing lookup's resource name is appended to the StringLookup text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(300).concat(missingId));
  }
}
