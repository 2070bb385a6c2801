package com.obmelia.drmagent.internal.keyextensions;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.manifest.MediaSegment;
import com.obmelia.drmagent.internal.descriptor.DescriptorManifest;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

import java.util.Arrays;
import java.util.Map;

import lua.StringLookup;

/**
 * Resolves the decryption parameters for each segment from the segment properties set during
 * playlist parsing and from the key data map of the playlist.
 */
public final class KeyExtensionManager {

    private static String tag;

    private KeyExtensionType headlessType = KeyExtensionType.NONE;

    /**
     * Must be set through setKeyDataMap before getKeyInformation is called. An empty map makes
     * segments without key info report onNoKeyData.
     */
    private Map<String, KeyExtension.KeyData> keyDataById;

    // Registers this class with the string lookup
    static {
        StringLookup.init(KeyExtensionManager.class, 1126);
    }

    /**
     * Gets the current head-less type in use
     *
     * @return The current head-less type
     */
    public KeyExtensionType getHeadlessType() {
        return headlessType;
    }

    /**
     * Sets the current head-less type in use
     *
     * @param headlessType The new headless type
     */
    public void setHeadlessType(KeyExtensionType headlessType) {
        this.headlessType = headlessType;
    }

    /**
     * Sets the current <code>keyDataById</code> map of the associated media playlist
     *
     * @param keyDataById The map to set
     */
    public void setKeyDataMap(Map<String, KeyExtension.KeyData> keyDataById) {
        this.keyDataById = keyDataById;
    }

    /**
     * Performs a lookup within the media playlist searching for the key extension to be used while decrypting
     * the specified segment.
     *
     * @param drmContent The associated <code>drmContent</code>
     * @param segmentUrl The URL of the segment to be decrypted
     * @return The <code>KeyInformation</code> required by the KRYPTON or MS-PR-HLS systems or <code>null</code>
     * if no data are needed
     */
    public KeyInformation getKeyInformation(DRMContent drmContent, String segmentUrl) {

        DRMContentImpl contentImpl = (DRMContentImpl) drmContent;
        HlsPlaylist2 playlist = ((DescriptorManifest) contentImpl.getMediaManifest()).getCurrentDescriptor();
        MediaSegment segment = null;
        // A failed lookup is reported through handleError, not thrown. The segment then stays null
        // and the method returns null. A DRMAgentException keeps its own error; anything else maps
        // to UNEXPECTED_CONTENT_ERROR.
        try {
            segment = playlist.findSegment(segmentUrl);
        } catch (Exception e) {
            DRMError error = (e instanceof DRMAgentException) ? ((DRMAgentException) e).getDRMError()
                    : DRMError.UNEXPECTED_CONTENT_ERROR;
            contentImpl.handleError(error, e);
        }

        if (segment != null) {

            KeyExtension.KeyInfoTag keyInfoTag = (KeyExtension.KeyInfoTag) segment.getProperty(StringLookup.get(890));
            KeyExtension keyExtension;

            if (keyInfoTag == null) {

                // Segments inside a clear-text run need no decryption, so no key information is
                // returned.
                if (segment.getProperty(KeyExtension.CLEAR_SEGMENT_TAG) != null) {
                    return null;
                }

                // No key extension data: nothing decrypts this segment
                if (keyDataById.isEmpty()) {
                    return null;
                }

                // Without a tag, only a default-ID entry of type MS_PR_HLS is used. A KRYPTON
                // entry under the default ID yields null.
                KeyExtension.KeyData defaultHeader = keyDataById.get(KeyExtension.DEFAULT_KEY_ID);
                if (defaultHeader == null || defaultHeader.type != KeyExtensionType.MS_PR_HLS) {
                    return null;
                }

                // Synthesize a key extension to initiate the attempt to decrypt using MS-PR-HLS
                keyExtension = new KeyExtension();
                keyExtension.keyData = defaultHeader;
                keyExtension.encryptionMethod = KeyExtension.Method.CTR_128;
                keyExtension.headlessType = KeyExtensionType.MS_PR_HLS;
            } else {
                keyExtension = keyInfoTag.keyExtension;
            }

            if (keyExtension == null) {
                return null;
            }

            KeyInformation keyInfo = new KeyInformation();
            keyInfo.encryptionMethod = keyExtension.encryptionMethod;
            keyInfo.headlessType = keyExtension.headlessType;

            // Only CTR_128 gets a header, IV and content instance. Any other method returns just
            // the method and the type.
            if (KeyExtension.Method.CTR_128.equals(keyExtension.encryptionMethod)) {

                switch (keyExtension.headlessType) {

                    case KRYPTON:

                        //compute counter based on index
                        byte[] ivbytes = keyExtension.iv;
                        // Example: if the first 8 IV bytes read as counter 100 and the index is 3,
                        // the first half becomes 103 and bytes 8 to 15 are copied unchanged. Long
                        // addition wraps on overflow. The IV must hold at least 16 bytes.
                        int ivString = keyInfoTag.index;

                        byte[] fullLen = new byte[8];
                        System.arraycopy(ivbytes, 0, fullLen, 0, 8);
                        Long counter = AgentUtils.bytesToLong(fullLen);

                        long newCountLong = counter + ivString;
                        byte[] newBytes = AgentUtils.longToBytes(newCountLong);

                        byte[] result = new byte[16];

                        // Ignore extra bytes beyond first 8 from first half of IV
                        // keeping the half attached (low / high values)

                        // for srcPos = 0 and dstPos = 0 and length=8
                        System.arraycopy(newBytes, 0, result, 0, 8);
                        //for same srcPos and dstPos and length=8 (first 8 bytes of second half)
                        System.arraycopy(ivbytes, 8, result, 8, 8);

                        keyInfo.iv = result;

                    // There is no break above, so KRYPTON falls through here and also receives the
                    // header data.
                    case MS_PR_HLS:

                        keyInfo.drmHeader = keyExtension.keyData.data;
                }

                // Create a DRM Content instance to decrypt the media segment
                if (keyExtension.keyData.drmContent == null) {
                    keyExtension.keyData.drmContent = DRMContentImpl.createFromHeader(contentImpl, keyInfo.drmHeader);
                }

                keyInfo.drmContentInstance = keyExtension.keyData.drmContent;
            }

            return keyInfo;
        }

        return null;
    }

