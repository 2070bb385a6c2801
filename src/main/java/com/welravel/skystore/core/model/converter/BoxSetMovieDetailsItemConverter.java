package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.models.catalog.AssetDetailModel;

import java.util.Map;

/**
 * A box set of films: its details and the details of each film it includes.
 */
public class BoxSetMovieDetailsItemConverter extends ProgrammeDetailsWrapperConverter {

    @Override
    public ProgrammeDetailsWrapperVO convertFromServerVO(AssetDetailModel serverVO, Map<String, String> headers) {
        ProgrammeDetailsWrapperVO details = super.convertFromServerVO(serverVO, headers);
        for (ProgrammeDetailsWrapperVO film : details.getIncludedAssetsVO()) {
            film.getCoreData();
            film.getMetaData();
        }
        return details;
    }
}
