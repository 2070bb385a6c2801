/*
 * Parcelable holder of an Options value and a list of VideoItemModel entries, read from and
 * written to a Parcel in one fixed order: ModelBase fields first, then options, then the typed
 * video list. Callers get the videos through SanitizationUtils.sanitizeList, not the raw field.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.SanitizationUtils;

import java.util.List;

public class VideoOptionsModel extends ModelBase implements Parcelable {

    private Options options;
    private List<VideoItemModel> videos;

    /**
     * Private, so other classes cannot construct it directly.
     */
    private VideoOptionsModel() {
    }

    protected VideoOptionsModel(Parcel in) {
        super(in);
        // The read order must match writeToParcel exactly. Passing the Options class loader lets
        // the nested Parcelable be resolved.
        options = (Options) in.readParcelable(Options.class.getClassLoader());
        videos = in.createTypedArrayList(VideoItemModel.CREATOR);
    }

    public Options getOptions() {
        return options;
    }

    public List<VideoItemModel> getVideos() {
        return SanitizationUtils.sanitizeList(videos);
    }

    public static final Creator<VideoOptionsModel> CREATOR = new Creator<VideoOptionsModel>() {
        @Override
        public VideoOptionsModel createFromParcel(Parcel in) {
            return new VideoOptionsModel(in);
        }

        @Override
        public VideoOptionsModel[] newArray(int size) {
            return new VideoOptionsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(options, flags);
        // A null list is written as such, and createTypedArrayList then yields null, which
        // getVideos hands to sanitizeList.
        dest.writeTypedList(videos);
    }

}
