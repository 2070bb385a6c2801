/*
 * Binds the fragment_fdp layout, a LinearLayout root with a title SkyTextView, an OffersView and a
 * PDPCTAView, to typed fields. inflate builds the tree and calls bind, which finds the three views
 * below the root in that order. The binding is made only when all three exist. Otherwise the first
 * missing id is named in a NullPointerException.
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
import com.welravel.skystore.core.view.widget.OffersView;
import com.welravel.skystore.core.view.widget.PDPCTAView;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentFdpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyTextView movieTitle;

  @NonNull
  public final OffersView offers;

  @NonNull
  public final PDPCTAView pdpCtaView;

  private FragmentFdpBinding(@NonNull LinearLayout rootView, @NonNull SkyTextView movieTitle,
      @NonNull OffersView offers, @NonNull PDPCTAView pdpCtaView) {
    this.rootView = rootView;
    this.movieTitle = movieTitle;
    this.offers = offers;
    this.pdpCtaView = pdpCtaView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFdpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The root is added by hand below, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_fdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFdpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.movie_title;
      SkyTextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.offers;
      OffersView offers = ViewBindings.findChildViewById(rootView, id);
      if (offers == null) {
        break missingId;
      }

      // This id is spelled in camel case, unlike the others, and must match the layout exactly, or
      // this lookup breaks out.
      id = R.id.pdpCtaView;
      PDPCTAView pdpCtaView = ViewBindings.findChildViewById(rootView, id);
      if (pdpCtaView == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException for any other type.
      return new FragmentFdpBinding((LinearLayout) rootView, movieTitle, offers, pdpCtaView);
    }
    // id is the last value assigned before the failed lookup, so only the first absent view is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(836).concat(missingId));
  }
}
