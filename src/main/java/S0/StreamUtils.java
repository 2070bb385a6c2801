package S0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class StreamUtils {

    private StreamUtils() {
        // This class is not publicly instantiable.
    }
}
