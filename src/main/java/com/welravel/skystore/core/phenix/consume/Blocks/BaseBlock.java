/*
 * Base implementation of Block that holds one success listener and one failure listener.
 * Subclasses do their work in run and finish by calling endOnSuccess or endOnFail, which forward
 * to whichever listener is set. The listener setters return the block so they can be chained
 * before run.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.app.Activity;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.view.AlertType;

public class BaseBlock implements Block {
    private Block.BlockComplete successListener;
    protected Block.BlockFail failListener;

    @Override
    public Block onComplete(Block.BlockComplete listener){
        // A later call replaces the earlier listener; only one of each kind is kept.
        this.successListener = listener;
        return this;
    }

    @Override
    public Block onFail(Block.BlockFail listener){
        this.failListener = listener;
        return this;
    }

    @Override
    public void run() {
    }

    @Override
    public void onDestroy(){

    }

    /**
     * Opens the generic error dialog as a new activity, then finishes the calling one.
     */
    protected void dispatchDialogError(Activity activity, int title, int genericError) {
        activity.startActivity(NavigationController.getSkyGenericDialogIntent(activity, title, genericError, AlertType.ERROR));
        activity.finish();
    }

    protected void endOnSuccess(Block block){
        // With no listener set, the outcome is dropped without notice.
        if(this.successListener != null){
            this.successListener.onComplete(block);
        }
    }

    protected void endOnFail(Block block){
        if(this.failListener != null){
            // The block passed in is what gets reported, which lets a caller forward an inner
            // block's failure instead of its own.
            this.failListener.onFail(block);
        }
    }

}
