/*
 * Request body that carries a client time string and a list of offline playback positions, which
 * Jackson serialises from its annotated fields. It can be built through the nested Builder, whose
 * values build() copies into the body, or directly through the public constructor.
 */
package com.welravel.skystore.models.user.entitlement;

import com.welravel.skystore.models.ResponseDtoBase;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UpdatePlaybackPositionBody extends ResponseDtoBase {
    public static class Builder {

        private String clientTime;
        private List<OfflinePositionsVO> offlinePositions;

        /**
         * Starts a fresh builder with both values null; updatePlaybackPosition sets them before
         * build.
         */
        public static Builder aServerUpdatePlaybackPositionRequest() {
            return new Builder();
        }

        /**
         * Any value not set by updatePlaybackPosition stays null in the built body.
         */
        public UpdatePlaybackPositionBody build() {
            return new UpdatePlaybackPositionBody(this);
        }

        public Builder updatePlaybackPosition(String clientTime, List<OfflinePositionsVO> offlinePositions) {
            this.clientTime = clientTime;
            // The list reference is stored as given, so later changes to that list show in the
            // built body.
            this.offlinePositions = offlinePositions;
            return this;
        }
    }

    @JsonProperty
    private final String clientTime;

    @JsonProperty
    private List<OfflinePositionsVO> offlinePositions;

    private UpdatePlaybackPositionBody(Builder builder) {
        this.clientTime = builder.clientTime;
        this.offlinePositions = builder.offlinePositions;
    }

    public UpdatePlaybackPositionBody(String clientTime, List<OfflinePositionsVO> offlinePositions) {
        this.clientTime = clientTime;
        this.offlinePositions = offlinePositions;
    }

    public String getClientTime() {
        return clientTime;
    }

    @JsonGetter
    public List<OfflinePositionsVO> getOfflinePositions() {
        return offlinePositions;
    }
}
