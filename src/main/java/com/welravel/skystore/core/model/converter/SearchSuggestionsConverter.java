/*
 * Converts the server's suggestion strings into label-only suggestion value objects, keeping at
 * most the first ten in server order.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.SearchSuggestionItemVO;
import com.welravel.skystore.core.model.vo.server.suggest.ServerSuggestionsList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class SearchSuggestionsConverter implements Converter<ServerSuggestionsList, List<SearchSuggestionItemVO>> {

    private static final int MAX_NUMBER_OF_SUGGESTIONS = 0;

    static {
        StringLookup.initStaticFields(SearchSuggestionsConverter.class, 543);
    }

    /**
     * For more than ten entries, returns a subList view of the first ten; for example, 15
     * suggestions yield entries 0 to 9. Ten or fewer come back as the same list.
     */
    private List<String> trim(List<String> suggestions) {
        if (suggestions.size() > 10) {
            return suggestions.subList(0, 10);
        }
        return suggestions;
    }

    @Override
    public List<SearchSuggestionItemVO> convertFromServerVO(ServerSuggestionsList serverVO, Map<String, String> headers) {
        List<String> suggestions = serverVO.getContent();
        List<String> trimmed = trim(suggestions);
        // Each kept string becomes one item. A null content list fails at the size() call in trim.
        List<SearchSuggestionItemVO> vos = new ArrayList<>(trimmed.size());
        for (String item : trimmed) {
            vos.add(SearchSuggestionItemVO.Builder.aSearchSuggestionItemVO()
                    .label(item)
                    .build());
        }
        return vos;
    }

}
