// Stand-in for the Google Cast SDK (not served on Maven Central): no cast device is ever found.
package com.google.android.gms.cast.framework.media.uicontroller;

public abstract class UIController {
    public void onMediaStatusUpdated() {
    }
}
