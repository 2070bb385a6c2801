/*
 * Converts Parcelables to bytes and back. Each call takes a pooled Parcel and recycles it in
 * finally, even when writing or reading throws.
 */
package com.sky.core.player.sdk.util

import android.os.Parcel
import android.os.Parcelable
import kotlin.reflect.KClass

/** Turns a [Parcelable] into bytes and back through its CREATOR. */
class ParcelableMarshaller : Marshaller {
    fun marshall(value: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> unmarshall(bytes: ByteArray, clazz: KClass<T>): T {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position at the end of the data, and reading must start from
            // zero.
            parcel.setDataPosition(0)
            // Needs a public static CREATOR, such as Bookmark's @JvmField one; without it getField
            // throws NoSuchFieldException.
            val creator = clazz.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }
}
