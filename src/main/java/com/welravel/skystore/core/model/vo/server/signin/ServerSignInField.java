/*
 * Holds one sign-in form field as an id, a captchaid and a value, and can be made three ways: the
 * empty public constructor leaves all three null, the three-argument constructor takes id,
 * captchaid and value in that order, and the nested Builder fills the same fields by name.
 */
package com.welravel.skystore.core.model.vo.server.signin;

public class ServerSignInField {

    private String id;
    private String captchaid;
    private String value;

    public ServerSignInField() {
    }

    public ServerSignInField(String id, String captchaid, String value) {
        this.id = id;
        this.captchaid = captchaid;
        this.value = value;
    }

    private ServerSignInField(Builder builder) {
        this.id = builder.id;
        this.value = builder.value;
        this.captchaid = builder.captchaid;
    }

    public String getCaptchaid() {
        return captchaid;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public static class Builder {

        private String captchaid;
        private String id;
        private String value;

        /**
         * Starts an empty builder; build copies whatever has been set, so unset fields stay null.
         */
        public static Builder aServerSignInRequestField() {
            return new Builder();
        }

        public ServerSignInField build() {
            return new ServerSignInField(this);
        }

        public Builder captchaid(String captchaid) {
            this.captchaid = captchaid;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }
    }
}
