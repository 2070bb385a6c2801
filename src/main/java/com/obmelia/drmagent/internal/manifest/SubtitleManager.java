/*
 * Keeps subtitles per subtitle track, whether parsed from segment data or supplied by the app, and
 * runs a background thread that shows the subtitle matching the playback position. parseSubtitles
 * picks a parser by the track's FourCC. Both it and addSubtitles feed insertSorted, which drops
 * cues whose interval is already held, splices the rest in and interrupts the worker. The worker
 * asks the PlaybackListener for track and position, finds the cue through getSubtitleAt, and
 * sleeps until that cue ends or polls. cacheLock guards the track map, search cursor and current
 * track name, while workerLock serializes starting and stopping the thread.
 */
package com.obmelia.drmagent.internal.manifest;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.FourCC;
import com.lannebex.drmagent.DRMContent.SubtitleTrack;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.subtitles.Interval;
import com.lannebex.drmagent.subtitles.Subtitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lua.StringLookup;

public final class SubtitleManager {
    /**
     * Guards tracks, currentIndex and currentTrackName; it is taken both by callers and by the
     * worker thread.
     */
    private Lock cacheLock = new ReentrantLock();
    private Map<String, Set<Long>> requestedSegments = new HashMap<>();
    /**
     * Loop flag of SubtitleWorker; stopWorker clears it before interrupting, so the woken thread
     * leaves its loop instead of sleeping again.
     */
    private boolean running = true;
    /**
     * Serializes startWorker and stopWorker; it is reentrant, so startWorker can call stopWorker
     * while holding it.
     */
    private Lock workerLock = new ReentrantLock();
    /**
     * Volatile because setPaused writes it on a caller thread while the worker reads it on each
     * pass without a lock.
     */
    private volatile boolean subtitlesDisabled = false;
    private Map<Interval, Subtitle> subtitlesByInterval = new HashMap<Interval, Subtitle>();

    /**
     * Subtitles per track and whether the track is active.
     */
    private Map<SubtitleTrack, TrackState> tracks = new HashMap<>();

    /**
     * Worker thread; interrupted to wake it up.
     */
    public Thread worker;

    /**
     * Search cursor for getSubtitleAt, shared by all tracks and kept between calls, so lookups at
     * nearby positions resume where the last one stopped instead of scanning from the start.
     */
    private int currentIndex = 0;
    /**
     * Name of the track last passed to parseSubtitles; a change of name clears the stored list of
     * the newly named track before its data is parsed.
     */
    private String currentTrackName = null;
    private PlaybackListener listener;

    /**
     * Every state built here starts active; insertSorted replaces a track's state with a fresh one
     * after each insert that adds cues, and reset drops states that are not active.
     */
    private static final class TrackState {
        public ArrayList<Subtitle> subtitles;
        public boolean active;

        public TrackState(ArrayList<Subtitle> subtitles) {
            this.subtitles = subtitles;
            this.active = true;
        }
    }

    /**
     * The no-subtitle track, or a track with no state, yields a fresh empty list that is not
     * stored, so changes to it are lost unless insertSorted puts it into tracks.
     */
    private ArrayList<Subtitle> tracksSubtitles(SubtitleTrack track) {
        if ((track == DRMContent.NO_SUBTITLE_TRACK) || !tracks.containsKey(track)) {
            return new ArrayList<Subtitle>();
        } else {
            return tracks.get(track).subtitles;
        }
    }

    /**
     * Keeps, in their original order, only the subtitles whose interval is not already held by
     * the track's cached list, so a segment parsed or added again adds nothing.
     */
    private List<Subtitle> filterNew(List<Subtitle> cached, List<Subtitle> subtitles) {
        Set<Interval> cachedIntervals = new HashSet<>();
        for (Subtitle subtitle : cached) {
            cachedIntervals.add(subtitle.getInterval());
        }
        List<Subtitle> ret = new ArrayList<>();
        for (Subtitle subtitle : subtitles) {
            if (!cachedIntervals.contains(subtitle.getInterval())) {
                ret.add(subtitle);
            }
        }
        return ret;
    }

    private static void logSubtitles(List<Subtitle> subtitles) {
        if (DRMAgentLogger.isLoggableD()) {
            Integer.valueOf(subtitles.size());
            if (!subtitles.isEmpty()) {
                Long.valueOf(subtitles.get(0).getInterval().getStart());
                Long.valueOf(subtitles.get(subtitles.size() - 1).getInterval().getEnd());
                if (DRMAgentLogger.isLoggableV()) {
                    for (Subtitle subtitle : subtitles) {
                        Long.valueOf(subtitle.getInterval().getStart());
                        Long.valueOf(subtitle.getInterval().getEnd());
                        subtitle.getFullText();
                    }
                }
            }
        }
    }

