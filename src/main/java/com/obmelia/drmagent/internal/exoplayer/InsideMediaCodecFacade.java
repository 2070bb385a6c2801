/*
 * Adapts a `MediaCodec` so that secure input buffers are queued through `ExoplayerNativeBridge`
 * with the DRM content, instead of through the codec's own crypto path. It also decides whether
 * playback should wait for keys on HLS content. `setMediaCodec` must run before any buffer is
 * queued, since it captures the input buffers and the `cencSupported` flag. `setup` must run
 * before `shouldWaitForKeys` reaches the rights check, since it creates `waitState`.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.os.Build;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.lannebex.android.xoplayer.decoder.CryptoInfo;
import com.lannebex.android.xoplayer.mediacodec.MediaCodecRenderer;
import com.lannebex.android.xoplayer.mediacodec.SynchronousMediaCodecAdapter;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;

import java.nio.ByteBuffer;

import lua.StringLookup;

public class InsideMediaCodecFacade extends SynchronousMediaCodecAdapter implements MediaCodecRenderer.MediaCodecFacade {

	// The DRMContent we are playing
	private DRMContentImpl drmContent;

	// The input buffers of the MediaCodec - needed for queuing input buffers!
	private ByteBuffer[] inputBuffers;

	/**
	 * Passed to the native bridge as its last argument, which selects how clear-byte counts are
	 * adjusted for PlayReady HLS.
	 */
	private boolean cencSupported;

	public InsideMediaCodecFacade(DRMContentImpl drmContent) {
		// The adapter starts without a codec; `codec` is only assigned in `setMediaCodec`.
		super(null);
		this.drmContent = drmContent;
	}

	@Override
	public void queueSecureInputBuffer(int index, int offset, CryptoInfo info, long presentationTimeUs, int flags) {

		// Queue the input buffer on the MediaCodec to be decoded
		ExoplayerNativeBridge.queueInputBuffer(drmContent, codec, inputBuffers, index, offset, info, presentationTimeUs, flags,
				info.encryptedBlocks, info.clearBlocks, cencSupported);
	}

	@Override
	public void setMediaCodec(MediaCodec mc) {

		this.codec = mc;

		try {
			// Get the input buffers
			inputBuffers = codec.getInputBuffers();

			cencSupported = false;
			// Below API 18 (`JELLY_BEAN_MR2`), `getCodecInfo` is unavailable, so `cencSupported`
			// stays false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				final MediaCodecInfo codecInfo = codec.getCodecInfo();
				final String codecNames[] = codecInfo.getSupportedTypes();
				if (codecNames != null && codecNames.length > 0) {
					// Only the first supported MIME type is compared, by prefix, against the
					// looked-up string.
					cencSupported = codecNames[0].startsWith(StringLookup.get(0x81));
				}
			}

		} catch (Exception e) {
			e.getMessage();
			// Any failure is rethrown as a `DRMAgentException` with `NOT_SUPPORTED`, keeping the
			// original exception as the cause.
			throw new DRMAgentException(e.getMessage(), DRMError.NOT_SUPPORTED, e);
		}
	}

	public void setup(DRMContentImpl drmContent, int checkInterval, int extendTime) {
		this.drmContent = drmContent;
		// Replaces the content given to the constructor and starts a fresh rights-check state with
		// the new intervals.
		waitState = new RightsValidator.RightsCheckState(drmContent, checkInterval, extendTime);
	}

	private RightsValidator.RightsCheckState waitState;

	public boolean shouldWaitForKeys(boolean bInputQueued) {
		// Only HLS content is considered, and only when `isCencPR` holds (no key extension
		// manager, or an `MS_PR_HLS` headless type); all other cases never wait.
		if(drmContent == null || drmContent.getDRMContentFormat() != DRMContentFormat.HTTP_LIVE_STREAMING)
			return false;
		if(!ExoplayerNativeBridge.isCencPR(drmContent)) {
			return false;
		}
		return RightsValidator.validateRights(waitState, bInputQueued);
	}
}
