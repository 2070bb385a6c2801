package U0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class UriUtils {

    private UriUtils() {
        // This class is not publicly instantiable.
    }
}
