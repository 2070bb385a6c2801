/*
 * Describes how a run of media segments is encrypted: key identifier, resolved key data, cipher
 * method, IV and headless type. KeyInfoTag pins one extension to a segment with a counter index.
 * KeyData carries decoded header bytes plus a DRM content instance attached later, on first use.
 * The string constants serve as property keys on playlists and segments, read back when a segment
 * is decrypted.
 */
package com.obmelia.drmagent.internal.keyextensions;

import com.obmelia.drmagent.internal.DRMContentImpl;

import java.util.Arrays;

import lua.StringLookup;

public final class KeyExtension {

    /**
     * Container for supported encryption methods
     */
    public static final class Method {

        private Method() {
        }

        public static final String CTR_128 = "AES-128-CTR";
    }

    public static final String DEFAULT_KEY_ID = "00000000-0000-0000-0000-000000000000";

    public static final String CLEAR_SEGMENT_TAG = "KEY_EXTENSIONS_CLEAR_SEGMENT";

    public static final String DATA_TAG = "KEY_EXTENSIONS_KEY_DATA";

    public static final String INFO_TAG = "KEY_INFORMATION_TAG";

    public String keyIdentifier;
    public KeyData keyData;
    public String encryptionMethod;
    public byte[] iv;
    /**
     * Part of equality and hashing, so two otherwise identical extensions differ when only this
     * flag differs.
     */
    public boolean usesDefaultIv = false;

    public KeyExtensionManager.KeyExtensionType headlessType = KeyExtensionManager.KeyExtensionType.NONE;

    @Override
    public final boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof KeyExtension)) return false;

        KeyExtension that = (KeyExtension) o;

        if (usesDefaultIv != that.usesDefaultIv) return false;
        if (keyIdentifier != null ? !keyIdentifier.equals(that.keyIdentifier) : that.keyIdentifier != null)
            return false;
        // KeyData does not override equals, so this matches only when both refer to the same
        // KeyData instance.
        if (keyData != null ? !keyData.equals(that.keyData) : that.keyData != null)
            return false;
        if (encryptionMethod != null ? !encryptionMethod.equals(that.encryptionMethod) : that.encryptionMethod != null)
            return false;
        // IVs compare by content, so separately allocated arrays with the same bytes count as
        // equal, and two null IVs are equal too.
        if (!Arrays.equals(iv, that.iv))
            return false;

        return headlessType == that.headlessType;
    }

    @Override
    public final int hashCode() {

        // Hashes the same fields that equals compares, combined with the usual 31 multiplier, so
        // equal extensions hash alike; a null IV contributes 0 through Arrays.hashCode.
        int result = keyIdentifier != null ? keyIdentifier.hashCode() : 0;
        result = 31 * result + (keyData != null ? keyData.hashCode() : 0);
        result = 31 * result + (encryptionMethod != null ? encryptionMethod.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(iv);
        result = 31 * result + (usesDefaultIv ? 1 : 0);
        result = 31 * result + (headlessType != null ? headlessType.hashCode() : 0);

        return result;
    }

    @Override
    public final String toString() {

        return new StringBuilder(StringLookup.get(722)).append(Arrays.toString(iv)).append(", mID='").append(keyIdentifier).append('\'')
                .append(", mKeyData=").append(keyData).append(", mEncMethod='").append(encryptionMethod).append('\'')
                .append(", mUsesDefaultIV=").append(usesDefaultIv).append(", mHeadlessType=").append(headlessType)
                .append('}').toString();
    }

    /**
     * Container for the key information associated with a particular media segment
     */
    public final static class KeyInfoTag {

        public KeyExtension keyExtension;
        /**
         * Counter offset added to the first eight IV bytes when a segment's IV is derived; an IV
         * whose high half is 5 with index 3 yields a high half of 8.
         */
        public int index;
        public String uri;

        @Override
        public final String toString() {

            return new StringBuilder(StringLookup.get(1748)).append(index).append(", _uri='").append(uri)
                    .append('\'').append("} ").append(super.toString()).toString();
        }

    }

    /**
     * Container for key data registered under a key ID.
     */
    public final static class KeyData {

        public byte[] data;

        public KeyExtensionManager.KeyExtensionType type;

        /**
         * The associated DRMContent instance. This can be <code>null</code> if it hasn't been created yet.
         */
        public DRMContentImpl drmContent;

        public KeyData(KeyExtensionManager.KeyExtensionType type, byte[] data) {
            // The array is kept by reference, so later writes to it show through this KeyData.
            this.data = data;
            this.type = type;
        }

    }

}
