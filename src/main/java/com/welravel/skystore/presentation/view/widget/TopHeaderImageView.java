/*
 * Shows a header image at a set banner height, using a landscape or portrait gradient layout
 * chosen by orientation. loadHeaderImage builds a sized artwork URL, and Glide decodes it into a
 * bitmap target. Only the newest target passes its bitmap to setHeaderImage. In portrait a new
 * bitmap stays hidden until the next layout change, then appears and, if the orientation is
 * unchanged, plays the content-reveal animation.
 */
package com.welravel.skystore.presentation.view.widget;

import static com.welravel.skystore.core.module.MainAppModule.mainAppContext;
import static com.welravel.skystore.core.module.util.ImageUrlGeneratorModule.imageUrlGenerator;
import static com.welravel.skystore.core.module.view.AnimationModule.contentReveal;
import static com.welravel.skystore.core.view.ImageDimensions.HERO_SMALL;
import static com.welravel.skystore.core.view.ImageDimensions.PDP_BG;
import static com.welravel.skystore.player.module.ApplicationModule.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.ConverterUtils;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.view.HeroHeightCalculator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class TopHeaderImageView extends FrameLayout{

	private ImageView headerImageView;
	private int bannerHeight;
	private SimpleTarget<Bitmap> headerTarget;

	public TopHeaderImageView(Context context) {
		this(context, null, 0);
	}

	public TopHeaderImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopHeaderImageView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		init(context);
	}

	private void forceBannerHeight() {
		// Null params are replaced by MATCH_PARENT × bannerHeight; otherwise the existing params
		// keep their rules and only the height changes.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImageView.getLayoutParams();
		if(layoutParams == null) {
			headerImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					bannerHeight));
		} else {
			layoutParams.height = bannerHeight;
			headerImageView.setLayoutParams(layoutParams);
		}
	}

	private int getLayoutId() {
		// isLandscapeStaticGradient returns true in this class, so landscape gets the _land layout
		// and portrait the plain one.
		return ScreenSizeModule.isLandscape(resources()) && isLandscapeStaticGradient()
				? R.layout.gradient_header_layout_land
				: R.layout.gradient_header_layout;
	}

	private void init(Context context) {
		inflate(context, getLayoutId(), this);
		headerImageView = (ImageView)findViewById(R.id.topImage);
	}

	private void setHeaderImage(Bitmap bitmap) {
		boolean isSameBitmap = true;
		// A bitmap equal to the one shown is skipped, so a repeated result neither resets the
		// image nor replays the animation.
		if (headerImageView.getDrawable() == null || !((BitmapDrawable) (BitmapDrawable.class.cast(headerImageView.getDrawable()))).getBitmap().equals(bitmap)) {
			isSameBitmap = false;
		}
		if (!isSameBitmap) {
			headerImageView.setImageBitmap(bitmap);
			final boolean isPortrait = !ScreenSizeModule.isLandscape(resources());
			// With isLandscapeStaticGradient true, only portrait hides the image; landscape shows
			// it at once, without a reveal.
			if (isPortrait || !isLandscapeStaticGradient()) {
				headerImageView.setVisibility(INVISIBLE);
			}
			headerImageView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					if (headerImageView != null) {
						headerImageView.setVisibility(View.VISIBLE);
						//If orientation of screen DOESN'T changes, we should animate content reveal
						if (!ScreenSizeModule.isLandscape(resources()) == isPortrait && (isPortrait || !isLandscapeStaticGradient())) {
							Animation contentReveal = contentReveal();
							headerImageView.startAnimation(contentReveal);
						}
					}
					// Removed after its first call, so each new bitmap triggers at most one
					// reveal.
					headerImageView.removeOnLayoutChangeListener(this);
				}
			});
		}
	}

	public boolean isLandscapeStaticGradient() {
		return true;
	}

	public void loadHeaderImage(final String imageUrl, String backgroundShortName) {
		ImageUrlGenerator imageUrlGenerator = imageUrlGenerator();
		if (imageUrl != null) {
			String generateImageUrlForGlide = imageUrlGenerator.addArtworkSize(ConverterUtils.stripParameters(imageUrl), resources().getDisplayMetrics(), PDP_BG, true, backgroundShortName);
			headerTarget = new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> glideAnimation) {
							// Each call replaces headerTarget, so a late result from an older
							// request no longer matches and is dropped.
							if (headerTarget == this) {
								setHeaderImage(resource);
							}
						}
					};
			Glide.with(mainAppContext())
					.asBitmap()
					.load(generateImageUrlForGlide)
					.into(headerTarget);
		} else if (!ScreenSizeModule.isLandscape()) {
			setHeaderImage(BitmapFactory.decodeResource(resources(), R.drawable.griditembg));
		}
	}

	public void setBannerHeight(int height){
		bannerHeight = height;
		// Posted to run after pending UI work, and the field is read when the task runs, so the
		// last height set before then wins.
		headerImageView.post(this::forceBannerHeight);
	}

	public void setBannerHeight(HeroHeightCalculator heroHeightCalculator, int minHeightRes) {
		int heroHeight = heroHeightCalculator.getImageHeight(HERO_SMALL);
		// The hero height is floored at the minimum dimension: a 300 px hero with a 400 px minimum
		// gives 400.
		setBannerHeight(Math.max(heroHeight, getResources().getDimensionPixelSize(minHeightRes)));
	}
}
