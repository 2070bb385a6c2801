// Stand-in for the NexPlayer engine's NexTrackInformation: one track (bitrate) of a stream.
package com.lanlaza.nexplayerengine;

public class NexTrackInformation {
    public int mTrackID;
    public int mCustomAttribID;
    public int mBandWidth;
    public int mType;
    public int mValid;
    public int mReason;
}
