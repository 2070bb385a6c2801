/*
 * Pairs an SD and an HD VideoOptionsVO, either of which may be null, and picks HD as the default
 * when it exists. Both options are parceled as nested Parcelables, SD first and then HD, and the
 * Parcel constructor reads them back in that order.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoOptionsWrapperVO implements Parcelable {
    public static final Creator<VideoOptionsWrapperVO> CREATOR = new Creator<VideoOptionsWrapperVO>() {
        @Override
        public VideoOptionsWrapperVO createFromParcel(Parcel in) {
            return new VideoOptionsWrapperVO(in);
        }

        @Override
        public VideoOptionsWrapperVO[] newArray(int size) {
            return new VideoOptionsWrapperVO[size];
        }
    };
    private final VideoOptionsVO sdVideoOptions;
    private final VideoOptionsVO hdVideoOptions;

    /**
     * The read order must match writeToParcel, SD then HD; otherwise the two qualities swap on
     * unparceling.
     */
    public VideoOptionsWrapperVO(Parcel in) {
        this.sdVideoOptions = in.readParcelable(VideoOptionsVO.class.getClassLoader());
        this.hdVideoOptions = in.readParcelable(VideoOptionsVO.class.getClassLoader());
    }

    private VideoOptionsWrapperVO(Builder builder) {
        sdVideoOptions = builder.sdVideoOptions;
        hdVideoOptions = builder.hdVideoOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * HD is chosen whenever it is non-null, even if its isEmpty() is true; otherwise SD is
     * returned. When neither option was set, the result is null.
     */
    public VideoOptionsVO getDefaultVideoOption() {
        return hasHD() ? getHdVideoOptions() : getSdVideoOptions();
    }

    public VideoOptionsVO getHdVideoOptions() {
        return hdVideoOptions;
    }

    public VideoOptionsVO getSdVideoOptions() {
        return sdVideoOptions;
    }

    /**
     * Checks presence only, not VideoOptionsVO.isEmpty(), so an HD option with no endpoint still
     * counts as present.
     */
    public boolean hasHD() {
        return hdVideoOptions != null;
    }

    public boolean hasSD() {
        return sdVideoOptions != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.sdVideoOptions, flags);
        dest.writeParcelable(this.hdVideoOptions, flags);
    }

    /**
     * Builder where an unset quality stays null, which makes hasSD or hasHD return false for it.
     */
    static public class Builder {

        private VideoOptionsVO sdVideoOptions;
        private VideoOptionsVO hdVideoOptions;

        public static Builder aVideoOptionsWrapperVO() {
            return new Builder();
        }

        public VideoOptionsWrapperVO build() {
            return new VideoOptionsWrapperVO(this);
        }

        public Builder hdVideoOptions(final VideoOptionsVO hdVideoOptions) {
            this.hdVideoOptions = hdVideoOptions;
            return this;
        }

        public Builder sdVideoOptions(final VideoOptionsVO sdVideoOptions) {
            this.sdVideoOptions = sdVideoOptions;
            return this;
        }
    }
}
