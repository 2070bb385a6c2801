package com.obmelia.drmagent.internal.pool;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lua.StringLookup;

/**
 * Abstract class for an object pool. Object pools contain lists for active and passive objects.
 */
@SuppressWarnings("override")
public abstract class ObjectPool<T>
{
    /**
     * Guard for internal synchronized access.
     */
    private Lock lock;

    /**
     * The name of the object pool.
     */
    private final String name;

    /**
     * Used for the validation at the object pool level of released objects. When it is shutdown, all the resources are
     * released immediately. The pool cannot be reused anymore.
     */
    private boolean shutdown;

    /**
     * A collection of the currently active objects (that have been acquired from the pool).
     */
    private List<T> activeObjects;

    /**
     * A collection of the currently unused but reusable objects.
     */
    private List<T> inactiveObjects;

    /**
     * The maximum number of objects that will be placed in the inactive collection. If more objects are released and
     * the collection size exceeds this value, they will be freed immediately.
     */
    private int maxInactiveObjects = 100;

    /**
     * Constructs an object pool. It should never be called by external code. Derivatives are singletons.
     * @param name The name of the pool.
     */
    protected ObjectPool(String name)
    {
        // Every list access that changes state goes through this lock. The lists are plain
        // LinkedLists with no synchronization of their own.
        lock = new ReentrantLock();
        shutdown = false;
        this.name = name;
        activeObjects = new LinkedList<>();
        inactiveObjects = new LinkedList<>();
    }

    /**
     * Constructs an object pool. It should never be called by external code. Derivatives are singletons.
     * @param name The name of the pool.
     * @param maxInactiveObjects The maximum number of objects which may be kept.
     */
    protected ObjectPool(String name, int maxInactiveObjects)
    {
        lock = new ReentrantLock();
        shutdown = false;
        this.name = name;
        this.maxInactiveObjects = maxInactiveObjects;
        activeObjects = new LinkedList<T>();
        inactiveObjects = new LinkedList<T>();
    }

    /**
     * Gets a static instance of the {@link BandwidthMonitorObjectPool} singleton.
     * @return A static instance.
     */
    public static BandwidthMonitorObjectPool getBandwidthMonitorObjectPool()
    {
        return BandwidthMonitorObjectPool.getInstance();
    }

    /**
     * Gets the singleton instance of the {@link BandwidthSegmentAverageObjectPool}.
     * @return A static instance.
     */
    public static BandwidthSegmentAverageObjectPool getBandwidthSegmentAverageObjectPool()
    {
        return BandwidthSegmentAverageObjectPool.getInstance();
    }

    /**
     * Gets a static instance of the {@link ByteArrayObjectPool} singleton.
     * @return A static instance.
     */
    public static ByteArrayObjectPool getByteArrayObjectPool()
    {
        return ByteArrayObjectPool.getInstance();
    }

    /**
     * Gets a static instance of the {@link ByteBufferObjectPool} singleton.
     */
    public static ByteBufferObjectPool getByteBufferObjectPool()
    {
        return ByteBufferObjectPool.getInstance();
    }

    /**
     * Gets a static instance of the {@link DRMLogEntryObjectPool} singleton.
     * @return A static instance.
     */
    public static DRMLogEntryObjectPool getDRMLogEntryObjectPool()
    {
        return DRMLogEntryObjectPool.getInstance();
    }

    /**
     * Triggers the release of all instances.
     */
    public static void releaseAllInstances()
    {
        // Dump statistics
        if (DRMAgentLogger.isLoggableV())
        {
            // getInstance creates any pool that does not exist yet, so every pool gets logged; the
            // release calls below then discard it again.
            BandwidthMonitorObjectPool.getInstance().dumpStatistics();
            BandwidthMonitorStatisticsObjectPool.getInstance().dumpStatistics();
            BandwidthSegmentAverageObjectPool.getInstance().dumpStatistics();
            ByteBufferObjectPool.getInstance().dumpStatistics();
            ByteArrayObjectPool.getInstance().dumpStatistics();
            DRMLogEntryObjectPool.getInstance().dumpStatistics();
        }

        // Release all instances
        BandwidthMonitorObjectPool.release();
        // Each release frees that pool's objects and clears its singleton, so the next getInstance
        // starts an empty pool.
        BandwidthMonitorStatisticsObjectPool.release();
        BandwidthSegmentAverageObjectPool.release();
        ByteBufferObjectPool.release();
        ByteArrayObjectPool.release();
        DRMLogEntryObjectPool.release();
    }

