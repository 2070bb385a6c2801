// Stand-in for ExoPlayer 2.13's MediaCodecRenderer (renamed fork, with a settable MediaCodecFacade and overridable shouldWaitForKeys): opens no codec and renders nothing.
package com.lannebex.android.xoplayer.mediacodec;

import android.media.MediaCodec;

import com.lannebex.android.xoplayer.Renderer;
import com.lannebex.android.xoplayer.decoder.CryptoInfo;

public abstract class MediaCodecRenderer implements Renderer {
    protected final MediaCodecSelector mediaCodecSelector;
    protected MediaCodecFacade mediaCodecFacade;

    protected MediaCodecRenderer(MediaCodecSelector mediaCodecSelector) {
        this.mediaCodecSelector = mediaCodecSelector;
    }

    /** The facade that would queue protected input on the codec in place of the renderer. */
    public void setMediaCodecFacade(MediaCodecFacade mediaCodecFacade) {
        this.mediaCodecFacade = mediaCodecFacade;
    }

    /** Whether a protected sample must wait for keys before it is queued. */
    public boolean shouldWaitForKeys(boolean bufferIsEmpty) {
        return false;
    }

    @Override
    public void handleMessage(int messageType, Object payload) {
    }

    public interface MediaCodecFacade {
        void queueSecureInputBuffer(int index, int offset, CryptoInfo info, long presentationTimeUs, int flags);

        void setMediaCodec(MediaCodec codec);
    }

    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
