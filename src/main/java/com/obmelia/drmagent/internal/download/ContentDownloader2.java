/*
 * Downloads protected content whose clips are cached by CacheManager. It runs one background
 * worker thread and three thread pools. For each unfinished clip of the default track, the
 * worker's collector task submits a TargetResolver that fetches that clip's chunks plus the clips
 * at the same position in every primary and secondary track, each chunk through a SegmentFetcher.
 * Results are collected in submission order through a bounded queue, progress goes to the
 * DownloadListener, and the manifest is saved periodically and at the end. The shared running and
 * fatalError flags stop every thread through checkState, and stateLock keeps cancel's interrupt
 * from landing while the final manifest is written.
 */
package com.obmelia.drmagent.internal.download;

import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.cache.ContentSource;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lua.StringLookup;

public final class ContentDownloader2 {
    static {
        // Runs once when the class is initialised, so the registration happens before any
        // StringLookup.get call made by this class.
        StringLookup.register(ContentDownloader2.class, 960);
    }
    /**
     * The three pools are created by the worker inside start2, shut down gracefully when its run
     * ends, and shut down immediately by cancel.
     */
    public ExecutorService segmentPool;
    public ExecutorService taskPool;
    public ExecutorService collectorPool;
    /**
     * The collector task's future; the result loop in start2 runs until it is done and its queue
     * is drained.
     */
    public Future<Object> downloadTask;
    public List<DownloadSession> sessions;
    /**
     * Non-null only while a run is in progress; start2, cancel and join all key off this field,
     * and the worker clears it on each exit path it catches.
     */
    private Thread worker;
    private DownloadListener listener;
    /**
     * Starts unlimited at Long.MAX_VALUE and is pushed to the session both in the constructor and
     * on every later change.
     */
    private long bandwidthLimit;
    /**
     * Counts failed chunk attempts across all fetchers together; a fetcher that later succeeds
     * subtracts its own failures again, so only unrecovered failures accumulate toward maxRetries.
     */
    private AtomicInteger failureCount;
    private int segmentThreads;
    private int taskThreads;
    /**
     * Number of collected clip results between periodic manifest saves.
     */
    private int flushInterval;
    private DRMContentFormat format;
    private BaseHandler contentSource;
    private TrackSet request;
    /**
     * The sink that actually receives each chunk, obtained from the content source once in the
     * constructor.
     */
    private DownloadSession session;
    /**
     * Set by any fetcher or resolver on a terminal failure; every thread's next checkState call
     * then throws and winds down its work.
     */
    private boolean fatalError;
    /**
     * Volatile because cancel writes it from the caller's thread while pool threads read it in
     * checkState.
     */
    private volatile boolean running;
    /**
     * Compared against the shared failureCount, not against one chunk's own retries.
     */
    private int maxRetries;
    private boolean checkDependencies;
    private boolean backoffEnabled;
    private int backoffSeconds;
    /**
     * Held by cancel while it interrupts the worker and by the worker while it saves the final
     * manifest, so the interrupt cannot arrive in the middle of that save.
     */
    private Lock stateLock;

    /**
     * Receives chunks for download; enqueue may block and signals failure through IOException,
     * which SegmentFetcher counts and retries.
     */
    public interface DownloadSession {
        void setLimit(long limit);

        void enqueue(ContentSource.Request chunk) throws InterruptedException,
                IOException;
    }

    /**
     * One unit of work: a clip of the default track plus the clips taken at the same position from
     * each primary and secondary track.
     */
    public static final class Batch {
        final ContentSource.Clip target;
        final List<ContentSource.Clip> primaryDeps;
        final List<ContentSource.Clip> secondaryDeps;

        public Batch(ContentSource.Clip target, List<ContentSource.Clip> primaryDeps, List<ContentSource.Clip> secondaryDeps) {
            this.primaryDeps = primaryDeps;
            this.secondaryDeps = secondaryDeps;
            this.target = target;
        }
    }

