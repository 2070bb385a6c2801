package a;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class AppUtils {

    private AppUtils() {
        // This class is not publicly instantiable.
    }
}
