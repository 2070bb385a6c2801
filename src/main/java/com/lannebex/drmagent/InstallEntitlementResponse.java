package com.lannebex.drmagent;

/**
 * The content of a media response for an install entitlement call.
 * <p>
 */
public class InstallEntitlementResponse {
	/**
	 * Both fields start null and are filled only by the setters, which do not validate their
	 * arguments.
	 */
	private InstallEntitlementResponseType mInstallEntitlementResponseType;
	private byte[] mInstallEntitlementResponseBuffer;

	/**
	 * This enum represents the entitlement response types.
	 * <p>
	 * 
	 */
	public enum InstallEntitlementResponseType {
		/**
		 * The entitlement type denotes success.
		 */
		SUCCESS,
		/**
		 * The entitlement type requires join domain.
		 */
		JOIN_DOMAIN_REQUIRED,
		/**
		 * The entitlement type requires license acknowledgement.
		 */
		LICENSE_ACKNOWLEDGEMENT_REQUESTED
	}

	/**
	 * Gets the install entitlement response buffer.
	 * @return The install entitlement response buffer
	 */
	public byte[] getInstallEntitlementResponseBuffer() {
		// Returns the stored array itself, so changes made through the returned array show up in
		// this response.
		return mInstallEntitlementResponseBuffer;
	}

	/**
	 * Gets the install entitlement response type.
	 * @return The install entitlement response type
	 */
	public InstallEntitlementResponseType getInstallEntitlementResponseType() {
		return mInstallEntitlementResponseType;
	}

	/**
	 * Sets the install entitlement response buffer.
	 * <p>
	 * 
	 * @param installEntitlementResponseBuffer
	 *            An entitlement response buffer
	 */
	public void setInstallEntitlementResponseBuffer(byte[] installEntitlementResponseBuffer) {
		// Keeps the caller's array reference rather than a copy.
		mInstallEntitlementResponseBuffer = installEntitlementResponseBuffer;
	}

	/**
	 * Sets the install entitlement response type.
	 * <p>
	 * 
	 * @param installEntitlementResponseType
	 *            An entitlement response type
	 */
	public void setInstallEntitlementResponseType(InstallEntitlementResponseType installEntitlementResponseType) {
		mInstallEntitlementResponseType = installEntitlementResponseType;
	}
}
