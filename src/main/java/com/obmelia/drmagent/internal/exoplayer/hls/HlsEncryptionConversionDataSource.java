/*
 * Wraps an upstream DataSource for HLS. Playlist URIs are served whole from memory, either from
 * the manifest's stored text or from a full download, and are parsed in headless mode. Segment
 * URIs are streamed through native conversion: open feeds upstream chunks to native code until it
 * resolves an output length, and read pulls converted bytes, fetching more upstream data whenever
 * native code needs it. Each of open, read and close records its thread under a lock, so release
 * on another thread can set shutdown and interrupt that thread, which makes the loops close
 * upstream and reset. threadContent carries the DRM content that native code should use for the
 * current call.
 */
package com.obmelia.drmagent.internal.exoplayer.hls;

import android.net.Uri;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.descriptor.DescriptorManifest;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.obmelia.drmagent.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.pool.ObjectPool;
import com.obmelia.drmagent.internal.utils.Assertions;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.DataSpec;
import com.lannebex.android.xoplayer.upstream.TransferListener;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMRights;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lua.StringLookup;

/**
 * A {@link DataSource} for reading HLS playlists and TS data, converting the segment
 * encryption in native code.
 */
public class HlsEncryptionConversionDataSource implements DRMContentImpl.Releasable, DataSource {
    /**
     * The int value of each mode is passed as the mode argument to every native call, so the
     * native side and this class must agree on the numbering.
     */
    private enum ConversionMode {
        ENVELOPE(0),
        KRYPTON(1),
        NONE(2);

        private final int value;

