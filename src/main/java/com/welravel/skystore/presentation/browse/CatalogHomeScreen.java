/*
 * Home screen of the catalog page, which shows a hero banner carousel and wires the action bar and
 * navigation drawer. onShow inflates the layout, passes the banners plus size query parameters to
 * the HeroBanner view, and sends action-bar clicks either to the drawer or to the inherited
 * ctaDispatcher. It then finds the drawer and calls fireOnMenuOpen so the page controller can
 * attach its menu. The banner list is written to the saved-state bundle and read back through
 * CREATOR, both under the same looked-up key.
 */
package com.welravel.skystore.presentation.browse;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.module.view.HeroHeightCalculatorModule;
import com.welravel.skystore.core.view.ImageDimensions;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.models.platform.content.BannerListContent;
import com.welravel.skystore.presentation.R;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.presentation.view.widget.HeroBanner;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import java.util.HashMap;

import lua.StringLookup;

public class CatalogHomeScreen extends ScreenController<CTAHandler.Dispatcher> {

    /**
     * Both constants start as null and are filled in by the static block below.
     */
    private static final String IMAGE_FACTORY_NAME_KEY = null;
    private static final String HERO_BANNER_KEY = null;

    private final BannerListContent heroBanner;
    /**
     * Assigned only in onShow; the action-bar listener reads it, which works because clicks can
     * only arrive after onShow has assigned it.
     */
    private DrawerLayout drawerLayout;

    // Fills in the string constants of this class
    static {
        StringLookup.initFields(CatalogHomeScreen.class, 373);
    }

    /**
     * Restores a screen from a saved bundle through the private constructor.
     */
    public static final Creator<CatalogHomeScreen> CREATOR = CatalogHomeScreen::new;

    /**
     * Reads the banner list under the same key that saveScreenState writes, so the two keys must
     * stay in step.
     */
    private CatalogHomeScreen(final Bundle savedScreenState) {
        heroBanner = savedScreenState.getParcelable(StringLookup.lookup(2063));
    }

    public CatalogHomeScreen(BannerListContent heroBanner) {

        Preconditions.checkNotNull(heroBanner);

        this.heroBanner = heroBanner;
    }

    /**
     * Builds the image query parameters for the banners, keyed by string resources: width, height,
     * and a screen-size alias.
     */
    private HashMap<String,String> getbannerImagesSizeParams(PageController pageController) {

        // Index 0 is used as the width and index 1 as the height of the small hero image size.
        final int[] imageDimensions = HeroHeightCalculatorModule.heroHeightCalculator().getImageDimensions(ImageDimensions.HERO_SMALL);
        final HashMap<String, String> heroBannerImagesSizes = new HashMap<String,String>();

        heroBannerImagesSizes.put((pageController.getResources().getString(R.string.param_image_width)), Integer.toString(imageDimensions[0]));
        heroBannerImagesSizes.put((pageController.getResources().getString(R.string.param_image_height)), Integer.toString(imageDimensions[1]));
        heroBannerImagesSizes.put((pageController.getResources().getString(R.string.param_screen_size)), ScreenSizeModule.getAliasValue(false));

        return heroBannerImagesSizes;
    }

    @Override
    public void onShow(PageController pageController) {
        pageController.setContentView(R.layout.screen_catalog_content_home);

        final HeroBanner heroBannerBox = (HeroBanner) pageController.findViewById(R.id.home_catalog_page_banner);
        heroBannerBox.setBannerContent(pageController, heroBanner.getBanners(), getbannerImagesSizeParams(pageController));

        SkyActionBar actionBar = pageController.tryGetSkyActionBar();
        actionBar.setActionBarState(ActionBarState.HOME, ContentType.Home.getNavId().toString());
        actionBar.setOnSkyActionItemClickListener(new SkyActionBar.OnSkyActionItemClickListener() {
            @Override
            public void onActionItemClicked(final SkyActionBar.ActionItem actionItem) {
                // MENU opens the drawer from the start edge; SEARCH_OPEN goes to the dispatcher;
                // every other item, not only the logo, falls through to fireTopLogo.
                if (actionItem == SkyActionBar.ActionItem.MENU) {
                    drawerLayout.openDrawer(Gravity.START);
                } else if (actionItem == SkyActionBar.ActionItem.SEARCH_OPEN) {
                    ctaDispatcher.fireSearchOpen();
                } else {
                    ctaDispatcher.fireTopLogo();
                }
            }
        });

        // Looked up after the action-bar listener is set, but before the dispatcher call below,
        // which needs a non-null drawer.
        drawerLayout = (DrawerLayout) pageController.findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // not implemented
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Open the drawer
                drawerLayout.openDrawer(Gravity.START);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Close the drawer
                drawerLayout.closeDrawers();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Runs last so the handler gets the drawer that was just found; in CatalogPageController
        // this is what adds the menu fragment.
        ctaDispatcher.fireOnMenuOpen(drawerLayout);
    }

    @Override
    public void saveScreenState(Bundle stateBundle) {
        stateBundle.putParcelable(StringLookup.lookup(2063), heroBanner);
    }
}
