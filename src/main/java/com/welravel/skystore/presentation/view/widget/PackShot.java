/*
 * Displays a pack shot: an image loaded with Glide, an optional title and an optional sticker
 * overlay. setAssetInfo, setBannerInfo and setCatalogInfo each set the title and image from a
 * different model, and may add a sticker. Only setCatalogInfo keeps the asset and entitlement in
 * protected fields for subclasses. Whether any title shows is read once from the showTitle XML
 * attribute at construction. For most types the image height is set from the configured aspect
 * ratio once layout has measured a width.
 */
package com.welravel.skystore.presentation.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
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
import com.welravel.skystore.models.platform.content.BannerModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.bumptech.glide.Glide;

import lua.StringLookup;

/**
 * View for pack shots.
 */
public class PackShot extends LinearLayout implements BridgePackshotModule {

    private static final String HIDE_STICKERS_NAV_CLASS = null;

    /**
     * Protected so subclasses can change its visibility and line count.
     */
    protected TextView textView;

    private ImageView packShotImage;
    /**
     * Read from the showTitle attribute; when false, setTitle ignores every title.
     */
    private boolean showText;
    protected AssetDetailModel assetDetail;
    /**
     * Set only by setCatalogInfo in this class and may be null.
     */
    protected EntitlementVO entitlement;

    static {
        // fills the static string fields of this class
        StringLookup.initStaticStrings(PackShot.class, 561);
    }

    public PackShot(Context context) {
        this(context, null);
    }

