package com.obmelia.drmagent.internal.utils;

import com.obmelia.drmagent.internal.pool.ObjectPool;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import lua.StringLookup;

/**
 * A utility class for I/O.
 */
public final class StreamUtils
{
    /**
     * Reads data from an InputStream into a ByteBuffer, leaving position to its limit.
     * @param is The {@link InputStream}.
     * @param size The number of bytes to read or -1 to read until the end of the stream.
     * @param byteBuffer The {@link ByteBuffer} into which data is read.
     * @return The actual number of bytes read.
     * @throws IOException See {@link InputStream#read(byte[], int, int)}.
     * @throws InterruptedException If the current thread is interrupted during the read.
     */
    public static long readFully(InputStream is, final int size, ByteBuffer byteBuffer) throws IOException, InterruptedException
    {
        // A size of -1 always passes this check; otherwise the whole request must fit in the
        // capacity.
        final int capacity = byteBuffer.capacity();
        if (capacity < size)
        {
            throw new DRMAgentException("Specified buffer with size " + capacity
                    + " is too small to fit " + size + StringLookup.lookup(1208),
                    DRMError.INVALID_PARAMETER);
        }

        // Chunks are capped at 128 KiB (131072 bytes). A smaller buffer uses its capacity as the
        // chunk size.
        final int tmpSize = capacity < 128 * 1024 ? capacity : 128 * 1024;
        // The pool may return a longer array than tmpSize, so every read passes an explicit
        // length.
        final byte[] buffer = ObjectPool.getByteArrayObjectPool().acquireObject(tmpSize);
        try
        {
            long bytesRead = 0;
            int nextReadSize = (size != -1 && size < tmpSize) ? size : tmpSize;
            // Ends at end of stream or once size bytes are counted. With size -1, only end of
            // stream or a full buffer ends the loop.
            for (int bytesVal = is.read(buffer, 0, nextReadSize); bytesVal != -1 && bytesRead != size;
                    bytesVal = is.read(buffer, 0, nextReadSize))
            {
                bytesRead += bytesVal;
                // Writes at the buffer's current position. The capacity arithmetic assumes that
                // position starts at 0.
                byteBuffer.put(buffer, 0, bytesVal);
                if (Thread.currentThread().isInterrupted() == true)
                {
                    throw new InterruptedException("Interrupted after " + bytesRead
                            + StringLookup.lookup(1208));
                }
                // Example: with capacity 300000, after two reads of 131072 the remaining space is
                // 37856, so the next read asks for 37856 bytes.
                final int remaining = ((size != -1 ? size : capacity) - (int) bytesRead);
                nextReadSize = remaining >= (128 * 1024) ? (128 * 1024) : remaining;
                if (nextReadSize <= 0)
                {
                    // Buffer is full, a zero-length read would never end the loop
                    break;
                }
            }

            // With size -1, any byte count is accepted.
            if (size != -1 && bytesRead != size)
            {
                throw new DRMAgentException("Mismatch in read data: " + bytesRead + " != " + size,
                        DRMError.IO_ERROR);
            }

            return bytesRead;
        }
        finally
        {
            // Returned to the pool even when the read throws.
            ObjectPool.getByteArrayObjectPool().releaseObject(buffer);
        }
    }

