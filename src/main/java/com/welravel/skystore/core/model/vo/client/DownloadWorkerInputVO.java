/*
 * Bundles everything a download worker needs for one command: the service command, several
 * endpoint strings, a boxset label, a season id, a 3G flag, asset and boxset models, video detail,
 * asset ids, an entitlement and ratings. It is created with the nested Builder and moves between
 * components either as JSON through fromJson and toJson or as a Parcel through writeToParcel and
 * the Parcel constructor. The JSON helpers swallow failures and return null, so callers must check
 * for null. The parcel path depends on reads and writes staying in the same order.
 */
package com.welravel.skystore.core.model.vo.client;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

public class DownloadWorkerInputVO implements Parcelable {

    /**
     * A field added here needs a matching builder field, a copy in the builder constructor, a
     * write in writeToParcel and a read at the same position in the Parcel constructor.
     */
    private DrmDownloadServiceCommand serviceCommand;
    private String pdpEndpoint;
    private String videoDataEndpoint;
    private String videoOptionsEndpoint;
    private String boxsetItemLabel;
    private String seasonId;
    private boolean download3g;

    private AssetDetailModel asset;
    private AssetDetailModel boxset;
    private VideoDetailModel videoDetail;
    private String[] assetIds;
    private Entitlement entitlement;
    private List<RatingModel> ratings;

    public DownloadWorkerInputVO() {
        //required by Jackson
    }

    /**
     * Reads mirror writeToParcel step for step: six strings, one byte, three parcelables, a string
     * array, one parcelable and a list. Inserting or reordering a read on one side only shifts
     * every later value.
     */
    public DownloadWorkerInputVO(Parcel in) {
        // valueOf needs the exact constant name, which writeToParcel supplies through toString; a
        // name with no matching constant throws IllegalArgumentException.
        this.serviceCommand = DrmDownloadServiceCommand.valueOf(in.readString());
        this.pdpEndpoint = in.readString();
        this.videoDataEndpoint = in.readString();
        this.videoOptionsEndpoint = in.readString();
        this.boxsetItemLabel = in.readString();
        this.seasonId = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        this.download3g = in.readByte() != 0;
        // Each nested model is read with its own class's loader, which the Parcel uses to
        // instantiate the stored Parcelable class.
        this.asset = in.readParcelable(AssetDetailModel.class.getClassLoader());
        this.boxset = in.readParcelable(AssetDetailModel.class.getClassLoader());
        this.videoDetail = in.readParcelable(VideoDetailModel.class.getClassLoader());
        this.assetIds = in.createStringArray();
        this.entitlement = in.readParcelable(Entitlement.class.getClassLoader());

        // Ratings are read into a fresh ArrayList, so the unparcelled object never shares a list
        // instance with the one that was written.
        List<RatingModel> ratings = new ArrayList<>();

        in.readParcelableList(ratings, RatingModel.class.getClassLoader());
        this.ratings = ratings;
    }

    /**
     * Straight copy of the builder's fields with no validation; unset references stay null and
     * download3g stays false.
     */
    private DownloadWorkerInputVO(Builder builder) {
        this.serviceCommand = builder.serviceCommand;
        this.pdpEndpoint = builder.pdpEndpoint;
        this.videoDataEndpoint = builder.videoDataEndpoint;
        this.asset = builder.asset;
        this.boxset = builder.boxset;
        this.videoDetail = builder.videoDetail;
        this.assetIds = builder.assetIds;
        this.videoOptionsEndpoint = builder.videoOptionsEndpoint;
        this.boxsetItemLabel = builder.boxsetItemLabel;
        this.entitlement = builder.entitlement;
        this.seasonId = builder.seasonId;
        this.download3g = builder.download3g;
        this.ratings = builder.ratings;
    }

