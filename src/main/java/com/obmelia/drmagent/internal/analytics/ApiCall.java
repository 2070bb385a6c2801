/*
 * Lists the API entry points whose calls are counted. Each constant's lowercased name forms its
 * counter's preference key, so renaming one starts a fresh count.
 */
package com.obmelia.drmagent.internal.analytics;

public enum ApiCall {

    DOMAIN,
    UPDATE_REVOCATION_DATA,
    PERFORM_SECURE_DEVICE_CHECK,
    IS_TIME_TRUSTED,
    RETRIEVE_DOWNLOAD_MANAGER,
    GET_SECURE_STORE,
    GET_DRM_CONTENT_HLS,
    GET_DRM_CONTENT_SS,
    GET_DRM_CONTENT_DASH,
    GET_DRM_CONTENT_PIFF,
    GET_DRM_CONTENT_CFF,
    GET_DRM_CONTENT_MP4,
    GET_DRM_CONTENT_UNKNOWN,
    INSTALL_ENTITLEMENT,
    DRMCONTENT_RETRIEVE_MEDIA_PLAYER,
    DRMCONTENT_OPEN,
    SET_HDMI_CONTROL
}
