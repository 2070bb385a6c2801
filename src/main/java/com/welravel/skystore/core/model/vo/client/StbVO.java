/*
 * Immutable record of a name, a valid flag, an id and a sendToStbUrl, created through its Builder
 * or restored from a Parcel. writeToParcel and the Parcel constructor walk the four fields in the
 * same order, with the boolean packed into one byte, so both must be changed together.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

public class StbVO implements Parcelable {
    private final String name;
    private final boolean valid;
    private final String id;
    private final String sendToStbUrl;

    private StbVO(final Builder builder) {
        this.name = builder.name;
        this.valid = builder.valid;
        this.id = builder.id;
        this.sendToStbUrl = builder.sendToStbUrl;
    }

    private StbVO(final Parcel in) {
        name = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 for true or 0 for false.
        valid = in.readByte() != 0;
        id = in.readString();
        sendToStbUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSendToStbUrl() {
        return sendToStbUrl;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(id);
        dest.writeString(sendToStbUrl);
    }

    public static final Creator<StbVO> CREATOR = new Creator<StbVO>() {
        @Override
        public StbVO createFromParcel(final Parcel in) {
            return new StbVO(in);
        }

        @Override
        public StbVO[] newArray(final int size) {
            return new StbVO[size];
        }
    };

    /**
     * Fields start at Java defaults, so an unset valid is false and unset strings are null. build
     * passes the Builder to the private constructor, which copies each value into a final field.
     */
    public static final class Builder {
        private String name;
        private boolean valid;
        private String id;
        private String sendToStbUrl;

        public static Builder aStbVo() {
            return new Builder();
        }

        public StbVO build() {
            return new StbVO(this);
        }

        public Builder id(final String id) {
            this.id = id;
            return this;
        }

        public Builder name(final String name) {
            this.name = name;
            return this;
        }

        public Builder sendToStbUrl(final String sendToStbUrl) {
            this.sendToStbUrl = sendToStbUrl;
            return this;
        }

        public Builder valid(final boolean valid) {
            this.valid = valid;
            return this;
        }
    }
}
