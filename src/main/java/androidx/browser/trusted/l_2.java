package androidx.browser.trusted;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class l_2 {

    /**
     * action is annotated non-null, but result may be null.
     */
    public abstract void a(@NonNull String action, @Nullable Bundle result);
}
