/*
 * Holds the API version and build date strings given to the constructor; there are no setters, so
 * both stay fixed afterwards, and equality compares them by value.
 */
package com.lannebex.drmagent;

import lua.StringLookup;

public class DRMAgentVersionInfo {
    private String mAPIBuildDate;
    private String mAPIVersion;

    public DRMAgentVersionInfo(String APIVersion, String APIBuildDate) {
        mAPIVersion = APIVersion;
        mAPIBuildDate = APIBuildDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof DRMAgentVersionInfo))
            return false;

        DRMAgentVersionInfo that = (DRMAgentVersionInfo) o;

        // Null-safe comparison: two null build dates count as equal.
        if (mAPIBuildDate != null ? !mAPIBuildDate.equals(that.mAPIBuildDate) : that.mAPIBuildDate != null)
            return false;
        return mAPIVersion != null ? mAPIVersion.equals(that.mAPIVersion) : that.mAPIVersion == null;
    }

    public String getAPIBuildDate() {
        return mAPIBuildDate;
    }

    public String getAPIVersion() {
        return mAPIVersion;
    }

    @Override
    public int hashCode() {
        // Starts from the version hash and folds in the build date with the 31 multiplier, so
        // swapping the two strings usually changes the hash.
        int result = mAPIVersion != null ? mAPIVersion.hashCode() : 0;
        result = 31 * result + (mAPIBuildDate != null ? mAPIBuildDate.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The opening text comes from StringLookup by a numeric id; the rest is built literally.
        return StringLookup.get(213) + mAPIBuildDate + '\'' +
                ", mAPIVersion='" + mAPIVersion + '\'' +
                '}';
    }
}
