package androidx.core.content;

import android.content.ContentProvider;
import android.content.Context;

import androidx.annotation.NonNull;

public final class a_2 {
    private a_2() {
    }

    /**
     * Returns the context of the given {@link ContentProvider}, or throws
     * {@link IllegalStateException} if it has none yet.
     *
     * @param contentProvider the provider whose context is needed.
     */
    @NonNull
    public static Context a(@NonNull ContentProvider contentProvider) {
        // getContext() returns null until the provider has been attached to its context.
        Context context = contentProvider.getContext();
        // Throwing here keeps the non-null return promised by the annotation.
        if (context == null) {
            throw new IllegalStateException("Cannot find context from the provider.");
        }
        return context;
    }
}