    /**
     * The cues must arrive in start order: the new block is inserted as a whole at the place of
     * its first start time, not merged cue by cue.
     */
    private void insertSorted(SubtitleTrack track, final List<Subtitle> subtitles) {
        if (subtitles.isEmpty()) {
            return;
        }

        cacheLock.lock();
        try {
            ArrayList<Subtitle> cached = tracksSubtitles(track);
            List<Subtitle> added = filterNew(cached, subtitles);
            if (added.isEmpty()) {
                return;
            }
            // An empty or newly created list simply takes all new cues.
            if (cached.isEmpty()) {
                cached.addAll(added);
            } else {
                long startTime = added.get(0).getInterval().getStart();
                Subtitle last = cached.get(cached.size() - 1);
                // Fast path when the batch starts after everything cached, e.g. the cache ends
                // with 5000-6000 and the batch starts at 7000.
                if (last.getInterval().before(startTime)) {
                    cached.addAll(added);
                } else {
                    // Finds the first cached cue not before the batch start; since the last cue
                    // failed the test above, the loop always breaks before the iterator runs out.
                    // Example: with cached [0-1000, 5000-6000] and a batch starting at 2000, it
                    // skips 0-1000 and stops at 5000-6000.
                    final ListIterator<Subtitle> iterator = cached.listIterator();
                    for (Subtitle s = iterator.next(); (s != null); s = iterator.next()) {
                        if (s.getInterval().before(startTime)) {
                            continue;
                        }
                        break;
                    }
                    // Steps back over the cue just returned so the adds land in front of it,
                    // giving [0-1000, 2000-3000, 5000-6000] in the example.
                    iterator.previous();
                    for (Subtitle subtitle : added) {
                        iterator.add(subtitle);
                    }
                }
            }
            logSubtitles(cached);
            // This also registers a track seen for the first time, since tracksSubtitles handed
            // back an unstored list.
            tracks.put(track, new TrackState(cached));

            // The field is copied to a local so stopWorker cannot clear it between the null check
            // and the interrupt; the interrupt wakes the worker from its sleep so new cues show
            // promptly.
            Thread thread = worker;
            if (thread != null) {
                thread.interrupt();
            }
        } finally {
            cacheLock.unlock();
        }
    }

    public interface PlaybackListener {
        /**
         * @return the current playback position in milliseconds.
         */
        long getPosition();

        /**
         * @return the current subtitle track.
         */
        SubtitleTrack getCurrentTrack();

        /**
         * @param subtitle subtitle to be shown
         */
        void showSubtitle(Subtitle subtitle);
    }

