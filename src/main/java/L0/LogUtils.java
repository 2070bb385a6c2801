package L0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class LogUtils {

    private LogUtils() {
        // This class is not publicly instantiable.
    }
}
