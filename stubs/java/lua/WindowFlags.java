// Stand-in for the protector's window helper: sets the flags on the window.
package lua;

import android.view.Window;

public final class WindowFlags {

    private WindowFlags() {
    }

    public static void setFlags(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
