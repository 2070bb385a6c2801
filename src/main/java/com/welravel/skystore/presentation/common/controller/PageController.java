/*
 * Base activity that owns one Page and a retained ServicesProxy fragment, and ties the page's
 * screens to the activity lifecycle. On first creation it adds the proxy fragment and asks the
 * subclass to show the initial screen. On recreation with saved page state it looks up the
 * retained proxy by tag and has the page restore its screens. In both cases onSetupCTADispatcher
 * runs first, so initial and restored screens receive the dispatcher. Page state is saved as a
 * nested Bundle, and attached component fragments are given the page's dispatcher.
 */
package com.welravel.skystore.presentation.common.controller;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.view.widget.SkyActionBar;

import java.lang.reflect.ParameterizedType;

import lua.StringLookup;

public abstract class PageController<PageT extends Page> extends AppCompatActivity {

    private static final String PAGE_STATE = null;
    private static final String TAG_PLATFORM_PROXY_FRAGMENT = null;

    static {
        StringLookup.init(PageController.class, 542);
    }

    //This overrides the default behaviour of a user clicking outside the dialog
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch that goes down outside the decor view's hit rectangle counts as one back
        // press. The event is still passed on afterwards, and its coordinates are truncated to int.
        Rect dialogBounds = new Rect();

        getWindow().getDecorView().getHitRect(dialogBounds);

        if (event.getAction() == MotionEvent.ACTION_DOWN
                && !dialogBounds.contains((int) event.getX(), (int) event.getY())) {
            onBackPressed();
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Created once per activity instance and never replaced; it holds the screen state that is
     * saved and restored.
     */
    private final PageT page;
    /**
     * Replaced in onCreate by the retained fragment found by tag when state is restored, so async
     * results started by the previous activity reach this one.
     */
    private ServicesProxy servicesProxy;
    private final NavigationController navigationController;

    //called at the start of onCreate, before any screen is shown.
    protected abstract void onSetupCTADispatcher();

    protected abstract void onDisplayInitialScreen();
    /**
     * @param navigationController        Reference to controller which handles navigation for the application.
     * @param navigatedPage               Reference to the page being controller by this pageController
     * @param backgroundServicesFragment Services fragment that can be used to initiate async operations
     */
    public PageController(
            NavigationController navigationController,
            PageT navigatedPage,
            ServicesProxy backgroundServicesFragment){
        this.page = navigatedPage;
        this.servicesProxy = backgroundServicesFragment;
        this.navigationController = navigationController;
    }


    /**
     * Used when the system instantiates the activity. It reads the first type argument of the
     * direct generic superclass and instantiates it with its no-argument constructor; for example,
     * a subclass declared as extending PageController of FooPage gets a new FooPage. A subclass
     * that is not a direct parameterized subclass, or whose page type cannot be instantiated,
     * fails with an Error.
     */
    protected PageController(){
        Page referencedPage;
        try {
            //noinspection RedundantCast
            referencedPage =
                    ((Class<? extends Page>)
                            ((ParameterizedType) getClass()
                                    .getGenericSuperclass()).getActualTypeArguments()[0])
                            .newInstance();
        } catch (Exception e) {
            throw new Error("Defined PageT type defined on implementation of PageController is invalid");
        }

        this.page = (PageT)referencedPage;
        // This fresh proxy is used only on first display; on restore onCreate swaps it for the
        // retained instance.
        servicesProxy = Module.platformProxy();
        navigationController = NavigationController.getInstance();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onSetupCTADispatcher();

        FragmentManager fragmentManager = getSupportFragmentManager();
        final String proxyFragmentTag = StringLookup.get(1753);
        // Restore is chosen only when the nested page bundle exists; saved state without it takes
        // the first-display branch and adds a new proxy.
        if (savedInstanceState != null && savedInstanceState.getBundle("CurrentPageViewState") != null) {
            //Redisplaying view, get reference to retained instance
            servicesProxy =
                    (ServicesProxy)fragmentManager.findFragmentByTag(proxyFragmentTag);

            Bundle pageState = savedInstanceState.getBundle("CurrentPageViewState");
            page.restoreViewState(this, pageState);
        } else {
            //First display of view, create retained instance
            fragmentManager
                    .beginTransaction()
                    .add(servicesProxy, proxyFragmentTag)
                    .commitAllowingStateLoss();
            // Runs after the proxy fragment has been queued for adding, so the initial screen can
            // reach it through getServicesProxy.
            onDisplayInitialScreen();
        }

        ((MainApp)this.getApplication()).requestOrientation(this);
    }

    public final PageController<PageT> getPageController(){
        return this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The page writes into its own bundle, stored under the key that onCreate checks for on
        // recreation.
        Bundle pageState = new Bundle();
        page.saveViewState(this, pageState);
        outState.putBundle("CurrentPageViewState", pageState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public final NavigationController getNavigationController(){
        return navigationController;
    }

    public final ServicesProxy getServicesProxy(){
        return servicesProxy;
    }

    @Override
    public Resources getResources() {
        // Returns the application's Resources once an application is available, and the activity's
        // own before that.
        Resources r=super.getResources();
        if (null!=getApplication()) {
            r=getApplication().getResources();
        }
        return(r);
    }

    public final PageT getPage() {
        return page;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Only component fragments are wired; any other fragment is ignored. This is the framework
        // Fragment overload, matching the base class of ScreenComponentController.
        if (fragment instanceof ScreenComponentController){
            ScreenComponentController<?> screenComponent = (ScreenComponentController<?>) fragment;
            getPage().setScreenComponentControllerCTADispatcher(screenComponent);
        }
    }

    public final SkyActionBar tryGetSkyActionBar() {
        // Returns null when the current layout has no view with this id, and throws
        // ClassCastException if that view is not a SkyActionBar.
        return (SkyActionBar) findViewById(R.id.action_bar);
    }
}
