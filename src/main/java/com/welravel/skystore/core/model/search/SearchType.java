package com.welravel.skystore.core.model.search;

/**
 * How a search was started. Passed by ordinal, so new constants go at the end.
 */
public enum SearchType {
    TYPED,
    SUGGESTION,
    DROPDOWN_TYPED
}
