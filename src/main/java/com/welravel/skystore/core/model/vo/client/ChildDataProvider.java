package com.welravel.skystore.core.model.vo.client;

import java.util.List;

/**
 * An asset that includes other assets (the titles of a box set, the episodes of a season).
 */
public interface ChildDataProvider {

    List<ProgrammeDetailsWrapperVO> getIncludedAssetsVO();
}
