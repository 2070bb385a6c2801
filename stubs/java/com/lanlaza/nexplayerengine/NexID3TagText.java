// Stand-in for the NexPlayer engine's NexID3TagText: encoded text of a tag or stream name.
package com.lanlaza.nexplayerengine;

public class NexID3TagText {
    private final int encodingType;
    private final byte[] textData;

    public NexID3TagText(int encodingType, byte[] textData) {
        this.encodingType = encodingType;
        this.textData = textData;
    }

    public int getEncodingType() {
        return encodingType;
    }

    public byte[] getTextData() {
        return textData;
    }
}
