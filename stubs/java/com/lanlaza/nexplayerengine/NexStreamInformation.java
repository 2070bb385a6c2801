// Stand-in for the NexPlayer engine's NexStreamInformation: one audio, video or text stream of the content.
package com.lanlaza.nexplayerengine;

public class NexStreamInformation {
    public int mID;
    public int mType;
    public NexID3TagText mName;
    public NexID3TagText mLanguage;
    public int mTrackCount;
    public int mCurrTrackID;
    public NexTrackInformation[] mArrTrackInformation;
}
