package a4;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class ArrayUtils {

    private ArrayUtils() {
        // This class is not publicly instantiable.
    }
}
