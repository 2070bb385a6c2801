// Stand-in for the Google Cast SDK (not served on Maven Central): no cast device is ever found.
package com.google.android.gms.cast.framework.media.uicontroller;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import java.util.ArrayList;
import java.util.List;

public class UIMediaController {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final List<UIController> controllers = new ArrayList<>();

    public void bindImageViewToPlayPauseToggle(ImageView view, Drawable playDrawable, Drawable pauseDrawable,
                                               Drawable stopDrawable, View loadingIndicator, boolean hideViewWhenLoading) {
        view.setImageDrawable(playDrawable);
    }

    public void bindViewToClosedCaption(View view) {
    }

    public void bindViewToUIController(View view, UIController controller) {
        controllers.add(controller);
        controller.onMediaStatusUpdated();
    }

    /**
     * Always gives this stub's own unconnected client, where the Cast SDK gives null while no cast
     * session is connected.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
