/*
 * Binds the view_expanding_synopsis layout to a RelativeLayout root and sixteen fields. These
 * cover container and flow pairs for cast, directors and genres, the txt_cast, txt_directors and
 * txt_genres texts, guidance and synopsis texts, an HD compatibility warning, a hidden container,
 * a down-arrow image, a synopsis container and a nested buy and rent terms section. bind resolves
 * the children in a fixed order and stops at the first one that is absent, throwing with its
 * resource name. The nested section is wrapped by ViewBuyRentTermsContainerBinding.bind, so its
 * three text views are reached through viewBuyRentTerms.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyFlowLayout;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewExpandingSynopsisBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * castContainer and castFlow are looked up independently by id under the root, so bind does not
   * check that the flow sits inside the container.
   */
  @NonNull
  public final LinearLayout castContainer;

  @NonNull
  public final SkyFlowLayout castFlow;

  @NonNull
  public final LinearLayout directorsContainer;

  @NonNull
  public final SkyFlowLayout directorsFlow;

  @NonNull
  public final LinearLayout genresContainer;

  @NonNull
  public final SkyFlowLayout genresFlow;

  @NonNull
  public final SkyTextView hdCompatibilityWarning;

  @NonNull
  public final LinearLayout hiddenContainer;

  @NonNull
  public final ImageView imgDownArrow;

  @NonNull
  public final RelativeLayout synopsisContainer;

  @NonNull
  public final SkyTextView txtCast;

  @NonNull
  public final SkyTextView txtDirectors;

  @NonNull
  public final SkyTextView txtGenres;

  @NonNull
  public final SkyTextView txtGuidance;

  @NonNull
  public final SkyTextView txtSynopsis;

  /**
   * Holds a binding rather than a view: its getRoot() is the view with id view_buy_rent_terms, and
   * its three SkyTextView fields come from that view's subtree.
   */
  @NonNull
  public final ViewBuyRentTermsContainerBinding viewBuyRentTerms;

  private ViewExpandingSynopsisBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout castContainer, @NonNull SkyFlowLayout castFlow,
      @NonNull LinearLayout directorsContainer, @NonNull SkyFlowLayout directorsFlow,
      @NonNull LinearLayout genresContainer, @NonNull SkyFlowLayout genresFlow,
      @NonNull SkyTextView hdCompatibilityWarning, @NonNull LinearLayout hiddenContainer,
      @NonNull ImageView imgDownArrow, @NonNull RelativeLayout synopsisContainer,
      @NonNull SkyTextView txtCast, @NonNull SkyTextView txtDirectors,
      @NonNull SkyTextView txtGenres, @NonNull SkyTextView txtGuidance,
      @NonNull SkyTextView txtSynopsis,
      @NonNull ViewBuyRentTermsContainerBinding viewBuyRentTerms) {
    this.rootView = rootView;
    this.castContainer = castContainer;
    this.castFlow = castFlow;
    this.directorsContainer = directorsContainer;
    this.directorsFlow = directorsFlow;
    this.genresContainer = genresContainer;
    this.genresFlow = genresFlow;
    this.hdCompatibilityWarning = hdCompatibilityWarning;
    this.hiddenContainer = hiddenContainer;
    this.imgDownArrow = imgDownArrow;
    this.synopsisContainer = synopsisContainer;
    this.txtCast = txtCast;
    this.txtDirectors = txtDirectors;
    this.txtGenres = txtGenres;
    this.txtGuidance = txtGuidance;
    this.txtSynopsis = txtSynopsis;
    this.viewBuyRentTerms = viewBuyRentTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpandingSynopsisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExpandingSynopsisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here; adding the root to it is left to the next
    // step.
    View root = inflater.inflate(R.layout.view_expanding_synopsis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExpandingSynopsisBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in constructor-argument order, and the first null exits the block with id naming
    // that view. For example, a layout lacking txt_guidance fails after thirteen successful
    // lookups, and txt_synopsis and view_buy_rent_terms are never searched.
    missingId: {
      id = R.id.cast_container;
      LinearLayout castContainer = ViewBindings.findChildViewById(rootView, id);
      if (castContainer == null) {
        break missingId;
      }

      id = R.id.cast_flow;
      SkyFlowLayout castFlow = ViewBindings.findChildViewById(rootView, id);
      if (castFlow == null) {
        break missingId;
      }

      id = R.id.directors_container;
      LinearLayout directorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (directorsContainer == null) {
        break missingId;
      }

      id = R.id.directors_flow;
      SkyFlowLayout directorsFlow = ViewBindings.findChildViewById(rootView, id);
      if (directorsFlow == null) {
        break missingId;
      }

      id = R.id.genres_container;
      LinearLayout genresContainer = ViewBindings.findChildViewById(rootView, id);
      if (genresContainer == null) {
        break missingId;
      }

      id = R.id.genres_flow;
      SkyFlowLayout genresFlow = ViewBindings.findChildViewById(rootView, id);
      if (genresFlow == null) {
        break missingId;
      }

      id = R.id.hd_compatibility_warning;
      SkyTextView hdCompatibilityWarning = ViewBindings.findChildViewById(rootView, id);
      if (hdCompatibilityWarning == null) {
        break missingId;
      }

      // This id is written hiddenContainer in the layout resources, unlike the snake-case ids
      // around it.
      id = R.id.hiddenContainer;
      LinearLayout hiddenContainer = ViewBindings.findChildViewById(rootView, id);
      if (hiddenContainer == null) {
        break missingId;
      }

      id = R.id.img_down_arrow;
      ImageView imgDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgDownArrow == null) {
        break missingId;
      }

      id = R.id.synopsis_container;
      RelativeLayout synopsisContainer = ViewBindings.findChildViewById(rootView, id);
      if (synopsisContainer == null) {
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

      id = R.id.txt_guidance;
      SkyTextView txtGuidance = ViewBindings.findChildViewById(rootView, id);
      if (txtGuidance == null) {
        break missingId;
      }

      id = R.id.txt_synopsis;
      SkyTextView txtSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (txtSynopsis == null) {
        break missingId;
      }

      id = R.id.view_buy_rent_terms;
      // Found as a plain View because its type is checked by the nested bind, which casts it to
      // RelativeLayout.
      View viewBuyRentTerms = ViewBindings.findChildViewById(rootView, id);
      if (viewBuyRentTerms == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if any of its three text views is
      // missing. That exception propagates out of this method instead of reaching the error path
      // below, so the message names the nested layout's missing id with the nested class's prefix.
      ViewBuyRentTermsContainerBinding binding__viewBuyRentTerms = ViewBuyRentTermsContainerBinding.bind(viewBuyRentTerms);

      // Every lookup returned non-null by this point, matching the @NonNull fields; the root cast
      // assumes a RelativeLayout root element.
      return new ViewExpandingSynopsisBinding((RelativeLayout) rootView, castContainer, castFlow,
          directorsContainer, directorsFlow, genresContainer, genresFlow, hdCompatibilityWarning,
          hiddenContainer, imgDownArrow, synopsisContainer, txtCast, txtDirectors, txtGenres,
          txtGuidance, txtSynopsis, binding__viewBuyRentTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the looked-up prefix plus the missing view's resource name in
    // package:type/entry form.
    throw new NullPointerException(StringLookup.lookup(1051).concat(missingId));
  }
}
