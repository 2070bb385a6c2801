/*
 * Provides the fields shared by the models: an id, a RelType and a list of links. tryGetLink
 * searches the sanitized links through the RelType overload of findWithRelType. Subclasses that
 * parcel these fields must call super.writeToParcel and super(in) first, so that id, rel and links
 * stay at the front of the parcel.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public abstract class ModelBase implements Parcelable {
    /**
     * Public, so callers can set it directly as well as through the constructor.
     */
    public String id;

    protected List<HypermediaLink> links;

    private RelType rel;

    protected ModelBase() {
    }

    protected ModelBase(String id, RelType rel) {
        this.id = id;
        this.rel = rel;
    }

    public RelType getRel() {
        return rel;
    }

    public String getId() {
        return id;
    }

    public List<HypermediaLink> getLinks() {
        return SanitizationUtils.sanitizeList(links);
    }

    public Optional<HypermediaLink> tryGetLink(RelType rel) {
        // The RelType overload requires a non-null list, which is why it searches getLinks()
        // rather than the raw field.
        return HypermediaLink.findWithRelType(this.getLinks(), rel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // RelType is stored with Java serialization, so it must be Serializable, and the reading
        // constructor casts it back.
        dest.writeSerializable(this.rel);
        dest.writeTypedList(this.links);
    }

    protected ModelBase(Parcel in) {
        this.id = in.readString();
        this.rel = (RelType) in.readSerializable();
        // Links are rebuilt through HypermediaLink.CREATOR in the same order they were written.
        this.links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

}
