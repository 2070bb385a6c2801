// Stand-in for the NexPlayer engine's NexID3TagPicture: the picture of an ID3 tag.
package com.lanlaza.nexplayerengine;

public class NexID3TagPicture {
    private final byte[] pictureData;

    public NexID3TagPicture(byte[] pictureData) {
        this.pictureData = pictureData;
    }

    public byte[] getPictureData() {
        return pictureData;
    }
}