    /**
     * Container for information about the additional attributes required to decrypt a
     * segment when KRYPTON or MS-PR-HLS are used.
     */
    public static class KeyInformation {

        public DRMContent drmContentInstance;

        public byte[] drmHeader;

        public String encryptionMethod;

        public byte[] iv;

        public KeyExtensionType headlessType = KeyExtensionType.NONE;

        /**
         * Returns the enum ordinal, so reordering KeyExtensionType changes the value callers
         * receive.
         */
        public int getHeadlessType() {
            return headlessType.ordinal();
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (!(o instanceof KeyInformation)) return false;

            KeyInformation that = (KeyInformation) o;

            return Arrays.equals(drmHeader, that.drmHeader) &&
                    !(encryptionMethod != null ? !encryptionMethod.equals(that.encryptionMethod)
                            : that.encryptionMethod != null)
                    && Arrays.equals(iv, that.iv) && headlessType == that.headlessType;
        }

        @Override
        public int hashCode() {

            int result = iv != null ? Arrays.hashCode(iv) : 0;
            result = 31 * result + (drmHeader != null ? Arrays.hashCode(drmHeader) : 0);
            result = 31 * result + (encryptionMethod != null ? encryptionMethod.hashCode() : 0);
            // Uses the ordinal, which stays consistent with the identity comparison of the enum in
            // equals.
            result = 31 * result + headlessType.ordinal();

            return result;
        }

    }

    /**
     * The ordinals are exposed through getHeadlessType, so this order must be kept.
     */
    public enum KeyExtensionType {
        NONE,
        KRYPTON,
        MS_PR_HLS
    }
}
