package com.obmelia.drmagent.internal.keyextensions;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.manifest.MediaSegment;
import com.obmelia.drmagent.internal.hls.AbstractParserListener;
import com.obmelia.drmagent.internal.hls.AttributeParser;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.utils.Base64;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

/**
 * Performs KRYPTON- and PlayReady/HLS-specific processing of the HLS tags.
 * <p/>
 * The tags are used to access KRYPTON {@code KeyExtension} and/or PlayReady/HLS header information to be applied
 * to one or more individual media segments following the tag.
 *
 */
public final class KryptonPlaylistParser extends AbstractParserListener {

    /**
     * Only KRYPTON version 2.0 is accepted; any other VERSION value fails parsing.
     */
    private final List<String> supportedVersions = Arrays.asList("2.0");
    private String version;

    private Map<String, KeyExtension.KeyData> keyDataById = new HashMap<>();
    private KeyExtension pendingKeyExtension = null;
    /**
     * Number of upcoming segments to mark as clear. While it is nonzero, no key info is attached.
     */
    private int clearSegmentsRemaining = 0;
    /**
     * Counts segments since the last KEY tag, clear ones included, so the counter keeps advancing
     * across clear runs.
     */
    private int segmentIndex = 0;
    private int segmentsSinceInit = 0;
    private KeyExtensionManager.KeyExtensionType currentType = KeyExtensionManager.KeyExtensionType.NONE;

    /**
     * Gets the current <code>KeyExtensionType</code>
     * @return The current instance of <code>KeyExtensionType</code>
     *
     */
    public KeyExtensionManager.KeyExtensionType getCurrentType() {
        return currentType;
    }

    /**
     * Gets the map of <code>KeyData</code> identified by their key IDs
     * @return The map of <code>KeyData</code> identified by their key IDs
     *
     */
    public Map<String, KeyExtension.KeyData> getKeyDataMap() {
        return keyDataById;
    }

    /**
     * Retrieves the key data identified by the specified key ID. Throws an <code>DRMAgentException</code>
     * (error code: <code>INVALID_STATE</code>) if no <code>KeyData</code> can be found.
     * @param keyId The key ID to look up
     * @return The <code>KeyData</code> identified by the specified key ID
     *
     */
    private KeyExtension.KeyData getKeyData(String keyId)  {
        if (!keyDataById.containsKey(keyId))
            throw new DRMAgentException(StringLookup.get(719) + keyId + " not found in registry", DRMError.INVALID_STATE);

        return keyDataById.get(keyId);
    }

    /**
     * Returns the substring of the specified string that is after the first occurrence of a colon.
     * @param s The string to parse for the value
     * @return The value portion of the string
     *
     */
    private static String getValueAfterColon(String s){
        // Without a colon, indexOf returns -1 and the whole string is returned.
        return s.substring(s.indexOf(":")+1);
    }

    /**
     * Registers <code>KeyData</code> with the specified key ID, replacing any data already registered under it.
     * @param keyId The ID of the key data to register
     * @param type The KeyExtension type
     * @param keyData The data to register
     *
     */
    private void registerKeyData(String keyId, KeyExtensionManager.KeyExtensionType type, byte[] keyData){
        keyDataById.containsKey(keyId);

        keyDataById.put(keyId, new KeyExtension.KeyData(type, keyData));
    }

    @Override
    public HlsPlaylist2 preprocess(HlsPlaylist2 playlist) {
        // The playlist gets a copy, so later registrations do not alter it.
        playlist.setProperty(KeyExtension.DATA_TAG, new HashMap<String, KeyExtension.KeyData>(keyDataById));
        return super.preprocess(playlist);
    }

    @Override
    public void finish() {
        segmentsSinceInit++;
    }

    @Override
    public void onChunk(HlsPlaylist2 playlist) {
        segmentsSinceInit = 0;

        if (!keyDataById.isEmpty()) {

            // An existing map is refilled in place, so holders of that same map see the new
            // entries. Otherwise the playlist gets this parser's live map, not a copy.
            Map<String, KeyExtension.KeyData> keyDataById = (Map<String, KeyExtension.KeyData>)
                playlist.getProperty(KeyExtension.DATA_TAG);

            if (keyDataById == null || keyDataById.isEmpty()) {
                playlist.setProperty(KeyExtension.DATA_TAG, this.keyDataById);
            }
            else {
                keyDataById.clear();
                keyDataById.putAll(this.keyDataById);
            }
        }

        super.onChunk(playlist);
    }

    @Override
    public void onSegment(MediaSegment segment) {

        if (clearSegmentsRemaining == 0) {

            if (pendingKeyExtension != null) {

                // With a default IV, the index is the segment number minus the segments since
                // init. Otherwise it counts from the last KEY tag.
                int index = segment.getSegmentNumber() - segmentsSinceInit;

                if (!pendingKeyExtension.usesDefaultIv) {
                    index = segmentIndex + segmentsSinceInit;
                }

                KeyExtension.KeyInfoTag keyInfoTag = new KeyExtension.KeyInfoTag();
                keyInfoTag.index = index;
                keyInfoTag.keyExtension = pendingKeyExtension;
                segment.setProperty(KeyExtension.INFO_TAG, keyInfoTag);

            }
        } else {
            clearSegmentsRemaining--;
            segment.setProperty(KeyExtension.CLEAR_SEGMENT_TAG, true);
        }

        // Incremented after tagging, so the first segment after a KEY tag gets index 0 plus
        // segmentsSinceInit.
        segmentIndex++;
        super.onSegment(segment);
    }

