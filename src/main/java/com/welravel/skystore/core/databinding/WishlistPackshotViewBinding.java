/*
 * Binds the wishlist packshot layout to typed view fields. inflate creates the hierarchy,
 * optionally attaches it, and passes it to bind, which resolves six child views by id in a fixed
 * order. bind throws an exception naming the first view that is absent. The root RelativeLayout is
 * exposed twice: as the private root returned by getRoot and as the public packshotContainerLayout
 * field, both pointing to the same object.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class WishlistPackshotViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout favoriteClickableArea;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final ImageView packShotImage;

  @NonNull
  public final SkyTextView packShotLabel;

  @NonNull
  public final FrameLayout packShotStickerContainer;

  @NonNull
  public final FrameLayout packshotContainer;

  /**
   * This is the same object as rootView. bind casts the root again instead of looking it up by id,
   * so no null check or missing-id message covers it.
   */
  @NonNull
  public final RelativeLayout packshotContainerLayout;

  private WishlistPackshotViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout favoriteClickableArea, @NonNull ImageView favoriteIcon,
      @NonNull ImageView packShotImage, @NonNull SkyTextView packShotLabel,
      @NonNull FrameLayout packShotStickerContainer, @NonNull FrameLayout packshotContainer,
      @NonNull RelativeLayout packshotContainerLayout) {
    this.rootView = rootView;
    this.favoriteClickableArea = favoriteClickableArea;
    this.favoriteIcon = favoriteIcon;
    this.packShotImage = packShotImage;
    this.packShotLabel = packShotLabel;
    this.packShotStickerContainer = packShotStickerContainer;
    this.packshotContainer = packshotContainer;
    this.packshotContainerLayout = packshotContainerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishlistPackshotViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout params are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WishlistPackshotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root manually, so bind always receives the
    // layout root itself. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wishlist_packshot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WishlistPackshotViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this labeled block while id still names the failed view, jumping
    // past the return to the throw below.
    missingId: {
      id = R.id.favorite_clickable_area;
      RelativeLayout favoriteClickableArea = ViewBindings.findChildViewById(rootView, id);
      if (favoriteClickableArea == null) {
        break missingId;
      }

      id = R.id.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.pack_shot_image;
      ImageView packShotImage = ViewBindings.findChildViewById(rootView, id);
      if (packShotImage == null) {
        break missingId;
      }

      id = R.id.pack_shot_label;
      // findChildViewById is generic, so the declared type here is enforced by a cast. If the id
      // resolves to a view of another class, a ClassCastException is thrown instead of the
      // missing-id exception.
      SkyTextView packShotLabel = ViewBindings.findChildViewById(rootView, id);
      if (packShotLabel == null) {
        break missingId;
      }

      id = R.id.pack_shot_sticker_container;
      FrameLayout packShotStickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (packShotStickerContainer == null) {
        break missingId;
      }

      id = R.id.packshot_container;
      FrameLayout packshotContainer = ViewBindings.findChildViewById(rootView, id);
      if (packshotContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a non-RelativeLayout root fails here with
      // ClassCastException.
      RelativeLayout packshotContainerLayout = (RelativeLayout) rootView;

      return new WishlistPackshotViewBinding((RelativeLayout) rootView, favoriteClickableArea,
          favoriteIcon, packShotImage, packShotLabel, packShotStickerContainer, packshotContainer,
          packshotContainerLayout);
    }
    // Converts the failing id into its full resource name for the message. For example, if
    // favoriteIcon is absent, the message carries the favorite_icon entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the looked-up prefix concatenated with the resource name; the exception type
    // is NullPointerException, not a layout-specific error.
    throw new NullPointerException(StringLookup.lookup(5).concat(missingId));
  }
}