        private ConversionMode(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    private final DataSource upstream;
    /**
     * A 256 KiB staging buffer for upstream reads; readFromUpstream never asks for more than its
     * length at once.
     */
    private final byte[] buffer;
    /**
     * Non-null only for playlists; while it is set, read serves bytes from this array and never
     * calls native code.
     */
    private byte[] bufferedData;
    private int bufferOffset = 0;
    private long contentLength;
    private DataSpec dataSpec;
    /**
     * Bytes still expected from upstream for the current segment; -1 means the length is unknown.
     */
    private long remainingBytes;
    private long nativeHandle;
    private long nativeSetupHandle;
    /**
     * Holds the thread currently inside open, read or close, so release can interrupt it; only one
     * such call may run at a time.
     */
    public WeakReference<Thread> executingThread;
    public Lock lock = new ReentrantLock();
    public ThreadLocal<DRMContentImpl> threadContent = new ThreadLocal<DRMContentImpl>();
    private boolean headless;
    private ConversionMode conversionMode = ConversionMode.ENVELOPE;
    protected DRMContentImpl content;
    /**
     * Set before upstream.open so that close and the interrupt paths close upstream even if
     * opening failed partway.
     */
    boolean upstreamOpened;
    /**
     * Converted bytes still to hand out: 0 means the end, and -1 means no bound is tracked.
     */
    private long resolvedLength;
    /**
     * Set by release; after that, open fails immediately instead of connecting.
     */
    private boolean shutdown;
    private long openTimeMillis;

    private native void nativeConversionAddBytes(long handle, byte[] bytes, int offset, int length, int mode);

    private native int nativeConversionRead(long handle, byte[] bytes, int offset, int len, int mode);

    private native long nativeConversionOpen(long nativeSetupSdk, long length, byte[] param, int typeLen, int mode, byte[] iv, DRMContent content);

    private native long nativeConversionResolveLen(long handle, int mode);

    private native void nativeConversionSetup(long handle);

    private native void nativeConversionClose(long handle, int mode);

    /**
     * @param upstream A {@link DataSource} to read the HLS data from.
     */
    HlsEncryptionConversionDataSource(DataSource upstream, DRMContentImpl content) {
        this.upstream = upstream;
        this.content = content;
        buffer = new byte[256 * 1024];
        nativeHandle = 0;
        nativeSetupHandle = content.getAgentImpl().getNativeHandle();
        // Native conversion is set up with the agent's handle before this source can be opened.
        nativeConversionSetup(nativeSetupHandle);
        headless = content.isHeadlessHLS();
        // Registers this source with the content so the content can call release, which interrupts
        // any blocked call.
        content.addReleasable(this);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Fails an assertion if another thread is already inside open, read or close on this
        // source.
        markExecutingThread();
        try {
            // For consumers of the Conversion class, we allow the (current) DRMContent
            // to be assigned to the thread such that it can be de-referenced
            // lower in the call hierarchy.
            threadContent.set(content);
            // The spec is kept so read can check the URI suffix and getUri can return it, until
            // resetState clears it.
            this.dataSpec = dataSpec;
            openTimeMillis = System.currentTimeMillis();
            String uri = this.dataSpec.uri.toString();
            if (shutdown == true) {
                throw new IOException("Shutdown in background, will not open connection");
            }
            checkInterrupted();
            // Playlists are recognised only by the substring ".m3u8" in the URI; everything else
            // takes the segment path.
            if (uri.contains(".m3u8")) {
                HlsPlaylist2 manifestPlaylist = ((DescriptorManifest) content.getMediaManifest()).getDescriptor();
                HlsPlaylist2 selectedPlaylist;
                // A master playlist is searched for the rendition with this URI; a media playlist,
                // or a URI with no match, falls back to the manifest playlist itself.
                if (manifestPlaylist.isMediaPlaylist || (selectedPlaylist = manifestPlaylist.findRenditionByUri(uri)) == null) {
                    selectedPlaylist = manifestPlaylist;
                }
                int bufferedContentLength;
                // Valid VOD playlists are served from stored text without contacting upstream;
                // live or invalid playlists are downloaded and the playlist object is reset with
                // the new bytes.
                if (!content.isLive() && selectedPlaylist.isValid()) {
                    this.bufferedData = selectedPlaylist.playlistText.getBytes();
                    bufferedContentLength = this.bufferedData.length;
                    contentLength = bufferedContentLength;
                } else {
                    bufferedContentLength = bufferAll(this.dataSpec);
                    selectedPlaylist.reset(this.bufferedData);
                }
                // Headless parsing lets DRMAgentException through unchanged and wraps any other
                // failure as UNEXPECTED_CONTENT_ERROR.
                if (headless && bufferedContentLength != -1) {
                    try {
                        selectedPlaylist.isValid();
                        selectedPlaylist.setListener(manifestPlaylist.getListener());
                        selectedPlaylist.parse();
                    } catch (final DRMAgentException exception) {
                        throw exception;
                    } catch (final Exception exception) {
                        throw new DRMAgentException(exception.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, exception);
                    }
                }
                return bufferedContentLength;
            } else {
                byte[] dataHeader = null;
                byte[] iv = null;
                int headerLength = 0;

                if (headless) {
                    // With an explicit length, the position is appended, as in "seg.ts@376", so
                    // byte-range segments sharing one URI get separate key lookups.
                    if (this.dataSpec.length != -1L) {
                        uri = uri + "@" + this.dataSpec.position;
                    }
                    KeyExtensionManager.KeyInformation keyInformation = this.content.getKeyExtensionManager().getKeyInformation(content, uri);
                    if (keyInformation != null) {
                        // Only KRYPTON keys supply a header and IV and replace the thread content;
                        // other key types keep ENVELOPE mode with a null header.
                        if (keyInformation.headlessType == KeyExtensionManager.KeyExtensionType.KRYPTON) {
                            conversionMode = ConversionMode.KRYPTON;
                            dataHeader = keyInformation.drmHeader;
                            headerLength = keyInformation.drmHeader.length;
                            iv = keyInformation.iv;
                            DRMContent otherDrmInstance = keyInformation.drmContentInstance;
                            // The content of the key information is assigned to the thread local
                            // variable and passed on to the native conversion.
                            threadContent.set((DRMContentImpl) otherDrmInstance);
                            // An empty header or an IV that is not 16 bytes long is rejected
                            // before any upstream or native work starts.
                            if (dataHeader.length <= 0) {
                                throw new DRMAgentException("Invalid length for drmheader.", DRMError.DRM_INVALID_HEADER);
                            }
                            if (iv.length != 16) {
                                throw new DRMAgentException("Invalid length for IV - it must be 16 bytes; received " + iv.length + ".", DRMError.DRM_INVALID_KEY_MATERIAL);
                            }
                        }
                    } else {
                        // A missing key entry means the segment is passed through with no
                        // conversion and no rights check.
                        conversionMode = ConversionMode.NONE; // no keyInformation for URI ==> no conversion
                    }
                }
                // This is either the source's own content or, for KRYPTON, the content from the
                // key information; it must be set by this point.
                DRMContentImpl drmContent = threadContent.get();
                Assertions.checkState(drmContent != null);
                if (conversionMode != ConversionMode.NONE) {
                    if (headless) {
                        // In headless mode valid rights are acquired before opening the
                        // underlying datasource
                        DRMRights.DRMRightsType drmRightsType = drmContent.getDRMRights().getDRMRightsType();
                        if (drmRightsType != DRMRights.DRMRightsType.VALID) {
                            try {
                                drmContent.acquireRightsAsync(null).get(30, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                throw new IOException(e.getMessage(), e);
                            } catch (ExecutionException e) {
                                throw new IOException(e.getMessage(), e);
                            } catch (TimeoutException e) {
                                throw new IOException(e.getMessage(), e);
                            }
                        }
                    }
                }
                try {
                    upstreamOpened = true;
                    remainingBytes = upstream.open(this.dataSpec);
                    // Example: for an upstream length of 1000, 1000 % 188 = 60, so only 940 bytes,
                    // five whole 188-byte TS packets, are read. This applies only to headless .ts
                    // URIs.
                    if (remainingBytes != -1L && (remainingBytes % 188) != 0 && (this.dataSpec.uri.toString().contains(".ts") && headless)) {
                        remainingBytes = remainingBytes - (remainingBytes % (long) 188); // align to whole TS packets
                    }
                    contentLength = remainingBytes;

                } catch (InterruptedIOException erro) {
                    Thread.currentThread().interrupt();
                    throw erro;
                } catch (IOException erro) {
                    throw erro;
                }

                checkInterrupted();

                // The native side receives the byte count already aligned to whole packets, the
                // key material and the content chosen for this thread.
                nativeHandle = nativeConversionOpen(nativeSetupHandle, remainingBytes, dataHeader, headerLength, conversionMode.getValue(), iv, drmContent);
                // Upstream chunks are fed until native code reports a non-zero resolved length. If
                // upstream ends first, or the thread is interrupted, readFromUpstream returns -1
                // and open fails.
                while (true) {
                    checkInterrupted();
                    int readn = readFromUpstream();
                    checkInterrupted();
                    if (readn >= 0) {
                        resolvedLength = nativeConversionResolveLen(nativeHandle, conversionMode.getValue());
                    } else {
                        throw new IOException("Upstream ended before the length was resolved");
                    }
                    if (resolvedLength != 0) {
                        return resolvedLength;
                    }
                }
            }
        } finally {
            releaseExecutingThread();
        }
    }

    private int readFromUpstream() throws IOException {
        // Example: with 100000 bytes remaining it reads 100000; with an unknown length (-1) it
        // reads up to 262144, the buffer size.
        int readLength = remainingBytes == -1L
                ? buffer.length : (int) Math.min(remainingBytes, buffer.length);
        if (readLength > 0) {
            // An interrupt here closes upstream and resets all state, including the native handle,
            // before returning -1.
            if (Thread.currentThread().isInterrupted()) {
                if (upstream != null && upstreamOpened) {
                    upstream.close();
                }
                resetState();
                return -1;
            }
            int readn = upstream.read(buffer, 0, readLength);
            if (readn > 0) {
                if (remainingBytes != -1L) {
                    remainingBytes -= readn;
                }
                // Only positive reads reach native code; a 0 or -1 from upstream is returned as it
                // is.
                nativeConversionAddBytes(nativeHandle, buffer, 0, readn, conversionMode.getValue());
            }

            return readn;
        }

        return -1;
    }

    @Override
    public int read(byte[] readBuffer, int offset, int length) throws IOException {
        markExecutingThread();
        try {
            if (bufferedData != null) {
                // Example: for a 1000-byte playlist at offset 600 with length 8192, 400 bytes are
                // copied; the next call copies 0 and returns -1.
                int readLength = Math.min(bufferedData.length - bufferOffset, length);
                System.arraycopy(bufferedData, bufferOffset, readBuffer, offset, readLength);
                bufferOffset += readLength;
                return readLength == 0 ? -1 : readLength;
            }

            // A resolved length of 0, either because it was used up or because resetState ran,
            // means the end; -1 lets reading go on without a bound.
            if (resolvedLength != -1L && resolvedLength <= 0) {
                return -1;
            }

            while (true) {
                if (Thread.currentThread().isInterrupted()) {
                    if (upstream != null && upstreamOpened) {
                        upstream.close();
                    }
                    resetState();
                    return -1;
                }

                // A negative result means native code needs more input, so the loop fetches
                // another upstream chunk and tries again.
                int readLength = nativeConversionRead(nativeHandle, readBuffer, offset, length, conversionMode.getValue());
                if (readLength >= 0) {
                    if (resolvedLength != -1L) {
                        resolvedLength -= readLength;
                        bufferOffset += readLength;
                    }
                    return readLength;
                }

                if (Thread.currentThread().isInterrupted()) {
                    if (upstream != null && upstreamOpened) {
                        upstream.close();
                    }
                    resetState();
                    return -1;
                } else if (readFromUpstream() <= 0) {
                    if (!dataSpec.uri.toString().contains(".vtt")) {
                        throw new IOException("BAD BUFFERING");
                    } else {
                        return -1;
                    }
                }
            }
        } finally {
            releaseExecutingThread();
        }
    }

    /**
     * Reads the whole response into memory using a pooled 16 KiB array: the first read asks for
     * 8192 bytes and later reads ask for 16384. It stops at -1 and returns the total, which is 0
     * for an empty body.
     */
    private int bufferAll(DataSpec dataSpec) throws IOException {
        upstreamOpened = true;
        upstream.open(dataSpec);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] moveBytes = ObjectPool.getByteArrayObjectPool().acquireObject(1024 * 16);
        try {
            int bufferSize = 8192;
            int bytesRead = upstream.read(moveBytes, 0, bufferSize);
            int totalBytesRead = 0;
            while (bytesRead != -1) {
                totalBytesRead = totalBytesRead + bytesRead;
                byteArrayOutputStream.write(moveBytes, 0, bytesRead);
                bytesRead = upstream.read(moveBytes, 0, bufferSize * 2);
            }
            this.bufferedData = byteArrayOutputStream.toByteArray();
            contentLength = totalBytesRead;

            Assertions.checkArgument(totalBytesRead == this.bufferedData.length);

            return totalBytesRead;
        } finally {
            // The pooled array goes back to the pool even when a read throws.
            ObjectPool.getByteArrayObjectPool().releaseObject(moveBytes);
        }
    }

    @Override
    public Uri getUri() {
        return dataSpec.uri;
    }

    @Override
    public void close() throws IOException {
        // Closes upstream, resets native and stream state, then clears the thread's content. The
        // nested finally blocks run each step even if an earlier one throws.
        markExecutingThread();
        try {
            try {
                if (upstream != null) {
                    if (upstreamOpened) {
                        upstream.close();
                    }
                }
            } finally {
                try {
                    resetState();
                } finally {
                    DRMContentImpl otherContent = threadContent.get();
                    threadContent.set(null);
                    // When the key information supplied a different content, close polls every 100
                    // ms until that content has no rights acquisition pending, ignoring interrupts
                    // while it waits.
                    if (otherContent != null && otherContent != content) {
                        while (otherContent.isAquireRightsPending()) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                // NOOP
                            }
                        }
                    }
                }
            }
        } finally {
            releaseExecutingThread();
        }
    }

