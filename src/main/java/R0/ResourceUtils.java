package R0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class ResourceUtils {

    private ResourceUtils() {
        // This class is not publicly instantiable.
    }
}
