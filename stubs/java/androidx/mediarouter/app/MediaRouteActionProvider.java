// Stand-in for androidx.mediarouter (not served on Maven Central): no route but the phone itself is ever found.
package androidx.mediarouter.app;

import android.content.Context;
import android.view.View;
import androidx.core.view.ActionProvider;

public class MediaRouteActionProvider extends ActionProvider {
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        dialogFactory = factory;
    }

    @Override
    public View onCreateActionView() {
        return new View(getContext());
    }
}
