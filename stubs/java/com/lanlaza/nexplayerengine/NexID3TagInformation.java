// Stand-in for the NexPlayer engine's NexID3TagInformation: the ID3 tag of the content, with its picture.
package com.lanlaza.nexplayerengine;

public class NexID3TagInformation {
    private final NexID3TagPicture picture;

    public NexID3TagInformation(NexID3TagPicture picture) {
        this.picture = picture;
    }

    public NexID3TagPicture getPicture() {
        return picture;
    }
}