    @Override
    public void onTag(String tag) {

        try {

            if (tag.startsWith("#EXT-X-KRYPTON-VERSION")) {
                version = getValueAfterColon(tag);

                if (!supportedVersions.contains(version)) {
                    throw new DRMAgentException("Not supported version of KRYPTON found (" + tag + "); " +
                        "supported versions: " + supportedVersions + ".", DRMError.UNEXPECTED_CONTENT_ERROR);
                }

            } else if (tag.startsWith("#EXT-X-KRYPTON-INIT")) {

                currentType = KeyExtensionManager.KeyExtensionType.KRYPTON;

                Map<String, HlsPlaylist2.Attribute> attributes = HlsPlaylist2.parseAttributes(tag);

                AttributeParser.getRequiredAttribute(attributes, "SYSTEM");
                AttributeParser.getRequiredAttribute(attributes, "PAYLOAD");
                String id = AttributeParser.getAttribute(attributes, "ID", KeyExtension.DEFAULT_KEY_ID);
                String payload = AttributeParser.requireAttribute(attributes, "PAYLOAD");

                registerKeyData(id, KeyExtensionManager.KeyExtensionType.KRYPTON, Base64.decode(payload));

            } else if (tag.startsWith("#EXT-X-KRYPTON-KEY")) {

                Map<String, HlsPlaylist2.Attribute> attributes = HlsPlaylist2.parseAttributes(tag);

                currentType = KeyExtensionManager.KeyExtensionType.KRYPTON;
                // A new key restarts the per-segment counter.
                segmentIndex = 0;
                segmentsSinceInit = 0;

                AttributeParser.getRequiredAttribute(attributes, "IV");

                String iv = AttributeParser.requireAttribute(attributes, "IV");
                String keyIdentifier = AttributeParser.getAttribute(attributes, "ID", KeyExtension.DEFAULT_KEY_ID);

                // For 2.0, an IV whose last 16 hex digits are all zero (an 8-byte IV) is rejected.
                if ("2.0".equals(version) && iv.endsWith("0000000000000000")) {
                    throw new DRMAgentException("8-bytes IV not supported for Krytpon V 2.0; " +
                        "found IV (" + iv + ").", DRMError.UNEXPECTED_CONTENT_ERROR);
                }

                KeyExtension keyExtension = new KeyExtension();
                // The ID must already be registered by an INIT tag or a PlayReady header.
                // Otherwise INVALID_STATE is thrown and then wrapped below.
                keyExtension.keyData = getKeyData(keyIdentifier);
                keyExtension.encryptionMethod = KeyExtension.Method.CTR_128;
                // The first two characters are dropped before hex decoding.
                keyExtension.iv = iv == null ? new byte[16] : AgentUtils.hexToBytes(iv.substring(2));
                keyExtension.headlessType = KeyExtensionManager.KeyExtensionType.KRYPTON;

                pendingKeyExtension = keyExtension;

            } else if (tag.startsWith("#EXT-X-KRYPTON-CLEAR-TEXT")) {

                // A non-numeric count throws NumberFormatException, which is reported as a parse
                // error.
                int r = Integer.parseInt(getValueAfterColon(tag));
                // Set the manager type to Krypton
                currentType = KeyExtensionManager.KeyExtensionType.KRYPTON;
                clearSegmentsRemaining = r;
            } else if (tag.startsWith("#EXT-X-PLAYREADYHEADER")) {

                currentType = KeyExtensionManager.KeyExtensionType.MS_PR_HLS;

                // Replaces any default-ID entry, including one registered by a KRYPTON INIT tag
                // that had no ID.
                registerKeyData(KeyExtension.DEFAULT_KEY_ID, KeyExtensionManager.KeyExtensionType.MS_PR_HLS,
                    Base64.decode(getValueAfterColon(tag)));

                KeyExtension keyExtension = new KeyExtension();
                keyExtension.keyData = getKeyData(KeyExtension.DEFAULT_KEY_ID);
                keyExtension.encryptionMethod = KeyExtension.Method.CTR_128;
                keyExtension.headlessType = KeyExtensionManager.KeyExtensionType.MS_PR_HLS;

                pendingKeyExtension = keyExtension;
            }
            else {
                super.onTag(tag);
            }

        } catch (Exception e) {
            // Every failure, including the DRMAgentExceptions above, surfaces as
            // MEDIA_DESCRIPTOR_PARSE_ERROR with the original exception as the cause.
            throw new DRMAgentException("Error while parsing entry: " + tag, DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR, e);
        }
    }

    @Override
    public void onUrl(URL url, int line) {
        segmentsSinceInit = 0;
        super.onUrl(url, line);
    }

    /**
     * Indicates whether <code>keyData</code> is available to be used in a decryption process.
     * @return Whether <code>keyData</code> is available
     *
     */
    public boolean hasKeyData() {
        // True once a version tag has been seen, even if no key data is registered.
        return version != null || !keyDataById.isEmpty();
    }
}
