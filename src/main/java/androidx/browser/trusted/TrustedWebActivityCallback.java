package androidx.browser.trusted;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TrustedWebActivityCallback {

    /**
     * callbackName is annotated non-null, but args may be null.
     */
    public abstract void onExtraCallback(@NonNull String callbackName, @Nullable Bundle args);
}
