/*
 * Holds one download's identity, state, sizes and metadata, and converts it to and from
 * DownloadItem, media3 Download progress and Parcel form. from copies a DownloadItem but keeps
 * this item's offlineMetaData, update refreshes state and sizes from a Download and resets
 * estimatedBitrateBPS to 0, and to builds a DownloadItem. When licenseInformation is null, to
 * wraps offlineMetaData in a new LicenseInformation. writeToParcel and CREATOR must keep the same
 * field order: nine fixed fields, then a 0/1 presence flag and its content for each of metaData,
 * offlineMetaData, licenseInformation and bookmark.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.exoplayer.offline.Download
import transport.TransportTypes.TransportProtocol

/**
 * Covers bare literals such as the 100.0 in update, which scales downloaded bytes by
 * percentDownloaded to estimate the total size.
 */
@Suppress("MagicNumber")
data class DownloadItemData @JvmOverloads constructor(
    var id: String = vhwpbdsa.i_2.a(407),
    var url: String = vhwpbdsa.i_2.a(407),
    var contentId: String = vhwpbdsa.i_2.a(407),
    var assetId: String = vhwpbdsa.i_2.a(407),
    var state: DownloadState = DownloadState.Queued,
    var transport: TransportProtocol = TransportProtocol.DASH,
    var estimatedBitrateBPS: Int = 0,
    var availableDownloadSizeKb: Long = 0,
    var estimatedTotalDownloadSizeKb: Long = 0,
    var metaData: HashMap<String, String>? = null,
    private var offlineMetaData: HashMap<String, String>? = null,
    val licenseInformation: LicenseInformation? = null,
    val bookmark: Bookmark? = null,
) : Parcelable {
    /**
     * Creates a new [DownloadItemData] from [downloadItem], keeping the offline meta data of this item
     */
    fun from(downloadItem: DownloadItem): DownloadItemData =
        DownloadItemData(
            downloadItem.id,
            downloadItem.url,
            downloadItem.contentId,
            downloadItem.assetId,
            downloadItem.state,
            downloadItem.transport,
            downloadItem.estimatedBitrateBPS,
            downloadItem.availableDownloadSizeKb,
            downloadItem.estimatedTotalDownloadSizeKb,
            downloadItem.metaData,
            offlineMetaData,
            downloadItem.licenseInformation,
            downloadItem.bookmark,
        )

    /**
     * Creates a new [DownloadItemData] from the values in the provided [download]
     */
    fun update(download: Download): DownloadItemData =
        DownloadItemData(
            id,
            url,
            contentId,
            assetId,
            download.state.toDownloadState(),
            transport,
            0,
            (download.bytesDownloaded * TO_KILOBYTES).toLong(),
            (download.bytesDownloaded * 100.0 / download.percentDownloaded * TO_KILOBYTES).toLong(),
            metaData,
            offlineMetaData,
            licenseInformation,
            bookmark,
        )

    /**
     * Creates a new DownloadItem from this item
     */
    fun to(): DownloadItem =
        DownloadItem(
            id,
            url,
            contentId,
            assetId,
            state,
            transport,
            estimatedBitrateBPS,
            availableDownloadSizeKb,
            estimatedTotalDownloadSizeKb,
            metaData,
            licenseInformation = licenseInformation ?: LicenseInformation(null, null, offlineMetaData),
            bookmark = bookmark,
        )

    /**
     * Maps media3 integer download states onto DownloadState; any value not listed throws
     * IllegalStateException with the number at the start of its message.
     */
    private fun Int.toDownloadState(): DownloadState =
        when (this) {
            // A restarting download is reported as Queued, not as Downloading.
            Download.STATE_QUEUED, Download.STATE_RESTARTING -> DownloadState.Queued
            Download.STATE_DOWNLOADING -> DownloadState.Downloading
            Download.STATE_STOPPED -> DownloadState.Paused
            Download.STATE_FAILED -> DownloadState.Failed
            Download.STATE_COMPLETED -> DownloadState.Downloaded
            Download.STATE_REMOVING -> DownloadState.Deleted
            else -> error("$this" + vhwpbdsa.i_2.a(408))
        }

    /**
     * The write order here is the read order in createFromParcel, so any field added, removed or
     * moved must change both together.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(contentId)
        parcel.writeString(assetId)
        // Enums are written by name and read back with valueOf, which throws if the name is not a
        // constant of the reading enum.
        parcel.writeString(state.name)
        parcel.writeString(transport.name)
        parcel.writeInt(estimatedBitrateBPS)
        parcel.writeLong(availableDownloadSizeKb)
        parcel.writeLong(estimatedTotalDownloadSizeKb)

        // Layout is a flag (0 for null, 1 otherwise), then the size, then key and value per entry;
        // a two-entry map writes 1, 2, k1, v1, k2, v2.
        if (metaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(metaData?.size ?: 0)
            metaData?.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }

        // Same flag, size and pair layout as metaData, so the reader can use identical logic for
        // both maps.
        if (offlineMetaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(offlineMetaData?.size ?: 0)
            offlineMetaData?.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }

        // After the flag, LicenseInformation writes its own fields, which
        // LicenseInformation.CREATOR reads back.
        if (licenseInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            licenseInformation.writeToParcel(parcel, flags)
        }

        // Bookmark follows the same flag-then-content pattern, using Bookmark.CREATOR on the read
        // side.
        if (bookmark == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bookmark.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Multiplying bytes by this gives kilobytes of 1000 bytes; 1,500 bytes becomes 1.5,
         * truncated to 1 by toLong.
         */
        private const val TO_KILOBYTES: Double = 0.001

        /**
         * Exposed as a static field because Android locates a Parcelable's creator through a
         * static CREATOR field.
         */
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<DownloadItemData> {
                // Kotlin evaluates the arguments left to right, so the reads follow the write
                // order; the !! reads throw NullPointerException if a null string was written.
                override fun createFromParcel(parcel: Parcel): DownloadItemData =
                    DownloadItemData(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        DownloadState.valueOf(parcel.readString()!!),
                        TransportProtocol.valueOf(parcel.readString()!!),
                        parcel.readInt(),
                        parcel.readLong(),
                        parcel.readLong(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The map is presized to the written count and filled by reading that
                            // many key and value pairs, key first.
                            parcel.readInt().let { size ->
                                HashMap<String, String>(size).apply {
                                    repeat(size) {
                                        put(parcel.readString()!!, parcel.readString()!!)
                                    }
                                }
                            }
                        },
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt().let { size ->
                                HashMap<String, String>(size).apply {
                                    repeat(size) {
                                        put(parcel.readString()!!, parcel.readString()!!)
                                    }
                                }
                            }
                        },
                        if (parcel.readInt() == 0) {
                            // A 0 flag means no license block follows, so nothing more is read for
                            // this argument.
                            null
                        } else {
                            LicenseInformation.CREATOR.createFromParcel(parcel)
                        },
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            Bookmark.CREATOR.createFromParcel(parcel)
                        },
                    )

                // Returns a null-filled array of the requested length, as Parcelable.Creator
                // expects.
                override fun newArray(size: Int): Array<DownloadItemData?> = arrayOfNulls(size)
            }
    }
}