    /**
     * Field defaults are assigned first and then mostly overwritten by the arguments; the session
     * is fetched here and immediately receives the current bandwidth limit.
     */
    public ContentDownloader2(DRMContentFormat format, BaseHandler contentSource, TrackSet request, DownloadListener listener, int segmentThreads, int taskThreads, int flushInterval, boolean checkDependencies) throws IOException {
        this.sessions = new CopyOnWriteArrayList<>();
        this.bandwidthLimit = Long.MAX_VALUE;
        this.failureCount = new AtomicInteger(0);
        this.taskThreads = 2;
        this.segmentThreads = 3;
        this.flushInterval = 5;
        this.fatalError = false;
        this.running = true;
        this.maxRetries = 36;
        this.checkDependencies = false;
        this.backoffEnabled = false;
        this.backoffSeconds = 5;
        this.stateLock = new ReentrantLock();
        this.format = format;
        this.contentSource = contentSource;
        this.request = request;
        this.checkDependencies = checkDependencies;
        this.session = contentSource.getListener();
        this.session.setLimit(this.bandwidthLimit);
        this.listener = listener;
        this.taskThreads = taskThreads;
        this.segmentThreads = segmentThreads;
        this.flushInterval = flushInterval;
    }

    /**
     * Assigning 36 explicitly still lets the backoff rule below replace it, because the rule only
     * looks at the value.
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        this.recomputeRetries();
    }

    /**
     * Applies to the live session at once, so the limit can be changed while a download runs.
     */
    public void setBandwidthLimit(long limit) {
        this.bandwidthLimit = limit;
        if (this.session != null) {
            this.session.setLimit(limit);
        }
    }

    public void setBackoffEnabled(boolean enabled) {
        this.backoffEnabled = enabled;
        this.recomputeRetries();
    }

    /**
     * Scales the retry budget to about three minutes of backoff: with 5 s backoff 60/5*3 gives 36,
     * with 2 s it gives 90, and with 7 s integer division gives 8*3 = 24.
     */
    private void recomputeRetries() {
        if (this.backoffEnabled && this.maxRetries == 36) {
            this.maxRetries = 60 / this.backoffSeconds * 3;
        }
    }

    /**
     * Clears running first so that checkState in every thread throws and handleFailure stays
     * silent. Nothing happens when no worker is active.
     */
    public void cancel() {
        this.running = false;
        Thread worker = this.worker;
        if (worker != null) {
            if (this.downloadTask != null) {
                this.downloadTask.cancel(true);
            }

            if (this.taskPool != null) {
                // shutdownNow interrupts the pool threads, which wakes fetchers and resolvers
                // blocked in sleeps, waits or future gets.
                this.taskPool.shutdownNow();
            }

            if (this.segmentPool != null) {
                this.segmentPool.shutdownNow();
            }

            if (this.collectorPool != null) {
                this.collectorPool.shutdownNow();
            }

            // Taking the lock waits out a final manifest save in progress on the worker.
            this.stateLock.lock();

            try {
                worker.interrupt();
            } finally {
                this.stateLock.unlock();
            }

        }
    }

    /**
     * Clamped to 1..30 seconds, so 0 becomes 1 and 45 becomes 30; the lower bound also keeps
     * recomputeRetries from dividing by zero.
     */
    public void setBackoffSeconds(int seconds) {
        this.backoffSeconds = seconds;
        if (seconds <= 0) {
            this.backoffSeconds = 1;
        } else if (seconds > 30) {
            this.backoffSeconds = 30;
        }

        this.recomputeRetries();
    }

