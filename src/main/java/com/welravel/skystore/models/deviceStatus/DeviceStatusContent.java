/*
 * Holds a device-status payload (slot counts, a remaining-changes count, a lock flag and four
 * date-like strings) and carries it between components as a Parcel. The Parcel constructor and
 * writeToParcel must stay in lockstep: base-class data first, then the four ints, the lock byte
 * and the four strings. A Parcel stores no field names, so reordering either side shifts every
 * later read. The no-argument constructor leaves all fields at their defaults for a deserializer
 * to fill.
 */
package com.welravel.skystore.models.deviceStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;

public class DeviceStatusContent extends ModelBase implements Parcelable {
    private int maximum;
    private int used;
    private int available;
    private int remainingDeviceChanges;
    private boolean currentIsLocked;
    private String nextFreeSlot;
    private String rootLicenseExpiry;
    private String offlineLicenseRenewalDate;
    private String nextOfflineLicenseExpiryDate;

    protected DeviceStatusContent() {
        // Empty for serialization
    }

    protected DeviceStatusContent(Parcel in) {
        super(in);
        maximum = in.readInt();
        used = in.readInt();
        available = in.readInt();
        remainingDeviceChanges = in.readInt();
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0, so a locked
        // device round-trips as byte 1 and back to true.
        currentIsLocked = in.readByte() != 0;
        nextFreeSlot = in.readString();
        rootLicenseExpiry = in.readString();
        offlineLicenseRenewalDate = in.readString();
        nextOfflineLicenseExpiryDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(maximum);
        dest.writeInt(used);
        dest.writeInt(available);
        dest.writeInt(remainingDeviceChanges);
        // The flag is packed into a single byte because Parcel has no boolean write used here;
        // this must match the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (currentIsLocked ? 1 : 0));
        dest.writeString(nextFreeSlot);
        dest.writeString(rootLicenseExpiry);
        dest.writeString(offlineLicenseRenewalDate);
        dest.writeString(nextOfflineLicenseExpiryDate);
    }

    /**
     * Android finds this static field by name when it rebuilds the class from a Parcel, including
     * when DeviceStatusDto calls readParcelable on its content.
     */
    public static final Parcelable.Creator<DeviceStatusContent> CREATOR = new Parcelable.Creator<DeviceStatusContent>() {
        @Override
        public DeviceStatusContent createFromParcel(Parcel in) {
            return new DeviceStatusContent(in);
        }

        @Override
        public DeviceStatusContent[] newArray(int size) {
            return new DeviceStatusContent[size];
        }
    };

    public int getMaximum() {
        return maximum;
    }

    public int getUsed() {
        return used;
    }

    public int getAvailable() {
        return available;
    }

    public int getRemainingDeviceChanges() {
        return remainingDeviceChanges;
    }

    public boolean isCurrentIsLocked() {
        return currentIsLocked;
    }

    public String getNextFreeSlot() {
        return nextFreeSlot;
    }

    public String getRootLicenseExpiry() {
        return rootLicenseExpiry;
    }

    public String getOfflineLicenseRenewalDate() {
        return offlineLicenseRenewalDate;
    }

    public String getNextOfflineLicenseExpiryDate() {
        return nextOfflineLicenseExpiryDate;
    }
}
