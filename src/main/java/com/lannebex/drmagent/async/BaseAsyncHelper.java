/*
 * Runs work items one at a time on one shared background thread and reports each outcome on the
 * thread of a caller-chosen Looper. getInstance lazily creates the process-wide WorkItemExecutor.
 * start wraps an item in a Worker, which the executor runs; as a Handler on that Looper, the
 * Worker posts onWorkComplete or onWorkError back after performWork. releaseInstance shuts the
 * executor down and clears the instance, so the next getInstance builds a new one.
 */
package com.lannebex.drmagent.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import lua.StringLookup;

class BaseAsyncHelper
{
    static final class WorkItemExecutor
    {
        private static WorkItemExecutor workItemExecutor;

        private final ExecutorService mWorkerExecutorService;

        private WorkItemExecutor(final String threadName)
        {
            // Items run strictly one after another in submission order, and the factory gives
            // every thread it makes the name threadName.
            mWorkerExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory()
            {
                @Override
                public Thread newThread(final Runnable r)
                {
                    return new Thread(r, threadName);
                }
            });
        }

        static WorkItemExecutor getInstance()
        {
            // The unlocked check skips locking once the instance exists. The second check runs
            // under the class lock, the same monitor that the static synchronized releaseInstance
            // uses, and stops two racing callers from each creating an executor.
            if (workItemExecutor == null)
            {
                synchronized (WorkItemExecutor.class)
                {
                    if (workItemExecutor == null)
                    {
                        workItemExecutor = new WorkItemExecutor(StringLookup.get(368));
                    }
                }
            }

            return workItemExecutor;
        }

        static synchronized void releaseInstance()
        {
            if (workItemExecutor != null)
            {
                workItemExecutor.shutDownExecutorService();
                workItemExecutor = null;
            }
        }

        private void shutDownExecutorService()
        {
            if (mWorkerExecutorService != null)
            {
                // shutdown lets queued and running items finish but rejects new ones, so calling
                // start on a reference obtained before the release throws
                // RejectedExecutionException.
                mWorkerExecutorService.shutdown();
            }
        }

        void start(final Looper looper, final WorkItem workItem, final WorkItemCallback workItemCallback)
        {
            mWorkerExecutorService.submit(new Worker(looper, workItem, workItemCallback));
        }

        interface WorkItem
        {
            void performWork();
        }

        interface WorkItemCallback
        {
            void onWorkComplete(WorkItem workItem);
            void onWorkError(Exception e);
        }

        private final class Worker extends Handler implements Runnable
        {
            private final WorkItem mWorkItem;
            private final WorkItemCallback mWorkItemCallback;

            Worker(final Looper looper, final WorkItem workItem, final WorkItemCallback workItemCallback)
            {
                super(looper);

                mWorkItem = workItem;
                mWorkItemCallback = workItemCallback;
            }

            @Override
            public void run()
            {
                // Only Exception is caught, so an Error thrown by performWork reaches neither
                // callback.
                try
                {
                    mWorkItem.performWork();

                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mWorkItemCallback.onWorkComplete(mWorkItem);
                        }
                    });
                }
                catch (final Exception e)
                {
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mWorkItemCallback.onWorkError(e);
                        }
                    });
                }
            }
        }
    }

    /**
     * A subclass stores its result with setCreatedObject inside performWork. onWorkComplete
     * receives this same item, so the callback reads the result with getCreatedObject, which stays
     * null if nothing was set.
     */
    static abstract class CreationWorkItem<T> implements WorkItemExecutor.WorkItem
    {
        private T mCreatedObject;

        T getCreatedObject()
        {
            return mCreatedObject;
        }

        @Override
        public abstract void performWork();

        void setCreatedObject(final T createdObject)
        {
            mCreatedObject = createdObject;
        }
    }
}
