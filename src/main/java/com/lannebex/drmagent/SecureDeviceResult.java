package com.lannebex.drmagent;

import java.util.Arrays;

import lua.StringLookup;

/**
 * The result returned from a secure device call.
 * <p>
 */
public class SecureDeviceResult {
	/**
	 * UNKNOWN is the initial status and counts as secure in isSecureDevice. Only INSECURE marks
	 * the device insecure.
	 */
	public enum SafetyNetCheckResult {
		UNKNOWN,
		SECURE,
		INSECURE
	}
	
	private static final int JNI_ROOT_DETECTION_PROPERTY_CHECK_FAILED = 0;
	private static final int JNI_ROOT_DETECTION_FILE_SYSTEM_CHECK_FAILED = 0;
	private static final int JNI_ROOT_DETECTION_EXECUTABLE_CHECK_FAILED = 0;
	private static final int JNI_ROOT_DETECTION_DIRECTORY_PERMISSION_CHECK_FAILED = 0;
	private static final int JNI_ROOT_DETECTION_PACKAGES_AND_APKS_CHECK1_FAILED = 0;
	private static final int JNI_ROOT_DETECTION_RUNTIME_CHECK1_FAILED = 0;
	private static final int JNI_ROOT_DETECTION_EMULATOR_CHECK_FAILED = 0;
	private static final int JNI_ROOT_DETECTION_RUNTIME_CHECK2_FAILED = 0;
	
	static {
		StringLookup.init(SecureDeviceResult.class, 580);
	}
	
	/**
	 * @hide
	 */
    public SecureDeviceResult() {
    }
		
	/**
	 * @hide
	 */
	public SecureDeviceResult(int securityCheckResult) {
		// each bit of the check result marks one failed check
		if((securityCheckResult & 0x01) != 0) mPropertyCheckFailed = true;
		// Example: 0x05 sets mPropertyCheckFailed and mExecutableCheckFailed, and 0 leaves every
		// flag false.
		if((securityCheckResult & 0x02) != 0) mFileSystemCheckFailed = true;
		if((securityCheckResult & 0x04) != 0) mExecutableCheckFailed = true;
		if((securityCheckResult & 0x08) != 0) mDirectoryPermissionCheckFailed = true;
		if((securityCheckResult & 0x10) != 0) mPackagesAndApksCheck1Failed = true;
		if((securityCheckResult & 0x20) != 0) mRuntimeCheck1Failed = true;
		if((securityCheckResult & 0x40) != 0) mEmulatorCheckFailed = true;
		// Only the low eight bits are read, so 0x100 alone yields no failed checks and -1 sets all
		// eight.
		if((securityCheckResult & 0x80) != 0) mRuntimeCheck2Failed = true;
	}
    
	/**
	 * Set to true if the property check failed.
	 * @hide
	 */
	public boolean mPropertyCheckFailed = false;

	/**
	 * Set to true if the file system check failed.
	 * @hide
	 */
	public boolean mFileSystemCheckFailed = false;

	/**
	 * Set to true if the executable check failed.
	 * @hide
	 */
	public boolean mExecutableCheckFailed = false;

	/**
	 * Set to true if the directory permission check failed.
	 * @hide
	 */
	public boolean mDirectoryPermissionCheckFailed = false;

	/**
	 * Set to true if the packages and APKs check failed.
	 * @hide
	 */
	public boolean mPackagesAndApksCheck1Failed = false;

	/**
	 * Set to true if the first runtime check failed.
	 * @hide
	 */
	public boolean mRuntimeCheck1Failed = false;

	/**
	 * Set to true if the emulator check failed.
	 * @hide
	 */
	public boolean mEmulatorCheckFailed = false;
	
	/**
	 * Set to true if the second runtime check failed.
	 * @hide
	 */
	public boolean mRuntimeCheck2Failed = false;
    
	/**
	 * Safetynet attestation result
	 */
	public SafetyNetCheckResult mSafetyNetCheckStatus = SafetyNetCheckResult.UNKNOWN;

	/**
	 * Root check report byte array.
	 * @hide
	 */
	public byte[] mRootCheckReport;

