package com.obmelia.drmagent.internal.pool;

import com.obmelia.drmagent.internal.AgentUtils;

import lua.StringLookup;

/**
 * A thread-safe pool of {@code byte[]} objects.
 */
public class ByteArrayObjectPool extends ObjectPool<byte[]>
{
    /**
     * The default array size.
     */
    public static int defaultSize;

    /**
     * A static instance of the pool.
     */
    private static ByteArrayObjectPool instance;

    static
    {
        // Runs once when the class loads, before create can read defaultSize.
        StringLookup.initFields(ByteArrayObjectPool.class, 1140);
    }

    private ByteArrayObjectPool()
    {
        super(ByteArrayObjectPool.class.getSimpleName());
    }

    /**
     * Gets a static instance of this class.
     * @return The pool.
     */
    @SuppressWarnings("SynchronizeOnStaticField")
    static synchronized ByteArrayObjectPool getInstance()
    {
        if (instance == null)
        {
            instance = new ByteArrayObjectPool();
        }
        return instance;
    }

    /**
     * Releases the static instance.
     */
    @SuppressWarnings("SynchronizeOnStaticField")
    static synchronized void release()
    {
        if (instance != null)
        {
            instance.releaseInstance();
            instance = null;
        }
    }

    /**
     * Creates an array of bytes of a given size, but at least of the default size.
     * @param newSize The size of the buffer in bytes.
     * @return A newly created array with the required size.
     */
    @Override
    protected byte[] create(Object newSize)
    {
        // A size is required here, unlike ByteBufferObjectPool. An acquireObject() call without an
        // argument therefore fails.
        AgentUtils.requireNonNullArgument(StringLookup.lookup(47), newSize);

        // Never smaller than defaultSize. For example, a request for 10 bytes with a default of
        // 1024 yields a 1024-byte array.
        final int newArraySize = Math.max((Integer) newSize, defaultSize);
        return new byte[newArraySize];
    }
    /**
     * Validates that an array of bytes can be reused for a specific new size.
     * @param array The array to validate.
     * @param newSizeObject The new size.
     * @return True if the array can be reused, false if not.
     */
    @Override
    protected boolean validate(byte[] array, Object newSizeObject)
    {
        AgentUtils.requireNonNullArgument("parameter", newSizeObject);
        final int newArraySize = (Integer) newSizeObject;
        // Any array at least as long as requested is reused, and its old contents are not cleared.
        // Callers must work with the requested length, not array.length.
        return newArraySize <= array.length;
    }
}
