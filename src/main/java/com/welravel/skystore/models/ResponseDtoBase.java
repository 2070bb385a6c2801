/*
 * Base for response DTOs that carries a Meta block, shown in JSON only in the Internal view.
 * Subclass constructors call super(in), and their writeToParcel calls super first, so meta always
 * comes first in the parcel.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonView;

/** Basic data transfer object that carries the response meta data */
public class ResponseDtoBase implements Parcelable {
    @JsonView(ViewVisibilityDTO.Internal.class)
    private Meta meta;

    protected ResponseDtoBase() {
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order.
     */
    protected ResponseDtoBase(Parcel in) {
        meta = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(meta, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseDtoBase> CREATOR = new Creator<ResponseDtoBase>() {
        @Override
        public ResponseDtoBase createFromParcel(Parcel in) {
            return new ResponseDtoBase(in);
        }

        @Override
        public ResponseDtoBase[] newArray(int size) {
            return new ResponseDtoBase[size];
        }
    };

    /** Get the meta data part */
    public Meta getMeta() {
        return meta;
    }
}
