// Stand-in for the protector's native loader: there is no native part to load.
package lua;

public final class NativeLoader {

    private NativeLoader() {
    }

    public static void load() {
    }
}
