// Stand-in for the NexPlayer engine's NexClosedCaption: one caption the engine decoded.
package com.lanlaza.nexplayerengine;

public class NexClosedCaption {
    private final int textType;
    private final int encodingType;
    private final int indent;
    private final int rows;
    private final byte[] textData;

    public NexClosedCaption(int textType, int encodingType, int indent, int rows, byte[] textData) {
        this.textType = textType;
        this.encodingType = encodingType;
        this.indent = indent;
        this.rows = rows;
        this.textData = textData;
    }

    public int getTextType() {
        return textType;
    }

    public int getEncodingType() {
        return encodingType;
    }

    public int getIndent() {
        return indent;
    }

    public int getRows() {
        return rows;
    }

    public byte[] getTextData() {
        return textData;
    }

    /** TTML captions carry their document as the text data. */
    public byte[] getTextDataforTTML() {
        return textData;
    }
}
