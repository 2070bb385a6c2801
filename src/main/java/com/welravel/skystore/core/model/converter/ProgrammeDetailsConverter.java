/*
 * Base for the details converters. It takes the asset out of the response content and leaves all
 * conversion to the item converter. Subclasses such as the box-set converters therefore differ
 * only in the item converter they are given.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.models.catalog.AssetDetailContentDto;
import com.welravel.skystore.models.catalog.AssetDetailModel;

import java.util.Map;

/**
 * Unwraps the asset details response and hands the asset to the item converter.
 */
public class ProgrammeDetailsConverter implements Converter<AssetDetailContentDto, ProgrammeDetailsWrapperVO> {

    /**
     * Decides the shape of the result; for example, a season item converter also converts each
     * episode's core data.
     */
    private final Converter<AssetDetailModel, ProgrammeDetailsWrapperVO> itemConverter;

    public ProgrammeDetailsConverter(Converter<AssetDetailModel, ProgrammeDetailsWrapperVO> itemConverter) {
        this.itemConverter = itemConverter;
    }

    @Override
    public ProgrammeDetailsWrapperVO convertFromServerVO(AssetDetailContentDto serverVO, Map<String, String> headers) {
        return itemConverter.convertFromServerVO(serverVO.getContent(), headers);
    }
}
