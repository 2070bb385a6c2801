/*
 * Implemented by values that expose programme details metadata.
 */
package com.welravel.skystore.core.model.vo.client;

public interface MetaDataProvider {

    ProgrammeDetailsMetadataVO getMetaData();
}
