// Stand-in for ExoPlayer 2.13's DefaultExtractorInput (renamed fork, non-final with an overridable readFromUpstream): reads an extractor's input from a data reader.
package com.lannebex.android.xoplayer.extractor;

import com.lannebex.android.xoplayer.upstream.DataReader;

import java.io.EOFException;
import java.io.IOException;

public class DefaultExtractorInput {
    private final DataReader dataReader;
    private final long streamLength;
    private long position;

    public DefaultExtractorInput(DataReader dataReader, long position, long length) {
        this.dataReader = dataReader;
        this.position = position;
        this.streamLength = length;
    }

    public long getPosition() {
        return position;
    }

    public long getLength() {
        return streamLength;
    }

    /** Reads up to length bytes; returns the count read, or -1 at the end of the input. */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = readFromUpstream(buffer, offset, length, 0, true);
        if (read != -1) {
            position += read;
        }
        return read;
    }

    /** Reads into buffer[offset + bytesAlreadyRead ...]; returns the new total of bytes read, or -1 at the end of the input where that is allowed. */
    protected int readFromUpstream(byte[] buffer, int offset, int length, int bytesAlreadyRead, boolean allowEndOfStream) throws IOException {
        int bytesRead = dataReader.read(buffer, offset + bytesAlreadyRead, length - bytesAlreadyRead);
        if (bytesRead == -1) {
            if (bytesAlreadyRead == 0 && allowEndOfStream) {
                return -1;
            }
            throw new EOFException();
        }
        return bytesAlreadyRead + bytesRead;
    }
}