    /**
     * Returns the subtitle of the given track that contains the given time.
     *
     * @param track SubtitleTrack for which to return the subtitle
     * @param currentTimeMs the current time in milliseconds
     * @return The {@link Subtitle} containing {@code currentTimeMs}, or null if there is none.
     */
    public final Subtitle getSubtitleAt(SubtitleTrack track, long currentTimeMs) {
        cacheLock.lock();
        try {
            ArrayList<Subtitle> trackSubtitles = tracksSubtitles(track);
            logSubtitles(trackSubtitles);
            if (trackSubtitles.isEmpty()) {
                return null;
            }

            if (currentIndex >= trackSubtitles.size()) {
                // Keep the index inside the list, e.g. after a track switch.
                currentIndex = trackSubtitles.size() - 1;
            }

            // Restart the search from the beginning when the time lies before the current subtitle.
            if (trackSubtitles.get(currentIndex).getInterval().after(currentTimeMs)) {
                currentIndex = 0;
            }

            // Stop at the first subtitle that contains the time or starts after it.
            while (currentIndex < trackSubtitles.size()) {
                Subtitle subtitle = trackSubtitles.get(currentIndex);
                if (subtitle.getInterval().contains(currentTimeMs)) {
                    return subtitle;
                }

                // The time falls in a gap before this cue: with the list [0-1000, 2000-3000] and
                // time 1500, the scan passes index 0 and reaches index 1, which starts after 1500.
                // The cursor then steps back to 0 and null is returned.
                if (subtitle.getInterval().after(currentTimeMs)) {
                    if (currentIndex > 0) {
                        // resume the next search at the previous subtitle
                        currentIndex = currentIndex - 1;
                    }
                    return null;
                }
                ++currentIndex;
            }

            // The time lies past every cue; the cursor is left equal to the list size and is
            // clamped on the next call.
            return null;
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * The get active tracks.
     *
     * @return active tracks at the moment
     */
    public final List<DRMContent.SubtitleTrack> getActiveTracks() {
        // Snapshot built under the lock, so callers can iterate it while the worker or parsers
        // change the map.
        List<DRMContent.SubtitleTrack> ret = new ArrayList<>();
        cacheLock.lock();
        try {
            for (Entry<SubtitleTrack, TrackState> entry : tracks.entrySet()) {
                TrackState state = entry.getValue();
                if (state.active) {
                    ret.add(entry.getKey());
                }
            }
        } finally {
            cacheLock.unlock();
        }
        return ret;
    }

    public final void startWorker() {
        workerLock.lock();
        try {
            // On a restart the old thread is stopped and joined first, so two workers started here
            // never run at once.
            if (worker != null) {
                stopWorker();
            }
            // Set after stopWorker, which clears it, so the new thread's loop runs.
            running = true;
            worker = new Thread(new SubtitleWorker());
            worker.start();
        } finally {
            workerLock.unlock();
        }
    }

    /**
     * @param listener to be called to get current position in the video
     */
    public final void setListener(PlaybackListener listener) {
        this.listener = listener;
        // Wakes the worker, which may be in its 25-second idle sleep because there was no
        // listener.
        interruptWorker();
    }

    /**
     * Add subtitles provided by the app.
     *
     * @param track Track to add subtitles to
     * @param subtitles List of {@link Subtitle}
     */
    public final void addSubtitles(SubtitleTrack track, List<Subtitle> subtitles) {
        // Rejects a null list before insertSorted would dereference it; the argument name comes
        // from StringLookup.
        AgentUtils.requireNonNullArgument(StringLookup.lookup(1355), subtitles);

        insertSorted(track, subtitles);
    }

    public final void parseSubtitles(SubtitleTrack track, byte[] data, long segstartTime) {
        try {
            List<Subtitle> subtitles;
            FourCC fourCC = track.mFourCC;

            cacheLock.lock();
            try {
                // Runs before parsing. Switching to another track name empties that track's stored
                // cues, so its list is rebuilt from the segments that follow, while parsing again
                // under the same name keeps and extends the list.
                if (currentTrackName == null || !track.mName.equals(currentTrackName)) {
                    currentTrackName = track.mName;
                    ArrayList<Subtitle> ts = tracksSubtitles(track);
                    if (!ts.isEmpty()) {
                        ts.clear();
                    }
                }
            } finally {
                cacheLock.unlock();
            }

            Objects.toString(fourCC);
            // Dispatch on the track's FourCC; the SRT/VTT and SUB parsers return times already
            // offset by segstartTime.
            switch (fourCC) {
                case TTML:
                case DFXP: {
                    final List<PngExtractor.PngImage> images = PngExtractor.extract(data);
                    subtitles = TtmlParser.parse(track.mName, images, segstartTime);
                } break;

                case SRT:
                case VTT: {
                    subtitles = SrtParser.parse(data, segstartTime);
                } break;

                case SUB: {
                    subtitles = MicroDvdParser.parse(data, segstartTime);
                } break;

                default: {
                    Objects.toString(fourCC);
                    throw new DRMAgentException("Parsing of subtitles with type " + fourCC +
                            " not supported", DRMError.UNEXPECTED_CONTENT_ERROR);
                }
            }

            // MicroDvdParser returns null when no cue matched, hence the null check.
            if ((subtitles != null) && !subtitles.isEmpty()) {
                insertSorted(track, subtitles);
            }
        } catch (Exception e) {
            // Any Exception raised in the block leaves as MEDIA_DESCRIPTOR_PARSE_ERROR, carrying
            // the original message.
            throw new DRMAgentException(e.getMessage(), DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
        }
    }

    /**
     * Disable subtitles.
     *
     * @param toggle To turn subtitles on or off.
     */
    public final void setPaused(boolean toggle) {
        subtitlesDisabled = toggle;
    }

    /**
     * @return check if there is at least one active track
     */
    public final boolean hasActiveTrack() {
        cacheLock.lock();
        try {
            for (Entry<SubtitleTrack, TrackState> entry : tracks.entrySet()) {
                TrackState state = entry.getValue();
                if (state.active) {
                    return true;
                }
            }
            return false;
        } finally {
            cacheLock.unlock();
        }
    }

    public final boolean removeTrack(SubtitleTrack track) {
        cacheLock.lock();
        try {
            // An empty name makes the next parseSubtitles call with any non-empty track name count
            // as a track switch.
            if (track.mName == currentTrackName) {
                currentTrackName = "";
            }

            // True only when the track had state; its cues are dropped with it.
            return (tracks.remove(track) != null);
        } finally {
            cacheLock.unlock();
        }
    }

    public final void stopWorker() {
        workerLock.lock();
        try {
            // Cleared before the interrupt so the thread leaves its loop once woken; join then
            // waits for run to return.
            running = false;
            if (worker != null) {
                worker.interrupt();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    // ignored
                }
            }
            worker = null;
        } finally {
            workerLock.unlock();
        }
    }

    public final void interruptWorker() {
        // The local copy keeps stopWorker from setting the field to null between the check and the
        // call.
        Thread thread = worker;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Clear all caches and stop the worker.
     */
    public final void reset() {
        cacheLock.lock();
        try {
            subtitlesByInterval.clear();
            requestedSegments.clear();
            currentIndex = 0;
            // Only inactive tracks are dropped; active ones keep their cached cues across a reset.
            for (Iterator<Entry<SubtitleTrack, TrackState>> iterator = tracks.entrySet().iterator();
                 iterator.hasNext(); ) {
                if (!iterator.next().getValue().active) {
                    iterator.remove();
                }
            }
            final Subtitle noSubtitle = Subtitle.NO_SUBTITLE;
            PlaybackListener listener = this.listener;
            // Tells the listener to show nothing in place of whatever it currently shows.
            if (listener != null) {
                listener.showSubtitle(noSubtitle);
            }
        } finally {
            cacheLock.unlock();
        }
        // Called after cacheLock is released. stopWorker joins the worker, and the worker takes
        // cacheLock in getSubtitleAt and when discarding cues, so joining while holding the lock
        // could block both threads.
        stopWorker();
    }

    private final class SubtitleWorker implements Runnable {
        @Override
        public final void run() {
            Subtitle lastSubtitle = null;
            // Interrupts only cut a sleep short: InterruptedException is swallowed, and the loop
            // goes on until running is false.
            while (running) {
                try {
                    final SubtitleTrack currentTrack = (listener != null) ? listener.getCurrentTrack() : null;
                    final ArrayList<Subtitle> subtitles = tracksSubtitles(currentTrack);
                    // Idle case: no listener, no cues for the current track, or subtitles
                    // disabled. While disabled, it keeps telling the listener to show nothing.
                    if ((listener == null) || subtitles.isEmpty() || subtitlesDisabled) {
                        if (subtitlesDisabled && listener != null) {
                            listener.showSubtitle(Subtitle.NO_SUBTITLE);
                        }

                        // Long poll; insertSorted and setListener interrupt it when there is
                        // something new to show.
                        final long sleepInterval = 25 * 1000L;
                        Long.valueOf(sleepInterval);
                        Thread.sleep(sleepInterval);
                        continue;
                    }

                    long position = listener.getPosition();
                    if (position >= 0) {
                        Long.valueOf(position);
                        // Nothing changes while the position stays inside the cue already shown.
                        if ((lastSubtitle == null) || !lastSubtitle.getInterval().contains(position)) {
                            if (lastSubtitle != null) {
                                // A discardable cue is removed once playback has left it, and the
                                // cursor goes back to 0 because the removal shifts the indices
                                // after it.
                                if (lastSubtitle.isDiscardable()) {
                                    cacheLock.lock();
                                    try {
                                        final ArrayList<Subtitle> trackSubtitles = tracksSubtitles(currentTrack);
                                        if (!trackSubtitles.isEmpty()) {
                                            final boolean removed = trackSubtitles.remove(lastSubtitle);
                                            if (removed) {
                                                lastSubtitle.toString();
                                                currentIndex = 0;
                                            }
                                        }
                                    } finally {
                                        cacheLock.unlock();
                                    }
                                }
                                listener.showSubtitle(Subtitle.NO_SUBTITLE);
                                lastSubtitle = null;
                            }

                            // In a gap no cue is found and nothing is shown until a later pass.
                            Subtitle currentSubtitle = getSubtitleAt(currentTrack, (int) position);
                            if (currentSubtitle != null) {
                                listener.showSubtitle(currentSubtitle);
                                lastSubtitle = currentSubtitle;
                            }
                        }
                    }
                    final long sleepInterval;
                    if (lastSubtitle == null) {
                        sleepInterval = 500L;
                    } else {
                        // Sleeps until the shown cue ends: showing 2000-3000 at position 2400
                        // sleeps 600 ms, and abs keeps the value non-negative. With no cue shown
                        // it polls every 500 ms.
                        sleepInterval = Math.abs(lastSubtitle.getInterval().getEnd() - position);
                    }
                    Long.valueOf(sleepInterval);
                    Thread.sleep(sleepInterval);
                } catch (InterruptedException e) {
                    // nop
                } catch (Exception e) {
                    // Other exceptions are swallowed so one failing pass does not end the worker.
                    e.getMessage();
                }
            }
        }
    }
}
