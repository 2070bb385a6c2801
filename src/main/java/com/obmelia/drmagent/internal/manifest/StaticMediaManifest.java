/*
 * A fixed, non-live manifest: it returns itself as its source, refresh does nothing, and duration,
 * start timestamp, DVR window and time scale are all zero. Its tracks and quality levels come from
 * the BaseMediaManifest defaults.
 */
package com.obmelia.drmagent.internal.manifest;

public final class StaticMediaManifest extends BaseMediaManifest implements ManifestView {

    @Override
    public final Object getSource() {
        return this;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public final long getStartTimestamp() {
        return 0;
    }

    @Override
    public final long getDVRWindowSize() {
        return 0;
    }

    @Override
    public final int getTimeScale() {
        return 0;
    }

    @Override
    public final boolean isLive() {
        return false;
    }
}
