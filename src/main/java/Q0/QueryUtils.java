package Q0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class QueryUtils {

    private QueryUtils() {
        // This class is not publicly instantiable.
    }
}
