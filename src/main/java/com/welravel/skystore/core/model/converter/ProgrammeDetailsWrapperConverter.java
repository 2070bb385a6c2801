package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.models.catalog.AssetDetailModel;

import java.util.Map;

/**
 * An asset's details with the data the details page reads (core data, metadata) converted here,
 * off the main thread.
 */
public class ProgrammeDetailsWrapperConverter implements Converter<AssetDetailModel, ProgrammeDetailsWrapperVO> {

    @Override
    public ProgrammeDetailsWrapperVO convertFromServerVO(AssetDetailModel serverVO, Map<String, String> headers) {
        ProgrammeDetailsWrapperVO details = ProgrammeDetailsWrapperVO.convert(serverVO);
        details.getCoreData();
        details.getMetaData();
        return details;
    }
}
