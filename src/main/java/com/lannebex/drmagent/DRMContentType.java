package com.lannebex.drmagent;

/**
 * Enumeration for content type strings used in the DRM Agent Engine. These strings are used by the DRM Agent so you typically do <U>NOT</U> need to use these.
 */
public enum DRMContentType {

    /**
     * Message type string
     */
    DRM_MIMETYPE_MESSAGE_STRING("application/vnd.oma.drm.message"),
    /**
     * Rights XML type string
     */
    DRM_MIMETYPE_RIGHTS_XML_STRING("application/vnd.oma.drm.rights+xml"),
    /**
     * Rights Binary-XML type string
     */
    DRM_MIMETYPE_RIGHTS_WBXML_STRING("application/vnd.oma.drm.rights+wbxml"),
    /**
     * Content type string
     */
    DRM_MIMETYPE_CONTENT_STRING("application/vnd.oma.drm.content"),
    /**
     * DCF file type string
     */
    DRM_MIMETYPE_DCF_STRING("application/vnd.oma.drm.dcf"),
    /**
     * ROAP trigger XML type string
     */
    DRM_MIMETYPE_ROAP_TRIGGER_XML_STRING("application/vnd.oma.drm.roap-trigger+xml"),
    /**
     * ROAP trigger Binary-XML type string
     */
    DRM_MIMETYPE_ROAP_TRIGGER_WBXML_STRING("application/vnd.oma.drm.roap-trigger+wbxml"),
    /**
     * ROAP PDU XML type string
     */
    DRM_MIMETYPE_ROAP_PDU_XML_STRING("application/vnd.oma.drm.roap-pdu+xml"),
    /**
     * DD file type string
     */
    DRM_MIMETYPE_DD_STRING("application/vnd.oma.dd+xml"),
    /**
     * PR Initiator XML type string
     */
    DRM_MIMETYPE_PR_INITIATOR_XML_STRING("application/vnd.ms-playready.initiator+xml"),
    /**
     * PR License data type string
     */
    DRM_MIMETYPE_PR_LICENSE_STRING("application/vnd.ms-wmdrm.lic-resp"),
    /**
     * PR envelope type string
     */
    DRM_MIMETYPE_PR_ENVELOPE("application/vnd.ms-playready.envelope"),
    /**
     * PR revocation list data type string
     */
    DRM_MIMETYPE_PR_REVOCATION_DATA("application/octet-stream"),
    /**
     * HLS media playlist type string
     */
    DRM_MIMETYPE_M3U8_APPLE("application/vnd.apple.mpegurl"),
    /**
     * M3U audio playlist type string
     */
    DRM_MIMETYPE_M3U_AUDIO_ONLY("audio/x-mpegurl"),
    /**
     * M3U audio and video playlist type string
     */
    DRM_MIMETYPE_M3U("audio/mpegurl"),
    /**
     * M3U audio and video playlist type string
     */
    DRM_MIMETYPE_M3U_ALT("application/x-mpegURL"),
    /**
     * Text XML type string
     */
    DRM_MIMETYPE_TEXT_XML("text/xml"),
    /**
     * Content descriptor type string
     */
    DRM_MIMETYPE_OBMELIA_CONTENT_DESCRIPTOR("application/vnd.obmelia.content.descriptor"),
    /**
     * Asf file type string
     */
    DRM_MIMETYPE_ASF("video/x-ms-asf"),
    /**
     * PlayReady protected video Wmv file type string
     */
    DRM_MIMETYPE_WMV("video/x-ms-wmv"),
    /**
     * PlayReady protected audio Wma file type string
     */
    DRM_MIMETYPE_WMA("audio/x-ms-wma"),
    /**
     * Binary octet streams type string
     */
    DRM_MIMETYPE_BINARY_OCTET_STREAM("binary/octet-stream"),
    /**
     * MPEG-2 stream type string
     */
    DRM_MIMETYPE_VIDEO_MP2T("video/mp2t"),
    /**
     * AAC audio stream type string
     */
    DRM_MIMETYPE_AUDIO_XAAC("audio/x-aac"),
    /**
     * AAC audio stream type string
     */
    DRM_MIMETYPE_AUDIO_AAC("audio/aac"),
    /**
     * Mp3 audio stream type string
     */
    DRM_MIMETYPE_AUDIO_MPEG("audio/mpeg"),
    /**
     * PlayReady video content type string
     */
    DRM_MIMETYPE_PLAYREADY_VIDEO("video/vnd.ms-playready.media.pyv"),
    /**
     * PlayReady audio content type string
     */
    DRM_MIMETYPE_PLAYREADY_AUDIO("audio/vnd.ms-playready.media.pya"),
    /**
     * Mpeg4 video content type string
     */
    DRM_MIMETYPE_MPEG4_VIDEO("video/mp4"),
    /**
     * Mpeg4 audio content type string
     */
    DRM_MIMETYPE_MPEG4_AUDIO("audio/mp4"),
    /**
     * Mpeg4 application type string
     */
    DRM_MIMETYPE_MPEG4_APPLICATION("application/mp4"),
    /**
     * Dash file content type string
     */
    DRM_MIMETYPE_DASH_APPLICATION("application/dash+xml");

    // Class members

    private String _contentType;

    // Class methods

    private DRMContentType(String fsType) {
        // The string is assigned once here and never changed, so every constant keeps its type for
        // the life of the process.
        _contentType = fsType;
    }

    /**
     * Get the corresponding enum value for the passed content type string.
     *
     * @param contentType Content type string.
     * @return Corresponding enum value if found, {@link #DRM_MIMETYPE_BINARY_OCTET_STREAM} otherwise.
     */
    public static DRMContentType fromContentType(String contentType) {
        // Linear scan over every constant, comparing exactly and case-sensitively. For example,
        // "application/x-mpegurl" does not match DRM_MIMETYPE_M3U_ALT ("application/x-mpegURL")
        // and falls through to the default. Keep the strings unique, because if two matched, the
        // constant declared first would win.
        for (DRMContentType type : DRMContentType.values()) {
            // A null argument matches no constant, so it also ends at the default below.
            if (type._contentType.equals(contentType)) {
                return type;
            }
        }
        // Unmatched input maps to "binary/octet-stream", not to the "application/octet-stream"
        // used by DRM_MIMETYPE_PR_REVOCATION_DATA. A caller cannot tell a real
        // "binary/octet-stream" input from an unknown one.
        return DRM_MIMETYPE_BINARY_OCTET_STREAM;
    }

    /**
     * Get the content type string of the enum value.
     *
     * @return Content type string.
     */
    public String getContentType() {
        return _contentType;
    }

}