    /**
     * Returns null for a null or empty string, and for any exception while parsing after printing
     * its stack trace; otherwise the mapper builds the object starting from the public no-argument
     * constructor.
     */
    public static DownloadWorkerInputVO fromJson(ObjectMapper mapper, String jsonData) {
        DownloadWorkerInputVO result = null;

        if (!TextUtils.isEmpty(jsonData)) {
            try {
                result = mapper.readerFor(DownloadWorkerInputVO.class).readValue(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null when input is null or when serialisation throws, so fromJson(mapper,
     * toJson(mapper, null)) yields null without an error.
     */
    public static String toJson(ObjectMapper mapper, DownloadWorkerInputVO input) {
        String result = null;

        if (input != null) {
            try {
                result = mapper.writer().writeValueAsString(input);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public AssetDetailModel getAsset() {
        return asset;
    }

    public String[] getAssetIds() {
        return assetIds;
    }

    public AssetDetailModel getBoxset() {
        return boxset;
    }

    public String getBoxsetItemLabel() {
        return boxsetItemLabel;
    }

    public Entitlement getEntitlement() {
        return entitlement;
    }

    public String getPdpEndpoint() {
        return pdpEndpoint;
    }

    public List<RatingModel> getRatings() {
        return ratings;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public DrmDownloadServiceCommand getServiceCommand() {
        return serviceCommand;
    }

    public String getVideoDataEndpoint() {
        return videoDataEndpoint;
    }

    public VideoDetailModel getVideoDetail() {
        return videoDetail;
    }

    public String getVideoOptionsEndpoint() {
        return videoOptionsEndpoint;
    }

    public boolean isDownload3g() {
        return download3g;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a name string so the Parcel constructor can turn it back into the enum with
        // valueOf.
        dest.writeString(serviceCommand.toString());
        dest.writeString(pdpEndpoint);
        dest.writeString(videoDataEndpoint);
        dest.writeString(videoOptionsEndpoint);
        dest.writeString(boxsetItemLabel);
        dest.writeString(seasonId);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(download3g ? (byte) 1 : (byte) 0);
        dest.writeParcelable(asset, flags);
        dest.writeParcelable(boxset, flags);
        dest.writeParcelable(videoDetail, flags);
        dest.writeStringArray(assetIds);
        dest.writeParcelable(entitlement, flags);
        // Last value written, read back by readParcelableList at the end of the Parcel
        // constructor.
        dest.writeParcelableList(ratings, flags);
    }

    public static final Creator<DownloadWorkerInputVO> CREATOR = new Creator<DownloadWorkerInputVO>() {
        @Override
        public DownloadWorkerInputVO createFromParcel(Parcel in) {
            return new DownloadWorkerInputVO(in);
        }

        @Override
        public DownloadWorkerInputVO[] newArray(int size) {
            return new DownloadWorkerInputVO[size];
        }
    };

    /**
     * Fluent builder mirroring the thirteen fields; each setter returns this, and build copies the
     * current values into a new object, so the builder can be reused.
     */
    public static class Builder {
        private DrmDownloadServiceCommand serviceCommand;
        private String pdpEndpoint;
        private String videoDataEndpoint;
        private String videoOptionsEndpoint;
        private String boxsetItemLabel;
        private String seasonId;
        private boolean download3g;

        private AssetDetailModel asset;
        private AssetDetailModel boxset;
        private VideoDetailModel videoDetail;
        private String[] assetIds;
        private Entitlement entitlement;
        private List<RatingModel> ratings;

        public static Builder aDownloadWorkerInputVO() {
            return new Builder();
        }

        public Builder serviceCommand(DrmDownloadServiceCommand serviceCommand) {
            this.serviceCommand = serviceCommand;
            return this;
        }

        public Builder pdpEndpoint(String pdpEndpoint) {
            this.pdpEndpoint = pdpEndpoint;
            return this;
        }

        public Builder videoDataEndpoint(String videoDataEndpoint) {
            this.videoDataEndpoint = videoDataEndpoint;
            return this;
        }

        public Builder videoOptionsEndpoint(String videoOptionsEndpoint) {
            this.videoOptionsEndpoint = videoOptionsEndpoint;
            return this;
        }

        public Builder boxsetItemLabel(String boxsetItemLabel) {
            this.boxsetItemLabel = boxsetItemLabel;
            return this;
        }

        public Builder seasonId(String seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder download3g(boolean download3g) {
            this.download3g = download3g;
            return this;
        }

        public Builder asset(AssetDetailModel asset) {
            this.asset = asset;
            return this;
        }

        public Builder boxset(AssetDetailModel boxset) {
            this.boxset = boxset;
            return this;
        }

        public Builder videoDetail(VideoDetailModel videoDetail) {
            this.videoDetail = videoDetail;
            return this;
        }

        public Builder assetIds(String[] assetIds) {
            this.assetIds = assetIds;
            return this;
        }

        public Builder entitlement(Entitlement entitlement) {
            this.entitlement = entitlement;
            return this;
        }

        public Builder ratings(List<RatingModel> ratings) {
            this.ratings = ratings;
            return this;
        }

        public DownloadWorkerInputVO build() {
            return new DownloadWorkerInputVO(this);
        }
    }
}
