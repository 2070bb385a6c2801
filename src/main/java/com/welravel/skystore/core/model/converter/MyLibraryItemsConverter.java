/*
 * Builds a catalogue from the library's entitlement assets, then reads its items once so they are
 * converted before the value is returned.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.models.user.entitlement.EntitlementAssetsDto;

import java.util.Map;

/**
 * The library's entitled assets as catalogue items.
 */
public class MyLibraryItemsConverter implements Converter<EntitlementAssetsDto, CatalogVO> {

    @Override
    public CatalogVO convertFromServerVO(EntitlementAssetsDto serverVO, Map<String, String> headers) {
        CatalogVO catalog = CatalogVO.convert(serverVO);
        // The result is unused; the call is made only for its effect.
        catalog.getCatalogItems();
        return catalog;
    }
}
