// Stand-in for the VDC video analytics SDK's Monitor: the kinds of values its reports take.
package com.lannebex.vdc;

public final class Monitor {
    private Monitor() {
    }

    public enum Status { OK, ERROR }

    public enum DeliveryType { DOWNLOAD, FILE, STREAM }

    public enum EndCause { END_OF_ASSET, TERMINATED_BY_USER, UNKNOWN }

    public enum GenericAttributeKey { KEY_0 }

    public enum IdentifiedType { REFERENCE, URL }

    public enum LoadErrorType { DATA_UNDERRUN, NO_CONNECTION, OTHER, SERVER_RESPONSE, USER_ABORT }

    public enum LoginAttribute { APP_ID, APP_VERSION, DEVICE_ID, GDPR_CONSENT, GD_OPERATOR_CODE, MIRIMON_URL, SUBSCRIBER_ID, USER_ID, USER_TYPE }

    public enum MediaType { BROADCAST_CHANNEL }

    public enum PlaybackErrorType { DESCRAMBLER_ERROR, FRAME_ERROR, FRAME_LOSS, UNDERFLOW, UNKNOWN }

    public enum StartCause { APP_USER_INPUT }

    public enum StreamFunction { DOWNLOAD_AND_PLAYBACK, PLAYBACK_ONLY }

    public enum StreamType { AUDIO, AUDIO_VIDEO, VIDEO }
}
