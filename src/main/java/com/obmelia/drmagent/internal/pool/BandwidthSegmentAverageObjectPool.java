package com.obmelia.drmagent.internal.pool;

import com.obmelia.drmagent.internal.a.ThroughputStats;

import lua.StringLookup;

/**
 * An object pool for objects of type {@link ThroughputStats}.
 */
@SuppressWarnings("override")
public class BandwidthSegmentAverageObjectPool extends ObjectPool
{
    private static BandwidthSegmentAverageObjectPool instance;

    private BandwidthSegmentAverageObjectPool()
    {
        super(BandwidthSegmentAverageObjectPool.class.getSimpleName());
    }

    /**
     * Lazy creation under the class lock, so only one pool exists at a time.
     */
    static synchronized BandwidthSegmentAverageObjectPool getInstance()
    {
        if (instance == null)
        {
            instance = new BandwidthSegmentAverageObjectPool();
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
        throw new CloneNotSupportedException(StringLookup.lookup(45));
    }

    @Override
    protected Object create(Object arg)
    {
        // There is no reset override, so a reused ThroughputStats is handed out unchanged from its
        // last use.
        return new ThroughputStats();
    }
}
