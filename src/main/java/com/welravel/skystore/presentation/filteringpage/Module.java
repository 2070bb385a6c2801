/*
 * Static factories that build the filtering screen and the filtering page.
 */
package com.welravel.skystore.presentation.filteringpage;

import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.phenix.model.vo.Template;

public class Module {
    /**
     * The float argument becomes the screen's filterButtonPosition, which setArrowPosition uses as
     * a horizontal offset.
     */
    public static FilteringScreen filteringOptionsScreen(Template template, ContentType contentType, float yPositionOfFilterButton) {
        return new FilteringScreen(template, contentType, yPositionOfFilterButton);
    }

    public static FilteringPage filteringPage() {
        return new FilteringPage();
    }

}
