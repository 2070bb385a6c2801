/*
 * Unwraps a box set's asset details and hands them to the given item converter, behaving exactly
 * as ProgrammeDetailsConverter.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.models.catalog.AssetDetailModel;

/**
 * The details of a box set of films.
 */
public class BoxSetMovieDetailsConverter extends ProgrammeDetailsConverter {

    public BoxSetMovieDetailsConverter(Converter<AssetDetailModel, ProgrammeDetailsWrapperVO> itemConverter) {
        super(itemConverter);
    }
}
