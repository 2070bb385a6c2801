/*
 * Rebuilds an instance of the given Kotlin class from bytes.
 */
package com.sky.core.player.sdk.util

import kotlin.reflect.KClass

interface Marshaller {
    fun <T : Any> unmarshall(bytes: ByteArray, clazz: KClass<T>): T
}
