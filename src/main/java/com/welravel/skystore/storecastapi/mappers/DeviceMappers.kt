package com.welravel.skystore.storecastapi.mappers

import androidx.mediarouter.media.MediaRouter
import com.welravel.skystore.storecastapi.StoreCastDeviceItemDto

fun Set<MediaRouter.RouteInfo>.toCastDeviceItemList(): List<StoreCastDeviceItemDto> =
    map { StoreCastDeviceItemDto(it.id, it.name) }
