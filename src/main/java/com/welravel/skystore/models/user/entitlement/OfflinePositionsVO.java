/*
 * Immutable value object holding an entitlement id, asset id, timestamp and playback position, all
 * as strings, and filled only through its Builder. Despite their get prefixes, the builder's
 * methods each set one value and return the builder for chaining. build copies the current values
 * into a new instance.
 */
package com.welravel.skystore.models.user.entitlement;

import com.welravel.skystore.models.ResponseDtoBase;

public class OfflinePositionsVO extends ResponseDtoBase {
    private final String entitlementID;
    private final String assetID;
    private final String timestamp;
    private final String playbackPosition;

    private OfflinePositionsVO(Builder builder) {
        this.entitlementID = builder.entitlementID;
        this.assetID = builder.assetID;
        this.timestamp = builder.timestamp;
        this.playbackPosition = builder.playbackPosition;
    }

    public String getAssetID() {
        return assetID;
    }

    public String getEntitlementID() {
        return entitlementID;
    }

    public String getPlaybackPosition() {
        return playbackPosition;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public static class Builder {
        private String entitlementID;
        private String assetID;
        private String timestamp;
        private String playbackPosition;


        /**
         * Starts an empty builder; any value that is not set stays null in the built object.
         */
        public static Builder aOfflinePositionsVO() {
            return new Builder();
        }

        /**
         * Can be called repeatedly. Each call yields a new instance from the values at that
         * moment, and later changes to the builder do not affect earlier results.
         */
        public OfflinePositionsVO build() {
            return new OfflinePositionsVO(this);
        }

        /**
         * Example: aOfflinePositionsVO().getAssetID("a1").getTimestamp("t").build() yields assetID
         * "a1", timestamp "t", and null for the other two fields.
         */
        public Builder getAssetID(String assetID) {
            this.assetID = assetID;
            return this;
        }

        public Builder getEntitlementID(String entitlementID) {
            this.entitlementID = entitlementID;
            return this;
        }

        public Builder getPlaybackPosition(String playbackPosition) {
            this.playbackPosition = playbackPosition;
            return this;
        }

        public Builder getTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }
}
