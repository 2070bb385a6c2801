/*
 * Describes one configured call as an immutable value: its id, request method, endpoint,
 * navigation class and whether it needs authentication. Values are set through chained Builder
 * setters and copied once into final fields by build.
 */
package com.welravel.skystore.core.model.vo.client;

public class ConfigItemVO {

    private final String id;
    private final String method;
    private final String endpoint;
    private final boolean needsAuthentication;
    private final String navClass;

    /**
     * Copies each builder value by assignment, so later builder changes leave this instance as it
     * is.
     */
    private ConfigItemVO(final Builder builder) {
        id = builder.id;
        method = builder.method;
        endpoint = builder.endpoint;
        needsAuthentication = builder.needsAuthentication;
        navClass = builder.navClass;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getNavClass() {
        return navClass;
    }

    public boolean needsAuthentication() {
        return needsAuthentication;
    }

    public static class Builder {
        private String id;
        private String method;
        private String endpoint;
        /**
         * Stays false unless needsAuthentication(true) is called, since a boolean field defaults
         * to false; the string fields default to null.
         */
        private boolean needsAuthentication;
        private String navClass;

        /**
         * Returns a fresh builder with every value unset.
         */
        public static Builder aConfigItemVO() {
            return new Builder();
        }

        public ConfigItemVO build() {
            return new ConfigItemVO(this);
        }

        public Builder endpoint(final String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder id(final String id) {
            this.id = id;
            return this;
        }

        public Builder method(final String method) {
            this.method = method;
            return this;
        }

        public Builder navClass(final String navClass) {
            this.navClass = navClass;
            return this;
        }

        public Builder needsAuthentication(final boolean needsAuthentication) {
            this.needsAuthentication = needsAuthentication;
            return this;
        }
    }
}
