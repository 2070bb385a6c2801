/*
 * Holds a DRM header: raw bytes, key id, the track ids it covers and the IV size. It can also be
 * tied to a native handle. bind records the handle, unbind resets it, and a stored value of zero
 * means unbound.
 */
package com.obmelia.drmagent.internal;

import java.util.List;

import lua.StringLookup;

public class DRMHeaderInfo
{
	private static String TAG;

	public byte[] headerData;
	public String keyId;
	public int[] trackIDs;
	/**
	 * Stays 8 unless a constructor that takes ivSize replaces it.
	 */
	public int ivSize = 8;
	private long nativeHandlePointer = 0;

	public DRMHeaderInfo() {}

	public DRMHeaderInfo(String keyId, List<Integer> trackIDs, int ivSize, byte[] headerData)
	{
		this.headerData = headerData;
		this.keyId      = keyId;
		int[] tids      = new int[trackIDs.size()];
		int i           = 0;
		// Each Integer is unboxed into the int array, so a null element throws
		// NullPointerException.
		for (Integer trackID : trackIDs) tids[i++] = trackID;
		this.trackIDs = tids;
		this.ivSize   = ivSize;
	}

	public DRMHeaderInfo(String keyId, int trackID, int ivSize, byte[] headerData)
	{
		this.headerData = headerData;
		this.keyId      = keyId;
		this.trackIDs   = new int[] {trackID};
		this.ivSize     = ivSize;
	}

	/**
	 * Only the header bytes are set here; keyId and trackIDs stay null.
	 */
	public DRMHeaderInfo(byte[] headerData)
	{
		this.headerData = headerData;
	}

	@Override
	protected void finalize() throws Throwable
	{
		if (nativeHandlePointer != 0)
			Long.valueOf(nativeHandlePointer);
		super.finalize();
	}

	public void bind(long handle)
	{
		Long.valueOf(handle);
		if (nativeHandlePointer != 0)
			Long.valueOf(nativeHandlePointer);
		// A new handle replaces any earlier one, so the object tracks one handle at a time.
		nativeHandlePointer = handle;
	}

	public long getNativeHandlePointer() {
		return nativeHandlePointer;
	}

	public boolean isBound() {
		return (nativeHandlePointer != 0);
	}

	public void unbind() {
		Long.valueOf(nativeHandlePointer);
		nativeHandlePointer = 0;
	}

	static {StringLookup.init(DRMHeaderInfo.class, 1205);}
}
