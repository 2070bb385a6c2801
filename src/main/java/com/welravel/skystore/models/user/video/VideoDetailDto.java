/*
 * Adds one VideoDetailModel, held as content, to the fields of ResponseDtoBase and carries both
 * through a Parcel. Base fields go first and content goes after, so the Parcel constructor and
 * writeToParcel must read and write in that same order.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

/**
 * Response wrapper holding a {@link VideoDetailModel}.
 */
public class VideoDetailDto extends ResponseDtoBase implements Parcelable {


    public static final Parcelable.Creator<VideoDetailDto> CREATOR = new Parcelable.Creator<VideoDetailDto>() {
        public VideoDetailDto createFromParcel(Parcel in) {
            return new VideoDetailDto(in);
        }

        public VideoDetailDto[] newArray(int size) {
            return new VideoDetailDto[size];
        }
    };


    /* Parcelable unique fields and functions */
    protected VideoDetailDto(Parcel in) {
        super(in);
        // Must follow super(in), because writeToParcel writes the base fields before content; the
        // nested model is read with this class's class loader.
        this.content = in.readParcelable(getClass().getClassLoader());
    }
    @Override public int describeContents() {return 0;}
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.content, flags);
    }

    private VideoDetailDto(){}

    private VideoDetailModel content;

    public VideoDetailModel getContent() {
        return content;
    }
}
