/*
 * Lets a licence travel through a Parcel as bytes. Each of the three fields may be null, and
 * CREATOR reads them back in the same order that writeToParcel writes them.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable

/** A download's licence: its key set id, its expiry and the offline meta data kept with it. */
data class LicenseInformation(
    val keySetId: String?,
    val expiryMs: Long?,
    val offlineMetaData: HashMap<String, String>?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keySetId)
        // writeValue adds a type tag, so unlike writeLong it lets a null expiry survive the round
        // trip.
        parcel.writeValue(expiryMs)
        // The map goes through Java serialization, which the HashMap type permits because HashMap
        // is Serializable.
        parcel.writeSerializable(offlineMetaData)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LicenseInformation> {
            // readSerializable returns a plain Serializable, so the key and value types are cast
            // without being checked.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): LicenseInformation =
                LicenseInformation(
                    parcel.readString(),
                    parcel.readValue(Long::class.java.classLoader) as Long?,
                    parcel.readSerializable() as HashMap<String, String>?,
                )

            override fun newArray(size: Int): Array<LicenseInformation?> = arrayOfNulls(size)
        }
    }
}
