package androidx.activity.compose;

/**
 * Cannot be subclassed or created, so anything added here must be static.
 */
public final class m_2 {

    private m_2() {
        // This class is not publicly instantiable.
    }
}
