package M0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class MathUtils {

    private MathUtils() {
        // This class is not publicly instantiable.
    }
}
