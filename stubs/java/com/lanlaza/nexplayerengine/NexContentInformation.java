// Stand-in for the NexPlayer engine's NexContentInformation: what the engine learned of the open content.
package com.lanlaza.nexplayerengine;

public class NexContentInformation {
    public int mMediaType;
    public int mMediaDuration;
    public int mVideoCodec;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoFrameRate;
    public int mVideoBitRate;
    public int mAudioCodec;
    public int mAudioSamplingRate;
    public int mAudioNumOfChannel;
    public int mAudioBitRate;
    public int mIsSeekable;
    public int mIsPausable;
    public NexID3TagInformation mID3Tag;
    public int mStreamNum;
    public int mCurrVideoStreamID;
    public int mCurrAudioStreamID;
    public String[] mCaptionLanguages;
    public NexStreamInformation[] mArrStreamInformation;
}