    private void markExecutingThread() {
        lock.lock();
        try {
            // Fails if another open, read or close is already running on this source.
            Assertions.checkState(executingThread == null, StringLookup.get(366));
            executingThread = new WeakReference<>(Thread.currentThread());
        } finally {
            lock.unlock();
        }
    }

    private void releaseExecutingThread() {
        lock.lock();
        try {
            // The thread checks run only when verbose logging is on.
            if (DRMAgentLogger.isLoggableV()) {
                Assertions.checkState(executingThread != null, "Unexpected null current executing thread reference");
                Assertions.checkState(executingThread.get() != null, "Unexpected null current executing thread");
                Assertions.checkState(executingThread.get() == Thread.currentThread(), "Unexpected current thread mismatch");
            }
            executingThread = null;

            // Clears any interrupt sent by release, so it does not spill over to the caller's next
            // operation on this thread.
            Thread.interrupted(); // clear interrupt flag

        } finally {
            lock.unlock();
        }
    }

    /**
     * Interrupts are turned into an IOException so that open stops between blocking steps.
     */
    private static void checkInterrupted() throws IOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new IOException("Interrupted during download, will bail");
        }
    }

    private void resetState() {
        bufferedData = null;
        bufferOffset = 0;
        dataSpec = null;
        contentLength = 0;
        remainingBytes = 0;
        resolvedLength = 0;
        // The native conversion handle is closed only when the setup handle is non-zero;
        // nativeHandle is then zeroed.
        if (nativeSetupHandle != 0) {
            nativeConversionClose(nativeHandle, conversionMode.getValue());
            nativeHandle = 0;
        }

        // The mode goes back to ENVELOPE, so each open starts from the default mode unless key
        // information changes it.
        conversionMode = ConversionMode.ENVELOPE;
        upstreamOpened = false;
    }

    /**
     * Can be called from any thread. It blocks later opens and interrupts the thread currently
     * inside open, read or close, whose interrupt checks then close upstream and reset.
     */
    @Override
    public final void release() {
        lock.lock();
        try {
            shutdown = true;
            WeakReference<Thread> currentThreadReference = executingThread;
            if (currentThreadReference != null) {
                Thread currentThread = currentThreadReference.get();
                if (currentThread != null) {
                    currentThread.interrupt();
                }
            }
        } finally {
            lock.unlock();
        }
    }
}
