/*
 * Binds the sticker_default_pdp layout, a single SkyMediumTextView that serves both as the root
 * and as visualSignposting, so the two references are one object. Each inflate overload inflates
 * the layout, attaches it only on request, and passes it to bind, which checks the root for null
 * and casts it.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyMediumTextView;

import lua.StringLookup;

public final class StickerDefaultPdpBinding implements ViewBinding {
  @NonNull
  private final SkyMediumTextView rootView;

  @NonNull
  public final SkyMediumTextView visualSignposting;

  private StickerDefaultPdpBinding(@NonNull SkyMediumTextView rootView,
      @NonNull SkyMediumTextView visualSignposting) {
    this.rootView = rootView;
    this.visualSignposting = visualSignposting;
  }

  @Override
  @NonNull
  public SkyMediumTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerDefaultPdpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerDefaultPdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout parameters; when attachToParent is true the parent
    // must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.sticker_default_pdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerDefaultPdpBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // A null root fails here with the StringLookup text for 1994 as the message.
      throw new NullPointerException(StringLookup.lookup(1994));
    }

    // The signposting text is the root itself rather than a child, so no id lookup is made; any
    // other root type causes a ClassCastException.
    SkyMediumTextView visualSignposting = (SkyMediumTextView) rootView;

    return new StickerDefaultPdpBinding((SkyMediumTextView) rootView, visualSignposting);
  }
}
