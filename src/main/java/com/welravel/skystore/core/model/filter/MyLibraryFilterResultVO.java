/*
 * Holds the result of a library filter pass, the catalog items to show and the ids that were left
 * out, and is built through the nested Builder. Both lists are stored by reference, so later
 * changes to them show through this object.
 */
package com.welravel.skystore.core.model.filter;

import com.welravel.skystore.core.model.vo.client.CatalogItemVO;

import java.util.List;

public class MyLibraryFilterResultVO {

    private final List<CatalogItemVO> items;
    private final List<String> excludedIds;

    private MyLibraryFilterResultVO(Builder builder) {
        this.items = builder.items;
        this.excludedIds = builder.excludedIds;
    }

    public List<String> getExcludedIds() {
        return excludedIds;
    }

    public List<CatalogItemVO> getItems() {
        return items;
    }

    /**
     * True as soon as one id was excluded; a null or empty id list gives false.
     */
    public boolean hasExpiredItems() {
        return excludedIds != null && excludedIds.size() > 0;
    }

    public static final class Builder {
        private List<CatalogItemVO> items;
        private List<String> excludedIds;

        public Builder() {
        }

        /**
         * Copies the two list references rather than the lists, so the new builder shares them
         * with the given result.
         */
        public Builder(MyLibraryFilterResultVO copy) {
            this.items = copy.items;
            this.excludedIds = copy.excludedIds;
        }

        public MyLibraryFilterResultVO build() {
            return new MyLibraryFilterResultVO(this);
        }

        public Builder excludedIds(List<String> excludedIds) {
            this.excludedIds = excludedIds;
            return this;
        }

        public Builder items(List<CatalogItemVO> items) {
            this.items = items;
            return this;
        }
    }

}
