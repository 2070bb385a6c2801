/*
 * Supplies pieces of the My Library screen: the downloads layout id, the tab order, a map from
 * each tab's enum ordinal to its position, and a new downloads indicator built from
 * module-provided resources, list position adjuster and time formatter. getMyLibraryTabsIndexes
 * derives its map from getMyLibraryTabArray, so both reflect the same order.
 */
package com.welravel.skystore.core.util;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.enumeration.MyLibraryTab;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.module.view.ListPositionAdjusterModule;
import com.welravel.skystore.core.view.indicator.MyLibraryDownloadsViewIndicator;
import com.welravel.skystore.core.view.indicator.MyLibraryIndicator;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lua.StringLookup;

public class MyLibraryUtils {

    /**
     * Reused by every getMyLibraryTabsIndexes call: cleared and refilled each time, and the same
     * instance is returned, so a map obtained earlier changes on the next call.
     */
    private final Map<Integer, Integer> indexMap = new HashMap<>();

    public int getMyLibraryDownloadsLayoutId() {
        return R.layout.fragment_my_library_downloads;
    }

    public MyLibraryTab[] getMyLibraryTabArray() {
    	List<String> defaultTabs = Arrays.asList(MyLibraryTab.MOVIES.name(), MyLibraryTab.ENTERTAINMENT.name(), MyLibraryTab.DOWNLOADS.name());

    	SkyPreferences preferences = SkyPreferencesModule.skyPreferences();
    	Set<String> defaultTabsSet = new LinkedHashSet<>(defaultTabs);
		preferences.getStringSet(StringLookup.get(1676), defaultTabsSet);

		List<MyLibraryTab> tabs = new ArrayList<>();
    	// Tabs come from defaultTabs in its fixed order MOVIES, ENTERTAINMENT, DOWNLOADS, each
    	// name converted back with valueOf.
    	for(String tabName : defaultTabs) {
    		tabs.add(MyLibraryTab.valueOf(tabName));
    	}

    	return tabs.toArray(new MyLibraryTab[tabs.size()]);
    }

    public Map<Integer, Integer> getMyLibraryTabsIndexes() {
        indexMap.clear();
        MyLibraryTab[] tabs = getMyLibraryTabArray();

        for(int i = 0; i < tabs.length; i++) {
            // Key is the enum ordinal, value the tab's position; DOWNLOADS, third in the array,
            // maps its ordinal to 2.
            indexMap.put(tabs[i].ordinal(), i);
        }

        return indexMap;
    }

    public MyLibraryIndicator myLibraryDownloadsIndicator() {
        return new MyLibraryDownloadsViewIndicator(MainAppModule.resources(), ListPositionAdjusterModule.listPositionAdjuster(), TimeFormatterModule.timeFormatter());
    }
}
