package F0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class FormatUtils {

    private FormatUtils() {
        // This class is not publicly instantiable.
    }
}
