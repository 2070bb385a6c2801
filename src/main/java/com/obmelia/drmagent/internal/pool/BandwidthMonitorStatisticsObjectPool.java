package com.obmelia.drmagent.internal.pool;

import com.obmelia.drmagent.internal.a.RequestMetrics;

import lua.StringLookup;

/**
 * A pool of {@link RequestMetrics}.
 */
public final class BandwidthMonitorStatisticsObjectPool extends ObjectPool
{
    /**
     * A singleton pool.
     */
    private static BandwidthMonitorStatisticsObjectPool instance;

    /**
     * Private, so getInstance is the only way to obtain the pool.
     */
    @SuppressWarnings("override")
    private BandwidthMonitorStatisticsObjectPool()
    {
        super(BandwidthMonitorStatisticsObjectPool.class.getSimpleName());
    }

    /**
     * Gets a static instance of this class.
     * @return The pool.
     */
    @SuppressWarnings("SynchronizeOnStaticField")
    static synchronized BandwidthMonitorStatisticsObjectPool getInstance()
    {
        if (instance == null)
        {
            instance = new BandwidthMonitorStatisticsObjectPool();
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
            // Frees all pooled objects before the singleton is dropped; a later getInstance starts
            // empty.
            instance.releaseInstance();
            instance = null;
        }
    }

    /**
     * This object pool is a singleton and therefore cloning is explicitly not supported.
     * @return Never.
     * @throws CloneNotSupportedException Always.
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException(StringLookup.lookup(53));
    }

    /**
     * Creates a new instance of this class.
     * @param arg Not used.
     * @return The newly created instance.
     */
    @Override
    protected final Object create(Object arg)
    {
        // There is no reset override, and the base reset does nothing. A reused RequestMetrics
        // therefore keeps whatever state its last user left in it.
        return new RequestMetrics();
    }
}