    /**
     * Compare this with other object.
     * 
     * @return <code>true</code> if this is considered equal with the other object <code>false</code> otherwise
     */
	@Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SecureDeviceResult)) return false;

        SecureDeviceResult that = (SecureDeviceResult) o;

        // The report is compared by content through Arrays.equals, where two null arrays count as
        // equal.
        if (mPropertyCheckFailed != that.mPropertyCheckFailed) return false;
        if (mFileSystemCheckFailed != that.mFileSystemCheckFailed) return false;
        if (mExecutableCheckFailed != that.mExecutableCheckFailed) return false;
        if (mDirectoryPermissionCheckFailed != that.mDirectoryPermissionCheckFailed) return false;
        if (mRuntimeCheck1Failed != that.mRuntimeCheck1Failed) return false;
        if (mPackagesAndApksCheck1Failed != that.mPackagesAndApksCheck1Failed) return false;
        if (mEmulatorCheckFailed != that.mEmulatorCheckFailed) return false;
        if (mRuntimeCheck2Failed != that.mRuntimeCheck2Failed) return false;
        if (mSafetyNetCheckStatus != that.mSafetyNetCheckStatus) return false;
        if (!Arrays.equals(mRootCheckReport, that.mRootCheckReport)) return false;

        return true;
	}

	@Override
	public int hashCode() {
	    // Hashes the same fields as equals, with the report hashed by content, so equal results
	    // hash alike.
	    int result = (mPropertyCheckFailed ? 1 : 0);
	    result = 31 * result + (mFileSystemCheckFailed ? 1 : 0);
	    result = 31 * result + (mExecutableCheckFailed ? 1 : 0);
	    result = 31 * result + (mDirectoryPermissionCheckFailed ? 1 : 0);
	    result = 31 * result + (mPackagesAndApksCheck1Failed ? 1 : 0);
	    result = 31 * result + (mRuntimeCheck1Failed ? 1 : 0);
	    result = 31 * result + (mEmulatorCheckFailed ? 1 : 0);
	    result = 31 * result + (mRuntimeCheck2Failed ? 1 : 0);
	    result = 31 * result + (mSafetyNetCheckStatus != null ? mSafetyNetCheckStatus.hashCode() : 0);
	    result = 31 * result + Arrays.hashCode(mRootCheckReport);
	    return result;
	}
	
	/**
	 * @return <code>true</code> if the device is considered to be secure <code>false</code> otherwise
	 */
	public boolean isSecureDevice(){
        // Non-short-circuit OR evaluates every flag. Any failed check or an INSECURE status gives
        // false. mRootCheckReport plays no part in the verdict.
        return ! ( mPropertyCheckFailed | 
        	mFileSystemCheckFailed | 
        	mExecutableCheckFailed | 
        	mDirectoryPermissionCheckFailed | 
        	mPackagesAndApksCheck1Failed | 
        	mRuntimeCheck1Failed | 
        	mEmulatorCheckFailed | 
        	mRuntimeCheck2Failed |
        	(mSafetyNetCheckStatus == SafetyNetCheckResult.INSECURE) );
    }

	@Override
	public String toString() {
	    // Arrays.toString renders a null report as "null", so this never throws on a missing
	    // report.
	    return StringLookup.get(2002) + mPropertyCheckFailed +
                ", mFileSystemCheckFailed=" + mFileSystemCheckFailed +
                ", mExecutableCheckFailed=" + mExecutableCheckFailed +
                ", mDirectoryPermissionCheckFailed=" + mDirectoryPermissionCheckFailed +
                ", mPackagesAndApksCheck1Failed=" + mPackagesAndApksCheck1Failed +
                ", mRuntimeCheck1Failed=" + mRuntimeCheck1Failed +
                ", mEmulatorCheckFailed=" + mEmulatorCheckFailed +
                ", mRuntimeCheck2Failed=" + mRuntimeCheck2Failed +
                ", mSafetyNetCheckStatus=" + mSafetyNetCheckStatus +
                ", mRootCheckReport=" + Arrays.toString(mRootCheckReport) +
                '}';
	}
}