    /**
     * Polls every 150 ms until the worker clears its own reference; interrupts of the calling
     * thread are swallowed, so the wait continues.
     */
    public void join() {
        if (this.worker != null) {
            while (true) {
                Thread worker = this.worker;
                if (worker == null) {
                    return;
                }
                if (worker.isAlive()) {
                    try {
                        Thread.sleep(150L);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Delivers one chunk to the session, retrying on failure until the shared failure budget is
     * used up.
     */
    private final class SegmentFetcher implements Callable {

        private ContentSource.Chunk segment;
        private DRMContentFormat format;

        public SegmentFetcher(DRMContentFormat format, ContentSource.Chunk segment) {
            this.segment = segment;
            this.format = format;
        }

        /**
         * Example: a chunk that fails twice and then succeeds adds 2 to failureCount and then
         * removes those 2, leaving the shared count as before.
         */
        public Object call() throws Exception {
            boolean retried = false;
            int failed = 0;

            while (true) {
                try {
                    // check if we are still running
                    checkState();
                    // For smooth streaming the chunk's cache entry is held for the whole enqueue,
                    // retrying the lock every 100 ms until it is free.
                    if (this.format == DRMContentFormat.SMOOTH_STREAMING) {
                        // for smooth the chunk's cache entry stays locked while it is enqueued
                        while (!CacheManager.tryLock(this.segment.cacheKey)) {
                            Thread.sleep(100L);
                        }
                        try {
                            session.enqueue(this.segment);
                        } finally {
                            // if the download fails we must unlock here!
                            CacheManager.unlock(this.segment.cacheKey);
                        }
                    } else {
                        session.enqueue(this.segment);
                    }

                    if (retried) {
                        // Only reached after a success, so failures this fetcher recovered from no
                        // longer count toward the shared limit.
                        failureCount.addAndGet(-failed);
                    }
                    break;
                } catch (InterruptedException interruptedException) {
                    // an interruption ends the fetch without a retry
                    break;
                } catch (Exception taskFailedException) {
                    // Any non-interrupt exception, including from enqueue or CacheManager, counts
                    // as one failed attempt and leads to another loop pass.
                    failed++;
                    // increment failure, and fail if it reaches maximum
                    int currentRetries = failureCount.incrementAndGet();
                    // Reaching the budget sets fatalError, so other threads stop at their next
                    // checkState, and rethrows; TargetResolver then sees it as an
                    // ExecutionException.
                    if (currentRetries >= maxRetries) {
                        fatalError = true;
                        throw taskFailedException;
                    }
                    if (backoffEnabled) {
                        // An interrupt during this sleep is not caught by the catches above and
                        // leaves call with an InterruptedException.
                        Thread.sleep(backoffSeconds * 1000);
                    }
                    retried = true;
                }
            }

            // Returned also when the fetch stopped because of a shutdown or fatal error, so the
            // future completes without an exception in that case.
            return this.segment;
        }
    }

    /**
     * Fetches one Batch: it holds the target's cache lock, fans the chunks out to the segment
     * pool, then waits for all of them before marking the clips done.
     */
    public final class TargetResolver implements Callable {

        private ExecutorService pool;
        private Batch batch;
        private CountDownLatch latch;

        public TargetResolver(Batch batch, CountDownLatch latch, ExecutorService pool) {
            this.batch = batch;
            this.latch = latch;
            this.pool = pool;
        }

        /**
         * The latch is counted down whether or not submission succeeds, so the collector waiting
         * on it is always released; the target's cache lock is always released in the final block
         * once acquired.
         */
        public Object call() throws Exception {
            // try to acquire a lock on the target's cache entry
            while (!CacheManager.tryLock(this.batch.target.cacheKey)) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ie) {
                    // Message text comes from StringLookup; the interrupt is wrapped as an
                    // UNEXPECTED_CONTENT_ERROR rather than treated as a quiet shutdown.
                    throw new DRMAgentException(StringLookup.get(1623) + ie.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, ie);
                }
            }

            // Futures are kept in submission order: target chunks first, then primary, then
            // secondary dependencies.
            List<Future<?>> dependencyFutures = new ArrayList<>();
            try {
                try {
                    // chunks of the target itself
                    for (ContentSource.Chunk chunk : this.batch.target.chunks) {
                        dependencyFutures.add(this.pool.submit(new SegmentFetcher(format, chunk)));
                    }

                    // primary dependencies
                    for (ContentSource.Clip clip : this.batch.primaryDeps) {
                        for (ContentSource.Chunk chunk : clip.chunks) {
                            dependencyFutures.add(this.pool.submit(new SegmentFetcher(format, chunk)));
                        }
                    }

                    // secondary dependencies
                    for (ContentSource.Clip clip : this.batch.secondaryDeps) {
                        for (ContentSource.Chunk chunk : clip.chunks) {
                            dependencyFutures.add(this.pool.submit(new SegmentFetcher(format, chunk)));
                        }
                    }
                } finally {
                    // release the submitter once everything is queued
                    this.latch.countDown();
                }

                // Checked only after the latch is released, so the collector is never left waiting
                // even when this resolver stops here.
                checkState();
                // wait for one of them to fail with an execution exception or continue after all have been processed ok
                for (Future<?> chunk : dependencyFutures) {
                    checkState();
                    try {
                        // Waits on each future in order; the first failure found this way cancels
                        // all the others, including ones already finished.
                        chunk.get();
                    } catch (ExecutionException e) {
                        fatalError = true;
                        // first cancel all tasks
                        for (Future<?> run : dependencyFutures) {
                            run.cancel(true);
                        }
                        // Exception causes are rethrown unchanged, and any other Throwable is
                        // wrapped as UNEXPECTED_CONTENT_ERROR.
                        throw e.getCause() instanceof Exception ? (Exception) e.getCause()
                            : new DRMAgentException("Error occurred while retrieving target: " + e.getCause()
                            .getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e.getCause());
                    }
                }

                // mark all done as soon as we get here
                this.batch.target.done = true;
                // Dependency clips are marked done only together with their target, so a partly
                // fetched batch leaves every clip in it not done.
                for (ContentSource.Clip clip : this.batch.primaryDeps) {
                    clip.done = true;
                }
                for (ContentSource.Clip clip : this.batch.secondaryDeps) {
                    clip.done = true;
                }

            } catch (InterruptedException interruptedResolvingException) {
                // cancel all possible outstanding workers from the pool
                for (Future<?> run : dependencyFutures) {
                    run.cancel(true);
                }
            } finally {
                // Runs after success, failure or interrupt alike, so the target's cache entry
                // never stays locked by this resolver.
                CacheManager.unlock(this.batch.target.cacheKey);
            }
            return this.batch;
        }
    }


    /**
     * Throw an exception if we are interrupted, shutting down, or in a fatal error state.
     */
    private void checkState() throws InterruptedException {
        if (!running) {
            throw new InterruptedException("Shutdown detected, throwing exception as expected");
        }
        if (fatalError) {
            throw new InterruptedException("Fatal error detected, throwing exception as expected");
        }
        // Checked last, so a plain thread interrupt raises the same InterruptedException used for
        // shutdown and fatal error.
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException(StringLookup.get(1025));
        }
    }

    /**
     * Takes the next clip of every track iterator that still has one.
     */
    private static List<ContentSource.Clip> nextClips(List<ListIterator<ContentSource.Clip>> tracks) {
        List<ContentSource.Clip> clips = new ArrayList<>();
        // Exhausted tracks contribute nothing, so the result can be shorter than the number of
        // tracks; clip i of the default track is paired with clip i of each other track.
        for (ListIterator<ContentSource.Clip> track : tracks) {
            if (track.hasNext()) {
                clips.add(track.next());
            }
        }
        return clips;
    }

    /**
     * Checks the clip and the upcoming clip of every track without advancing the iterators.
     */
    private static boolean checkClips(ContentSource.Clip clip, List<ListIterator<ContentSource.Clip>> primaryTracks,
            List<ListIterator<ContentSource.Clip>> secondaryTracks) {
        // Only the clip and the upcoming clip of each track are checked; all results are
        // OR-combined into one boolean that shares a single summary.
        CacheManager.CheckOptions mainoptions = new CacheManager.CheckOptions();
        mainoptions.strict = false;
        mainoptions.deep = false;
        CacheManager.CheckSummary summary = new CacheManager.CheckSummary();
        boolean checkresult = CacheManager.check(clip, summary);
        for (ListIterator<ContentSource.Clip> track : primaryTracks) {
            if (track.hasNext()) {
                checkresult |= CacheManager.check(track.next(), summary);
                // Stepping back restores the iterator, so nextClips afterwards still returns this
                // same clip.
                track.previous();
            }
        }
        for (ListIterator<ContentSource.Clip> track : secondaryTracks) {
            if (track.hasNext()) {
                checkresult |= CacheManager.check(track.next(), summary);
                track.previous();
            }
        }
        return checkresult;
    }

    /**
     * Cancels the outstanding work and reports the error, unless a shutdown is already in progress.
     */
    private void handleFailure(BlockingQueue<Future<?>> queue, Future<?> task, DRMError error) {
        // When running is already false, a cancel is in progress and has shut everything down
        // itself, so no error is reported for a user cancel.
        if (this.running) {
            if (task != null) {
                task.cancel(true);
            }
            for (Future<?> run : queue) {
                run.cancel(true);
            }
            if (error != null && this.listener != null) {
                this.listener.onError(error);
            }
        }
    }

    /**
     * Starts one download run and blocks the caller until the first batch has queued its chunks,
     * the collector has ended, or the worker has finished.
     */
    public void start2() {
        // block caller until the first target is queued or the worker has finished
        final CountDownLatch started = new CountDownLatch(1);
        // A second call while a run is active does nothing and returns at once.
        if (this.worker == null) {
            this.worker = new Thread(new Runnable() {
                public void run() {
                    try {
                        // An existing task for the request is reused; prepare is used only when
                        // none exists.
                        ContentSource contentProxy = ContentDownloader2.this.contentSource.loadTask(ContentDownloader2.this.request);
                        if (contentProxy == null) {
                            contentProxy = ContentDownloader2.this.contentSource.prepare(ContentDownloader2.this.request);
                        }
                        // Content already fully cached is reported as complete without creating
                        // any pools.
                        if (contentProxy.isComplete()) {
                            // task is complete in cache, release the caller and finish
                            started.countDown();
                            ContentDownloader2.this.worker = null;
                            int tasksCompleted = contentProxy.getSegmentCount();
                            int progressValue = Math.round(contentProxy.getDownloadedSize());
                            if (ContentDownloader2.this.listener != null) {
                                ContentDownloader2.this.listener.onSegmentComplete(new URL(contentProxy.getUrl()), tasksCompleted, progressValue);
                            }
                            if (ContentDownloader2.this.listener != null) {
                                ContentDownloader2.this.listener.onBytesLoaded(new URL(contentProxy.getUrl()), tasksCompleted, tasksCompleted, progressValue);
                            }
                            return;
                        }

                        // Starts from what is already downloaded, so the progress reported later
                        // includes earlier runs.
                        float progress = contentProxy.getDownloadedSize();
                        int tasksCompleted = contentProxy.getCompletedCount();
                        if (ContentDownloader2.this.listener != null) {
                            ContentDownloader2.this.listener.onSegmentRetry(new URL(contentProxy.getUrl()), tasksCompleted, contentProxy.getSegmentCount(), (int) progress);
                        }
                        final List<ContentSource.Clip> formatClips = contentProxy.getDefaultTrack().getClips();
                        final List<ListIterator<ContentSource.Clip>> primaryTrackClipIterators = new ArrayList<>();
                        final List<ListIterator<ContentSource.Clip>> secondaryTrackClipIterators = new ArrayList<>();
                        // Tracks with no clips get no iterator and so contribute no dependencies.
                        if (!contentProxy.getPrimaryTracks().isEmpty()) {
                            for (ContentSource.PrimaryTrack track : contentProxy.getPrimaryTracks().values()) {
                                ListIterator<ContentSource.Clip> tracksegments = track.getClips().listIterator();
                                if (tracksegments.hasNext()) {
                                    primaryTrackClipIterators.add(tracksegments);
                                }
                            }
                        }
                        if (!contentProxy.getSecondaryTracks().isEmpty()) {
                            for (ContentSource.SecondaryTrack track : contentProxy.getSecondaryTracks().values()) {
                                ListIterator<ContentSource.Clip> tracksegments = track.getClips().listIterator();
                                if (tracksegments.hasNext()) {
                                    secondaryTrackClipIterators.add(tracksegments);
                                }
                            }
                        }
                        // All threads of this run share one ThreadGroup; their names come from
                        // StringLookup plus a per-factory counter.
                        ThreadGroup pool = new ThreadGroup(StringLookup.get(1175));
                        ContentDownloader2.this.segmentPool = Executors.newFixedThreadPool(ContentDownloader2.this.segmentThreads, new ThreadFactory() {

                            int count = 0;

                            public Thread newThread(Runnable r) {
                                return new Thread(pool, r, new StringBuilder(StringLookup.get(1509)).append(this.count++)
                                    .toString());
                            }
                        });

                        ContentDownloader2.this.taskPool = Executors.newFixedThreadPool(ContentDownloader2.this.taskThreads, new ThreadFactory() {

                            int count = 0;

                            public Thread newThread(Runnable r) {
                                return new Thread(pool, r, new StringBuilder(StringLookup.get(1505)).append(this.count++)
                                    .toString());
                            }
                        });

                        // Holds resolver futures in submission order; its capacity of 15 limits
                        // how many batches can be in flight ahead of the result loop.
                        final BlockingQueue<Future<?>> completed = new ArrayBlockingQueue<>(15);

                        // a single collector worker queues the targets
                        ContentDownloader2.this.collectorPool = Executors.newSingleThreadExecutor(new ThreadFactory() {

                            public Thread newThread(Runnable r) {
                                return new Thread(pool, r, StringLookup.get(1592));
                            }
                        });

                        boolean saveProgress;
                        try {
                            // Counted down after the result loop's first poll; from then on the
                            // collector's await on it returns immediately.
                            final CountDownLatch complete = new CountDownLatch(1);
                            // result is always null, this just queues the resolvers in order
                            ContentDownloader2.this.downloadTask = ContentDownloader2.this.collectorPool.submit(new Callable<Object>() {
                                public Object call() throws Exception {
                                    try {
                                        // go through all clips of the default track
                                        for (ContentSource.Clip clip : formatClips) {
                                            // Each clip first checks for shutdown or fatal error,
                                            // so queueing stops within one clip of a cancel.
                                            checkState();
                                            if (checkDependencies) {
                                                checkClips(clip, primaryTrackClipIterators, secondaryTrackClipIterators);
                                            }
                                            // Iterators advance for every default clip, even for
                                            // clips already done, so dependencies stay aligned by
                                            // position.
                                            List<ContentSource.Clip> primaryClips = nextClips(primaryTrackClipIterators);
                                            List<ContentSource.Clip> secondaryClips = nextClips(secondaryTrackClipIterators);
                                            if (!clip.done) {
                                                CountDownLatch waiter = new CountDownLatch(1);
                                                checkState();
                                                // Resolvers run on the task pool but submit their
                                                // chunks to the segment pool, so the two thread
                                                // counts bound batches and chunks separately.
                                                Future<?> future = ContentDownloader2.this.taskPool.submit(new TargetResolver(new Batch(clip, primaryClips, secondaryClips), waiter, ContentDownloader2.this.segmentPool));
                                                try {
                                                    // wait until the resolver has queued its chunks, then release the caller
                                                    waiter.await();
                                                    started.countDown();
                                                    // The full queue is retried every 150 ms with a
                                                    // state check in between, so a cancel or fatal error
                                                    // ends this wait.
                                                    while (!completed.offer(future)) {
                                                        // queue is full, wait for a free slot
                                                        Thread.sleep(150L);
                                                        checkState();
                                                    }
                                                } catch (InterruptedException interruptedException) {
                                                    // An interrupt here cancels only this batch's
                                                    // future; the checkState below then ends queueing.
                                                    future.cancel(true);
                                                }
                                                checkState();
                                                // wait until the first result has been collected
                                                complete.await();
                                            }
                                        }

                                    } catch (InterruptedException interruptedException) {
                                        // shutdown or fatal error, stop queueing
                                    } catch (DRMAgentException drmException) {
                                        throw drmException;
                                    } catch (Exception unknownException) {
                                        // Unexpected failures become an UNEXPECTED_CONTENT_ERROR
                                        // with message text from StringLookup; they stay inside
                                        // downloadTask, whose result the loop below never reads.
                                        throw new DRMAgentException(StringLookup.get(1591) + unknownException.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, unknownException);
                                    } finally {
                                        // Releases start2's caller even when the collector ends
                                        // without queueing anything, for example when every clip
                                        // is already done.
                                        started.countDown();
                                    }
                                    return null;
                                }
                            });

                            // write out the manifest every flushInterval results
                            int ticks = ContentDownloader2.this.flushInterval;
                            // Keeps running while the collector may still add futures, then drains
                            // what is left, so every queued batch is collected before the loop
                            // ends.
                            while (!ContentDownloader2.this.downloadTask.isDone() || !completed.isEmpty()) {
                                checkState();
                                // The one-second timeout lets the loop re-read downloadTask's
                                // state and checkState even when no result arrives.
                                Future<?> nextFuture = completed.poll(1000L, TimeUnit.MILLISECONDS);
                                try {
                                    try {
                                        if (nextFuture != null) {
                                            Batch completedResult = (Batch) nextFuture.get();
                                            tasksCompleted++;
                                            progress += completedResult.target.size;
                                            if (ContentDownloader2.this.listener != null) {
                                                ContentDownloader2.this.listener.onSegmentRange(new URL(contentProxy.getUrl()), completedResult.target.index, tasksCompleted, contentProxy.getSegmentCount(), (int) progress);
                                            }
                                            // With flushInterval 5 the manifest is saved after the
                                            // 5th, 10th, 15th result and so on; with zero or less
                                            // the counter goes negative, never hits zero, and only
                                            // the final save happens.
                                            if (--ticks == 0) {
                                                CacheManager.saveManifest(contentProxy);
                                                ticks = ContentDownloader2.this.flushInterval;
                                            }
                                        }
                                    } finally {
                                        // Counted down even when the poll timed out, so the
                                        // collector's first wait ends after at most about one
                                        // second.
                                        complete.countDown();
                                    }
                                } catch (ExecutionException e) {
                                    // if one fails, cancel everything in progress
                                    ContentDownloader2.this.downloadTask.cancel(true);
                                    for (Future<?> run : completed) {
                                        run.cancel(true);
                                    }
                                    // Throws the resolver's cause; a DRMAgentException lands in
                                    // its own catch below, anything else in the Throwable catch.
                                    throw e.getCause();
                                }
                            }
                            saveProgress = true;
                        } catch (InterruptedException interruptedException) {
                            // A shutdown or fatal error lands here; progress so far is still
                            // saved.
                            handleFailure(completed, ContentDownloader2.this.downloadTask, DRMError.CACHE_CONTENT_RETRIEVAL_ERROR);
                            saveProgress = true;
                        } catch (DRMAgentException drmException) {
                            // An INTERRUPTED error is treated as a normal stop: progress is saved
                            // and no error is reported.
                            if (drmException.getDRMError() == DRMError.INTERRUPTED) {
                                saveProgress = true;
                            } else {
                                handleFailure(completed, ContentDownloader2.this.downloadTask, drmException.getDRMError());
                                saveProgress = false;
                            }
                        } catch (Throwable errorException) {
                            // Any other failure cancels outstanding work and skips the final save.
                            handleFailure(completed, ContentDownloader2.this.downloadTask, DRMError.CACHE_CONTENT_RETRIEVAL_ERROR);
                            saveProgress = false;
                        } finally {
                            // Graceful shutdowns let tasks already running finish; only cancel
                            // interrupts them.
                            ContentDownloader2.this.segmentPool.shutdown();
                            ContentDownloader2.this.taskPool.shutdown();
                            ContentDownloader2.this.collectorPool.shutdown();
                        }

                        // Cleared before the final save, so join can return while the manifest
                        // write and callbacks below are still running.
                        ContentDownloader2.this.worker = null;
                        if (saveProgress) {
                            // Holding the lock keeps cancel from interrupting this thread during
                            // the write; the interrupt flag is cleared for the write and set again
                            // afterwards.
                            ContentDownloader2.this.stateLock.lock();
                            try {
                                // clear the interrupt flag while the manifest is written
                                boolean isInterrupted = Thread.interrupted();
                                CacheManager.saveManifest(contentProxy);
                                if (isInterrupted) {
                                    // mark it again if we have an interruption
                                    Thread.currentThread().interrupt();
                                }
                            } finally {
                                ContentDownloader2.this.stateLock.unlock();
                            }
                            int completedTasks = contentProxy.getSegmentCount();
                            int downloadedBytes = Math.round(progress);
                            // Completion is reported only if the content is complete after this
                            // run; the byte count is always reported.
                            if (contentProxy.isComplete() && ContentDownloader2.this.listener != null) {
                                ContentDownloader2.this.listener.onSegmentComplete(new URL(contentProxy.getUrl()), completedTasks, downloadedBytes);
                            }
                            if (ContentDownloader2.this.listener != null) {
                                ContentDownloader2.this.listener.onBytesLoaded(new URL(contentProxy.getUrl()), tasksCompleted, contentProxy.getSegmentCount(), (int) progress);
                            }
                        }
                    } catch (DRMAgentException drmRootException) {
                        // Reached mainly from loadTask, prepare or the cache-complete path; the
                        // worker reference is cleared before the error is reported.
                        ContentDownloader2.this.worker = null;
                        if (ContentDownloader2.this.listener != null) {
                            ContentDownloader2.this.listener.onError(drmRootException.getDRMError());
                        }
                    } catch (Throwable errorException) {
                        ContentDownloader2.this.worker = null;
                        if (ContentDownloader2.this.listener != null) {
                            ContentDownloader2.this.listener.onError(DRMError.CACHE_CONTENT_RETRIEVAL_ERROR);
                        }
                    } finally {
                        // Last resort so the caller in start2 is never left blocked, whatever
                        // happened in the worker.
                        started.countDown();
                    }
                }
            }, "Agent/DownloadAndPlayThread");
            this.worker.start();
            try {
                // An interrupt of the caller only stops the wait; the flag is restored and the
                // download keeps running.
                started.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
