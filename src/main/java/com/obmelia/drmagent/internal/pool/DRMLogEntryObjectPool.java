/*
 * Lazily creates one shared pool of DRMLogCallback.DRMLogEntry objects, which ObjectPool hands out
 * and takes back. It keeps ObjectPool's default validate and reset, so a reused entry comes back
 * with the field values it held when released. getInstance and release are synchronized on the
 * class, and a release followed by getInstance builds a fresh, empty pool.
 */
package com.obmelia.drmagent.internal.pool;

import com.lannebex.drmagent.DRMLogCallback;

/**
 * A thread-safe pool of object {@link DRMLogCallback.DRMLogEntry}.
 */
public class DRMLogEntryObjectPool extends ObjectPool
{
    private static DRMLogEntryObjectPool instance;

    protected DRMLogEntryObjectPool()
    {
        super(DRMLogEntryObjectPool.class.getSimpleName());
    }

    @SuppressWarnings({"SynchronizeOnStaticField", "override"})
    static synchronized DRMLogEntryObjectPool getInstance()
    {
        if (instance == null)
        {
            instance = new DRMLogEntryObjectPool();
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
            // Clearing the field after freeing its objects makes the next getInstance construct a
            // new pool.
            instance = null;
        }
    }

    @Override
    protected Object create(Object arg)
    {
        return new DRMLogCallback.DRMLogEntry();
    }
}
