// Stand-in for the NexPlayer engine's NexEventReceiver: receives player events; ignores each unless overridden.
package com.lanlaza.nexplayerengine;

public class NexEventReceiver {
    public void onDataInactivityTimeOut(NexPlayer player) {
    }

    public void onError(NexPlayer player, NexPlayer.NexErrorCode errorCode) {
    }

    public void onStatusReport(NexPlayer player, int statusType, int statusValue) {
    }

    public void onTime(NexPlayer player, int millisec) {
    }

    public void onAsyncCmdComplete(NexPlayer player, int command, int result, int param1, int param2) {
    }

    public void onVideoRenderCreate(NexPlayer player, int width, int height, Object renderObject) {
    }

    public void onBufferingBegin(NexPlayer player) {
    }

    public void onBufferingEnd(NexPlayer player) {
    }
}
