package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.FranchiseVO;

import java.util.Map;

/**
 * A franchise for its page: the franchise itself and its titles are converted here, off the main
 * thread.
 */
public class FranchiseItemsConverter implements Converter<FranchiseVO, FranchiseVO> {

    @Override
    public FranchiseVO convertFromServerVO(FranchiseVO serverVO, Map<String, String> headers) {
        serverVO.getFranchise();
        serverVO.getCatalogItems();
        return serverVO;
    }
}
