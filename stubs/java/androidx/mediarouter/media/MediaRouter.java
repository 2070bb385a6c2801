// Stand-in for androidx.mediarouter (not served on Maven Central): no route but the phone itself is ever found.
package androidx.mediarouter.media;

import android.content.Context;
import android.view.Display;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;
    private static MediaRouter instance;

    private final RouteInfo defaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone");
    private final List<Callback> callbacks = new ArrayList<>();

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public RouteInfo getSelectedRoute() {
        return defaultRoute;
    }

    /** Only the phone's own route exists, and it matches no control category. */
    public boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        return false;
    }

    public List<RouteInfo> getRoutes() {
        return Collections.singletonList(defaultRoute);
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRoutePresentationDisplayChanged(MediaRouter router, RouteInfo route) {
        }

        public void onProviderChanged(MediaRouter router, ProviderInfo provider) {
        }
    }

    public static class RouteInfo {
        private final String id;
        private final String name;

        RouteInfo(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /** The phone's own route shows on the phone's own display, not on a presentation display. */
        public Display getPresentationDisplay() {
            return null;
        }

        /** Only the phone's own route is the default one. */
        public boolean isDefault() {
            return "DEFAULT_ROUTE".equals(id);
        }

        /** The route's id. */
        public String getId() {
            return id;
        }

        /** The route's name. */
        public String getName() {
            return name;
        }

        /** Selects the route (the name the app was built against). */
        public void T(boolean sync) {
        }
    }

    public static final class ProviderInfo {
    }
}
