package androidx.compose.ui.graphics;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class C0_2 {

    private C0_2() {
        // This class is not publicly instantiable.
    }
}
