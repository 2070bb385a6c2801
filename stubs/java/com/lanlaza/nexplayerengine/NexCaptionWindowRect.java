// Stand-in for the NexPlayer engine's NexCaptionWindowRect: the caption window, in percent of the video, with the settings a user touched.
package com.lanlaza.nexplayerengine;

public class NexCaptionWindowRect {
    public int xPercent;
    public int yPercent;
    public int widthPercent;
    public int heightPercent;
    public boolean userDefined;

    public void copyAllSettings(NexCaptionWindowRect rhs) {
        xPercent = rhs.xPercent;
        yPercent = rhs.yPercent;
        widthPercent = rhs.widthPercent;
        heightPercent = rhs.heightPercent;
        userDefined = rhs.userDefined;
    }

    /** Takes the rectangle only where the user set it. */
    public void copyTouchedSettings(NexCaptionWindowRect rhs) {
        if (rhs.userDefined) {
            copyAllSettings(rhs);
        }
    }
}