    /**
     * Copies bytes from an input stream to an output stream.
     * The streams are buffered using the specified buffer sized.
     * @param is An {@link InputStream}.
     * @param os An {@link OutputStream}.
     * @param maxBytes The maximum number of bytes to copy or 0 if all available bytes are to be copied.
     * Note that it's always better to specify a non-zero value.
     * @param bufferSize The buffer size in bytes.
     * @return The number of copied bytes between streams.
     * @throws IOException If there is an I/O error while copying.
     * @throws InterruptedException If the thread is interrupted during the copy operation.
     */
    public static long copyStream(final InputStream is, final OutputStream os, final int maxBytes, final int bufferSize) throws IOException, InterruptedException
    {
        // Uses the smaller of bufferSize and a positive maxBytes. For example, maxBytes 1000 with
        // bufferSize 8192 reads 1000 bytes at a time.
        int size = bufferSize;
        if (maxBytes > 0 && maxBytes < bufferSize)
        {
            size = maxBytes;
        }

        long bytesCopied = 0;
        final byte[] buffer = ObjectPool.getByteArrayObjectPool().acquireObject(size);
        try
        {
            while (true)
            {
                // A read of 0 bytes is counted and the loop simply reads again.
                final int bytesRead = is.read(buffer, 0, size);
                if (bytesRead == -1)
                {
                    // Marker for EOF
                    break;
                }
                // Write bytes to OutputStream
                os.write(buffer, 0, bytesRead);
                bytesCopied += bytesRead;
                // The exact equality holds because size shrinks to the remaining count below, so
                // bytesCopied never passes maxBytes.
                if (maxBytes > 0 && bytesCopied == maxBytes)
                {
                    // The limit of bytes was reached
                    break;
                }

                if (Thread.currentThread().isInterrupted() == true)
                {
                    throw new InterruptedException("Interrupted after " + bytesCopied + " byte(s)");
                }
                if (maxBytes > 0)
                {
                    // Remaining bytes to copy
                    long remaining = maxBytes - bytesCopied;
                    // Example: maxBytes 10000 with size 4096 gives reads of 4096, 4096, then 1808.
                    size = remaining < size ? (int) remaining : size;
                }
            }
        }
        catch (InterruptedIOException e)
        {
            // If the thread is interrupted, the stream will continue to throw an exception unless the flag is cleared
            Thread.currentThread().interrupt();
            // Surfaces as the unchecked DRMAgentException with INTERRUPTED, not as an IOException.
            throw new DRMAgentException("Interrupted while copying streams: "
                    + e.getMessage(), DRMError.INTERRUPTED);
        }
        catch (IOException e)
        {
            // Return the original IOException that will be analyzed by the outer layer
            throw e;
        }
        finally
        {
            ObjectPool.getByteArrayObjectPool().releaseObject(buffer);
            // Runs after every outcome. An exception thrown by flush replaces whichever exception
            // is already propagating.
            os.flush();
        }

        return bytesCopied;
    }

    /**
     * Writes a ByteBuffer to an OutputStream, leaving position to its limit.
     * @param byteBuffer The {@link ByteBuffer} object to write.
     * @param maxBytes The maximum number of bytes to copy or 0 if all available bytes are to be copied.
     * Note that it's always better to specify a non-zero value.
     * @param os The {@link OutputStream}.
     * @return The actual number of bytes written.
     * @throws InterruptedException If the thread is interrupted during the write operation.
     * @throws IOException If there is an I/O error while writing
     */
    public static long writeBuffer(ByteBuffer byteBuffer, int maxBytes, OutputStream os) throws InterruptedException, IOException
    {
        // Chunks are 128 KiB (131072 bytes) each.
        final int size = 128 * 1024;

        final byte[] buffer = ObjectPool.getByteArrayObjectPool().acquireObject(size);
        long bytesWritten = 0;
        if (maxBytes == 0)
        {
            // A maxBytes of 0 means the buffer's limit, which equals the bytes remaining only when
            // the position is 0.
            maxBytes = byteBuffer.limit();
        }

        try
        {
            while (bytesWritten != maxBytes)
            {
                final int remaining = maxBytes - (int) bytesWritten;
                final int bytesToRead = remaining < size ? remaining : size;

                // If fewer than bytesToRead bytes remain, get throws a BufferUnderflowException,
                // which is not caught here.
                byteBuffer.get(buffer, 0, bytesToRead);
                if (Thread.currentThread().isInterrupted() == true)
                {
                    throw new InterruptedException("Interrupted after " + bytesWritten + " byte(s)");
                }
                // Write bytes to OutputStream
                os.write(buffer, 0, bytesToRead);
                bytesWritten += bytesToRead;
            }
            os.flush();
        }
        catch (InterruptedIOException e)
        {
            // If the thread is interrupted, the stream will continue to throw
            // an exception unless the flag is cleared
            Thread.currentThread().interrupt();
            throw new DRMAgentException("Interrupted while copying streams: " + e.getMessage(),
                    DRMError.INTERRUPTED);
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            ObjectPool.getByteArrayObjectPool().releaseObject(buffer);
            os.flush();
        }
        return bytesWritten;
    }
}
