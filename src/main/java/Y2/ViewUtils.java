package Y2;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class ViewUtils {

    private ViewUtils() {
        // This class is not publicly instantiable.
    }
}
