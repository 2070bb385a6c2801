// Stand-in for the player SDK's offline download library (not to be had), under the renamed names the SDK was built against.
package com.comcast.helio.offline;

/** A download's licence: its key set id and when it expires. */
public final class f_2 {
    public final String keySetId;
    public final long expiryMs;

    public f_2(String keySetId, long expiryMs) {
        this.keySetId = keySetId;
        this.expiryMs = expiryMs;
    }
}
