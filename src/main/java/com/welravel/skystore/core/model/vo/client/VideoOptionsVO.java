/*
 * Immutable description of one video option: a main endpoint link, three adult-PIN links, a
 * pin-ignore link, a download size and a definition string. It is built through the Builder or
 * restored from a Parcel, and the constructor must read the fields in the same order that
 * writeToParcel writes them. isEmpty treats an option without a main endpoint as absent.
 * VideoOptionsWrapperVO holds one of these for SD and one for HD.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;

public class VideoOptionsVO implements Parcelable {

    public static final Creator<VideoOptionsVO> CREATOR = new Creator<VideoOptionsVO>() {
        @Override
        public VideoOptionsVO createFromParcel(Parcel in) {
            return new VideoOptionsVO(in);
        }

        @Override
        public VideoOptionsVO[] newArray(int size) {
            return new VideoOptionsVO[size];
        }
    };

    private final HypermediaLink endpoint;
    private final HypermediaLink adultPinEndpoint;
    private final HypermediaLink adultPinCheckEndpoint;
    private final HypermediaLink adultPinSetEndpoint;
    private final double downloadSize;
    private final HypermediaLink pinIgnoreUrl;
    private final String definition;

    /**
     * Reads in writeToParcel's order, with the double sitting between the fourth link and
     * pinIgnoreUrl. Moving a read or a write on only one side shifts every later field.
     */
    public VideoOptionsVO(Parcel in) {
        this.endpoint = in.readParcelable(HypermediaLink.class.getClassLoader());
        this.adultPinEndpoint = in.readParcelable(HypermediaLink.class.getClassLoader());
        this.adultPinCheckEndpoint = in.readParcelable(HypermediaLink.class.getClassLoader());
        this.adultPinSetEndpoint = in.readParcelable(HypermediaLink.class.getClassLoader());
        this.downloadSize = in.readDouble();
        this.pinIgnoreUrl = in.readParcelable(HypermediaLink.class.getClassLoader());
        this.definition = in.readString();
    }

    /**
     * Unset builder fields arrive as null links, a null definition and a 0.0 download size.
     */
    private VideoOptionsVO(Builder builder) {
        endpoint = builder.endpoint;
        adultPinCheckEndpoint = builder.adultPinCheckEndpoint;
        adultPinEndpoint = builder.adultPinEndpoint;
        adultPinSetEndpoint = builder.adultPinSetEndpoint;
        downloadSize = builder.downloadSize;
        pinIgnoreUrl = builder.pinIgnoreUrl;
        definition = builder.definition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public HypermediaLink getAdultPinCheckEndpoint() {
        return adultPinCheckEndpoint;
    }

    public HypermediaLink getAdultPinEndpoint() {
        return adultPinEndpoint;
    }

    public HypermediaLink getAdultPinSetEndpoint() {
        return adultPinSetEndpoint;
    }

    public String getDefinition() {
        return definition;
    }

    public double getDownloadSize() {
        return downloadSize;
    }

    public HypermediaLink getEndpoint() {
        return endpoint;
    }

    public HypermediaLink getPinIgnoreUrl() {
        return pinIgnoreUrl;
    }

    /**
     * Only the main endpoint decides emptiness. An option that has PIN links or a size but no
     * endpoint still counts as empty.
     */
    public boolean isEmpty() {
        return (endpoint == null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The received flags are passed on to each nested link, unlike ValidatedAddressVO, which
        // writes its parts with 0.
        dest.writeParcelable(this.endpoint, flags);
        dest.writeParcelable(this.adultPinEndpoint, flags);
        dest.writeParcelable(this.adultPinCheckEndpoint, flags);
        dest.writeParcelable(this.adultPinSetEndpoint, flags);
        // The primitive is written directly, so a download size that was never set travels as 0.0,
        // not null.
        dest.writeDouble(downloadSize);
        dest.writeParcelable(this.pinIgnoreUrl, flags);
        dest.writeString(this.definition);
    }

    /**
     * Fluent builder whose setters each return the same builder for chaining.
     */
    static public class Builder {

        private HypermediaLink endpoint;
        private HypermediaLink adultPinEndpoint;
        private HypermediaLink adultPinCheckEndpoint;
        private HypermediaLink adultPinSetEndpoint;
        private double downloadSize;
        private HypermediaLink pinIgnoreUrl;
        private String definition;

        public static Builder aVideoOptionsVO() {
            return new Builder();
        }

        public Builder adultPinCheckEndpoint(final HypermediaLink adultPinCheckEndpoint) {
            this.adultPinCheckEndpoint = adultPinCheckEndpoint;
            return this;
        }

        public Builder adultPinEndpoint(final HypermediaLink adultPinEndpoint) {
            this.adultPinEndpoint = adultPinEndpoint;
            return this;
        }

        public Builder adultPinSetEndpoint(final HypermediaLink adultPinSetEndpoint) {
            this.adultPinSetEndpoint = adultPinSetEndpoint;
            return this;
        }

        /**
         * Copies the current values into a new immutable instance on every call, so one builder
         * can produce several options.
         */
        public VideoOptionsVO build() {
            return new VideoOptionsVO(this);
        }

        public Builder definition(final String definition) {
            this.definition = definition;
            return this;
        }

        public Builder downloadSize(final double downloadSize) {
            this.downloadSize = downloadSize;
            return this;
        }

        public Builder endpoint(final HypermediaLink endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder pinIgnoreUrl(final HypermediaLink pinIgnoreUrl) {
            this.pinIgnoreUrl = pinIgnoreUrl;
            return this;
        }
    }
}
