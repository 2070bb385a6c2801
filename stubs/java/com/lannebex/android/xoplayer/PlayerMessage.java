// Stand-in for ExoPlayer 2.13's PlayerMessage (renamed fork): a typed payload delivered to a renderer when sent.
package com.lannebex.android.xoplayer;

public final class PlayerMessage {
    private final Renderer target;
    private int type;
    private Object payload;
    private boolean delivered;

    PlayerMessage(Renderer target) {
        this.target = target;
    }

    public PlayerMessage setType(int messageType) {
        this.type = messageType;
        return this;
    }

    public PlayerMessage setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    /**
     * Delivers at once on the calling thread, where ExoPlayer delivers on its playback thread.
     */
    public PlayerMessage send() {
        try {
            target.handleMessage(type, payload);
        } catch (ExoPlaybackException e) {
            throw new IllegalStateException(e);
        }
        delivered = true;
        return this;
    }

    public synchronized boolean blockUntilDelivered() throws InterruptedException {
        return delivered;
    }
}
