// Stand-in for ExoPlayer 2.13's CodecSpecificDataUtil (renamed fork): splits codec data into its NAL units.
package com.lannebex.android.xoplayer.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CodecSpecificDataUtil {
    private CodecSpecificDataUtil() {
    }

    /** The NAL units of data, each with its 00 00 00 01 start code, or null if data does not begin with one. */
    public static byte[][] splitNalUnits(byte[] data) {
        if (!isNalStartCode(data, 0)) {
            return null;
        }
        List<Integer> starts = new ArrayList<>();
        int index = 0;
        do {
            starts.add(index);
            index = findNalStartCode(data, index + 4);
        } while (index != -1);
        byte[][] split = new byte[starts.size()][];
        for (int i = 0; i < starts.size(); i++) {
            int end = i < starts.size() - 1 ? starts.get(i + 1) : data.length;
            split[i] = Arrays.copyOfRange(data, starts.get(i), end);
        }
        return split;
    }

    private static int findNalStartCode(byte[] data, int index) {
        for (int i = index; i <= data.length - 4; i++) {
            if (isNalStartCode(data, i)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isNalStartCode(byte[] data, int index) {
        return data.length - index > 3 && data[index] == 0 && data[index + 1] == 0 && data[index + 2] == 0 && data[index + 3] == 1;
    }
}
