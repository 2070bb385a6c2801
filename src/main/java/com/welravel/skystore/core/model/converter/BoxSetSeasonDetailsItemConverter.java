/*
 * Converts a season's details as the base converter does, then, still off the main thread, reads
 * each included episode's core data so it is converted before the value is returned.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.models.catalog.AssetDetailModel;

import java.util.Map;

/**
 * A season: its details and the details of each episode it includes.
 */
public class BoxSetSeasonDetailsItemConverter extends ProgrammeDetailsWrapperConverter {

    @Override
    public ProgrammeDetailsWrapperVO convertFromServerVO(AssetDetailModel serverVO, Map<String, String> headers) {
        ProgrammeDetailsWrapperVO details = super.convertFromServerVO(serverVO, headers);
        for (ProgrammeDetailsWrapperVO episode : details.getIncludedAssetsVO()) {
            // Called only for its effect; the episodes' metadata is not read here.
            episode.getCoreData();
        }
        return details;
    }
}
