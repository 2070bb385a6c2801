/*
 * Holds the texts and media endpoints of one banner as an immutable value whose private
 * constructor is reachable only from its nested Builder. Values are gathered through chained
 * Builder setters, each returning the same builder, and build copies them once into final fields.
 */
package com.welravel.skystore.core.model.vo.client;

public class AboutUsBannerVO {

    private final String id;
    private final String topText;
    private final String bottomText;
    private final String imageEndpoint;
    private final String videoEndpoint;

    /**
     * Copies each builder field by assignment, so setting new values on the same builder
     * afterwards leaves this instance unchanged; any value never set stays null.
     */
    private AboutUsBannerVO(Builder builder) {
        id = builder.id;
        topText = builder.topText;
        bottomText = builder.bottomText;
        imageEndpoint = builder.imageEndpoint;
        videoEndpoint = builder.videoEndpoint;
    }

    public String getBottomText() {
        return bottomText;
    }


    public String getId() {
        return id;
    }

    public String getImageEndpoint() {
        return imageEndpoint;
    }

    public String getTopText() {
        return topText;
    }


    public String getVideoEndpoint() {
        return videoEndpoint;
    }


    public static class Builder {
        private String id;
        private String topText;
        private String bottomText;
        private String imageEndpoint;
        private String videoEndpoint;

        /**
         * Starts a fresh builder with every field null, the same as calling the implicit public
         * constructor directly.
         */
        public static Builder aFindOutMoreBannerVO() {
            return new Builder();
        }

        public Builder bottomText(String bottomText) {
            this.bottomText = bottomText;
            return this;
        }

        public AboutUsBannerVO build() {
            return new AboutUsBannerVO(this);
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder imageEndpoint(String imageEndpoint) {
            this.imageEndpoint = imageEndpoint;
            return this;
        }

        public Builder topText(String topText) {
            this.topText = topText;
            return this;
        }

        public Builder videoEndpoint(String videoEndpoint) {
            this.videoEndpoint = videoEndpoint;
            return this;
        }

    }
}
