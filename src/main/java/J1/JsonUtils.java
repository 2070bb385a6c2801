package J1;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class JsonUtils {

    private JsonUtils() {
        // This class is not publicly instantiable.
    }
}
