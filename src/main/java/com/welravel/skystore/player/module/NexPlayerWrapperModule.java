package com.welravel.skystore.player.module;

import com.welravel.skystore.player.media.DisplayInfo;
import com.welravel.skystore.player.media.NexPlayerWrapper;
import com.welravel.skystore.player.media.NexPlayerWrapper16;

public class NexPlayerWrapperModule {

    /**
     * A new wrapper for each player screen; the wrapper creates its player on instantiatePlayer.
     */
    public static NexPlayerWrapper nexPlayerWrapper() {
        return new NexPlayerWrapper16(ApplicationModule.application(), new DisplayInfo(ApplicationModule.application()));
    }
}
