package androidx.compose.ui.text;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class G_2 {

    private G_2() {
        // This class is not publicly instantiable.
    }
}
