/*
 * Callback contract for loading the catalogue page, with a third outcome beside success and error:
 * a maintenance page described by its headings.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.models.platform.content.BannerListDto;

import java.util.List;

public interface CatalogDispatcherListener {

    /**
     * Delivers the converted catalogue items alongside the raw catalogue DTO and the hero and
     * promo banner lists.
     */
    void onDispatchFinished(List<CatalogVO> catalogData, CatalogContentDto catalogDto, BannerListDto heroData, BannerListDto promoData);

    void onDispatchError(VolleyError error, Request<?> request);

    void onMaintenancePage(MaintenanceInfo info);
}
