package com.welravel.skystore.core.phenix.consume.Blocks;

/**
 * One step of a playback or download preparation. It runs, then reports to its complete or its
 * fail listener; steps are chained through those listeners.
 */
public interface Block {

    interface BlockComplete {
        void onComplete(Block block);
    }

    interface BlockFail {
        void onFail(Block block);
    }

    /**
     * @return this block, for chaining
     */
    Block onComplete(BlockComplete listener);

    /**
     * @return this block, for chaining
     */
    Block onFail(BlockFail listener);

    void run();

    void onDestroy();
}
