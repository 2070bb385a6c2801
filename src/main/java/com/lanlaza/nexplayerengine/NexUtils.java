/*
 * Helpers for a media player's Java layer that find the current video stream and track inside
 * content metadata, decode tag text into strings, hex-encode bytes and MD5/SHA-1 digests, and turn
 * numeric codes into readable names. The lookups chain: the video-stream step picks a stream by
 * mCurrVideoStreamID, and the track step then picks a track inside it by mCurrTrackID. The log
 * methods nest the same way, from content to streams to tracks. All of them write under the shared
 * static TAG. The digest methods pass their raw bytes through hex, so both return lowercase hex
 * text.
 */
package com.lanlaza.nexplayerengine;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;

import lua.StringLookup;

/**
 * Every member is static, so the class is used without an instance; TAG is public and writable,
 * and whatever value it holds at call time is the tag used by every log line here.
 */
public class NexUtils {
    public static String TAG;

    /**
     * Returns the first track whose mTrackID equals the stream's mCurrTrackID, or null when the
     * track array is null or no track matches; the stream argument itself is dereferenced at once,
     * so it must not be null.
     */
    public static NexTrackInformation extractCurrentNexTrackInformation(NexStreamInformation streamInformation) {
        NexTrackInformation result = null;
        int currentTrackId = streamInformation.mCurrTrackID;
        Log.i(TAG, StringLookup.lookup(233) + currentTrackId);
        if (streamInformation.mArrTrackInformation != null) {
            for (NexTrackInformation trackInformation : streamInformation.mArrTrackInformation) {
                boolean isCurrentTrack = currentTrackId == trackInformation.mTrackID;
                // 3 is Log.DEBUG, so tracks are logged only when debug logging is enabled for TAG,
                // and because the loop breaks on the match, tracks after it are never logged.
                if (Log.isLoggable(TAG, 3)) {
                    logNexTrackInformation(currentTrackId, trackInformation);
                }
                if (isCurrentTrack) {
                    result = trackInformation;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Null from the stream step short-circuits, so the caller gets null both when no video stream
     * matches and when the matched stream has no matching track.
     */
    public static NexTrackInformation extractCurrentVideoNexTrackInformation(NexContentInformation contentInformation) {
        NexStreamInformation streamInformation = extractCurrentVideoStreamInformation(contentInformation);
        if (streamInformation != null) {
            return extractCurrentNexTrackInformation(streamInformation);
        }
        return null;
    }

    public static NexStreamInformation extractCurrentVideoStreamInformation(NexContentInformation contentInformation) {
        NexStreamInformation streamInformation = null;
        int currentStreamId = contentInformation.mCurrVideoStreamID;
        Log.i(TAG, "Extracted current stream ID: " + currentStreamId);
        // The scan runs only when the array is non-null and its length exceeds the current stream
        // ID, while the match itself compares mID, not position; with stream IDs {0, 5} and
        // current ID 5, length 2 is not greater than 5, so null is returned without scanning.
        if (contentInformation.mArrStreamInformation != null && contentInformation.mArrStreamInformation.length > currentStreamId) {
            for (int i = 0; i < contentInformation.mArrStreamInformation.length; i++) {
                // The first stream with an equal mID wins; the break means any later stream with
                // the same ID is never considered.
                if (contentInformation.mCurrVideoStreamID == contentInformation.mArrStreamInformation[i].mID) {
                    Log.e(TAG, "Consistency check ok, extracting stream information idx=" + i + " with mCurrVideoStreamID=" + currentStreamId);
                    streamInformation = contentInformation.mArrStreamInformation[i];
                    break;
                }
            }
        }
        return streamInformation;
    }

    /**
     * Three encoding codes decode as UTF-8, two as UTF-16 and one as ISO-8859-1; any other code
     * returns null rather than throwing, so callers must handle a null string. Java's UTF-16
     * decoder honours a byte-order mark and reads big-endian when there is none.
     */
    public static String extractString(NexID3TagText tagText) throws NexPlayerException {
        try {
            switch (tagText.getEncodingType()) {
                case 268435456:
                case 268435472:
                case 536870912:
                    return new String(tagText.getTextData(), "UTF-8");
                case 268435488:
                case 268435504:
                    return new String(tagText.getTextData(), "UTF-16");
                case 805306384:
                    return new String(tagText.getTextData(), "ISO-8859-1");
                default:
                    return null;
            }
        } catch (UnsupportedEncodingException e) {
            throw new NexPlayerException("Error decoding tag text: " + e.getMessage());
        }
    }

    /**
     * Emits two lowercase hex digits per byte in input order; null or empty input yields an empty
     * string.
     */
    public static String hex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        if (bytes != null) {
            for (byte b : bytes) {
                String hs;
                // Masking with 255 turns the signed byte into 0..255, so negative bytes do not
                // print as eight digits, and the empty-bodied loop left-pads with zeros to two
                // characters; byte -1 becomes 255 and prints "ff", and byte 10 becomes "a" and is
                // padded to "0a".
                for (hs = Integer.toHexString(b & 255); hs.length() < 2; hs = "0" + hs) {
                }
                result.append(hs);
            }
        }
        return result.toString();
    }

    /**
     * Text type 37, which resolveTextType names TEXT_TYPE_TTML_TIMEDTEXT, takes its payload from
     * getTextDataforTTML, and every other type uses getTextData; both are hex-encoded, so a null
     * payload logs as an empty value.
     */
    public static void logNexClosedCaption(NexClosedCaption caption) {
        Log.d(TAG, "-------------------- CLOSED CAPTION DETAILS --------------------");
        Log.d(TAG, "Encoding Type: " + resolveEncodingType(caption.getEncodingType()));
        Log.d(TAG, "Text Type: " + resolveTextType(caption.getTextType()));
        Log.d(TAG, "Indent: " + caption.getIndent());
        Log.d(TAG, "Rows: " + caption.getRows());
        if (caption.getTextType() == 37) {
            byte[] textDataforTTML = caption.getTextDataforTTML();
            Log.d(TAG, "TTML Data: " + hex(textDataforTTML));
        } else {
            byte[] textData = caption.getTextData();
            Log.d(TAG, "Text Data: " + hex(textData));
        }
        Log.d(TAG, "----------------------------------------------------------------");
    }

    /**
     * Logs a summary at debug level, then the current stream IDs and caption languages at info
     * level, then each stream's details. Media type 1 prints Audio, 2 prints Video, and any other
     * value prints "Audio & Video".
     */
    public static void logNexContentInformation(NexContentInformation info) {
        String audioVideoMediaId;
        Log.d(TAG, "-------------------- CONTENTS INFORMATION ----------------------");
        StringBuilder stringBuilder = new StringBuilder().append("Media Type               : ");
        if (info.mMediaType == 1) {
            audioVideoMediaId = "Audio";
        } else {
            audioVideoMediaId = info.mMediaType == 2 ? "Video" : "Audio & Video";
        }
        Log.d(TAG, stringBuilder.append(audioVideoMediaId).toString());
        // The ternary yields either an Integer or a String; string concatenation accepts both.
        Log.d(TAG, "Number of Streams        : " + (info.mArrStreamInformation != null ? Integer.valueOf(info.mArrStreamInformation.length) : "N/A"));
        Log.d(TAG, "Media Duration           : " + info.mMediaDuration);
        Log.d(TAG, "Video Codec              : " + info.mVideoCodec);
        Log.d(TAG, "Video Width              : " + info.mVideoWidth);
        Log.d(TAG, "Video Height             : " + info.mVideoHeight);
        Log.d(TAG, "Video Frame Rate         : " + info.mVideoFrameRate);
        Log.d(TAG, "Video Bit Rate           : " + info.mVideoBitRate);
        Log.d(TAG, "Audio Codec              : " + info.mAudioCodec);
        Log.d(TAG, "Audio Sampling Rate      : " + info.mAudioSamplingRate);
        Log.d(TAG, "Number of Audio Channels : " + info.mAudioNumOfChannel);
        Log.d(TAG, "Audio Bit Rate           : " + info.mAudioBitRate);
        Log.d(TAG, "Seekable                 : " + info.mIsSeekable);
        Log.d(TAG, "Pauseable                : " + info.mIsPausable);
        StringBuilder stringBuilder2 = new StringBuilder().append("Embedded Tag Information : ");
        Log.d(TAG, stringBuilder2.append(info.mID3Tag != null ? "Yes" : "No").toString());
        Log.d(TAG, "------------------------------------------------------------------");
        int currVideoStreamId = info.mCurrVideoStreamID;
        int currAudioStreamId = info.mCurrAudioStreamID;
        String[] captionLanguages = info.mCaptionLanguages;
        Log.i(TAG, "Extracted current video stream ID: " + currVideoStreamId);
        Log.i(TAG, "Extracted current audio stream ID: " + currAudioStreamId);
        StringBuilder append = new StringBuilder().append("Caption Languages: ");
        Log.i(TAG, append.append(captionLanguages != null ? Arrays.asList(captionLanguages) : "N/A").toString());
        // Uses the same guard as extractCurrentVideoStreamInformation: if the array is null or its
        // length is not greater than the current video stream ID, it warns and returns before any
        // stream is logged.
        if (info.mArrStreamInformation == null || info.mArrStreamInformation.length <= currVideoStreamId) {
            Log.w(TAG, "Inconsistency detected in NexContentInformation - null or invalid length of NexStreamInformation");
            return;
        }
        Log.i(TAG, "Consistency check ok, extracting stream information");
        Log.i(TAG, "Current Stream ID: " + currVideoStreamId);
        // Every stream is logged, not only the current one; the current video stream ID is passed
        // along so that each entry can be marked.
        for (int i = 0; i < info.mArrStreamInformation.length; i++) {
            logNexStreamInformation(currVideoStreamId, i, info.mArrStreamInformation[i]);
        }
    }

    /**
     * The "Current Stream" flag compares currentStreamId with the array index passed in, not with
     * the stream's mID.
     */
    public static void logNexStreamInformation(int currentStreamId, int index, NexStreamInformation streamInformation) {
        Log.i(TAG, "Stream ID" + streamInformation.mID);
        Log.i(TAG, "  Stream Index: " + index);
        StringBuilder stringBuilder = new StringBuilder().append("  Current Stream: ");
        Log.i(TAG, stringBuilder.append(currentStreamId == index ? "yes" : "no").toString());
        if (streamInformation.mName != null) {
            // extractString returns null for unrecognised encodings, which prints as "null"; a
            // NexPlayerException raised while decoding propagates out of this logging call.
            Log.i(TAG, "  Name: " + extractString(streamInformation.mName));
        }
        if (streamInformation.mLanguage != null) {
            Log.i(TAG, "  Language: " + extractString(streamInformation.mLanguage));
        }
        int currentTrackId = streamInformation.mCurrTrackID;
        // The count is printed as stored, but the loop below walks the track array itself rather
        // than mTrackCount.
        Log.i(TAG, "  Number of tracks: " + streamInformation.mTrackCount);
        Log.i(TAG, "  Current track ID: " + currentTrackId);
        if (streamInformation.mArrTrackInformation != null) {
            for (NexTrackInformation trackInformation : streamInformation.mArrTrackInformation) {
                logNexTrackInformation(currentTrackId, trackInformation);
            }
        }
    }

    /**
     * Unlike the lookup path, this always logs at debug level whether or not debug is loggable.
     * Type 1 prints Audio, 2 prints Video, and any other value prints "AV"; the local str serves
     * first as the label prefix and is then reused for the type name.
     */
    private static void logNexTrackInformation(int currentTrackId, NexTrackInformation trackInformation) {
        String str = "Track ID: ";
        Log.d(TAG, str + trackInformation.mTrackID);
        Log.d(TAG, "  Current Track: " + (currentTrackId == trackInformation.mTrackID ? "Yes" : "No"));
        Log.d(TAG, "  Bandwidth: " + trackInformation.mBandWidth);
        StringBuilder stringBuilder = new StringBuilder().append("  Type: ");
        if (trackInformation.mType == 1) {
            str = "Audio";
        } else {
            str = trackInformation.mType == 2 ? "Video" : "AV";
        }
        Log.d(TAG, stringBuilder.append(str).toString());
        Log.d(TAG, "  Valid: " + trackInformation.mValid);
        // Reason codes 1 to 4 get names; any other value prints as a decimal number.
        Log.d(TAG, "  Reason: " + reasonToString(trackInformation.mReason));
        Log.d(TAG, "  Custom Attribute ID: " + trackInformation.mCustomAttribID);
    }

    /**
     * Synchronized on NexUtils.class, so concurrent md5 calls run one at a time, which sha1 does
     * not do; the 16-byte MD5 result becomes 32 hex characters.
     */
    public static synchronized String md5(byte[] payload) {
        return hex(md5Bytes(payload));
    }

    /**
     * A fresh MessageDigest is created per call, so no digest state is shared between calls; any
     * exception, including one from a null payload, is rethrown as NexPlayerException carrying
     * only its message.
     */
    public static byte[] md5Bytes(byte[] payload) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(payload);
            return digest.digest();
        } catch (Exception e) {
            throw new NexPlayerException(e.getMessage());
        }
    }

    /**
     * Unknown reasons fall back to their decimal text, so 7 becomes "7".
     */
    private static String reasonToString(int reason) {
        switch (reason) {
            case 1:
                return "REASON_TRACK_NOT_SUPPORT_VIDEO_CODEC";
            case 2:
                return "REASON_TRACK_NOT_SUPPORT_AUDIO_CODEC";
            case 3:
                return "REASON_TRACK_NOT_SUPPORT_VIDEO_RESOLUTION";
            case 4:
                return "REASON_TRACK_NOT_SUPPORT_VIDEO_RENDER";
            default:
                return Integer.toString(reason);
        }
    }

    /**
     * Unlike the other name lookups, unknown values collapse to a fixed "ENCODING_TYPE_UNKNOWN",
     * so the raw code is lost. These codes are a different set from the ones extractString
     * switches on.
     */
    public static String resolveEncodingType(int encodingType) {
        switch (encodingType) {
            case 0:
                return "ENCODING_TYPE_ISO8859_1";
            case 1:
                return "ENCODING_TYPE_UTF16";
            case 2:
                return "ENCODING_TYPE_UTF16_BE";
            case 3:
                return "ENCODING_TYPE_UTF8";
            case 16:
                return "ENCODING_TYPE_ASCII";
            case 32:
                return "ENCODING_TYPE_UNICODE";
            default:
                return "ENCODING_TYPE_UNKNOWN";
        }
    }

    /**
     * Inverse of resolveRendererModeFromString for 2, 16 and 32; 64 maps to "HARDWARE", but the
     * reverse method does not recognise that name. Any other mode prints as a decimal number.
     */
    public static String resolveRendererMode(int mode) {
        switch (mode) {
            case 2:
                return "Android";
            case 16:
                return "JAVA";
            case 32:
                return "OPENGL";
            case 64:
                return "HARDWARE";
            default:
                return Integer.toString(mode);
        }
    }

    /**
     * Matching is exact and case-sensitive, so "opengl", "HARDWARE" or null all return 0; calling
     * equals on the literal makes null input harmless.
     */
    public static int resolveRendererModeFromString(String mode) {
        if ("Android".equals(mode) || "Android".equals(mode)) {
            return 2;
        }
        if ("OPENGL".equals(mode)) {
            return 32;
        }
        if ("JAVA".equals(mode)) {
            return 16;
        }
        return 0;
    }

    /**
     * Any text type outside the ten listed codes returns the fixed "TEXT_TYPE_UNKNOWN".
     */
    public static String resolveTextType(int textType) {
        switch (textType) {
            case 1:
                return "TEXT_TYPE_GENERAL";
            case 5:
                return "TEXT_TYPE_EXTERNAL_TTML";
            case 17:
                return "TEXT_TYPE_ATSCMH_CC";
            case 18:
                return "TEXT_TYPE_ATSCMH_BAR";
            case 19:
                return "TEXT_TYPE_ATSCMH_AFD";
            case 20:
                return "TEXT_TYPE_NTSC_CC_CH1";
            case 21:
                return "TEXT_TYPE_NTSC_CC_CH2";
            case 32:
                return "TEXT_TYPE_3GPP_TIMEDTEXT";
            case 37:
                return "TEXT_TYPE_TTML_TIMEDTEXT";
            case 48:
                return "TEXT_TYPE_WEBVTT";
            default:
                return "TEXT_TYPE_UNKNOWN";
        }
    }

    /**
     * SHA-1 yields 20 bytes, so the result is 40 hex characters; unlike md5, this takes no lock.
     */
    public static String sha1(byte[] payload) {
        return hex(sha1Bytes(payload));
    }

    /**
     * Follows the same pattern as md5Bytes: one digest instance per call, and any failure is
     * rethrown as NexPlayerException with the original message.
     */
    public static byte[] sha1Bytes(byte[] payload) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(payload);
            return digest.digest();
        } catch (Exception e) {
            throw new NexPlayerException(e.getMessage());
        }
    }

    /**
     * Downloader commands use their own high code range; unknown codes print in decimal, so
     * 2097157 becomes "2097157".
     */
    public static String toAsyncCmdStrin(int cmd) {
        switch (cmd) {
            case 2097153:
                return "NEXDOWNLOADER_ASYNC_CMD_OPEN";
            case 2097154:
                return "NEXDOWNLOADER_ASYNC_CMD_CLOSE";
            case 2097155:
                return "NEXDOWNLOADER_ASYNC_CMD_START";
            case 2097156:
                return "NEXDOWNLOADER_ASYNC_CMD_STOP";
            default:
                return Integer.toString(cmd);
        }
    }

    /**
     * Codes missing from the switch, such as 4, 7 or anything from 12 to 38, fall through to their
     * decimal text.
     */
    public static String toCommandStr(int command) {
        switch (command) {
            case 1:
                return "NEXPLAYER_ASYNC_CMD_OPEN_LOCAL";
            case 2:
                return "NEXPLAYER_ASYNC_CMD_OPEN_STREAMING";
            case 3:
                return "NEXPLAYER_ASYNC_CMD_OPEN_TV";
            case 5:
                return "NEXPLAYER_ASYNC_CMD_START_LOCAL";
            case 6:
                return "NEXPLAYER_ASYNC_CMD_START_STREAMING";
            case 8:
                return "NEXPLAYER_ASYNC_CMD_STOP";
            case 9:
                return "NEXPLAYER_ASYNC_CMD_PAUSE";
            case 10:
                return "NEXPLAYER_ASYNC_CMD_RESUME";
            case 11:
                return "NEXPLAYER_ASYNC_CMD_SEEK";
            case 39:
                return "NEXPLAYER_ASYNC_CMD_FASTPLAY_START";
            case 40:
                return "NEXPLAYER_ASYNC_CMD_FASTPLAY_STOP";
            default:
                return Integer.toString(command);
        }
    }

    /**
     * Only states 0 through 4 have names; any other value prints as a decimal number.
     */
    public static String toStateStr(int state) {
        switch (state) {
            case 0:
                return "NEXPLAYER_STATE_NONE";
            case 1:
                return "NEXPLAYER_STATE_CLOSED";
            case 2:
                return "NEXPLAYER_STATE_STOP";
            case 3:
                return "NEXPLAYER_STATE_PLAY";
            case 4:
                return "NEXPLAYER_STATE_PAUSE";
            default:
                return Integer.toString(state);
        }
    }

    /**
     * Only events 5, 6, 7 and 9 are named, so 8 prints as "8".
     */
    public static String toStatusReportString(int event) {
        switch (event) {
            case 5:
                return "NEXPLAYER_STATUS_REPORT_TRACK_CHANGED";
            case 6:
                return "NEXPLAYER_STATUS_REPORT_STREAM_CHANGED";
            case 7:
                return "NEXPLAYER_STATUS_REPORT_DSI_CHANGED";
            case 9:
                return "NEXPLAYER_STATUS_REPORT_CONTENT_INFO_UPDATED";
            default:
                return Integer.toString(event);
        }
    }

    static {
        // Registers this class with the string lookup table
        StringLookup.init(NexUtils.class, 1030);
    }
}
