/*
 * Response wrapper around one StructuredContent, built by deserialization, by the public
 * constructor or from a Parcel. Parcelling writes base data, then the content with its class name.
 * The JsonView annotation puts content in the ViewVisibilityDTO.Public view, so Jackson includes
 * it when serializing with that view active.
 */
package com.welravel.skystore.models.platform.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.ViewVisibilityDTO;
import com.fasterxml.jackson.annotation.JsonView;

public class StructuredContentDto extends ResponseDtoBase implements Parcelable {

    @JsonView(ViewVisibilityDTO.Public.class)
    private StructuredContent content;

    private StructuredContentDto() {
        // private constructor for json
    }

    protected StructuredContentDto(Parcel in) {
        super(in);
        // The loader comes from the CREATOR's anonymous class and resolves the class name stored
        // by writeParcelable. A null content reads back as null.
        content = in.readParcelable(StructuredContent.CREATOR.getClass().getClassLoader());
    }

    /**
     * Lets code wrap an existing StructuredContent without a Parcel. The base-class state comes
     * only from the implicit no-argument super() call.
     */
    public StructuredContentDto(StructuredContent content) {
        this.content = content;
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

    public static final Creator<StructuredContentDto> CREATOR = new Creator<StructuredContentDto>() {
        @Override
        public StructuredContentDto createFromParcel(Parcel in) {
            return new StructuredContentDto(in);
        }

        @Override
        public StructuredContentDto[] newArray(int size) {
            return new StructuredContentDto[size];
        }
    };

    public StructuredContent getContent() {
        return content;
    }
}
