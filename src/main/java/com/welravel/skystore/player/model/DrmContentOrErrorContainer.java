/*
 * Holds a DRM content handle and a DRM error as an immutable pair that is created only through the
 * nested builder. build() checks nothing, so either, both or neither field may be set. The copy
 * variant of Builder seeds a new builder from an existing container, so one field can be replaced
 * while the other is carried over.
 */
package com.welravel.skystore.player.model;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

public class DrmContentOrErrorContainer {
    private final DRMContent drmContent;
    private final DRMError drmError;

    /**
     * Copies the builder's values at construction, so later calls on the same builder do not
     * change an instance that was already built.
     */
    private DrmContentOrErrorContainer(final Builder builder) {
        drmContent = builder.drmContent;
        drmError = builder.drmError;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static Builder Builder(final DrmContentOrErrorContainer container) {
        return new Builder()
                .drmContent(container.drmContent)
                .drmError(container.drmError);
    }

    public DRMContent getDrmContent() {
        return drmContent;
    }

    public DRMError getDrmError() {
        return drmError;
    }

    /**
     * The builder is mutable and can be reused; each build() makes a new container from the values
     * held at that moment.
     */
    public static final class Builder {
        private DRMContent drmContent;
        private DRMError drmError;

        private Builder() {
        }

        public DrmContentOrErrorContainer build() {
            return new DrmContentOrErrorContainer(this);
        }

        public Builder drmContent(final DRMContent drmContent) {
            this.drmContent = drmContent;
            return this;
        }

        public Builder drmError(final DRMError drmError) {
            this.drmError = drmError;
            return this;
        }
    }
}
