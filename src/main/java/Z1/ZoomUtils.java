package Z1;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class ZoomUtils {

    private ZoomUtils() {
        // This class is not publicly instantiable.
    }
}
