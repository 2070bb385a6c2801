/*
 * Wraps one immutable string, made directly or through a Builder obtainable only from
 * aHelpSummaryVO(); if the builder's value was never set, the built value is null.
 */
package com.welravel.skystore.core.model.vo.client;

public class HelpSummaryVO {

    private final String value;

    public HelpSummaryVO(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static class Builder {
        private String value;

        private Builder() {
        }

        public static Builder aHelpSummaryVO() {
            return new Builder();
        }

        public HelpSummaryVO build() {
            return new HelpSummaryVO(value);
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }
    }
}
