/*
 * Passes the search response's content through unchanged, so results keep the model type; the
 * headers are ignored, and a null content is returned as null.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.models.search.SearchContentModel;
import com.welravel.skystore.models.search.SearchModel;

import java.util.Map;

/**
 * The results of a search are the response's content.
 */
public class SearchResultsConverter implements Converter<SearchModel, SearchContentModel> {

    @Override
    public SearchContentModel convertFromServerVO(SearchModel serverVO, Map<String, String> headers) {
        return serverVO.getContent();
    }
}
