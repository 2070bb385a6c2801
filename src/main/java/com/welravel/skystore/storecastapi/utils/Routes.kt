package com.welravel.skystore.storecastapi.utils

import androidx.mediarouter.media.MediaRouter

/** A route is matched by its id. */
fun Set<MediaRouter.RouteInfo>.containsRoute(route: MediaRouter.RouteInfo): Boolean = any { it.id == route.id }

/** Every route but the phone's own leads to a cast device. */
fun MediaRouter.RouteInfo.isSupportedCastDevice(): Boolean = !isDefault