    public PackShot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackShot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.packshot_view, this);

        packShotImage = (ImageView) findViewById(R.id.pack_shot_image);
        textView = (TextView) findViewById(R.id.pack_shot_label);

        // Read after inflation; showText stays false when attrs is null or lacks showTitle.
        getAttrs(context, attrs);
    }

    public void cleanImage() {
        // Cancels any pending load for this image view before showing the background drawable, so
        // a late request cannot overwrite it.
        Glide.with(MainAppModule.mainAppContext()).clear(packShotImage);
        Glide.with(MainAppModule.mainAppContext()).load(R.drawable.griditembg).into(packShotImage);
    }

    /**
     * Returns the ImageView used to display the pack shot image on the packshot_view.xml
     */
    @Override
    @Deprecated
    public ImageView getPackShotImage() {
        return packShotImage;
    }

    @Override
    public void initialize() {
        inflate(MainAppModule.mainApp(), R.layout.packshot_view, this);
        textView = (TextView) findViewById(R.id.pack_shot_label);
    }

    public void populateSticker(AssetDetailModel assetDetailModel, ConfigUI.PackshotType packshotType) {
        // The PDP type selects the sticker's PDP layout; every other type selects its pack shot
        // layout.
        final boolean isPdp = packshotType.equals(ConfigUI.PackshotType.packshotPDP);
        StickerUtils.STICKER_CLASS stickerClass = StickerUtils.fromAsset(assetDetailModel);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pack_shot_sticker_container);
        // Old stickers are removed first, so a recycled view never keeps a previous asset's
        // sticker, and an asset with no sticker class leaves the container empty.
        frameLayout.removeAllViews();
        if (stickerClass != null) {
            int stickerLayout = (isPdp ? stickerClass.getPdpLayoutResId() : stickerClass.getPackshotLayoutResId());

            // Inflated with attachToRoot false and then added explicitly; this local name hides
            // the textView field.
            SkyMediumTextView textView = (SkyMediumTextView) LayoutInflater.from(getContext()).inflate(stickerLayout, frameLayout, false);
            frameLayout.addView(textView);
            textView.setText(assetDetailModel.getStickerTitle());
        }
    }

    /**
     * Removes the stickers from the PackShot view
     */
    @Override
    public void reset() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.pack_shot_sticker_container);
        frameLayout.removeAllViews();
    }

    @Override
    public void setAssetInfo(AssetDetailModel assetDetailModel,
                             Optional<UserOptionsContent> userOptionsContentOptional,
                             ImageUrlGenerator imageUrlGenerator,
                             ConfigUI.PackshotType packshotType,
                             Optional<String> sideView) {

        // Fails at once on a null model, before any view is touched.
        Preconditions.checkNotNull(assetDetailModel);

        setDefaultStatus(assetDetailModel.getTitle());

        // The sticker is skipped when the side view equals the looked-up string, or when the user
        // options hold at least one entitlement; with no options present and no matching side
        // view, the sticker is shown.
        boolean isSuppressStickerEnabled = sideView.isPresent() && StringLookup.lookup(2088).equals(sideView.get());
        boolean entitlementPresentAndNoteEmpty = !isSuppressStickerEnabled
                                                 && userOptionsContentOptional.isPresent()
                                                 && !userOptionsContentOptional.get().getEntitlements().isEmpty();
        if (!isSuppressStickerEnabled && !entitlementPresentAndNoteEmpty) {
            populateSticker(assetDetailModel, packshotType);
        }

        // Movie boxset pack shots keep their layout height; every other type gets the aspect-ratio
        // height.
        if (packshotType != ConfigUI.PackshotType.packshotMovieBoxset) {
            setPackShotImageSize(packshotType);
        }
        setImage(imageUrlGenerator, assetDetailModel.getImageLink(), packshotType);

    }

    public void setBannerInfo(BannerModel bannerModel,
                              ImageUrlGenerator imageUrlGenerator,
                              ConfigUI.PackshotType packshotType) {
        Preconditions.checkNotNull(bannerModel);
        // A banner gets a sticker only when it carries an asset, and the same pack shot type
        // decides its layout.
        if (bannerModel.getAsset().isPresent()) {
            populateSticker(bannerModel.getAsset().get(), packshotType);
        }
        setDefaultStatus(bannerModel.getAssetTitle());
        setImage(imageUrlGenerator, bannerModel.getImageLink(), packshotType);
    }

    public void setCatalogInfo(AssetDetailModel assetDetailModelVO,
                               EntitlementVO entitlement,
                               ImageUrlGenerator imageUrlGenerator) {

        Preconditions.checkNotNull(assetDetailModelVO);
        // Stored for subclasses, which read both fields when building their status.
        this.assetDetail = assetDetailModelVO;
        this.entitlement = entitlement;

        populateSticker(this.assetDetail, ConfigUI.PackshotType.packshotCatalog);
        setDefaultStatus(this.assetDetail.getTitle());
        setImage(imageUrlGenerator, this.assetDetail.getImageLink(), ConfigUI.PackshotType.packshotCatalog);
    }

    /**
     * Set the title of the PackShot for the cases where {@link #showText} is set to true and it take advantage of this default implementation by {@link #setAssetInfo(AssetDetailModel, Optional, ImageUrlGenerator, ConfigUI.PackshotType, Optional)}
     *
     * @param title The title to set to the PackShot title.
     */
    @Override
    public void setTitle(String title) {
        if (showText) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        // Read from the theme with no default style or resource, and recycled in the finally block
        // even if reading fails.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BridgePackshotModule,
                0, 0);

        try {
            showText = typedArray.getBoolean(R.styleable.BridgePackshotModule_showTitle, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void setDefaultStatus(String title) {
        setTitle(title);
    }

    private void setImage(ImageUrlGenerator imageUrlGenerator, Optional<HypermediaLink> imageLinks, ConfigUI.PackshotType packshotType) {
        String imageURL = imageUrlGenerator.getPackshotURL(imageLinks, packshotType);

        // Nothing is loaded for a null or empty URL, so the view keeps whatever image it already
        // had.
        if (imageURL != null && !TextUtils.isEmpty(imageURL)) {
            GlideRequest<Drawable> glideRequest = GlideApp
                    .with(MainAppModule.mainAppContext())
                    .load(imageURL)
                    .placeholder(R.drawable.griditembg)
                    .error(R.drawable.griditembg);

            // force cache only rule if no connexion
            if (!ConnectivityCheckerModule.androidConnectivityChecker().isConnected()) {
                // Offline, Glide reads only from its cache, and a cache miss shows the error
                // drawable.
                glideRequest = glideRequest.onlyRetrieveFromCache(true);
            }

            glideRequest.into(packShotImage);
        }
    }

    private void setPackShotImageSize(ConfigUI.PackshotType packshotType) {
        // Read once and used by every layout pass of the listener below.
        final Size size = ConfigUIModule.configUI().getPackshotSizeWithName(packshotType);
        final ViewTreeObserver observer = packShotImage.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int packshotWidth = packShotImage.getMeasuredWidth();
                final ViewGroup.LayoutParams layoutParams = packShotImage.getLayoutParams();

                // The height is recomputed from the current measured width on every layout pass
                // until the listener is removed.
                layoutParams.height = size.getAspectRatioAdjustedHeightPixelOffset(packshotWidth);

                packShotImage.setLayoutParams(layoutParams);
                // The listener stays registered until a positive width is seen, so an early
                // zero-width pass does not end resizing. The observer taken before the view was
                // attached is dead once attached, so both the check and the removal go through the
                // view's current observer.
                if (packshotWidth > 0 && packShotImage.getViewTreeObserver().isAlive()) {
                    packShotImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

}
