/*
 * Records an analytics state event for the PIN validation screen. Each call starts a new context
 * from the analytics instance fetched once per object. It fills in the section names, the asset
 * title type, the product name and the PIN title as the alert message, then tracks the event.
 */
package com.welravel.skystore.presentation.TransactPin;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.presentation.common.controller.PageController;

import lua.StringLookup;

public class TransactPinAnalytics {

    private final AnalyticsContext analyticsContext = AnalyticsModule.analytics();

    public void transactPinValidateAnalytics(final PageController pageController, final AssetType assetType, final CatalogSectionType sectionType, final String productName){
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, StringLookup.lookup(199))
                .put(AnalyticDataKey.SECTION_1, "pin_validate")
                .addTitleType(assetType, sectionType)
                .put(AnalyticDataKey.TITLE, productName)
                .put(AnalyticDataKey.ALERT_MESSAGE, pageController.getString(R.string.transactTitlePin))
                .trackState();
    }
}
