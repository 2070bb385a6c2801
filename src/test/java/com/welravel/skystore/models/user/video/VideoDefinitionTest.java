/*
 * Unit test of how VideoDefinition parses names, trimming spaces and telling blank from unknown.
 */
package com.welravel.skystore.models.user.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VideoDefinitionTest {

    @Test
    public void parsesTrimmedNamesAndTellsBlankFromUnknown() {
        assertEquals(VideoDefinition.HD, VideoDefinition.fromString(" hd "));
        assertEquals(VideoDefinition.Unknown, VideoDefinition.fromString("4K"));
        assertEquals(VideoDefinition.Unknown, VideoDefinition.fromString(" "));
        // Unlike fromString, which maps blank to Unknown, fromJsonValue returns null for blank.
        assertNull(VideoDefinition.fromJsonValue(" "));
    }
}
