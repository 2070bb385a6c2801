package com.obmelia.drmagent.internal.exoplayer;

import android.media.MediaCodec;

import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.DRMHeaderInfo;
import com.obmelia.drmagent.internal.NativeLayerException;
import com.obmelia.drmagent.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.internal.pool.ObjectPool;
import com.lannebex.android.xoplayer.decoder.CryptoInfo;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Static helpers that hand ExoPlayer samples and their crypto info to the native layer for queuing
 * on a MediaCodec.
 */
public class ExoplayerNativeBridge {

	// 16 byte extended type written after the uuid box type of the fabricated sample encryption box
	private static final byte[] DEFAULT_KEY_ID = new byte[]{ (byte) 0xA2, 0x39, 0x4F, 0x52, 0x5A, (byte) 0x9B, 0x4F, 0x14, (byte) 0xA2, 0x44, 0x6C, 0x42, 0x7C, 0x64, (byte) 0x8D, (byte) 0xF4 };
	// ASCII box type 'uuid'
	public static byte[] UUID_BOX_TYPE = new byte[]{'u', 'u', 'i', 'd'};

	public static native void queueInputBufferPlayReady(MediaCodec decoder, ByteBuffer inputBuffer, long daand_ctx, long drm_header_handle, byte[] keyId, ByteBuffer ivs, int ivsSize, int index, int offset, int size, long presentationTimeUs, int flags, boolean cryptoInfoAvailable, DRMContentImpl drmContent);

	public static void queueInputBuffer(DRMContent drmContent, MediaCodec decoder, ByteBuffer[] inputBuffers, int indexInputBuffer, int offset, CryptoInfo android, long presentationTimeUs, int inputBufferFlags, int numBytesOfEncryptedData, int numBytesOfClearData, boolean deprecatedVersion) {

		// The cast runs before the try, so content of another type fails without reaching
		// handleError.
		final DRMContentImpl drmContentImpl = (DRMContentImpl) drmContent;

		try {

			// Sum of clear and encrypted bytes over all sub-samples, e.g. (16 + 1008) + (0 + 512)
			// = 1536; no sub-samples gives 0.
			final int sz = calculateBufferSize(android);

			// NOTE: This code assumes that we are always dealing with the same DRM Header, will not work if this changes
			long drm_header_handle = bindAndResolveNativeHandle(drmContent);
			long daand_ctx = DRMAgentNativeBridge.nativeResolveDaandContextHandle();

			if (drmContentImpl.getSelectedDRMScheme() == DRMScheme.PLAYREADY) {

				// Only HTTP Live Streaming content can take the CENC PlayReady path; every other
				// format gets a fabricated box.
				boolean isCENC_PR = false;
				switch (drmContentImpl.getDRMContentFormat()) {
					case HTTP_LIVE_STREAMING:
						isCENC_PR = isCencPR(drmContentImpl);
						break;
				}

				if (isCENC_PR) {

					// The clear size of a single sub-sample is queued as zero and restored afterwards;
					// for the deprecated version the first clear size is reduced by one instead
					int savedClearData = 0;
					if (!deprecatedVersion) {
						if (android.numSubSamples == 1) {
							savedClearData = android.numBytesOfClearData[0];
							android.numBytesOfClearData[0] = 0;
						}
					} else if (android.numBytesOfClearData[0] > 0) {
						// The check keeps the count from going negative; this reduction is still
						// in the CryptoInfo after the call returns.
						android.numBytesOfClearData[0] = android.numBytesOfClearData[0] - 1;
					}

					// The encrypted and clear counts are passed as 0 here; the native side reads
					// the sizes from the CryptoInfo.
					queueInputBuffer(decoder, inputBuffers[indexInputBuffer], daand_ctx, drm_header_handle, android, indexInputBuffer, offset, sz, presentationTimeUs, inputBufferFlags, 0, 0, deprecatedVersion, drmContentImpl);

					// Restores the caller's CryptoInfo so the zeroed clear size does not leak into
					// later use.
					if (!deprecatedVersion && android.numSubSamples == 1) {
						android.numBytesOfClearData[0] = savedClearData;
					}

				} else {

					// Substitute for the Sample Encryption Data Box
					ByteBuffer complementaryData = fabricateSampleEncryptionBox(android, drmContentImpl.getSelectedDRMScheme());

					try {
						// The pooled buffer is returned in the finally block even when the native
						// call throws.
						queueInputBufferPlayReady(decoder, inputBuffers[indexInputBuffer], daand_ctx, drm_header_handle, android.key, complementaryData, complementaryData.limit(), indexInputBuffer, offset, sz, presentationTimeUs, inputBufferFlags, deprecatedVersion, drmContentImpl);
					} finally {
						ObjectPool.getByteBufferObjectPool().releaseObject(complementaryData);
					}
				}
			} else {
				queueInputBuffer(decoder, inputBuffers[indexInputBuffer], daand_ctx, drm_header_handle, android, indexInputBuffer, offset, sz, presentationTimeUs, inputBufferFlags, numBytesOfEncryptedData, numBytesOfClearData, deprecatedVersion, drmContentImpl);
			}
		} catch (NativeLayerException exc) {
			// Errors are reported on the content and then rethrown, so the caller still sees the
			// failure.
			drmContentImpl.handleError(exc.getDRMError(), exc);
			throw exc;
		} catch (Throwable th) {
			drmContentImpl.handleError(DRMError.MEDIA_PLAYER_INTERNAL_ERROR, th);
			throw th;
		}
	}

