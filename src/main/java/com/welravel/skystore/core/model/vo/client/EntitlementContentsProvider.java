package com.welravel.skystore.core.model.vo.client;

import java.util.List;

/**
 * Something entitled that holds entitled contents (the seasons or titles of a box set).
 */
public interface EntitlementContentsProvider {

    List<EntitlementContentVO> getContentsVO();
}
