/*
 * Immutable request naming a hook and carrying a map from string keys to integer values. It is
 * created through Builder.aServerConcurrencyRequest(), the two setters and build(), which copies
 * both references into final fields.
 */
package com.welravel.skystore.core.model.vo.server.payment;

import java.util.Map;

public class ServerConcurrencyRequest {

    private final String hookName;
    /**
     * Same map object the builder was given; entries added to or removed from it later remain
     * visible here.
     */
    private final Map<String, Integer> keyValues;

    /**
     * Private, so build() is the only way to create one; unset values stay null.
     */
    private ServerConcurrencyRequest(Builder builder) {
        this.hookName = builder.hookName;
        this.keyValues = builder.keyValues;
    }

    public String getHookName() {
        return hookName;
    }

    public Map<String, Integer> getKeyValues() {
        return keyValues;
    }

    public static class Builder
    {

        private String hookName;
        private Map<String, Integer> keyValues ;

        public static Builder aServerConcurrencyRequest()
        {
            return new Builder();
        }

        public ServerConcurrencyRequest build() {
            return new ServerConcurrencyRequest(this);
        }

        public Builder hookName(String hookName)
        {
            this.hookName = hookName;
            return this;
        }

        public Builder keyValues(Map<String, Integer> keyValues)
        {
            this.keyValues = keyValues;
            return this;
        }
    }

}
