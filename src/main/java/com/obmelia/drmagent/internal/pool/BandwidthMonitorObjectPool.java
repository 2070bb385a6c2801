package com.obmelia.drmagent.internal.pool;

import com.obmelia.drmagent.internal.a.BandwidthMonitor;

import lua.StringLookup;

/**
 * An object pool for objects of type {@link BandwidthMonitor}.
 */
@SuppressWarnings("override")
public class BandwidthMonitorObjectPool extends ObjectPool
{
    /**
     * Uses the raw ObjectPool, so T is Object and callers must cast.
     */
    private static BandwidthMonitorObjectPool instance;

    private BandwidthMonitorObjectPool()
    {
        super(BandwidthMonitorObjectPool.class.getSimpleName());
    }

    /**
     * Lazy creation under the class lock, so only one pool exists at a time.
     */
    static synchronized BandwidthMonitorObjectPool getInstance()
    {
        if (instance == null)
        {
            instance = new BandwidthMonitorObjectPool();
        }
        return instance;
    }

    static synchronized void release()
    {
        if (instance != null)
        {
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
        throw new CloneNotSupportedException(StringLookup.lookup(57));
    }

    /**
     * The argument is ignored; every new monitor is built the same way.
     */
    @Override
    protected Object create(Object arg)
    {
        return new BandwidthMonitor();
    }

    /**
     * A reused monitor is reset so that no state from its previous user carries over. The size
     * argument is ignored.
     */
    @Override
    protected void reset(Object object, Object newSizeObject)
    {
        ((BandwidthMonitor) object).reset();
    }
}
