package com.obmelia.drmagent.internal.logging;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.pool.ObjectPool;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMLogCallback;
import com.lannebex.drmagent.DRMLogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import lua.StringLookup;

/**
 * Dispatches logs to the {@link DRMLogCallback} from a worker thread.
 * 
 * <ul>
 *     <li>It uses a queue to collect logs between runs.</li>
 *     <li>Logs are polled and immediately forwarded to the {@link DRMLogCallback} through the
 *     {@link DRMLogCallback#processDRMLogEntries(List)} method.
 * </ul>
 */
final class LogDispatcher {
    
	private static final String TAG = null;

	static {
		StringLookup.init(LogDispatcher.class, 859);
	}

    /* Concurrent queue shared between the logging callers and the worker thread */
	private volatile BlockingQueue<DRMLogCallback.DRMLogEntry> entryQueue;

    /* The specific DRM log callback that is to process log entries */
    private volatile DRMLogCallback callback;

    /* The single worker thread that forwards queued log entries */
    private Thread workerThread;

    /* Indicates whether this manager has been shut down (true) or not (false) */
    private volatile boolean closed;

    /**
     * Creates a new instance with the given {@link DRMLogCallback}.
     *
     * @param drmLogCallback    The {@link DRMLogCallback} to set.
     */
	LogDispatcher(DRMLogCallback drmLogCallback) {
        
        /* Ensure that a valid IDRMLogCallback is being set. */
        AgentUtils.requireNonNullArgument("drmLogCallback", drmLogCallback);
		
		this.callback = drmLogCallback;
		this.entryQueue = new LinkedBlockingQueue<DRMLogCallback.DRMLogEntry>();
        this.workerThread = new Thread(new Runnable() {
			@Override
			public void run() {
                // Local backlog builder to fill entry references for callback use.
                final List backlog = new ArrayList<DRMLogCallback.DRMLogEntry>();

                // The loop ends only after shutdown has nulled the queue and callback and then
                // interrupted take; an interrupt alone just starts another pass.
                while (entryQueue != null && callback != null) {
                    try {
                        final BlockingQueue<DRMLogCallback.DRMLogEntry> queue = entryQueue;
                        final DRMLogCallback logCallback = callback;
                        if (queue == null || logCallback == null) {
                            break;
                        }
                        // Each batch holds at most 11 entries: the one taken plus up to 10
                        // drained.
                        backlog.add(queue.take());
                        // Checkout a few more entries and clear the queue for the next run
                        queue.drainTo(backlog, 10);
                        
                        // Forward the "live" collection, to avoid a needless allocation and copying
                        logCallback.processDRMLogEntries(backlog);

                        // Release the entries back to the pool for later reuse
                        ObjectPool.getDRMLogEntryObjectPool().releaseObjects(backlog);

                    } catch (InterruptedException e) {
                        /* interrupted on shutdown */
                    } catch (final DRMAgentException e) {
                        /* ignored, the loop continues with the next entries */
                    }
                    // The callback receives this same list, and its entries go back to the pool
                    // right after, so the callback must not keep either past the call. Clearing
                    // also runs after an interrupt.
                    backlog.clear();
                }
			}
		});
    }

    /**
     * Starts this manager internal worker thread.
     */
	final void start() {
	    // A thread can be started once; a second call throws IllegalThreadStateException. After
	    // shutdown this call does nothing.
	    if (workerThread != null) {
            workerThread.start();
        }
	}

	/**
	 * Collects the parameters into an object that it stores in a queue, which the worker thread
	 * processes.
     *
	 * @param type   The log entry type.
	 * @param tag    The log entry tag (usually a class TAG).
	 * @param msg    The log entry message to store.
	 */
	final void log(final DRMLogLevel type, final String tag, final String msg) {
	    // closed is set at the start of shutdown, so new entries cannot keep its drain loop from
	    // finishing.
	    if (closed) {
           // Log manager is closed. New messages are ignored.
           return;
        }
	    
	    final BlockingQueue<DRMLogCallback.DRMLogEntry> queue = entryQueue;
	    if (msg == null || msg.length() == 0 || queue == null) {
            // Nothing to record
            // Return quickly if we have null or empty logs
            return;
        }

        try {
            final DRMLogCallback.DRMLogEntry entry = (DRMLogCallback.DRMLogEntry) ObjectPool.getDRMLogEntryObjectPool().acquireObject();
            // The timestamp records when the entry was queued, not when it is delivered.
            entry.initialize(type, tag, msg, System.currentTimeMillis());
            // The queue is unbounded, so put never waits for the worker.
            queue.put(entry);
        } catch (IllegalArgumentException e) {
	        /* The entry is dropped */
        } catch (InterruptedException e) {
	        /* The entry is dropped */
        }
	}
	
	/**
	 * Shuts the log manager, cleans collections & queues and stops the logging to the excepted
     * {@link DRMLogCallback}.
     * <p>
     * Method executes in the caller thread, and not from within the worker thread being shut
     * down.
     * <p>
     * After shut down, a new log manager instance must be used.
	 */
	final void shutdown() {
		// start must have run first: with no worker taking entries, a non-empty queue never
		// empties and this wait never ends. An empty queue only means the last batch was taken,
		// not that the callback has finished it.
		closed = true;
        // Wait for all queued logs to be sent
        while (!entryQueue.isEmpty()) {
            try {
                // Interrupts of the waiting thread are swallowed, and the wait continues until the
                // queue is empty.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

        // Nulled before the interrupt, so the worker's loop condition fails once take is
        // interrupted.
        this.entryQueue = null;
        this.callback   = null;

        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
	}
}
