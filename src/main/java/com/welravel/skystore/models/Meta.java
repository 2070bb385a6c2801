/*
 * Holds response metadata: a message, an HTTP code, optional paging info and a list of index
 * entries. getIndex passes the list through SanitizationUtils, and getPaging wraps paging in an
 * Optional. The parcel order is message, code, index, then paging, which differs from the order
 * the fields are declared in.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.catalog.IndexEntry;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public final class Meta implements Parcelable {

    private String message;
    private int httpCode;
    private PagingInfo paging;
    private List<IndexEntry> index;

    private Meta() {
    }

    public String getMessage() {
        return this.message;
    }

    public int getHttpCode() {
        return this.httpCode;
    }

    public List<IndexEntry> getIndex() {
        return SanitizationUtils.sanitizeList(index);
    }

    public Optional<PagingInfo> getPaging() {
        // A missing paging object gives an empty Optional instead of null.
        return Optional.fromNullable(paging);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeInt(this.httpCode);
        // A null list is written with a length of -1, and createTypedArrayList reads that back as
        // null.
        dest.writeTypedList(this.index);
        dest.writeParcelable(this.paging, flags);
    }

    protected Meta(Parcel in) {
        this.message = in.readString();
        this.httpCode = in.readInt();
        // Reads in exactly the order writeToParcel writes. Index entries are rebuilt through
        // IndexEntry.CREATOR.
        this.index = in.createTypedArrayList(IndexEntry.CREATOR);
        this.paging = in.readParcelable(PagingInfo.class.getClassLoader());
    }

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel source) {
            return new Meta(source);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
