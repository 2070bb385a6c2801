/*
 * Outermost response from the catalog service. It adds a CatalogContentPage after the base meta.
 * Parcel reads and writes go base first, then content, in the same order on both sides.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

/** Data transfer object that represents the most outward model from the Catalog service */
public class CatalogContentDto extends ResponseDtoBase implements Parcelable {

    /**
     * Protected, so subclasses can set or replace the page; getContent returns it without a null
     * check.
     */
    protected CatalogContentPage content;

    public CatalogContentDto() {
    }

    protected CatalogContentDto(Parcel in) {
        super(in);
        // Reads content after super(in) has taken meta, matching the order in writeToParcel.
        content = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(content, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogContentDto> CREATOR = new Creator<CatalogContentDto> () {
        @Override
        public CatalogContentDto createFromParcel(Parcel in) {
            return new CatalogContentDto(in);
        }

        @Override
        public CatalogContentDto[] newArray(int size) {
            return new CatalogContentDto[size];
        }
    };

    /**
     * Get the value of content.
     *
     * @return the value of content
     */
    public CatalogContentPage getContent() {
        // May return null when the response carried no content.
        return content;
    }
}
