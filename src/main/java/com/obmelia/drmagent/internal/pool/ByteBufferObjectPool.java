package com.obmelia.drmagent.internal.pool;

import com.obmelia.drmagent.internal.DRMAgentNativeBridge;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import lua.StringLookup;

/**
 * A thread-safe pool of shared {@link ByteBuffer} objects.
 */
@SuppressWarnings({"override", "JavaDoc"})
public class ByteBufferObjectPool extends ObjectPool<ByteBuffer>
{
    /**
     * The default buffer size (in bytes).
     */
    public static int defaultSize;

    private static ByteBufferObjectPool instance;

    static
    {
        // Runs once when the class loads, before getInstance or create can read defaultSize.
        StringLookup.initFields(ByteBufferObjectPool.class, 963);
    }

    private ByteBufferObjectPool()
    {
        super(ByteBufferObjectPool.class.getSimpleName());
    }

    /**
     * Gets a static instance of the {@link ByteBufferObjectPool}.
     * @return The pool.
     */
    static synchronized ByteBufferObjectPool getInstance()
    {
        // Lazy creation under the class lock, so concurrent first calls share one pool.
        if (instance == null)
        {
            instance = new ByteBufferObjectPool();
        }
        return instance;
    }

    /**
     * Releases the static instance of the pool.
     */
    static synchronized void release()
    {
        if (instance != null)
        {
            // Frees every pooled buffer through freeObject before dropping the reference; the next
            // getInstance builds a fresh pool.
            instance.releaseInstance();
            instance = null;
        }
    }

    /**
     * This object pool is a singleton and therefore cloning is explicitly not supported.
     * @return Never.
     * @throws CloneNotSupportedException In all cases.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException(StringLookup.lookup(694));
    }

    /**
     * Creates a byte buffer of a given size. If the size is not specified then the default size will be used.
     * @param arg The size of the buffer in bytes.
     * @return A newly created {@link ByteBuffer} with the required size.
     */
    @Override
    protected ByteBuffer create(Object arg)
    {
        // A null argument gives defaultSize, and a smaller request is raised to it. For example, a
        // request for 100 bytes with a default of 4096 yields a 4096-byte buffer.
        final int size = arg == null ? defaultSize : Math.max((Integer) arg, defaultSize);
        return DRMAgentNativeBridge.createByteBuffer(size);
    }

    /**
     * Delegates the work to the native object pool.
     * @param object The object to free.
     */
    @Override
    public void freeObject(ByteBuffer object)
    {
        DRMAgentNativeBridge.releaseByteBuffer(object);
    }

    // Caps the limit at the capacity, so the limit can never point past the end of the buffer.
    @Override
    protected void reset(ByteBuffer object, Object newSizeObject)
    {
        final int newSize = newSizeObject != null ? (Integer) newSizeObject : defaultSize;
        ((Buffer) object).limit(Math.min(object.capacity(), newSize));
        ((Buffer) object).position(0);
    }

    /**
     * Validates that a byte buffer can be reused for a specific size.
     * @param object The object to validate.
     * @param newSize The new size of the buffer.
     * @return True if the object can be reused, false if not.
     */
    @Override
    public boolean validate(ByteBuffer object, Object newSize)
    {
        if (object == null)
        {
            return false;
        }
        // A null size is compared against defaultSize, matching what create would allocate.
        final int reqCapacity = newSize != null ? (Integer)newSize : defaultSize;
        return object.capacity() >= reqCapacity;
    }
}
