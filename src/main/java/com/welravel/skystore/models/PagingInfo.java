/*
 * Holds paging metadata from a response: skip, top, a sort string, count, total and paging links.
 * getSort and getLinks pass their fields through SanitizationUtils, while the numbers are returned
 * as stored. The reading constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class PagingInfo implements Parcelable {

    private int skip;
    private int top;
    private String sort;
    private int count;
    private int total;
    private List<HypermediaLink> links;

    /**
     * Private, so instances come only from the parcel constructor or from a reflective binder.
     */
    private PagingInfo() {
    }

    public int getSkip() {
        return skip;
    }

    public int getTop() {
        return top;
    }

    public String getSort() {
        return SanitizationUtils.sanitizeString(sort);
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public List<HypermediaLink> getLinks() {
        // Returns the sanitized list rather than the raw field, which may be null after
        // parcelling.
        return SanitizationUtils.sanitizeList(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is skip, top, sort, count, total, links, and the reading constructor must
        // follow it.
        dest.writeInt(this.skip);
        dest.writeInt(this.top);
        dest.writeString(this.sort);
        dest.writeInt(this.count);
        dest.writeInt(this.total);
        dest.writeTypedList(this.links);
    }

    protected PagingInfo(Parcel in) {
        this.skip = in.readInt();
        this.top = in.readInt();
        this.sort = in.readString();
        this.count = in.readInt();
        this.total = in.readInt();
        // A list written as null reads back as null. Each element is rebuilt through
        // HypermediaLink.CREATOR.
        this.links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    public static final Parcelable.Creator<PagingInfo> CREATOR = new Parcelable.Creator<PagingInfo>() {
        @Override
        public PagingInfo createFromParcel(Parcel source) {
            return new PagingInfo(source);
        }

        @Override
        public PagingInfo[] newArray(int size) {
            return new PagingInfo[size];
        }
    };
}
