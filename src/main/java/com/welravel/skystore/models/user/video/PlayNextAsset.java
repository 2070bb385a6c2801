/*
 * Describes the asset queued to play next: title, slug, id, rel, asset type, synopsis, duration,
 * year, number, season number and hypermedia links; getImage picks one link out. It is built
 * through the eleven-argument constructor or the deprecated Builder and is carried through
 * Parcels. The Parcel order puts duration after shortSynopsis and links last, unlike the
 * declaration order. The Parcel constructor and writeToParcel must therefore change together.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

import lua.StringLookup;

public class PlayNextAsset implements Parcelable {

    /**
     * Plain ints, so an unset duration, number or seasonNumber reads as 0, the same as a real
     * zero.
     */
    private int duration;
    private String title;
    private String slug;
    private String id;
    private String rel;
    private String assetType;
    private String shortSynopsis;
    private List<HypermediaLink> links;
    private String year;
    private int number;
    private int seasonNumber;

    private PlayNextAsset() {
    }

    /**
     * Copies all eleven builder values; fields never set on the builder stay null or 0.
     */
    private PlayNextAsset(Builder builder) {
        this.title = builder.title;
        this.slug = builder.slug;
        this.id = builder.id;
        this.rel = builder.rel;
        this.assetType = builder.assetType;
        this.shortSynopsis = builder.shortSynopsis;
        this.links = builder.links;
        this.duration = builder.duration;
        this.year = builder.year;
        this.number = builder.number;
        this.seasonNumber = builder.seasonNumber;
    }

    /**
     * Parameter order differs from the declaration order: title comes first, links seventh and
     * duration eighth. The three int parameters duration, number and seasonNumber share a type, so
     * passing them in the wrong positions still compiles.
     */
    public PlayNextAsset(String title, String slug, String id, String rel, String assetType,
                         String shortSynopsis, List<HypermediaLink> links, int duration,
                         String year, int number, int seasonNumber) {
        this.title = title;
        this.slug = slug;
        this.id = id;
        this.rel = rel;
        this.assetType = assetType;
        this.shortSynopsis = shortSynopsis;
        this.links = links;
        this.duration = duration;
        this.year = year;
        this.number = number;
        this.seasonNumber = seasonNumber;
    }

    public String getAssetType() {
        return assetType;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public HypermediaLink getImage() {
        // Searches the links for the relation StringLookup returns for key 1104.
        // HypermediaLink.findWithRelType decides the result when nothing matches.
        return HypermediaLink.findWithRelType(links, StringLookup.get(1104));
    }

    public List<HypermediaLink> getLinks() {
        // Returns the stored list itself, so changes a caller makes to it affect this asset.
        return links;
    }

    public int getNumber() {
        return number;
    }

    public String getRel() {
        return rel;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getShortSynopsis() {
        return shortSynopsis;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    /**
     * Reads six strings, an int, a string, two ints and then the typed link list, exactly the
     * sequence writeToParcel writes. Moving year before duration on one side only would make the
     * reader take year's bytes as an int.
     */
    protected PlayNextAsset(Parcel in) {
        title = in.readString();
        slug = in.readString();
        id = in.readString();
        rel = in.readString();
        assetType = in.readString();
        shortSynopsis = in.readString();
        duration = in.readInt();
        year = in.readString();
        number = in.readInt();
        seasonNumber = in.readInt();
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(id);
        dest.writeString(rel);
        dest.writeString(assetType);
        dest.writeString(shortSynopsis);
        dest.writeInt(duration);
        dest.writeString(year);
        dest.writeInt(number);
        dest.writeInt(seasonNumber);
        // Links go last and are rebuilt on read through HypermediaLink.CREATOR.
        dest.writeTypedList(links);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PlayNextAsset> CREATOR = new Parcelable.Creator<PlayNextAsset>() {
        @Override
        public PlayNextAsset createFromParcel(Parcel in) {
            return new PlayNextAsset(in);
        }

        @Override
        public PlayNextAsset[] newArray(int size) {
            return new PlayNextAsset[size];
        }
    };

    /**
     * Fluent alternative to the constructor: each setter returns this builder. build can be called
     * more than once, each time yielding a new asset with the values set so far.
     */
    @Deprecated
    public static class Builder {
        private String title;
        private String slug;
        private String id;
        private String rel;
        private String assetType;
        private String shortSynopsis;
        private List<HypermediaLink> links;
        private int duration;
        private String year;
        private int number;
        private int seasonNumber;

        /**
         * Static entry point named after the outer class, so a call reads
         * Builder.PlayNextAsset().title(t)...build().
         */
        public static Builder PlayNextAsset() {
            return new Builder();
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder slug(String slug) {
            this.slug = slug;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder rel(String rel) {
            this.rel = rel;
            return this;
        }

        public Builder assetType(String assetType) {
            this.assetType = assetType;
            return this;
        }

        public Builder shortSynopsis(String shortSynopsis) {
            this.shortSynopsis = shortSynopsis;
            return this;
        }

        public Builder links(List<HypermediaLink> links) {
            this.links = links;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder year(String year) {
            this.year = year;
            return this;
        }

        public Builder number(int number) {
            this.number = number;
            return this;
        }

        public Builder seasonNumber(int seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public PlayNextAsset build() {
            return new PlayNextAsset(this);
        }
    }
}
