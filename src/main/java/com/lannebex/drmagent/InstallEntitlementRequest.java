package com.lannebex.drmagent;

import com.lannebex.drmagent.entitlements.EntitlementDelegate;
import com.lannebex.drmagent.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import lua.StringLookup;

/**
 * The content of a media request for an install entitlement call.
 * <p>
 */
public class InstallEntitlementRequest {
	private InstallEntitlementRequestType mInstallEntitlementRequestType;
	private DRMContentType mDRMContentType;
	private InputStream mInputStream;
	private String mCustomData;
	/**
	 * The delegate is left out of equals, hashCode and toString, so two requests that differ only
	 * in delegate compare equal.
	 */
	private EntitlementDelegate mEntitlementDelegate;
	
	/**
	 * This enum contains the DRM entitlement types.
	 * <p>
	 * 
	 */
	public enum InstallEntitlementRequestType {
		/**
		 * This content is a WM license response.
		 */
		WM_LICENSE_RESPONSE (5),
		/**
		 * This content is a PR initiator.
		 */
		PR_INITIATOR (6),
		/**
		 * This content is a PR license response.
		 */
		PR_LICENSE_RESPONSE (7),
		/**
		 * This content is a PR join domain response.
		 */
		PR_JOIN_DOMAIN_RESPONSE (8),
		/**
		 * This content is a PR revocation data.
		 */
		PR_REVOCATION_DATA (9),
		/**
		 * This content is a PR leave domain response.
		 */
		PR_LEAVE_DOMAIN_RESPONSE (10),
        /**
         * This content is a Widevine license response.
         */
		WV_LICENSE_RESPONSE (11);
		
		/**
		 * This differs from ordinal(). For example, PR_INITIATOR has ordinal() 1 but internal
		 * ordinal 6, and the values start at 5.
		 */
		private final int mInternalOrdinal;

		private InstallEntitlementRequestType(int internalOrdinal) {
			mInternalOrdinal = internalOrdinal;
		}
		
		/**
		 * Gets the entitlement request's internal ordinal.
		 * @hide
		 * @return The entitlement request's internal ordinal
		 */
		public int getInternalOrdinal() {
			return mInternalOrdinal;
		}
	};

	/**
	 * The constructor.
	 * <p>
	 * 
	 * @param installEntitlementRequestType
	 *            The entitlement type of the media request.
	 * @param inputStream
	 *            The input stream producing the content (must not be <code>null</code>).
	 */
	public InstallEntitlementRequest(InstallEntitlementRequestType installEntitlementRequestType, InputStream inputStream) {
		Utils.DEFENSE("installEntitlementRequestType", installEntitlementRequestType);
		Utils.DEFENSE("inputStream", inputStream);
		
		mInstallEntitlementRequestType = installEntitlementRequestType;
		// The stream is stored as given and not read here. Whoever reads it advances this shared
		// stream's position.
		mInputStream = inputStream;
	}

	/**
	 * The constructor.
	 * <p>
	 * 
	 * @param installEntitlementRequestType
	 *            The entitlement type of the media request.
	 * @param str
	 *            The string producing the content (must not be <code>null</code>).
	 */
	public InstallEntitlementRequest(InstallEntitlementRequestType installEntitlementRequestType, String str) {
		Utils.DEFENSE("installEntitlementRequestType", installEntitlementRequestType);
		Utils.DEFENSE("str", str);
		
		mInstallEntitlementRequestType = installEntitlementRequestType;
		// getBytes() encodes with the platform default charset, so non-ASCII text is converted
		// using that charset.
		mInputStream = new ByteArrayInputStream(str.getBytes());
	}

	/**
	 * The constructor.
	 * <p>
	 * 
	 * @param installEntitlementRequestType
	 *            The entitlement type of the media request.
	 * @param bytes
	 *            The bytes producing the content (must not be <code>null</code>).
	 */
	public InstallEntitlementRequest(InstallEntitlementRequestType installEntitlementRequestType, byte[] bytes) {
		Utils.DEFENSE("installEntitlementRequestType", installEntitlementRequestType);
		Utils.DEFENSE("bytes", bytes);
		
		mInstallEntitlementRequestType = installEntitlementRequestType;
		// ByteArrayInputStream reads the caller's array without copying it, so changes made to the
		// array before reading alter the content.
		mInputStream = new ByteArrayInputStream(bytes);
	}

	/**
	 * Compare this with other object.
	 * 
	 * @return <code>true</code> if this is considered equal with the other object <code>false</code> otherwise
	 */
	@Override
	public boolean equals(Object o) {
	    if (this == o) return true;
	    if (!(o instanceof InstallEntitlementRequest)) return false;

	    InstallEntitlementRequest that = (InstallEntitlementRequest) o;

	    // Null-safe comparison: two null custom data values count as equal.
	    if (mCustomData != null ? !mCustomData.equals(that.mCustomData) : that.mCustomData != null) return false;
	    if (mDRMContentType != that.mDRMContentType) return false;
	    if (mInstallEntitlementRequestType != that.mInstallEntitlementRequestType) return false;
	    // The JDK input streams use identity equality, so two requests built from the same bytes
	    // are not equal unless they share one stream object.
	    if (mInputStream != null ? !mInputStream.equals(that.mInputStream) : that.mInputStream != null) return false;

	    return true;
	}
	
	/**
	 * Gets the custom data.
	 * <p>
	 * 
	 * @return A custom data
	 */
	public String getCustomData() {
		return mCustomData;
	}
	
	/**
	 * Gets the DRM entitlement type.
	 * @return The DRM entitlement type
	 */
	public InstallEntitlementRequestType getDRMEntitlementType() {
		return mInstallEntitlementRequestType;
	}
	
	/**
	 * Gets the entitlement delegate.
	 * <p>
	 * 
	 * @return The entitlement delegate
	 */
	public EntitlementDelegate getEntitlementDelegate() {
		return mEntitlementDelegate;
	}
	
	/**
	 * Gets the input stream.
	 * @return The input stream
	 */
	public InputStream getInputStream() {
		return mInputStream;
	}

	@Override
	public int hashCode() {
	    // Uses the same fields as equals, null counting as 0, so equal requests produce equal
	    // hashes.
	    int result = mInstallEntitlementRequestType != null ? mInstallEntitlementRequestType.hashCode() : 0;
	    result = 31 * result + (mDRMContentType != null ? mDRMContentType.hashCode() : 0);
	    result = 31 * result + (mInputStream != null ? mInputStream.hashCode() : 0);
	    result = 31 * result + (mCustomData != null ? mCustomData.hashCode() : 0);
	    return result;
	}

	/**
	 * Sets the custom data.
	 * <p>
	 * 
	 * @param customData
	 *            A custom data
	 */
	public void setCustomData(String customData) {
		mCustomData = customData;
	}

	/**
	 * Sets the entitlement delegate.
	 * <p>
	 * 
	 * @param entitlementDelegate
	 *            The entitlement delegate
	 */
	public void setEntitlementDelegate(EntitlementDelegate entitlementDelegate) {
		mEntitlementDelegate = entitlementDelegate;
	}
	
	@Override
	public String toString() {
		return StringLookup.get(594) + mCustomData + '\'' +
				", mDRMEntitlementType=" + mInstallEntitlementRequestType +
				", mDRMContentType=" + mDRMContentType +
				", mInputStream=" + mInputStream +
				'}';
	}
}
