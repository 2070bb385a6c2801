package androidx.compose.material.ripple;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class f_2 {

    private f_2() {
        // This class is not publicly instantiable.
    }
}
