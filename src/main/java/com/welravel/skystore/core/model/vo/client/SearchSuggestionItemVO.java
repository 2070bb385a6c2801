/*
 * Immutable search suggestion built through its nested Builder; the id is stored, but only the
 * label has a getter.
 */
package com.welravel.skystore.core.model.vo.client;

public class SearchSuggestionItemVO {

    private final String id;
    private final String label;

    private SearchSuggestionItemVO(Builder builder) {
        id = builder.id;
        label = builder.label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Unset fields stay null, and each build() call makes a new item from the builder's current
     * values.
     */
    public static final class Builder {
        private String id;
        private String label;

        public static Builder aSearchSuggestionItemVO() {
            return new Builder();
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public SearchSuggestionItemVO build() {
            return new SearchSuggestionItemVO(this);
        }
    }
}
