// Stand-in for the protector's window helper: clears the flag on the window.
package lua;

import android.view.Window;

public final class WindowHelper {

    private WindowHelper() {
    }

    public static void setFlags(Window window, int flag) {
        window.clearFlags(flag);
    }
}
