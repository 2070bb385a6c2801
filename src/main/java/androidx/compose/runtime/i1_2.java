package androidx.compose.runtime;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class i1_2 {

    private i1_2() {
        // This class is not publicly instantiable.
    }
}
