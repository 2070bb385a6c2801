/*
 * Ties the views of the pdp_body_content layout to typed, final fields, so callers reach the cast,
 * director and genre flows, the text views, the download widget, the synopsis view and two nested
 * bindings without repeated lookups. inflate builds the layout and can attach it to a parent, then
 * passes the layout root to bind. bind looks up each child id in a fixed order and creates an
 * instance only when every id is found. The first id that is not found ends the search and is
 * reported by resource name in a NullPointerException.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.DownloadWidget;
import com.welravel.skystore.core.view.widget.ExpandingSynopsisView;
import com.welravel.skystore.core.view.widget.SkyFlowLayout;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class PdpBodyContentBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; it is private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyFlowLayout castFlow;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SkyFlowLayout directorsFlow;

  @NonNull
  public final DownloadWidget downloadWidget;

  @NonNull
  public final ExpandingSynopsisView expandingSynopsis;

  @NonNull
  public final SkyFlowLayout genresFlow;

  @NonNull
  public final LinearLayout pdpCastContainer;

  @NonNull
  public final LinearLayout pdpDirectorsContainer;

  @NonNull
  public final LinearLayout pdpGenresContainer;

  @NonNull
  public final SkyTextView singleHdCompatibilityContainer;

  @NonNull
  public final SkyTextView txtCast;

  @NonNull
  public final SkyTextView txtDirectors;

  @NonNull
  public final SkyTextView txtGenres;

  @NonNull
  public final SkyTextView txtInfo;

  @NonNull
  public final SkyTextView txtRrdToMain;

  @NonNull
  public final SkyTextView txtSingleMovieGuidance;

  @NonNull
  public final SkyTextView txtSingleMovieSynopsis;

  /**
   * A nested binding made by TxtWarningBinding.bind over the view with id txt_warning, not the raw
   * view; viewBuyRentTerms below works the same way.
   */
  @NonNull
  public final TxtWarningBinding txtWarning;

  @NonNull
  public final ViewBuyRentTermsContainerBinding viewBuyRentTerms;

  /**
   * Private, so instances come only from bind, which passes a value for every argument only after
   * each lookup has returned non-null.
   */
  private PdpBodyContentBinding(@NonNull LinearLayout rootView, @NonNull SkyFlowLayout castFlow,
      @NonNull LinearLayout container, @NonNull SkyFlowLayout directorsFlow,
      @NonNull DownloadWidget downloadWidget, @NonNull ExpandingSynopsisView expandingSynopsis,
      @NonNull SkyFlowLayout genresFlow, @NonNull LinearLayout pdpCastContainer,
      @NonNull LinearLayout pdpDirectorsContainer, @NonNull LinearLayout pdpGenresContainer,
      @NonNull SkyTextView singleHdCompatibilityContainer, @NonNull SkyTextView txtCast,
      @NonNull SkyTextView txtDirectors, @NonNull SkyTextView txtGenres,
      @NonNull SkyTextView txtInfo, @NonNull SkyTextView txtRrdToMain,
      @NonNull SkyTextView txtSingleMovieGuidance, @NonNull SkyTextView txtSingleMovieSynopsis,
      @NonNull TxtWarningBinding txtWarning,
      @NonNull ViewBuyRentTermsContainerBinding viewBuyRentTerms) {
    this.rootView = rootView;
    this.castFlow = castFlow;
    this.container = container;
    this.directorsFlow = directorsFlow;
    this.downloadWidget = downloadWidget;
    this.expandingSynopsis = expandingSynopsis;
    this.genresFlow = genresFlow;
    this.pdpCastContainer = pdpCastContainer;
    this.pdpDirectorsContainer = pdpDirectorsContainer;
    this.pdpGenresContainer = pdpGenresContainer;
    this.singleHdCompatibilityContainer = singleHdCompatibilityContainer;
    this.txtCast = txtCast;
    this.txtDirectors = txtDirectors;
    this.txtGenres = txtGenres;
    this.txtInfo = txtInfo;
    this.txtRrdToMain = txtRrdToMain;
    this.txtSingleMovieGuidance = txtSingleMovieGuidance;
    this.txtSingleMovieSynopsis = txtSingleMovieSynopsis;
    this.txtWarning = txtWarning;
    this.viewBuyRentTerms = viewBuyRentTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpBodyContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpBodyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than the
    // parent, which is what bind needs; the parent only supplies layout params, and attaching is
    // done by the addView call below.
    View root = inflater.inflate(R.layout.pdp_body_content, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null despite its annotation; a null parent
      // makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpBodyContentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Each break leaves this labelled block and skips the return at its end, so control reaches
    // the error path only through a failed lookup.
    missingId: {
      id = R.id.cast_flow;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // none has the id; that null is what triggers the break.
      SkyFlowLayout castFlow = ViewBindings.findChildViewById(rootView, id);
      if (castFlow == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.directors_flow;
      SkyFlowLayout directorsFlow = ViewBindings.findChildViewById(rootView, id);
      if (directorsFlow == null) {
        break missingId;
      }

      id = R.id.download_widget;
      DownloadWidget downloadWidget = ViewBindings.findChildViewById(rootView, id);
      if (downloadWidget == null) {
        break missingId;
      }

      id = R.id.expanding_synopsis;
      ExpandingSynopsisView expandingSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (expandingSynopsis == null) {
        break missingId;
      }

      id = R.id.genres_flow;
      SkyFlowLayout genresFlow = ViewBindings.findChildViewById(rootView, id);
      if (genresFlow == null) {
        break missingId;
      }

      id = R.id.pdp_cast_container;
      LinearLayout pdpCastContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdpCastContainer == null) {
        break missingId;
      }

      id = R.id.pdp_directors_container;
      LinearLayout pdpDirectorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdpDirectorsContainer == null) {
        break missingId;
      }

      id = R.id.pdp_genres_container;
      LinearLayout pdpGenresContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdpGenresContainer == null) {
        break missingId;
      }

      id = R.id.single_hd_compatibility_container;
      SkyTextView singleHdCompatibilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleHdCompatibilityContainer == null) {
        break missingId;
      }

      id = R.id.txt_cast;
      SkyTextView txtCast = ViewBindings.findChildViewById(rootView, id);
      if (txtCast == null) {
        break missingId;
      }

      id = R.id.txt_directors;
      SkyTextView txtDirectors = ViewBindings.findChildViewById(rootView, id);
      if (txtDirectors == null) {
        break missingId;
      }

      id = R.id.txt_genres;
      SkyTextView txtGenres = ViewBindings.findChildViewById(rootView, id);
      if (txtGenres == null) {
        break missingId;
      }

      id = R.id.txt_info;
      SkyTextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txt_rrd_to_main;
      SkyTextView txtRrdToMain = ViewBindings.findChildViewById(rootView, id);
      if (txtRrdToMain == null) {
        break missingId;
      }

      id = R.id.txt_single_movie_guidance;
      SkyTextView txtSingleMovieGuidance = ViewBindings.findChildViewById(rootView, id);
      if (txtSingleMovieGuidance == null) {
        break missingId;
      }

      id = R.id.txt_single_movie_synopsis;
      SkyTextView txtSingleMovieSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (txtSingleMovieSynopsis == null) {
        break missingId;
      }

      id = R.id.txt_warning;
      View txtWarning = ViewBindings.findChildViewById(rootView, id);
      if (txtWarning == null) {
        break missingId;
      }
      // The included view is bound right away, before view_buy_rent_terms is looked up, so its
      // nested binding exists even if a later lookup fails.
      TxtWarningBinding binding_txtWarning = TxtWarningBinding.bind(txtWarning);

      id = R.id.view_buy_rent_terms;
      View viewBuyRentTerms = ViewBindings.findChildViewById(rootView, id);
      if (viewBuyRentTerms == null) {
        break missingId;
      }
      ViewBuyRentTermsContainerBinding binding_viewBuyRentTerms = ViewBuyRentTermsContainerBinding.bind(viewBuyRentTerms);

      // rootView is cast to LinearLayout here; a root of another type throws ClassCastException
      // even when every child was found.
      return new PdpBodyContentBinding((LinearLayout) rootView, castFlow, container, directorsFlow,
          downloadWidget, expandingSynopsis, genresFlow, pdpCastContainer, pdpDirectorsContainer,
          pdpGenresContainer, singleHdCompatibilityContainer, txtCast, txtDirectors, txtGenres,
          txtInfo, txtRrdToMain, txtSingleMovieGuidance, txtSingleMovieSynopsis,
          binding_txtWarning, binding_viewBuyRentTerms);
    }
    // getResourceName gives the package:type/entry form, so a missing txt_info yields a name
    // ending in id/txt_info.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a looked-up prefix string followed by that resource name.
    throw new NullPointerException(StringLookup.get(650).concat(missingId));
  }
}