    /**
     * Used to release all the resources in the pool when we explicitly deinitialize the object pools. After this call
     * the pools will be unusable.
     */
    private void releaseResources()
    {
        if (!activeObjects.isEmpty())
        {
        }

        lock.lock();
        try
        {
            // The flag makes a second call a no-op, so no object is passed to freeObject twice.
            if (!shutdown)
            {
                shutdown = true;
                // Objects still held by callers are freed as well. A later releaseObject on them
                // throws, because the pool is shut down.
                for (T activeObject : activeObjects)
                {
                    freeObject(activeObject);
                }
                activeObjects.clear();
                for (T inactiveObject : inactiveObjects)
                {
                    freeObject(inactiveObject);
                }
                inactiveObjects.clear();
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Either gets an instance of an object from the inactive collection or constructs a new one.
     * @param arg An optional argument that might be used to construct the object. It is useful to designate desired
     *     conditions before returning an object. This argument is used in the implementation of {@link
     *     #validate(Object, Object)} and {@link #reset(Object, Object)}, which should be overridden in order to take
     *     advantage of it. For example it may define the required capacity of array based buffers.
     * @return An object that is immediately ready to use.
     */
    private T acquireObjectInternal(Object arg)
    {
        T result = null;

        lock.lock();
        final Iterator<T> iter = inactiveObjects.iterator();
        try
        {
            // Acquiring from a pool that has shut down is rejected. After release() the singleton
            // is replaced, so later callers get a new pool.
            if (shutdown)
            {
                // An invalid state
                throw new DRMAgentException(StringLookup.lookup(93), DRMError.INVALID_STATE);
            }

            // Each inactive object is removed as it is examined. One that fails validate is freed,
            // so a request larger than every pooled object empties the inactive list.
            while (iter.hasNext())
            {
                // Remove the object
                result = iter.next();
                iter.remove();

                // Check if it can be used with the specified parameter
                if (validate(result, arg))
                {
                    // Reset the object to the new target parameter value
                    reset(result, arg);
                    break;
                }

                // Free the object immediately as it will be possibly replaced
                freeObject(result);
                result = null;
            }

            if (result == null)
            {
                // create runs while the lock is held, so a slow construction blocks other acquires
                // and releases.
                result = create(arg);
            }

            // Recorded as active so that releaseObject can verify the object came from this pool.
            activeObjects.add(result);
        }
        finally
        {
            lock.unlock();
        }

        return result;
    }

    /**
     * Acquires an object from the pool without an argument.
     * @return An object that is immediately ready to use.
     */
    public T acquireObject()
    {
        return acquireObjectInternal(null);
    }

    /**
     * Acquires an object from the pool which fits the given argument.
     * @param arg An optional argument, see {@link #create(Object)}.
     * @return An object that is immediately ready to use.
     */
    public T acquireObject(Object arg)
    {
        return acquireObjectInternal(arg);
    }

    /**
     * Creates a new object of type T in the pool.
     * @param arg An optional argument that might be used to construct the object. It is useful to designate desired
     *     conditions before returning an object. This argument is used in the implementation of {@link
     *     #validate(Object, Object)} and {@link #reset(Object, Object)}, which should be overridden in order to take
     *     advantage of it. For example it may define the required capacity of array based buffers.
     * @return Always an instance of type T.
     */
    protected abstract T create(Object arg);

    /**
     * Dumps the statistics about the current state of the object pool.
     */
    void dumpStatistics()
    {
        final String name = getClass().getName();
        final int activeObjects = this.activeObjects.size();
        final int inactiveObjects = this.inactiveObjects.size();
    }

    /**
     * Frees an object when it is explicitly removed from the pool or the pool is shutdown.
     * @param object The object to free.
     */
    protected void freeObject(T object)
    {
    }

    /**
     * Gets the number of active objects.
     * @return An integer value.
     */
    public int getNumActiveObjects()
    {
        return activeObjects.size();
    }

    /**
     * Gets the number of currently inactive objects in the pool.
     * @return An integer value.
     */
    public int getNumInActiveObjects()
    {
        return inactiveObjects.size();
    }

    /**
     * Returns the pool to the initial state by freeing all the active and inactive objects.
     */
    final void releaseInstance()
    {
        // releaseResources has already emptied both lists; clearing the flag makes this instance
        // accept acquires again.
        lock.lock();
        try
        {
            releaseResources();
            shutdown = false;
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Moves an object from the active collection to the inactive collection.
     * @param object The object which is released (provided by the caller).
     */
    public void releaseObject(T object)
    {
        // Validate argument
        AgentUtils.requireNonNullArgument("object", object);

        lock.lock();
        try
        {
            if (shutdown)
            {
                // An invalid state
                throw new DRMAgentException("Object pool is shutdown", DRMError.INVALID_STATE);
            }

            // Find the released object in the active object collection
            boolean found = false;
            // Compares by identity, not equals, so equal but distinct objects are tracked
            // separately. The whole list is scanned to detect a duplicate entry.
            final Iterator<T> activeIterator = activeObjects.iterator();
            while (activeIterator.hasNext())
            {
                T anObject = activeIterator.next();
                if (anObject == object)
                {
                    if (found)
                    {
                        // This is a very bad condition
                        throw new DRMAgentException(
                                "Object to be released found twice in the active collection",
                                DRMError.INVALID_STATE);
                    }
                    activeIterator.remove();
                    found = true;
                }
            }

            // Rejects an object never acquired from this pool, or one already released.
            if (!found)
            {
                // This is a very bad condition
                throw new DRMAgentException(
                        "Object to be released does not exist in the active collection",
                        DRMError.INVALID_STATE);
            }

            // The object has already been removed from the active list at this point. An exception
            // here leaves it in neither list.
            boolean alreadyInactive = false;
            final Iterator<T> inactiveIterator = inactiveObjects.iterator();
            while (inactiveIterator.hasNext())
            {
                T anObject = inactiveIterator.next();
                if (anObject == object)
                {
                    alreadyInactive = true;
                    break;
                }
            }

            if (alreadyInactive)
            {
                // This is a very bad condition
                throw new DRMAgentException(
                        "Object to be released already exists in the inactive collection",
                        DRMError.INVALID_STATE);
            }

            // At most maxInactiveObjects (100 unless a constructor sets it) are kept for reuse.
            // Any further released objects are freed immediately.
            if (inactiveObjects.size() < maxInactiveObjects)
            {
                inactiveObjects.add(object);
            }
            else
            {
                // The necessary number of objects exist in the inactive pool.
                // We will no longer store the object but deallocate it
                // immediately.
                freeObject(object);
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Safely releases multiple objects.
     * @param objects A non-null collection of objects.
     */
    public void releaseObjects(List<T> objects)
    {
        // Stops at the first object that fails; the objects before it remain released.
        for (T object : objects)
        {
            releaseObject(object);
        }
    }

    /**
     * Resets an object for reuse by using the optional parameter. If the parameter is null, this should leave the object
     * in a default state.
     * @param obj The object to be reset.
     * @param arg The new parameter value.
     */
    protected void reset(T obj, Object arg)
    {
    }

    /**
     * Validates that a reusable object can be reused for a specific new parameter value.
     * @param object The object to validate.
     * @param arg The new parameter value.
     * @return True if the object can be reused, false if not.
     */
    protected boolean validate(T object, Object arg)
    {
        // The default accepts any pooled object for any argument.
        return true;
    }
}
