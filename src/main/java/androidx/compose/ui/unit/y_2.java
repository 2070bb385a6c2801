package androidx.compose.ui.unit;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class y_2 {

    private y_2() {
        // This class is not publicly instantiable.
    }
}