	public static native void queueInputBuffer(MediaCodec decoder, ByteBuffer inputBuffer, long daand_ctx, long drm_header_handle, CryptoInfo android, int index, int offset, int size, long presentationTimeUs, int inputBufferFlags, int andErrorBytesOfEncryptedData, int andErrorNumBytesOfClearData, boolean cryptoInfoAvailable, DRMContentImpl drmContent);

	public static long bindAndResolveNativeHandle(DRMContent content) {
		DRMContentImpl drmContentImpl = (DRMContentImpl) content;
		// Unprotected content resolves to handle 0; protected content is bound first and only its
		// first header info is used.
		if (drmContentImpl.isProtected()) {
			drmContentImpl.ensureBound();
			return ((DRMHeaderInfo) drmContentImpl.getHeaderInfos().get(0)).getNativeHandlePointer();
		}
		return 0L;
	}

	public static int calculateBufferSize(CryptoInfo info) {
		int size = 0;
		for (int i = 0; i < info.numSubSamples; i++) {
			size += info.numBytesOfClearData[i] + info.numBytesOfEncryptedData[i];
		}
		return size;
	}

	/**
	 * Builds a uuid box holding the sample encryption data of the given crypto info. The buffer is taken from
	 * the byte buffer pool and has to be released by the caller.
	 */
	public static ByteBuffer fabricateSampleEncryptionBox(CryptoInfo info, DRMScheme selectedDRMScheme) {
		boolean containsSubSampleEncryption = usesSubSampleEncryption(info, selectedDRMScheme);
		// short clear byte count + int encrypted byte count per sub-sample
		int bytesForEachClearData = 6;
		int contentSize = containsSubSampleEncryption ? (info.numBytesOfClearData != null ? info.numBytesOfClearData.length * bytesForEachClearData : 0) : 0;
		// The fixed part written is 40 bytes (size, type, 16-byte extended type, version/flags,
		// sample count, 8-byte IV), plus 2 for the sub-sample count, so 50 leaves room. Three
		// clear entries give 50 + 18 = 68.
		int finalSize = 50 + contentSize;
		ByteBuffer vBuffer = ObjectPool.getByteBufferObjectPool().acquireObject(finalSize);
		vBuffer.putInt(0x00);// size, written once known
		vBuffer.put(UUID_BOX_TYPE);
		vBuffer.put(DEFAULT_KEY_ID);// extended type => 16 bytes
		vBuffer.putInt(0x00 // version
				| (containsSubSampleEncryption ? 0x02 : 0x0)// flags => check if use subsample encryption
		);
		// The box always describes exactly one sample.
		vBuffer.putInt(0x01);
		// Only the first 8 IV bytes are written, so info.iv needs at least 8 bytes.
		vBuffer.put(info.iv, 0, 8);

		if (containsSubSampleEncryption) {
			vBuffer.putShort((short) info.numSubSamples);
			for (int i = 0; i < info.numSubSamples; i++) {
				// The short cast keeps the low 16 bits, so clear sizes above 65535 lose their high
				// bits.
				vBuffer.putShort((short) info.numBytesOfClearData[i]);
				vBuffer.putInt(info.numBytesOfEncryptedData[i]);
			}
		}

		// The real size is the write position, e.g. one sub-sample gives 42 + 6 = 48.
		int calculatedSize = vBuffer.position();
		// An absolute put leaves the position alone, so the rewind and limit below still frame
		// exactly calculatedSize bytes.
		vBuffer.putInt(0, calculatedSize);
		((Buffer) vBuffer).rewind();
		((Buffer) vBuffer).limit(calculatedSize);

		return vBuffer;
	}

	private static boolean usesSubSampleEncryption(CryptoInfo info, DRMScheme selectedDRMScheme) {
		if (selectedDRMScheme == DRMScheme.PLAYREADY) {
			// For PlayReady, sub-samples whose first entry declares zero clear bytes are not treated as sub-sample encryption
			return info.numSubSamples > 0 && info.numBytesOfClearData[0] > 0;
		}
		return info.numSubSamples > 0;
	}

	public static boolean isCencPR(DRMContent cdrmContent) {
		DRMContentImpl drmContentImpl = (DRMContentImpl) cdrmContent;
		// Content without a key extension manager counts as CENC PlayReady.
		return drmContentImpl.getKeyExtensionManager() == null || drmContentImpl.getKeyExtensionManager().getHeadlessType() == KeyExtensionManager.KeyExtensionType.MS_PR_HLS;
	}
}
