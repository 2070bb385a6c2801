/*
 * Binds fragment_pdp_leftpackshot, a ScrollView root that contains a packshot image, a progress
 * bar, and included favorite and trailer buttons, to typed fields. inflate builds the tree and
 * passes it to bind. Unlike the PDP binding where the buttons are optional, bind requires both
 * buttons here and wraps each in its own binding. It reuses the root as the packshot wrapper and
 * throws naming the first view that is absent.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class FragmentPdpLeftpackshotBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Never null: bind breaks out before construction if btn_favorite is absent.
   */
  @NonNull
  public final ViewFavoriteButtonBinding btnFavorite;

  @NonNull
  public final ViewTrailerButtonBinding btnTrailer;

  @NonNull
  public final PackShot imgPackshot;

  @NonNull
  public final ScrollView imgPackshotWrapper;

  @NonNull
  public final ProgressBar prgMovie;

  /**
   * Called only by bind, after every lookup has succeeded.
   */
  private FragmentPdpLeftpackshotBinding(@NonNull ScrollView rootView,
      @NonNull ViewFavoriteButtonBinding btnFavorite, @NonNull ViewTrailerButtonBinding btnTrailer,
      @NonNull PackShot imgPackshot, @NonNull ScrollView imgPackshotWrapper,
      @NonNull ProgressBar prgMovie) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.btnTrailer = btnTrailer;
    this.imgPackshot = imgPackshot;
    this.imgPackshotWrapper = imgPackshotWrapper;
    this.prgMovie = prgMovie;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdpLeftpackshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdpLeftpackshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching, when requested, is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pdp_leftpackshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdpLeftpackshotBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_favorite;
      View btnFavorite = ViewBindings.findChildViewById(rootView, id);
      // A missing favorite button is fatal in this layout and is reported as btn_favorite.
      if (btnFavorite == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding only after the null check.
      ViewFavoriteButtonBinding binding_btnFavorite = ViewFavoriteButtonBinding.bind(btnFavorite);

      id = R.id.btn_trailer;
      View btnTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnTrailer == null) {
        break missingId;
      }
      ViewTrailerButtonBinding binding_btnTrailer = ViewTrailerButtonBinding.bind(btnTrailer);

      id = R.id.img_packshot;
      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);
      if (imgPackshot == null) {
        break missingId;
      }

      // The wrapper is the root cast to ScrollView, so imgPackshotWrapper and rootView are the
      // same object.
      ScrollView imgPackshotWrapper = (ScrollView) rootView;

      id = R.id.prg_movie;
      ProgressBar prgMovie = ViewBindings.findChildViewById(rootView, id);
      if (prgMovie == null) {
        break missingId;
      }

      // The cast needs a ScrollView root; any other root type throws ClassCastException.
      return new FragmentPdpLeftpackshotBinding((ScrollView) rootView, binding_btnFavorite,
          binding_btnTrailer, imgPackshot, imgPackshotWrapper, prgMovie);
    }
    // The message is the looked-up prefix plus the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(653).concat(missingId));
  }
}
