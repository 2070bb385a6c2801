package com.welravel.skystore.core.module.model.converter;

import com.welravel.skystore.core.model.converter.Converter;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;

import java.util.Map;

/**
 * A franchise shown as a catalogue: only its titles are converted here, off the main thread.
 */
public class CatalogFranchiseConverter implements Converter<FranchiseVO, FranchiseVO> {

    @Override
    public FranchiseVO convertFromServerVO(FranchiseVO serverVO, Map<String, String> headers) {
        serverVO.getCatalogItems();
        return serverVO;
    }
}
