/*
 * Shows a wishlist packshot: a poster image, a title label, an optional sticker overlay and a
 * favourite click area, all inflated from wishlist_packshot_view. setAssetInfo binds an asset: it
 * sets the title, decides whether a sticker is shown, sizes the image for the packshot type and
 * starts a Glide load. The image height follows the configured aspect ratio and is set from the
 * measured width in a global-layout listener. reset and cleanImage let a reused view drop its
 * sticker and image.
 */
package com.welravel.skystore.presentation.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravel.skystore.core.GlideApp;
import com.welravel.skystore.core.GlideRequest;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.configUI.ConfigUIModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.devtools.admin.model.Size;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.StickerUtils;
import com.welravel.skystore.core.view.widget.SkyMediumTextView;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.bumptech.glide.Glide;

import lua.StringLookup;

public class PackshotWishlist extends LinearLayout implements BridgePackshotWishlistModule {

	private static final String HIDE_STICKERS_NAV_CLASS = null;

	private ImageView packShotImage;
	protected AssetDetailModel assetDetail;
	protected TextView textView;
	private View favoriteClickableArea;

	static {
		// Runs once when the class is loaded, so the lookup is set up before setAssetInfo calls
		// StringLookup.get.
		StringLookup.load(PackshotWishlist.class, 243);
	}

	public PackshotWishlist(Context context) {
		this(context, null, 0);
	}

	public PackshotWishlist(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PackshotWishlist(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflates straight into this view, so the findViewById calls below resolve its children.
		inflate(context, R.layout.wishlist_packshot_view, this);
		packShotImage = findViewById(R.id.pack_shot_image);
		textView = findViewById(R.id.pack_shot_label);
		favoriteClickableArea = findViewById(R.id.favorite_clickable_area);
		getAttrs(context, attrs);
	}

	private void getAttrs(Context context, AttributeSet attrs) {
		context.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.BridgePackshotModule, 0, 0).recycle();
	}

	private void setDefaultStatus(String title) {
		setTitle(title);
	}

	private void setImage(ImageUrlGenerator imageUrlGenerator, Optional<HypermediaLink> imageLink, ConfigUI.PackshotType packshotType) {
		String url = imageUrlGenerator.getPackshotURL(imageLink, packshotType);
		// With no URL nothing is loaded, so the view keeps whatever image it already shows.
		if (url != null && !TextUtils.isEmpty(url)) {
			GlideRequest<Drawable> drawableGlideRequest = GlideApp.with(MainAppModule.mainAppContext())
					.load(url)
					.placeholder(R.drawable.griditembg)
					.error(R.drawable.griditembg);

			// When offline, Glide may only use its cache, so an uncached image ends at the error
			// drawable.
			if (!ConnectivityCheckerModule.androidConnectivityChecker().isConnected()) {
				drawableGlideRequest = drawableGlideRequest.onlyRetrieveFromCache(true);
			}

			drawableGlideRequest.into(packShotImage);
		}
	}

	private void setPackShotImageSize(ConfigUI.PackshotType packshotType) {
		final Size size = ConfigUIModule.configUI().getPackshotSizeWithName(packshotType);
		final ViewTreeObserver observer = packShotImage.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Reruns on each layout pass until a positive width is seen: a pass with width 0
				// still sets a height from 0, and a later pass with, say, 300 px recomputes it
				// from 300 and unregisters.
				int width = packShotImage.getMeasuredWidth();
				ViewGroup.LayoutParams layoutParams = packShotImage.getLayoutParams();
				layoutParams.height = size.getAspectRatioAdjustedHeightPixelOffset(width);

				packShotImage.setLayoutParams(layoutParams);

				// The observer captured at registration dies when the view is attached, so both the
				// check and the removal go through the view's current observer.
				if (width > 0 && packShotImage.getViewTreeObserver().isAlive()) {
					packShotImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
	}

	@Override
	public void cleanImage() {
		// Clearing first cancels any pending request, so a late result cannot replace the
		// placeholder.
		Glide.with(MainAppModule.mainAppContext()).clear(packShotImage);
		Glide.with(MainAppModule.mainAppContext())
				.load(R.drawable.griditembg)
				.into(packShotImage);
	}

	@Override
	public View getFavoriteClickableArea() {
		return favoriteClickableArea;
	}

	@Override
	public ImageView getPackShotImage() {
		return packShotImage;
	}

	@Override
	public void initialize() {
		inflate(MainAppModule.mainApp(), R.layout.packshot_view, this);
	}

	public void populateSticker(AssetDetailModel assetDetail, ConfigUI.PackshotType packshotType) {
		// Only the PDP type uses the sticker's PDP layout; every other type uses its packshot
		// layout.
		boolean usePdpLayout =  packshotType.equals(ConfigUI.PackshotType.packshotPDP);
		StickerUtils.STICKER_CLASS stickerClass = StickerUtils.fromAsset(assetDetail);
		FrameLayout packshotStickerContainer = findViewById(R.id.pack_shot_sticker_container);
		// Emptied on each call so stickers never stack; with no sticker class the container stays
		// empty.
		packshotStickerContainer.removeAllViews();
		if (stickerClass != null) {
			int stickerRes = (usePdpLayout) ?
					stickerClass.getPdpLayoutResId() : stickerClass.getPackshotLayoutResId();
			// Inflated unattached so the container's layout params apply, then added by hand; the
			// layout root has to be a SkyMediumTextView for the cast.
			final SkyMediumTextView stickerTextView = (SkyMediumTextView) LayoutInflater.from(getContext())
					.inflate(stickerRes, packshotStickerContainer, false);
			packshotStickerContainer.addView(stickerTextView);
			stickerTextView.setText(assetDetail.getStickerTitle());

		}
	}

	@Override
	public void reset() {
		FrameLayout packshotStickerContainer = findViewById(R.id.pack_shot_sticker_container);
		packshotStickerContainer.removeAllViews();
	}

	@Override
	public void setAssetInfo(AssetDetailModel assetDetail, Optional<UserOptionsContent> userOptions, ImageUrlGenerator imageUrlGenerator, ConfigUI.PackshotType packshotType, Optional<String> stickerType) {
		Preconditions.checkNotNull(assetDetail);
		setDefaultStatus(assetDetail.getTitle());
		boolean hideStickers = false;
		// Stickers are hidden when the sticker type equals the looked-up string or the user has
		// any entitlement. Otherwise they are shown: for example, no sticker type and an empty
		// entitlement list. When stickers are hidden, populateSticker is skipped, so this call
		// leaves the container as it was; reset empties it.
		if (stickerType.isPresent() && StringLookup.get(1165).equals(stickerType.get())) {
			hideStickers = true;
		} else if (userOptions.isPresent() && !userOptions.get().getEntitlements().isEmpty()) {
			hideStickers = true;
		}
		if (!hideStickers) {
			populateSticker(assetDetail, packshotType);
		}

		// Box-set packshots keep their layout height, and every other type gets the configured
		// aspect-ratio height.
		if (packshotType != ConfigUI.PackshotType.packshotMovieBoxset) {
			setPackShotImageSize(packshotType);
		}

		setImage(imageUrlGenerator, assetDetail.getImageLink(), packshotType);
	}

	@Override
	public void setTitle(String title) {
		// Visibility is forced each time, so a hidden label reappears whenever a title is set.
		textView.setVisibility(View.VISIBLE);
		textView.setText(title);
	}
}
