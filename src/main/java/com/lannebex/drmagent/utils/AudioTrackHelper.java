/*
 * Decides whether two audio tracks are the same by comparing, in turn, the name, the language and
 * one metadata entry, and stops at the first mismatch.
 */
package com.lannebex.drmagent.utils;

import com.lannebex.drmagent.DRMContent;

import lua.StringLookup;

public class AudioTrackHelper {

    public static boolean isSame(DRMContent.AudioTrack lhs, DRMContent.AudioTrack rhs) {
        // Any null argument gives false, even two nulls, so the field reads below only ever see
        // non-null tracks.
        if ((lhs == null && rhs != null) || (lhs != null && rhs == null) || (lhs == null && rhs == null)) {
            return false;
        }
        // The same reference short-circuits to true before any field is compared.
        if (lhs == rhs) {
            return true;
        }

        boolean isSame;

        // Compare name
        isSame = (lhs.mName == null && rhs.mName == null)
                || (lhs.mName != null && lhs.mName.equals(rhs.mName));

        // Compare languages
        if (isSame) {
            isSame = (lhs.mLanguage == null && rhs.mLanguage == null)
                    || (lhs.mLanguage != null && rhs.mLanguage != null && lhs.mLanguage.equals(rhs.mLanguage));
        }

        // Compare one metadata entry
        if (isSame) {
            // The key comes from StringLookup, and an entry missing from both maps counts as a
            // match.
            String metaKey = StringLookup.get(763);
            String lhsValue = lhs.getMetaData().get(metaKey);
            String rhsValue = rhs.getMetaData().get(metaKey);
            isSame = (lhsValue == null && rhsValue == null)
                    || (lhsValue != null && rhsValue != null && lhsValue.equals(rhsValue));
        }

        return isSame;
    }
}
