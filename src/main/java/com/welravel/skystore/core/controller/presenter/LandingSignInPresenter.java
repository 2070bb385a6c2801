/*
 * Loads a list of landing banners through the request queue and shows the first banner's two text
 * lines and a display-sized image. Registered with the consent controller in the constructor, it
 * places the consent view on the landing view and later removes it. The sign-in button goes on a
 * second view passed to setLoadFinishState, and is shown by whichever comes last of that call and
 * a successful load.
 */
package com.welravel.skystore.core.controller.presenter;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.view.LandingSignInView;
import com.welravel.skystore.core.model.analytics.GDPRConsentLibController;
import com.welravel.skystore.core.model.vo.client.LandingSignInBannerVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.view.ImageDimensions;

import java.util.List;

/**
 * Loads the banner of the landing page (texts and image) and shows the consent prompt on it.
 */
public class LandingSignInPresenter implements GDPRConsentLibController.GDPRConsentLibListener {

    private final LandingSignInView view;
    private final RequestQueue requestQueue;
    private final ImageUrlGenerator imageUrlGenerator;
    private final SkyResources resources;
    /**
     * Null until setLoadFinishState is called; until then a finished load skips the sign-in
     * button.
     */
    private LandingSignInView loadFinishView;
    private boolean loaded;

    public LandingSignInPresenter(LandingSignInView view, RequestQueue requestQueue, ImageUrlGenerator imageUrlGenerator,
                                  SkyResources resources, GDPRConsentLibController consentLibController) {
        this.view = view;
        this.requestQueue = requestQueue;
        this.imageUrlGenerator = imageUrlGenerator;
        this.resources = resources;
        consentLibController.addListener(this);
    }

    @SuppressWarnings("unchecked")
    public void loadContent(String bannerEndpoint) {
        // Reset so that a view set during a reload waits for the new response before its sign-in
        // button shows.
        loaded = false;
        Response.Listener<List<LandingSignInBannerVO>> listener = this::onBannersLoaded;
        requestQueue.add(GetRequestFactoryModule.landingSignInRequestFactory().createRequest(bannerEndpoint, listener,
                error -> {
                    view.hideLoadingSpinner();
                    view.showError(resources.getString(R.string.unknown_error_message));
                }));
    }

    /**
     * The view that gets the sign-in button once the banner is shown.
     */
    public void setLoadFinishState(LandingSignInView loadFinishView) {
        this.loadFinishView = loadFinishView;
        // For example, if banners arrive first, loaded is true and no view was set yet, so the
        // button is shown here instead.
        if (loaded) {
            loadFinishView.showSignInButton();
        }
    }

    private void onBannersLoaded(List<LandingSignInBannerVO> banners) {
        // An empty list sets no text or image, but the spinner is still hidden and the load counts
        // as finished.
        if (!banners.isEmpty()) {
            LandingSignInBannerVO banner = banners.get(0);
            view.setText(banner.getLine1Text(), banner.getLine2Text());
            String imageUrl = imageUrlGenerator.addArtworkSize(banner.getImageEndpoint(), resources.getDisplayMetrics(),
                    ImageDimensions.ABOUT_US, false, null);
            // If the generator returns no URL, the banner keeps its text but gets no image.
            if (imageUrl != null) {
                // Loaded with the application context, so the request is not bound to an activity.
                // The bitmap may arrive after the spinner is gone and the button is shown.
                Glide.with(MainAppModule.mainAppContext()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        view.setImage(resource);
                    }
                });
            }
        }
        view.hideLoadingSpinner();
        loaded = true;
        if (loadFinishView != null) {
            loadFinishView.showSignInButton();
        }
    }

    /**
     * Neither consent readiness nor consent errors change the landing view.
     */
    @Override
    public void onConsentReady() {
    }

    @Override
    public void onConsentUIReady(View consentView) {
        view.showCmpView(consentView);
    }

    @Override
    public void onConsentUIFinished(View consentView) {
        view.removeCmpView(consentView);
    }

    @Override
    public void onError() {
    }
}
