/*
 * Shows a paged carousel of "about us" banners fetched over the network, with an error panel and
 * login-driven exit. onCreateView binds the views, queues a Volley request for the endpoint stored
 * in the arguments, and registers a local broadcast receiver. The success listener builds an
 * AboutUsPagerAdapter and starts a handler-driven auto-scroll, and the error listener picks an
 * offline or general error. The pager keeps a three-item window centred on item 1 and rotates the
 * adapter's pages to loop endlessly. onDestroyView cancels the request, stops auto-paging and
 * unregisters the receiver.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.listener.AboutUsIndicatorListener;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.vo.client.AboutUsBannerVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.HandlerModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.ScreenSize;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.core.view.adapter.AboutUsPagerAdapter;
import com.welravel.skystore.core.view.widget.DotPositionIndicator;
import com.welravel.skystore.core.view.widget.SkyViewPager;
import com.welravel.skystore.player.module.ApplicationModule;

import java.util.List;

import lua.StringLookup;

public class AboutUsFragment extends BaseFragment implements AboutUsIndicatorListener, OnContentLoadErrorListener,
        SkyViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

    public static final String PARAM_ENDPOINT = null;

    private boolean animating = false;
    private Context context;
    private SkyViewPager contentViewPager;
    private DotPositionIndicator circlePageIndicator;
    private View goToDownloads;
    private AboutUsPagerAdapter pagerAdapter;
    private View progress, content, contentError;
    private TextView txtError, txtErrorDetail;
    /**
     * Any sign-in or sign-out broadcast closes the host activity, so the banners are never shown
     * for a changed login state.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finishActivity();
        }
    };

    /**
     * Each successful response replaces the adapter with one built from the new list, using the
     * item_about_us layout for every page.
     */
    protected final Response.Listener<List<AboutUsBannerVO>> findOutMoreRequestListener = new Response.Listener<List<AboutUsBannerVO>>() {

        @Override
        public void onResponse(List<AboutUsBannerVO> responseBanners) {
            setState(responseBanners, R.layout.item_about_us);
        }
    };

    /**
     * A NoConnectionError leads to the offline error, which can offer downloads; every other
     * Volley failure gets the general message.
     */
    protected final Response.ErrorListener findOutMoreRequestErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof NoConnectionError) {
                showOfflineError();
            } else {
                showGeneralError();
            }
        }
    };

    private final LegacyGetRequestFactory<List<AboutUsBannerVO>> findOutMoreRequestFactory;
    private final Handler handler;
    private final DownloadsRepository downloadsRepository;
    private final NavigationController navigationController;
    private final RequestQueue requestQueue;
    private final ImageUrlGenerator imageUrlGenerator;
    private final SkyAccountManager skyAccountManager;
    private Resources resources;
    private final Toaster toaster;
    /**
     * Smooth-scrolls to item 2, and the pager's idle callback then rotates pages and resets to
     * item 1. It re-posts itself after the configured delay only while the adapter maps the
     * current position to a page below getCount() - 1, so auto-scroll stops on the last page.
     */
    private final Runnable autoScrollRunnable = new Runnable() {

        @Override
        public void run() {
            contentViewPager.setCurrentItem(2, true, true);
            pagerAdapter.getPageForPosition(contentViewPager.getCurrentItem());
            if (pagerAdapter.getPageForPosition(contentViewPager.getCurrentItem()) < pagerAdapter.getCount() - 1) {
                handler.postDelayed(autoScrollRunnable, MainAppModule.resources().getInteger(R.integer.find_out_more_auto_scroll_delay_ms));
            }
        }
    };
    private boolean isScrolling = false;

    static {
        StringLookup.register(AboutUsFragment.class, 891);
    }

    /**
     * Android recreates fragments through the public no-argument constructor, so this one pulls
     * every dependency from the module singletons.
     */
    public AboutUsFragment() {
        this(RequestQueueModule.requestQueue(), GetRequestFactoryModule.findOutMoreRequestFactory(),
                MainAppModule.resources(), NavigationController.getInstance(),
                AccountManagerModule.skyAccountManager(), HandlerModule.mainThreadHandler(),
                DownloadsRepositoryModule.downloadsRepository(), ImageUrlGeneratorModule.imageUrlGenerator(),
                ToasterModule.skyToaster(), MainAppModule.mainAppContext());
    }

    /**
     * Takes every collaborator as a parameter, so they can be supplied directly rather than from
     * the modules; resources is the only one of these fields that is not final.
     */
    public AboutUsFragment(RequestQueue requestQueue, LegacyGetRequestFactory<List<AboutUsBannerVO>> findOutMoreRequestFactory,
            Resources resources, NavigationController navigationController, SkyAccountManager skyAccountManager,
            Handler handler, DownloadsRepository downloadsRepository, ImageUrlGenerator imageUrlGenerator, Toaster toaster,
            Context context) {
        this.requestQueue = requestQueue;
        this.findOutMoreRequestFactory = findOutMoreRequestFactory;
        this.resources = resources;
        this.navigationController = navigationController;
        this.skyAccountManager = skyAccountManager;
        this.handler = handler;
        this.downloadsRepository = downloadsRepository;
        this.imageUrlGenerator = imageUrlGenerator;
        this.toaster = toaster;
        this.context = context;
    }

    /**
     * Clears any pending run before posting, so repeated calls leave a single scheduled step
     * rather than stacking timers.
     */
    private void autoScrollThroughPages() {
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, MainAppModule.resources().getInteger(R.integer.find_out_more_auto_scroll_delay_ms));
    }

    /**
     * Needs contentViewPager to be assigned already, because it registers the page-change listener
     * on it; initialize calls it after binding the pager.
     */
    private void initializeContentErrorViews(View contentView, OnContentLoadErrorListener listener) {
        contentError = contentView.findViewById(R.id.content_error);
        txtError = (TextView) contentView.findViewById(R.id.txt_error_message);
        txtErrorDetail = (TextView) contentView.findViewById(R.id.txt_error_detail);
        goToDownloads = contentView.findViewById(R.id.btn_downloads);

        // Retry and downloads are routed through the listener argument, which initialize passes as
        // this fragment.
        contentView.findViewById(R.id.btn_retry).setOnClickListener(v -> listener.loadContent());

        this.goToDownloads.setOnClickListener(v -> listener.goToDownloads());

        contentViewPager.setOnPageChangeListener(this);
    }

    /**
     * Stores the endpoint URL in the arguments under the same lookup key that loadContent reads,
     * so the fragment can fetch it again after being recreated.
     */
    public static Fragment newInstance(String parseStringApiFacadeUrl) {
        Fragment fragment = new AboutUsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(StringLookup.get(703), parseStringApiFacadeUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registered in onCreateView and removed in onDestroyView, so the receiver lives only as long
     * as the view does.
     */
    private void registerLoginListener() {
        IntentFilter intentFilter = new IntentFilter("signInSuccess.action");
        intentFilter.addAction("signOut.action");
        LocalBroadcastManager.getInstance(getActivityOverride()).registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * With no banners on screen, the full error panel replaces progress and content. Once banners
     * have loaded, a failure only shows a toast, so the visible carousel stays in place. The
     * downloads button appears only when hasDownloads is true.
     */
    private void showError(int errorMessage, int errorDetail, boolean hasDownloads) {
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            txtError.setText(errorMessage);
            txtErrorDetail.setText(errorDetail);
            contentError.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            goToDownloads.setVisibility(hasDownloads ? View.VISIBLE : View.GONE);
        } else {
            toaster.toastMessage(errorMessage);
        }
    }

    private void unregisterLoginListener() {
        LocalBroadcastManager.getInstance(getActivityOverride()).unregisterReceiver(loginReceiver);
    }

    @Override
    public void goToDownloads() {
        startActivity(BrowseActivity.getBrowseIntent(getActivityOverride(), ContentType.MyDownloads));
    }

    /**
     * Binds the views and shows the spinner with the content hidden; this must run before
     * loadContent, which touches progress and contentError.
     */
    public void initialize(View view) {
        content = view.findViewById(R.id.content);
        contentViewPager = (SkyViewPager) view.findViewById(R.id.pager_content);
        circlePageIndicator = (DotPositionIndicator) view.findViewById(R.id.indicator_circle);
        View backButton = view.findViewById(R.id.btn_back);
        progress = view.findViewById(R.id.prg_fom);

        contentViewPager.setOnPageChangeListener(this);
        contentViewPager.setOnTouchListener(this);
        contentViewPager.setScrollSpeed(resources.getInteger(R.integer.content_animation_duration));
        // Starts on item 1, the middle of the three-position window that onPageScrollStateChanged
        // keeps re-centring.
        contentViewPager.setCurrentItem(1);

        progress.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);

        initializeContentErrorViews(view, this);
        content.setVisibility(View.GONE);
    }

    @Override
    public void loadContent() {
        // Requires arguments that hold the endpoint, as newInstance stores it. Without arguments,
        // getArguments() returns null and this throws.
        requestQueue.add(findOutMoreRequestFactory.createRequest(getArguments().getString(StringLookup.get(703)),
                this.findOutMoreRequestListener, this.findOutMoreRequestErrorListener));
        // Shows the spinner after queuing the request; contentError is made INVISIBLE rather than
        // GONE, so it keeps its layout space.
        startProgress();
    }

    @Override
    public void onActionHeaderBackClicked() {
        getActivityOverride().onBackPressed();
    }

    @Override
    public void onBrowseClicked() {
        startActivity(NavigationController.getBrowseIntent(getActivityOverride(), ContentType.Home));
    }

    /**
     * Only btn_back is wired in this class; the fragment is also handed to the adapter in
     * setState, which is how the sign-in and browse ids can arrive here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onActionHeaderBackClicked();
        } else if (id == R.id.btn_sign_in) {
            onSignInClicked();
        } else if (id == R.id.btn_browse) {
            onBrowseClicked();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the application-wide resources before rebuilding the
        // pages, so the pages read values for the new orientation.
        final DisplayMetrics displayMetrics = ApplicationModule.resources().getDisplayMetrics();
        ApplicationModule.resources().updateConfiguration(newConfig, displayMetrics);
        redisplayDataAfterConfigChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_about_us, container, false);

        // Phones are locked to portrait; other screen sizes may rotate and go through
        // onConfigurationChanged.
        if (ScreenSizeModule.screenSize() == ScreenSize.PHONE) {
            getActivityOverride().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The order matters: views must be bound before loadContent calls startProgress, and the
        // receiver is registered last.
        this.initialize(contentView);
        this.loadContent();
        registerLoginListener();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Volley's cancelAll(Object) drops requests whose tag equals the argument, so both
        // listeners are tried as tags before the view goes away.
        requestQueue.cancelAll(findOutMoreRequestListener);
        requestQueue.cancelAll(findOutMoreRequestErrorListener);
        // Removes the pending auto-scroll step, which would otherwise touch the pager after its
        // view is destroyed.
        this.stopAutoPaging();

        unregisterLoginListener();
        super.onDestroyView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Keeps the pager centred on the middle item so it can scroll endlessly in both directions
        if (isScrolling && state == SkyViewPager.SCROLL_STATE_DRAGGING || state == SkyViewPager.SCROLL_STATE_IDLE) {
            if (contentViewPager.getCurrentItem() == 0) {
                pagerAdapter.bringLastToFront();
            } else if (contentViewPager.getCurrentItem() == 2) {
                pagerAdapter.bringFrontToLast();
            }
            contentViewPager.setAdapter(pagerAdapter);
            contentViewPager.setCurrentItem(1, false);
        }
        // Recorded after the check, so a following DRAGGING state can tell that the previous state
        // was settling.
        isScrolling = state == SkyViewPager.SCROLL_STATE_SETTLING;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Unused
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions belong to the rotating three-item window, so the adapter maps each one
        // to a real banner index for the dots.
        int page = pagerAdapter.getPageForPosition(position);
        circlePageIndicator.setCurrentItem(page);
    }

    @Override
    public void onSignInClicked() {
        skyAccountManager.signIn();
    }

    /**
     * Any touch on the pager cancels the pending auto-scroll step. Returning false leaves the
     * event to the pager, so swiping still works.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        handler.removeCallbacks(autoScrollRunnable);
        return false;
    }

    /**
     * Setting the same adapter again forces its pages to be rebuilt with the updated resources.
     * The position is read first and restored afterwards, since reattaching would otherwise reset
     * it.
     */
    public void redisplayDataAfterConfigChange() {
        int position = contentViewPager.getCurrentItem();
        contentViewPager.setAdapter(pagerAdapter);
        contentViewPager.setCurrentItem(position);
    }

    public void setState(List<AboutUsBannerVO> page, int layoutId) {
        progress.setVisibility(View.GONE);
        contentError.setVisibility(View.GONE);
        // A new adapter is built on every successful response, and the dot count follows the size
        // of the list.
        pagerAdapter = new AboutUsPagerAdapter(page, layoutId, resources, skyAccountManager, this, imageUrlGenerator);
        contentViewPager.setAdapter(pagerAdapter);
        circlePageIndicator.setCount(page.size());
        contentViewPager.setCurrentItem(1);

        // The animating flag lets the fade-in play only on the first load for this fragment
        // instance. setFillAfter keeps the faded-in state when the animation ends.
        Animation fadeInFirst = AnimationUtils.loadAnimation(context, R.anim.about_us_fade_in);
        fadeInFirst.setFillAfter(true);
        if (!animating) {
            content.startAnimation(fadeInFirst);
            animating = true;
        }
        content.setVisibility(View.VISIBLE);

        // Restarts the auto-scroll timer for the new adapter; autoScrollThroughPages clears any
        // step already pending.
        autoScrollThroughPages();
    }

    public void showGeneralError() {
        showError(R.string.problemLoadingPageMessage, R.string.problemLoadingPageDetail, false);
    }

    /**
     * The downloads shortcut is offered only when the user is signed in and the repository holds
     * downloads; otherwise the button is hidden.
     */
    public void showOfflineError() {
        showError(R.string.errorCannotConnectToSkystore, R.string.genericANetworkConnectionIsRequired,
                skyAccountManager.isSignedIn() && downloadsRepository.hasDownloads());
    }

    public void startProgress() {
        progress.setVisibility(View.VISIBLE);
        contentError.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears only the pending auto-scroll step; a later setState schedules it again.
     */
    public void stopAutoPaging() {
        handler.removeCallbacks(autoScrollRunnable);
    }
}
