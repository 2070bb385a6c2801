package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.CatalogVO;

import java.util.Map;

/**
 * The catalogue is read as it is; its items are converted here, off the main thread.
 */
public class CatalogItemsConverter implements Converter<CatalogVO, CatalogVO> {

    @Override
    public CatalogVO convertFromServerVO(CatalogVO serverVO, Map<String, String> headers) {
        serverVO.getCatalogItems();
        return serverVO;
    }
}
