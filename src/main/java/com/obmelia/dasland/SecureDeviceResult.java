/*
 * Turns an integer status from native root detection into eight named failure flags and derives
 * one overall verdict from them. Either constructor fills the public flags once. isSecureDevice is
 * true only when every flag is false. equals and hashCode compare the same eight flags, so two
 * results built from the same status are equal and hash alike.
 */
package com.obmelia.dasland;

import lua.StringLookup;

public class SecureDeviceResult {

    /**
     * Every one of these status constants is zero; the constructor tests the literal masks 1 to
     * 0x80 instead.
     */
    private static final int JNI_ROOT_DETECTION_PROPERTY_CHECK_FAILED = 0;
    private static final int JNI_ROOT_DETECTION_FILE_SYSTEM_CHECK_FAILED = 0;
    private static final int JNI_ROOT_DETECTION_EXECUTABLE_CHECK_FAILED = 0;
    private static final int JNI_ROOT_DETECTION_DIRECTORY_PERMISSION_CHECK_FAILED = 0;
    private static final int JNI_ROOT_DETECTION_PACKAGES_AND_APKS_CHECK1_FAILED  = 0;
    private static final int JNI_ROOT_DETECTION_RUNTIME_CHECK1_FAILED  = 0;
    private static final int JNI_ROOT_DETECTION_EMULATOR_CHECK_FAILED  = 0;
    private static final int JNI_ROOT_DETECTION_RUNTIME_CHECK2_FAILED = 0;

    /**
     * Callers can read and overwrite these flags directly, so a result can change after it is
     * built.
     */
    public boolean mPropertyCheckFailed;
    public boolean mFileSystemCheckFailed;
    public boolean mExecutableCheckFailed;
    public boolean mDirectoryPermissionCheckFailed;
    public boolean mPackagesAndApksCheck1Failed;
    public boolean mRuntimeCheck1Failed;
    public boolean mEmulatorCheckFailed;
    public boolean mRuntimeCheck2Failed;

    /**
     * Three-state verdict for a separate safety check; UNKNOWN covers the case where no answer is
     * available.
     */
    public enum SafetyNetCheckResult {
        UNKNOWN,
        SECURE,
        INSECURE
    }

    /**
     * Leaves every flag false, so isSecureDevice returns true for a result built this way.
     */
    public SecureDeviceResult() {
    }

    // Each set bit of the native status marks one failed root detection check.
    public SecureDeviceResult(int status) {
        // For example, status 0x41 sets only mPropertyCheckFailed (bit 1) and mEmulatorCheckFailed
        // (bit 0x40). Bits above 0x80 are ignored.
        if ((status & 1) != 0) {
            mPropertyCheckFailed = true;
        }
        if ((status & 2) != 0) {
            mFileSystemCheckFailed = true;
        }
        if ((status & 4) != 0) {
            mExecutableCheckFailed = true;
        }
        if ((status & 8) != 0) {
            mDirectoryPermissionCheckFailed = true;
        }
        if ((status & 0x10) != 0) {
            mPackagesAndApksCheck1Failed = true;
        }
        if ((status & 0x20) != 0) {
            mRuntimeCheck1Failed = true;
        }
        if ((status & 0x40) != 0) {
            mEmulatorCheckFailed = true;
        }
        if ((status & 0x80) != 0) {
            mRuntimeCheck2Failed = true;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares all eight flags, in a different order from hashCode, which does not change the
        // outcome.
        if (this == o) return true;
        if (!(o instanceof SecureDeviceResult)) return false;

        SecureDeviceResult that = (SecureDeviceResult) o;

        if (mPropertyCheckFailed != that.mPropertyCheckFailed) return false;
        if (mFileSystemCheckFailed != that.mFileSystemCheckFailed) return false;
        if (mExecutableCheckFailed != that.mExecutableCheckFailed) return false;
        if (mDirectoryPermissionCheckFailed != that.mDirectoryPermissionCheckFailed) return false;
        if (mRuntimeCheck1Failed != that.mRuntimeCheck1Failed) return false;
        if (mPackagesAndApksCheck1Failed != that.mPackagesAndApksCheck1Failed) return false;
        if (mEmulatorCheckFailed != that.mEmulatorCheckFailed) return false;
        return mRuntimeCheck2Failed == that.mRuntimeCheck2Failed;
    }

    @Override
    public int hashCode() {
        // Builds a base-31 polynomial over the flags in declaration order. With only
        // mRuntimeCheck2Failed set the hash is 1; with only mPropertyCheckFailed set it is 31 to
        // the seventh power.
        int result = (mPropertyCheckFailed ? 1 : 0);
        result = 31 * result + (mFileSystemCheckFailed ? 1 : 0);
        result = 31 * result + (mExecutableCheckFailed ? 1 : 0);
        result = 31 * result + (mDirectoryPermissionCheckFailed ? 1 : 0);
        result = 31 * result + (mPackagesAndApksCheck1Failed ? 1 : 0);
        result = 31 * result + (mRuntimeCheck1Failed ? 1 : 0);
        result = 31 * result + (mEmulatorCheckFailed ? 1 : 0);
        result = 31 * result + (mRuntimeCheck2Failed ? 1 : 0);
        return result;
    }

    public boolean isSecureDevice() {
        // Any single failed flag makes the device count as insecure. The non-short-circuit |
        // evaluates every flag, and the result is the same as with ||.
        return !(mPropertyCheckFailed |
                mFileSystemCheckFailed |
                mExecutableCheckFailed |
                mDirectoryPermissionCheckFailed |
                mPackagesAndApksCheck1Failed |
                mRuntimeCheck1Failed |
                mEmulatorCheckFailed|
                mRuntimeCheck2Failed);
    }

    @Override
    public String toString() {
        // The prefix string is resolved through StringLookup, and the remaining seven flags follow
        // as literal name=value pairs.
        return StringLookup.lookup(1359) + mPropertyCheckFailed +
                ", mFileSystemCheckFailed=" + mFileSystemCheckFailed +
                ", mExecutableCheckFailed=" + mExecutableCheckFailed +
                ", mDirectoryPermissionCheckFailed=" + mDirectoryPermissionCheckFailed +
                ", mPackagesAndApksCheck1Failed=" + mPackagesAndApksCheck1Failed +
                ", mRuntimeCheck1Failed=" + mRuntimeCheck1Failed +
                ", mEmulatorCheckFailed=" + mEmulatorCheckFailed +
                ", mRuntimeCheck2Failed=" + mRuntimeCheck2Failed +
                '}';
    }
    static {StringLookup.init(SecureDeviceResult.class, 126);}
}
