/*
 * Static factories for the browse package: catalogPage returns a new CatalogPage on each call, and
 * catalogHomeScreen null-checks the banner list before building the home screen.
 */
package com.welravel.skystore.presentation.browse;

import com.welravel.skystore.models.platform.content.BannerListContent;
import com.welravel.skystore.support.arrow.checks.Preconditions;

public class Module {

    public static CatalogPage catalogPage() {
        return new CatalogPage();
    }

    public static CatalogHomeScreen catalogHomeScreen(BannerListContent heroBanner) {

        Preconditions.checkNotNull(heroBanner);

        return new CatalogHomeScreen(heroBanner);
    }

}
