/*
 * Wraps the search content from the platform and carries it across a Parcel after the base
 * response fields. Because the no-argument constructor is private, instances come only from the
 * deserialiser, the Parcel constructor or CREATOR.
 */
package com.welravel.skystore.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ResponseDtoBase;

/**
 * Response of a search: the assets found.
 */
public class SearchModel extends ResponseDtoBase implements Parcelable {

    private SearchContentModel content;

    private SearchModel() {
        // Empty for Json deserialization
    }

    protected SearchModel(Parcel in) {
        super(in);
        // Rebuilds the nested content with this class's loader. A null content written by
        // writeParcelable is read back as null.
        content = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(content, flags);
    }

    public static final Parcelable.Creator<SearchModel> CREATOR = new Parcelable.Creator<SearchModel>() {
        @Override
        public SearchModel createFromParcel(Parcel in) {
            return new SearchModel(in);
        }

        @Override
        public SearchModel[] newArray(int size) {
            return new SearchModel[size];
        }
    };

    public SearchContentModel getContent() {
        return content;
    }
}
