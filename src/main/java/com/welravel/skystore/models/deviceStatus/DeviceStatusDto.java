/*
 * Wraps a DeviceStatusContent in the response base type so the whole response can be parcelled.
 * The base class writes its data first, then the content follows as a nested Parcelable tagged
 * with its class name. The Parcel constructor reads them back in that same order.
 */
package com.welravel.skystore.models.deviceStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

public class DeviceStatusDto extends ResponseDtoBase implements Parcelable {

    private DeviceStatusContent content;

    public DeviceStatusContent getContent() {
        return content;
    }

    protected DeviceStatusDto() {
        //Empty for serialization
    }

    protected DeviceStatusDto(Parcel in) {
        super(in);
        // readParcelable reads the class name that writeParcelable stored and resolves that
        // class's CREATOR through this class's loader. A content written as null comes back as
        // null.
        content = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(content, flags);
    }

    public static final Parcelable.Creator<DeviceStatusDto> CREATOR = new Parcelable.Creator<DeviceStatusDto>() {
        @Override
        public DeviceStatusDto createFromParcel(Parcel in) {
            return new DeviceStatusDto(in);
        }

        @Override
        public DeviceStatusDto[] newArray(int size) {
            return new DeviceStatusDto[size];
        }
    };
}
