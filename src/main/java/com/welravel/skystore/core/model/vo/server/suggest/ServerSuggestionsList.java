/*
 * Search suggestions read from the JSON "content" array; null when the key is absent.
 */
package com.welravel.skystore.core.model.vo.server.suggest;

import java.util.List;

public class ServerSuggestionsList {

    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}
