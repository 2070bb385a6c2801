package T0;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class TextUtils {

    private TextUtils() {
        // This class is not publicly instantiable.
    }
}
