/*
 * Finds the payload in the byte data and cuts it into a leading HEADER slice plus one IMAGE slice
 * for each occurrence of the eight-byte pngSignature. When a 'moof' box ends exactly where an
 * 'mdat' box begins, the payload is only the mdat contents after its 8-byte header; otherwise it
 * is the whole array. extract narrows the range this way, uses indexOfPngSignature to find where
 * the header ends, and passes the rest to findImages. findImages records every signature start and
 * lets each image run up to the next start or the end of the range. No bytes are copied: every
 * PngImage refers to the caller's array through offset and length.
 */
package com.obmelia.drmagent.internal.manifest;

import com.obmelia.drmagent.internal.AgentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import lua.StringLookup;

/**
 * <p>Splits data into a leading section and the PNG images that follow it</p>
 */
public final class PngExtractor {

    /**
     * Eight-byte marker set in the static block; both search loops compare it byte for byte
     * against the data.
     */
    static byte[] pngSignature;
    private static String namePattern;
    private static String defaultName;

    static {
        StringLookup.load(PngExtractor.class, 218);
        pngSignature = new byte[] { -119, 80, 78, 71, 13, 10, 26, 10 };
    }

    /**
     * Returns the first index in [from, to) where pngSignature starts, or -1 when there is none.
     */
    private static int indexOfPngSignature(byte[] data, int from, int to) {
        // Tries starts from 'from' up to to - 9; with to = 20 the last start tried is 11, and the
        // inner loop stops at the first byte that differs.
        for (int i = from; i < to - pngSignature.length; i++) {

            boolean found = true;
            for (int j = 0; j < pngSignature.length; j++) {
                if (data[i+j] != pngSignature[j]) {
                    found = false;
                    break;
                }
            }

            if (found) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Decodes the four bytes at offset..offset+3 into an int with AgentUtils.bytesToInt, here the
     * size field that precedes a box's four-letter tag; throws ArrayIndexOutOfBoundsException when
     * fewer than four bytes remain.
     */
    private static int readIntAt(byte[] data, int offset) {

        int size = AgentUtils.bytesToInt(new byte[] {
            data[offset], data[offset+1], data[offset+2], data[offset+3]
        });

        return size;
    }

    /**
     * Extracts a list of PNG images from the provided data
     * @param data The raw byte data
     * @return The leading {@link PngImageKind#HEADER} section followed by the
     *         {@link PngImageKind#IMAGE} {@link PngImage} instances
     */
    public static List<PngImage> extract(final byte[] data) {

        int dataLength = data.length;

        AgentUtils.requireNonNullArgument(StringLookup.get(1357), data);

        // An empty array is rejected here instead of producing an empty header entry.
        if (data.length <= 0) {
            throw new ArrayIndexOutOfBoundsException(0);
        }

        // if we have a moof box, find the boundaries of the mdat that follows it

        int dataOffset = 0;

        // Both offsets are overwritten whenever their tag is seen; the box checks below use them
        // only when both tags were found.
        int mdatOffset = 1;
        int moovOffset = 0;

        boolean mdatFound = false;
        boolean moovFound = false;

        // Scans for the two ASCII tags and stops once both have been seen; a tag repeated before
        // the other appears keeps only its latest position.
        for (int i = 0; i + 3 < dataLength; i++) {

            if (data[i] == 'm' && data[i+1] == 'd' && data[i+2] == 'a' && data[i+3] == 't') {

                mdatFound = true;
                mdatOffset = i - 4; // the box starts with its 4-byte size
            }

            if (data[i] == 'm' && data[i+1] == 'o' && data[i+2] == 'o' && data[i+3] == 'f') {

                moovFound = true;
                moovOffset = i - 4;
            }

            if (mdatFound && moovFound) {
                break;
            }
        }

        // Requiring 0 <= moovOffset < mdatOffset excludes a moof tag within the first four bytes
        // and an mdat that comes before moof; in those cases the whole array stays the range.
        if (mdatFound && moovFound && moovOffset >= 0 && moovOffset < mdatOffset) {

            // mdat must begin immediately after moof
            int mdatSize = readIntAt(data, mdatOffset);
            int moovSize = readIntAt(data, moovOffset);

            // The moof box must end exactly where mdat begins and mdat must cover at least its own
            // 8-byte header; the long casts keep the sums from overflowing int. Example: moof at 0
            // with size 24, mdat at 24 with size 100, 200 bytes of data: 0 + 24 == 24 and both
            // sums fit, so the range becomes [32, 124).
            if (moovSize >= 0 && mdatSize >= 8 && (long) moovOffset + moovSize == mdatOffset) {
                if ((long) moovSize + mdatSize <= dataLength && (long) mdatOffset + mdatSize <= dataLength) {

                    // skip the mdat header (size and type)
                    dataOffset = mdatOffset + 8;
                    // From here dataLength holds the end index of the mdat box rather than a
                    // length.
                    dataLength = mdatOffset + mdatSize;
                }
            }
        }

        int idatOffset = indexOfPngSignature(data, dataOffset, dataLength);

        // Without a signature the header spans the whole range and the returned list holds only
        // that entry.
        int headerEnd = idatOffset;
        if (idatOffset < 0) {
            headerEnd = dataLength;
        }

        // The header entry gets no name; it starts at dataOffset and stops at the first signature.
        PngImage init = new PngImage();
        init.type = PngImageKind.HEADER;
        init.data = data;
        init.length = headerEnd - dataOffset;
        init.offset = dataOffset;

        List<PngImage> images = new ArrayList<PngImage>();
        images.add(init);

        if (idatOffset >= 0) {
            // start equals idatOffset, so the image search begins at the first signature.
            int start = dataOffset + init.length;
            images.addAll(findImages(data, start, dataLength - start));
        }

        return images;
    }

    /**
     * Records every marker start within [offset, min(offset + length, data.length)) and turns the
     * starts into back-to-back slices. Names come from String.format(namePattern, n), with n
     * counting from 1 in order of position.
     */
    private static List<PngImage> findImages(byte[] data, int offset, int length) {

        List<PngImage> images = new ArrayList<PngImage>();

        List<Integer> startOffsets = new ArrayList<Integer>();

        int end = Math.min(offset + length, data.length);

        // Same scanning bound as in indexOfPngSignature.
        for (int i = offset; i < end - pngSignature.length; i++) {

            boolean found = true;
            for (int j = 0; j < pngSignature.length; j++) {
                if (data[i+j] != pngSignature[j]) {
                    found = false;
                    break;
                }
            }

            if (found) {
                startOffsets.add(i);
            }
        }

        ListIterator<Integer> offsetIter = startOffsets.listIterator();

        int count = 1;
        // next() followed by previous() peeks at the following start without consuming it, so each
        // start serves once as an image start and once as the previous image's end. Starts 40 and
        // 90 with offset + length = 150 give slices (offset 40, length 50) and (offset 90, length
        // 60).
        while (offsetIter.hasNext()) {

            int off = offsetIter.next();
            // The last image runs to offset + length.
            int len = (offset + length);

            // an image ends where the next one starts
            if (offsetIter.hasNext()) {
                len = offsetIter.next();
                offsetIter.previous();
            }

            len -= off;

            PngImage image = new PngImage();
            image.name = String.format(namePattern, count++);
            image.length = len;
            image.offset = off;
            image.data = data;
            image.type = PngImageKind.IMAGE;

            images.add(image);
        }

        return images;
    }

    /** Kinds of {@link PngImage} entries */
    public static final class PngImageKind {

        /**
         * Plain int codes stored in PngImage.type; extract uses HEADER for the first entry and
         * IMAGE for the rest.
         */
        public static final int HEADER;
        public static final int IMAGE;
        private static final int[] allValues;

        static {
            HEADER = 1;
            IMAGE = 2;
            StringLookup.load(PngImageKind.class, 885);
            allValues = new int[] { 1, 2 };
        }

        /**
         * Returns a copy so callers cannot change allValues.
         */
        public static int[] values() {
            return allValues.clone();
        }

        protected PngImageKind() {
        }
    }

    /**
     * Mutable record of one slice: data is the shared input array, offset and length bound the
     * slice, type holds a PngImageKind code, and name is set only for IMAGE entries.
     */
    public static final class PngImage {

        public String name;
        public int offset;
        public int length;
        public byte[] data;
        public int type;
    }
}
