/*
 * Binds the fragment_pdp layout, whose LinearLayout root holds an offers view, a CTA view, a
 * progress bar, and two optional included buttons, favorite and trailer. inflate builds the tree
 * and passes it to bind. bind wraps each button in its own binding when present and stores null
 * when absent, requires the other three views, and reuses the root as the header container. If a
 * required view is missing it throws, naming the first one in lookup order.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.OffersView;
import com.welravel.skystore.core.view.widget.PDPCTAView;

import lua.StringLookup;

public final class FragmentPdpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * May be null when the layout has no btn_favorite view, so callers must check before use.
   */
  @Nullable
  public final ViewFavoriteButtonBinding btnFavorite;

  /**
   * May be null when btn_trailer is absent, so callers must check before use.
   */
  @Nullable
  public final ViewTrailerButtonBinding btnTrailer;

  @NonNull
  public final OffersView offers;

  @NonNull
  public final PDPCTAView pdpCtaView;

  @NonNull
  public final LinearLayout pdpHeaderContainer;

  @NonNull
  public final ProgressBar prgMovie;

  private FragmentPdpBinding(@NonNull LinearLayout rootView,
      @Nullable ViewFavoriteButtonBinding btnFavorite,
      @Nullable ViewTrailerButtonBinding btnTrailer, @NonNull OffersView offers,
      @NonNull PDPCTAView pdpCtaView, @NonNull LinearLayout pdpHeaderContainer,
      @NonNull ProgressBar prgMovie) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.btnTrailer = btnTrailer;
    this.offers = offers;
    this.pdpCtaView = pdpCtaView;
    this.pdpHeaderContainer = pdpHeaderContainer;
    this.prgMovie = prgMovie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; a true attachToParent adds the root
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // the favorite and trailer buttons are optional.
    int id;
    missingId: {
      // id is assigned for the optional buttons too, but a missing button never breaks the block,
      // so the id that is reported is always one of the required ones.
      id = R.id.btn_favorite;
      View btnFavorite = ViewBindings.findChildViewById(rootView, id);
      ViewFavoriteButtonBinding binding_btnFavorite;
      // The wrapper binding is created only when the view exists; otherwise the field stays null
      // and binding continues.
      if (btnFavorite != null) {
        binding_btnFavorite = ViewFavoriteButtonBinding.bind(btnFavorite);
      } else {
        binding_btnFavorite = null;
      }

      id = R.id.btn_trailer;
      View btnTrailer = ViewBindings.findChildViewById(rootView, id);
      ViewTrailerButtonBinding binding_btnTrailer;
      if (btnTrailer != null) {
        binding_btnTrailer = ViewTrailerButtonBinding.bind(btnTrailer);
      } else {
        binding_btnTrailer = null;
      }

      // From here on a missing view ends the block; e.g. with both offers and prg_movie missing,
      // the error names offers because it is checked first.
      id = R.id.offers;
      OffersView offers = ViewBindings.findChildViewById(rootView, id);
      if (offers == null) {
        break missingId;
      }

      id = R.id.pdpCtaView;
      PDPCTAView pdpCtaView = ViewBindings.findChildViewById(rootView, id);
      if (pdpCtaView == null) {
        break missingId;
      }

      // The header container is the root itself, so this field and rootView are the same
      // LinearLayout.
      LinearLayout pdpHeaderContainer = (LinearLayout) rootView;

      id = R.id.prg_movie;
      ProgressBar prgMovie = ViewBindings.findChildViewById(rootView, id);
      if (prgMovie == null) {
        break missingId;
      }

      return new FragmentPdpBinding((LinearLayout) rootView, binding_btnFavorite, binding_btnTrailer,
          offers, pdpCtaView, pdpHeaderContainer, prgMovie);
    }
    // The message is the looked-up prefix plus the resource name of the first missing required id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(2040).concat(missingId));
  }
}
