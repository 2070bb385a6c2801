// Stand-in for ExoPlayer 2.13's DefaultAllocator (renamed fork): the size of the media buffers it would hand out.
package com.lannebex.android.xoplayer.upstream;

public final class DefaultAllocator {
    public final boolean trimOnReset;
    public final int individualAllocationSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}
