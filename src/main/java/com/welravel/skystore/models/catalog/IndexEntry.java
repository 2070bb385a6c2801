/*
 * Describes one labelled index entry with disabled and default flags and a list of hypermedia
 * links, parcelled without any base-class fields. The label and links getters pass through
 * SanitizationUtils instead of handing back the raw fields. The Parcel constructor reads label,
 * disabled, isDefault, then links, and writeToParcel writes the same sequence; changing one
 * without the other shifts every later field.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.SanitizationUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class IndexEntry implements Parcelable {
    private String label;

    @JsonProperty("disabled")
    private boolean disabled;

    private List<HypermediaLink> links;
    
    /**
     * The explicit name binds the JSON key isDefault to this field; from the boolean getter
     * isDefault() alone, Jackson would infer a property named default.
     */
    @JsonProperty("isDefault")
    private boolean isDefault;

    private IndexEntry() {
        super();
    }

    protected IndexEntry(Parcel in) {
        label = in.readString();
        disabled = in.readByte() != 0;
        isDefault = in.readByte() != 0;
        // createTypedArrayList pairs with writeTypedList and rebuilds each link through
        // HypermediaLink.CREATOR.
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    public static final Creator<IndexEntry> CREATOR = new Creator<IndexEntry>() {
        @Override
        public IndexEntry createFromParcel(Parcel in) {
            return new IndexEntry(in);
        }

        @Override
        public IndexEntry[] newArray(int size) {
            return new IndexEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<HypermediaLink> getLinks() {
        return SanitizationUtils.sanitizeList(links);
    }

    public String getLabel() {
        return SanitizationUtils.sanitizeString(label);
    }

    public boolean isDisabled() {
        return disabled;
    }
    
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeTypedList(links);
    }
}
