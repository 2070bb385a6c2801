/*
 * Describes one video file variant, such as its coding, size, bitrate, audio, definition, delivery
 * file and DRM, and carries it through a Parcel after the ModelBase fields. String values are
 * stored raw and passed through SanitizationUtils.sanitizeString each time a getter reads them,
 * while numbers, the definition and delivery options are returned as stored. There are no setters,
 * so values are fixed once an instance is filled.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.ModelBase;
import com.welravel.skystore.models.SanitizationUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

public class VideoItemModel extends ModelBase implements Parcelable {
    private String videoCoding;
    private String aspectRatio;
    private int width;
    private int height;
    private double bitrate;
    private String audioLanguage;
    private String audioFormat;
    private VideoDefinition definition;
    private String deliveryFileName;
    private long downloadSize;
    private String drm;
    /**
     * The getter is named hasEmbededSubtitles, which is not a get or is accessor, so this
     * annotation is what binds the JSON key embeddedSubtitles to the private field.
     */
    @JsonProperty("embeddedSubtitles")
    private boolean embeddedSubtitles;
    private int runtimeInSeconds;
    private DeliveryOptions deliveryOptions;

    private VideoItemModel() {}

    /**
     * Sanitizes on every call rather than at storage, so the field keeps the raw value, and that
     * raw value is what writeToParcel sends.
     */
    public String getVideoCoding() {
        return SanitizationUtils.sanitizeString(videoCoding);
    }

    public String getAspectRatio() {
        return SanitizationUtils.sanitizeString(aspectRatio);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getBitrate() {
        return bitrate;
    }

    public String getAudioLanguage() {
        return SanitizationUtils.sanitizeString(audioLanguage);
    }

    public String getAudioFormat() {
        return SanitizationUtils.sanitizeString(audioFormat);
    }

    public VideoDefinition getDefinition() {
        return definition;
    }

    public String getDeliveryFileName() {
        return SanitizationUtils.sanitizeString(deliveryFileName);
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public String getDrm() {
        return SanitizationUtils.sanitizeString(drm);
    }

    public boolean hasEmbededSubtitles() {
        return embeddedSubtitles;
    }

    public int getRuntimeInSeconds() {
        return runtimeInSeconds;
    }

    public DeliveryOptions getDeliveryOptions() {
        return deliveryOptions;
    }


    /* Parcelable unique fields and functions */
    public static final Parcelable.Creator<VideoItemModel> CREATOR = new Parcelable.Creator<VideoItemModel>() {
        public VideoItemModel createFromParcel(Parcel in) {
            return new VideoItemModel(in);
        }

        public VideoItemModel[] newArray(int size) {
            return new VideoItemModel[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field after super(in). definition travels as a Serializable,
     * unlike in VideoDefinitionHolder, which sends it as text, and embeddedSubtitles travels as a
     * byte where non-zero means true.
     */
    protected VideoItemModel(Parcel in) {
        super(in);
        this.videoCoding = in.readString();
        this.aspectRatio = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        // bitrate is a double here and must be read with readDouble to match writeDouble; reading
        // a float would misalign every later field.
        this.bitrate = in.readDouble();
        this.audioLanguage = in.readString();
        this.audioFormat = in.readString();
        this.definition = (VideoDefinition) in.readSerializable();
        this.deliveryFileName = in.readString();
        this.downloadSize = in.readLong();
        this.drm = in.readString();
        this.embeddedSubtitles = in.readByte() != 0;
        this.runtimeInSeconds = in.readInt();
        this.deliveryOptions = in.readParcelable(DeliveryOptions.class.getClassLoader());
    }
    @Override public int describeContents() {return 0;}
    /**
     * Writes the raw, unsanitized strings, so a model rebuilt from the Parcel sanitizes them again
     * only when its getters are called.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.videoCoding);
        dest.writeString(this.aspectRatio);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeDouble(this.bitrate);
        dest.writeString(this.audioLanguage);
        dest.writeString(this.audioFormat);
        dest.writeSerializable(this.definition);
        dest.writeString(this.deliveryFileName);
        dest.writeLong(this.downloadSize);
        dest.writeString(this.drm);
        dest.writeByte(this.embeddedSubtitles ? (byte) 1 : (byte) 0);
        dest.writeInt(this.runtimeInSeconds);
        dest.writeParcelable(this.deliveryOptions, flags);
    }
}
