/*
 * Runs several blocks as one. Each block gets the group as both its success and failure listener
 * and is started in list order. The group succeeds once completions equal the number of blocks,
 * and then calls onDestroy on all of them. A failure marks the group as failed and is passed
 * straight on with the failing block, and blocks not yet started are skipped.
 */
package com.welravel.skystore.core.phenix.consume;

import com.welravel.skystore.core.phenix.consume.Blocks.BaseBlock;
import com.welravel.skystore.core.phenix.consume.Blocks.Block;
import com.welravel.skystore.support.arrow.collections.Lists;

import java.util.List;

public class GroupBlock extends BaseBlock implements Block.BlockComplete, Block.BlockFail {
    private final List<Block> blockList;
    private int completedCount;
    private boolean anyFail;

    public GroupBlock(Block... blocks){
        // The varargs are copied into a list, which fixes the order in which run starts the
        // blocks.
        this.blockList = Lists.newArrayList(blocks);
        completedCount = 0;
        anyFail = false;
    }

    public boolean blocksAllCompleted(){
        return completedCount ==  this.blockList.size();
    }

    public boolean getAnyFail(){
        return anyFail;
    }

    @Override
    public void onComplete(Block block) {
        completedCount++;
        // Success fires on the call that brings the count to the list size. With no blocks, run
        // starts nothing, so neither listener ever fires.
        if(completedCount == this.blockList.size()){
            this.endOnSuccess(this);
            this.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        for (Block block: this.blockList) {
            block.onDestroy();
        }
    }

    @Override
    public void onFail(Block block) {
        anyFail = true;
        // Forwards the inner block rather than the group, so the receiver can tell which block
        // failed; every failure is forwarded, not only the first.
        this.endOnFail(block);
    }

    @Override
    public void run() {
        for (Block block: this.blockList) {
            // The flag is checked before each start, so a failure reported during an earlier
            // block's run stops the remaining blocks. A failure that arrives after all blocks have
            // started cannot stop them.
            if (!anyFail) {
                block.onComplete(this)
                        .onFail(this)
                        .run();
            }
        }
    }
}
