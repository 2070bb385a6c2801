package D0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class DebugUtils {

    private DebugUtils() {
        // This class is not publicly instantiable.
    }
}
