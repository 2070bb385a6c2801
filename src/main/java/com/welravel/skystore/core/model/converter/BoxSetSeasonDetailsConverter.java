package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.models.catalog.AssetDetailModel;

/**
 * The details of a season of a box set.
 */
public class BoxSetSeasonDetailsConverter extends ProgrammeDetailsConverter {

    public BoxSetSeasonDetailsConverter(Converter<AssetDetailModel, ProgrammeDetailsWrapperVO> itemConverter) {
        super(itemConverter);
    }
}
