/*
 * Each call builds a new image URL generator from the UI configuration of the environment that is
 * active at that moment.
 */
package com.welravel.skystore.core.module.util;

import com.welravel.skystore.core.module.model.configUI.ConfigUIModule;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.SkyImageUrlGenerator;

public class ImageUrlGeneratorModule {

    public static ImageUrlGenerator imageUrlGenerator() {
        return new SkyImageUrlGenerator(ConfigUIModule.configUI());
    }
}
