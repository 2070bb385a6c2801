/*
 * Stores a download's stop position as one long, which CREATOR reads back in the same slot that
 * writeToParcel wrote it to.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable

/** Where playback of a download stopped. */
data class Bookmark(val positionMs: Long) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(positionMs)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bookmark> {
            override fun createFromParcel(parcel: Parcel): Bookmark = Bookmark(parcel.readLong())

            override fun newArray(size: Int): Array<Bookmark?> = arrayOfNulls(size)
        }
    }
}
