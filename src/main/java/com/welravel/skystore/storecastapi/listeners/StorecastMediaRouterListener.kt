package com.welravel.skystore.storecastapi.listeners

import androidx.mediarouter.media.MediaRouter
import com.welravel.skystore.storecastapi.StoreCastManagerObserver
import com.welravel.skystore.storecastapi.mappers.toCastDeviceItemList
import com.welravel.skystore.storecastapi.utils.containsRoute
import com.welravel.skystore.storecastapi.utils.isSupportedCastDevice

/**
 * Keeps the set of cast routes up to date while discovery runs, and tells the Flutter side the
 * new device list on every change.
 */
class StorecastMediaRouterListener(
    private val eventSender: StoreCastManagerObserver,
    private val castRoutes: MutableSet<MediaRouter.RouteInfo>,
) : MediaRouter.Callback() {

    override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
        if (route.isSupportedCastDevice() && !castRoutes.containsRoute(route)) {
            castRoutes.add(route)
            eventSender.deviceListDidChange(castRoutes.toCastDeviceItemList()) {}
        }
    }

    override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
        if (castRoutes.removeAll { it.id == route.id }) {
            eventSender.deviceListDidChange(castRoutes.toCastDeviceItemList()) {}
        }
    }
}
