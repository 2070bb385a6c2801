/*
 * Checks that populateWithMenu stores each menu config endpoint where SkyUrlProvider later reads
 * it. The test first stores an old suggestions endpoint in preferences, then populates from a menu
 * that lacks it. It then reads the URLs back through the provider module.
 */
package com.welravel.skystore.core.model.url;

import static org.junit.Assert.assertEquals;

import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.model.vo.client.ConfigItemVO;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.url.SkyUrlPopulatorModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * The menu's configuration links become the endpoints that the URL provider hands out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp.class)
public class SkyUrlPopulatorTest {

    /**
     * Builds a config item that holds only an endpoint, which is all the populator reads in this
     * test.
     */
    private static ConfigItemVO link(String href) {
        return ConfigItemVO.Builder.aConfigItemVO().endpoint(href).build();
    }

    @Test
    public void menuLinksBecomeEndpointsAndMissingOnesKeepTheirValue() {
        // Stored before populating, so the last assertion can show that a key absent from the menu
        // keeps its stored value.
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointsearchsuggestions", "http://old/suggest?q=");
        Dictionary<String, ConfigItemVO> configs = new Hashtable<>();
        configs.put("search", link("http://h/search?q="));
        configs.put("deepLinkPdp", link("http://h/pdp/"));
        configs.put("ratings", link("http://h/ratings"));

        SkyUrlPopulatorModule.skyUrlPopulator().populateWithMenu(MenuContentVO.Builder.aMenuContentVO().configs(configs).build());

        SkyUrlProvider urls = SkyUrlProviderModule.skyUrlProvider();
        // The search term is URL-encoded and appended to the stored endpoint, so "a b" becomes
        // a+b.
        assertEquals("http://h/search?q=a+b", urls.searchUrl("a b"));
        // The product id is appended right after the stored pdp prefix, with no separator added.
        assertEquals("http://h/pdp/p1", urls.pdpUrl("p1"));
        assertEquals("http://h/ratings", urls.ratingsUrl());
        // The menu had no suggestions entry, so the endpoint stored earlier is used.
        assertEquals("http://old/suggest?q=x", urls.searchSuggestUrl("x"));
    }
}
