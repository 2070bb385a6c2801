package C0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class ConfigUtils {

    private ConfigUtils() {
        // This class is not publicly instantiable.
    }
}
