// Stand-in for ExoPlayer 2.13's FragmentedMp4Extractor (renamed fork, which hands out the protection header): reads the boxes of fragmented MP4 and keeps its 'pssh' boxes; extracts no samples.
package com.lannebex.android.xoplayer.extractor.mp4;

import com.lannebex.android.xoplayer.extractor.DefaultExtractorInput;
import com.lannebex.android.xoplayer.extractor.ExtractorOutput;
import com.lannebex.android.xoplayer.extractor.PositionHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FragmentedMp4Extractor {
    public static final int RESULT_END_OF_INPUT = -1;
    private static final int PSSH = 0x70737368, MOOV = 0x6d6f6f76, MOOF = 0x6d6f6f66;
    private final List<byte[]> psshBoxes = new ArrayList<>();
    private ExtractorOutput output;

    public void init(ExtractorOutput output) {
        this.output = output;
    }

    /** Reads the input to its end and collects the 'pssh' boxes at the top level and in 'moov' and 'moof'. */
    public int read(DefaultExtractorInput input, PositionHolder seekPosition) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer, 0, buffer.length)) != -1) {
            all.write(buffer, 0, n);
        }
        byte[] data = all.toByteArray();
        collectPssh(data, 0, data.length);
        output.endTracks();
        return RESULT_END_OF_INPUT;
    }

    /** The whole 'pssh' box of the given DRM system, or null; mimeType names the container it came from. */
    public byte[] getProtectedHeader(String mimeType, UUID uuid) {
        for (byte[] box : psshBoxes) {
            ByteBuffer b = ByteBuffer.wrap(box);
            if (box.length >= 28 && new UUID(b.getLong(12), b.getLong(20)).equals(uuid)) {
                return box;
            }
        }
        return null;
    }

    private void collectPssh(byte[] data, int from, int to) {
        ByteBuffer b = ByteBuffer.wrap(data);
        int pos = from;
        while (pos + 8 <= to) {
            long size = b.getInt(pos) & 0xffffffffL;
            int type = b.getInt(pos + 4);
            int header = 8;
            if (size == 1 && pos + 16 <= to) {
                size = b.getLong(pos + 8);
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header || pos + size > to) {
                return;
            }
            if (type == PSSH) {
                psshBoxes.add(Arrays.copyOfRange(data, pos, pos + (int) size));
            } else if (type == MOOV || type == MOOF) {
                collectPssh(data, pos + header, pos + (int) size);
            }
            pos += (int) size;
        }
    }
}
