/*
 * Holds the playback details of one video, such as delivery and licensing paths, size, runtime,
 * position, language options, follow-up items and hypermedia links, and moves them between JSON,
 * Parcels and a Builder. Values come in through Jackson via fromJson, through the Builder, or
 * through the Parcel constructor, and go out through toJson and writeToParcel. Helper methods find
 * links by rel type in the inherited link list and read concurrency-control values out of that
 * link's parameters. The Parcel constructor and writeToParcel share one fixed field order, which
 * differs from the declaration order and must be kept in step.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.ModelBase;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class VideoDetailModel extends ModelBase implements Parcelable {
    private String videoCodingDrm;
    private String aspectRatio;
    private int width;
    private int height;
    private float bitrate;
    private String deliveryFilePath;
    private String deliveryDownloadFilePath;
    private String licensingUrl;
    private String persistentLicensingUrl;
    private int playbackPositionInSeconds;
    private int durationWithoutClosingCreditsInSeconds;
    private long downloadSize;
    private int runtimeInSeconds;
    private int preferredStartBitrate;
    private DeliveryOptions deliveryOptions;
    private String keyId;
    private boolean shouldReDownload;

    private String encryptionMode;
    private String shopId;
    private String purchaseId;
    private List<PlayNext> playNext;
    private BingeView bingeView;

    //represents the languages the content is available in
    @JsonProperty("audios")
    private LanguageOptions audio;
    /**
     * subtitles uses its field name as the JSON key, unlike audio, which is bound to "audios".
     */
    private LanguageOptions subtitles;

    /**
     * Leaves every field at its Java default: null, 0 or false.
     */
    private VideoDetailModel() {}

    /**
     * Copies each Builder value as is, with no checks or defaults, so unset numbers stay 0,
     * shouldReDownload stays false and references stay null. The playNext and links lists are kept
     * by reference, and links lands in the inherited field that getLinks reads.
     */
    public VideoDetailModel(Builder builder) {
        this.videoCodingDrm = builder.videoCodingDrm;
        this.aspectRatio = builder.aspectRatio;
        this.width = builder.width;
        this.height = builder.height;
        this.bitrate = builder.bitrate;
        this.deliveryFilePath = builder.deliveryFilePath;
        this.deliveryDownloadFilePath = builder.deliveryDownloadFilePath;
        this.licensingUrl = builder.licensingUrl;
        this.playbackPositionInSeconds = builder.playbackPositionInSeconds;
        this.durationWithoutClosingCreditsInSeconds = builder.durationWithoutClosingCreditsInSeconds;
        this.downloadSize = builder.downloadSize;
        this.runtimeInSeconds = builder.runtimeInSeconds;
        this.preferredStartBitrate = builder.preferredStartBitrate;
        this.deliveryOptions = builder.deliveryOptions;
        this.keyId = builder.keyId;
        this.persistentLicensingUrl = builder.persistentLicensingUrl;
        this.shouldReDownload = builder.shouldReDownload;
        this.encryptionMode = builder.encryptionMode;
        this.shopId = builder.shopId;
        this.purchaseId = builder.purchaseId;
        this.playNext = builder.playNext;
        this.bingeView = builder.bingeView;
        this.subtitles = builder.subtitles;
        this.audio = builder.audio;
        this.links = builder.links;
    }

    public String getVideoCodingDrm() {
        return videoCodingDrm;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getBitrate() {
        return bitrate;
    }

    public String getDeliveryFilePath() {
        return deliveryFilePath;
    }

    public String getDeliveryDownloadFilePath() {
        return deliveryDownloadFilePath;
    }

    @JsonIgnore
    public String getLicensingUrl() { return licensingUrl; }

    @JsonProperty
    public void setLicensingUrl(String licensingUrl) {
        this.licensingUrl = licensingUrl;
    }

    /**
     * One of four setters, with setLicensingUrl, setPersistentLicensingUrl and
     * setShouldReDownload, that let a built or parsed model be changed afterwards.
     */
    public void setEncryptionMode(String encryptionMode) {
        this.encryptionMode = encryptionMode;
    }

    /**
     * Same split as licensingUrl: fromJson can set it, toJson omits it.
     */
    @JsonIgnore
    public String getPersistentLicensingUrl() { return persistentLicensingUrl; }

    @JsonProperty
    public void setPersistentLicensingUrl(String persistentLicensingUrl) {
        this.persistentLicensingUrl = persistentLicensingUrl;
    }

    public int getPlaybackPositionInSeconds() {
        return playbackPositionInSeconds;
    }

    public int getDurationWithoutClosingCreditsInSeconds() {
        return durationWithoutClosingCreditsInSeconds;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public int getRuntimeInSeconds() {
        return runtimeInSeconds;
    }

    public int getPreferredStartBitrate() {
        return preferredStartBitrate;
    }

    public DeliveryOptions getDeliveryOptions() {
        return deliveryOptions;
    }

    public String getKeyId() {
        return keyId;
    }

    public boolean getShouldReDownload() { return shouldReDownload; }

    public void setShouldReDownload(boolean shouldReDownload) { this.shouldReDownload = shouldReDownload;}

    public String getEncryptionMode() { return encryptionMode; }

    public String getShopId() { return shopId; }

    public String getPurchaseId() { return purchaseId; }

    public List<PlayNext> getPlayNext() { return playNext; }

    public BingeView getBingeView() {  return bingeView; }

    public LanguageOptions getSubtitles() { return subtitles; }

    public LanguageOptions getAudio() { return audio; }

    @JsonIgnore
    public List<String> getAudioTrackNames() {
        if (getAudio() != null) {
            List<String> audioTrackNames = new ArrayList<>();
            for (LanguageTrack audioTrack : getAudio().getTrackList()) {
                if (audioTrack.isAvailableForDownload())
                    audioTrackNames.add(audioTrack.getName());
            }
            return audioTrackNames;
        }
        return null;
    }

    /**
     * Returns null for both a null and an empty playNext list, so callers need only one check.
     */
    public PlayNext getFirstPlayNext() {
        if (playNext != null && playNext.size() > 0) {
            return playNext.get(0);
        }
        return null;
    }

    /**
     * Each link getter searches the inherited link list for its own fixed rel type through
     * HypermediaLink.findWithRelType.
     */
    public HypermediaLink getLinkConcurrencyControl() { return HypermediaLink.findWithRelType(getLinks(), "concurrencyControl"); }

    public HypermediaLink getLinkConcurrencyControlRelease() { return HypermediaLink.findWithRelType(getLinks(), "concurrencyControlRelease"); }

    public HypermediaLink getLinkPlaybackPosition() { return HypermediaLink.findWithRelType(getLinks(), "playbackPosition"); }

    public HypermediaLink getLinkStartPlayback() { return HypermediaLink.findWithRelType(getLinks(), "startPlayback"); }

    public HypermediaLink getLinkDownloadState() {return HypermediaLink.findWithRelType(getLinks(), "downloadState");}

    /**
     * Returns null unless the concurrency-control link exists with a non-empty href and has
     * parameters. When it does, the method returns the parameter stored under the key given by
     * StringLookup.lookup(0x6c); that is null if absent, and it must be a String or the cast
     * throws ClassCastException.
     */
    public String getConcurrencyControlHookName() {
        HypermediaLink concurrencyControl = getLinkConcurrencyControl();
        if (concurrencyControl != null && concurrencyControl.getHRef() != null && !concurrencyControl.getHRef().isEmpty()) {
            HypermediaLink.Parameters parameters = concurrencyControl.getParameters();
            if (parameters != null) {
                return (String) parameters.getValues().get(StringLookup.lookup(0x6c));
            }
        }

        return null;
    }

    /**
     * Uses the same guards as getConcurrencyControlHookName, then treats the keyValues parameter
     * as a map and returns its first key in the map's own iteration order; an absent map gives
     * null.
     */
    public String getConcurrencyControlKey() {
        HypermediaLink concurrencyControl = getLinkConcurrencyControl();
        if (concurrencyControl == null || concurrencyControl.getHRef() == null || concurrencyControl.getHRef().isEmpty() ||
            concurrencyControl.getParameters() == null) {
            return null;
        }

        String[] keys = new String[1];
        Map<String, ?> keyValues = (Map<String, ?>) concurrencyControl.getParameters().getValues().get("keyValues");
        if (keyValues == null) {
            return null;
        }
        // toArray fills the one-slot array when there is exactly one key and allocates a larger
        // array when there are more. When there are none it sets slot 0 to null, so an empty map
        // also yields null.
        return keyValues.keySet().toArray(keys)[0];
    }

    @Override
    public String toString() {
        // Prints only keyId and deliveryFilePath, e.g.
        // "com.welravel.skystore.models.user.video.VideoDetailModel[keyId:k1][deliveryFilePath:null]"
        // when no path is set.
        String displayName = VideoDetailModel.class.getName();
        return displayName +
                String.format("[keyId:%s]", getKeyId()) +
                String.format("[deliveryFilePath:%s]", getDeliveryFilePath());
    }

    /**
     * Returns null for null or empty input and also when Jackson fails for any reason. The
     * exception is only printed, so callers cannot tell malformed JSON from no JSON.
     */
    public static VideoDetailModel fromJson(ObjectMapper objectMapper, String videoString){
        if (TextUtils.isEmpty(videoString)){
            return null;
        }

        try {
            return objectMapper.readerFor(VideoDetailModel.class)
                    .readValue(videoString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(ObjectMapper objectMapper, VideoDetailModel videoDetailModel){
        if (videoDetailModel == null){
            return null;
        }

        String json = null;
        try {
            json = objectMapper.writer()
                    .writeValueAsString(videoDetailModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }



    /* Parcelable unique fields and functions */
    public static final Parcelable.Creator<VideoDetailModel> CREATOR = new Parcelable.Creator<VideoDetailModel>() {
        public VideoDetailModel createFromParcel(Parcel in) {
            return new VideoDetailModel(in);
        }

        public VideoDetailModel[] newArray(int size) {
            return new VideoDetailModel[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: ModelBase fields first via super(in), then
     * this class's fields. That order is not the declaration order: persistentLicensingUrl and
     * encryptionMode follow keyId, links sits between bingeView and subtitles, and subtitles comes
     * before audio. Any added or moved field must change both methods the same way, or every later
     * value is misread.
     */
    protected VideoDetailModel(Parcel in) {
        super(in);
        this.videoCodingDrm = in.readString();
        this.aspectRatio = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.bitrate = in.readFloat();
        this.deliveryFilePath = in.readString();
        this.deliveryDownloadFilePath = in.readString();
        this.licensingUrl = in.readString();
        this.playbackPositionInSeconds = in.readInt();
        this.durationWithoutClosingCreditsInSeconds = in.readInt();
        this.downloadSize = in.readLong();
        this.runtimeInSeconds = in.readInt();
        this.preferredStartBitrate = in.readInt();
        this.deliveryOptions = in.readParcelable(DeliveryOptions.class.getClassLoader());
        this.keyId = in.readString();
        this.persistentLicensingUrl = in.readString();
        this.encryptionMode = in.readString();
        // shouldReDownload travels as one byte, and any non-zero byte reads as true, matching the
        // 1 or 0 that writeToParcel writes.
        this.shouldReDownload = in.readByte() != 0;
        this.shopId = in.readString();
        this.purchaseId = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // playNext or links survives the round trip as null rather than as an empty list.
        this.playNext = in.createTypedArrayList(PlayNext.CREATOR);
        this.bingeView = in.readParcelable(BingeView.class.getClassLoader());
        // links fills the inherited field that getLinks and the link helpers read.
        this.links = in.createTypedArrayList(HypermediaLink.CREATOR);
        this.subtitles = in.readParcelable(LanguageOptions.class.getClassLoader());
        this.audio = in.readParcelable(LanguageOptions.class.getClassLoader());
    }
    @Override public int describeContents() {return 0;}
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.videoCodingDrm);
        dest.writeString(this.aspectRatio);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeFloat(this.bitrate);
        dest.writeString(this.deliveryFilePath);
        dest.writeString(this.deliveryDownloadFilePath);
        dest.writeString(this.licensingUrl);
        dest.writeInt(this.playbackPositionInSeconds);
        dest.writeInt(this.durationWithoutClosingCreditsInSeconds);
        dest.writeLong(this.downloadSize);
        dest.writeInt(this.runtimeInSeconds);
        dest.writeInt(this.preferredStartBitrate);
        dest.writeParcelable(this.deliveryOptions, flags);
        dest.writeString(this.keyId);
        dest.writeString(this.persistentLicensingUrl);
        dest.writeString(this.encryptionMode);
        dest.writeByte(this.shouldReDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.shopId);
        dest.writeString(this.purchaseId);
        dest.writeTypedList(this.playNext);
        dest.writeParcelable(this.bingeView, flags);
        dest.writeTypedList(this.links);
        dest.writeParcelable(this.subtitles, flags);
        dest.writeParcelable(this.audio, flags);
    }

    /**
     * Each setter stores its argument and returns the same Builder, and build hands the Builder to
     * the public constructor. For example, Builder.VideoDetail().keyId("k1").width(1920).build()
     * gives a model with keyId k1, width 1920 and everything else at its default. build can be
     * called more than once, and the models it returns share any lists the Builder holds.
     */
    public static class Builder {
        private String videoCodingDrm;
        private String aspectRatio;
        private int width;
        private int height;
        private float bitrate;
        private String deliveryFilePath;
        private String deliveryDownloadFilePath;
        private String licensingUrl;
        private String persistentLicensingUrl;
        private int playbackPositionInSeconds;
        private int durationWithoutClosingCreditsInSeconds;
        private long downloadSize;
        private int runtimeInSeconds;
        private int preferredStartBitrate;
        private DeliveryOptions deliveryOptions;
        private String keyId;
        /**
         * shouldReDownload and encryptionMode are public, so they can also be set directly without
         * the fluent setters.
         */
        public boolean shouldReDownload;
        public String encryptionMode;
        private String shopId;
        private String purchaseId;
        private List<PlayNext> playNext;
        private BingeView bingeView;
        private LanguageOptions subtitles;
        private LanguageOptions audio;
        private List<HypermediaLink> links;

        /**
         * Static factory that just returns new Builder().
         */
        public static Builder VideoDetail(){ return new Builder(); }
        public VideoDetailModel build(){ return new VideoDetailModel(this); }

        public Builder videoCodingDrm(String videoCodingDrm){
            this.videoCodingDrm = videoCodingDrm;
            return this;
        }

        public Builder aspectRatio(String aspectRatio){
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder width(int width){
            this.width = width;
            return this;
        }

        public Builder height(int height){
            this.height = height;
            return this;
        }

        public Builder bitrate(float bitrate){
            this.bitrate = bitrate;
            return this;
        }

        public Builder deliveryFilePath(String deliveryFilePath){
            this.deliveryFilePath = deliveryFilePath;
            return this;
        }

        public Builder deliveryDownloadFilePath(String deliveryDownloadFilePath){
            this.deliveryDownloadFilePath = deliveryDownloadFilePath;
            return this;
        }

        public Builder licensingUrl(String licensingUrl){
            this.licensingUrl = licensingUrl;
            return this;
        }

        public Builder persistentLicensingUrl(String persistentLicensingUrl){
            this.persistentLicensingUrl = persistentLicensingUrl;
            return this;
        }

        public Builder playbackPositionInSeconds(int playbackPositionInSeconds){
            this.playbackPositionInSeconds = playbackPositionInSeconds;
            return this;
        }

        public Builder durationWithoutClosingCreditsInSeconds(int durationWithoutClosingCreditsInSeconds){
            this.durationWithoutClosingCreditsInSeconds = durationWithoutClosingCreditsInSeconds;
            return this;
        }

        public Builder downloadSize(long downloadSize){
            this.downloadSize = downloadSize;
            return this;
        }

        public Builder runtimeInSeconds(int runtimeInSeconds){
            this.runtimeInSeconds = runtimeInSeconds;
            return this;
        }

        public Builder preferredStartBitrate(int preferredStartBitrate){
            this.preferredStartBitrate = preferredStartBitrate;
            return this;
        }

        public Builder deliveryOptions(DeliveryOptions deliveryOptions){
            this.deliveryOptions = deliveryOptions;
            return this;
        }

        public Builder keyId(String keyId){
            this.keyId = keyId;
            return this;
        }

        public Builder shouldReDownload(boolean shouldReDownload) {
            this.shouldReDownload = shouldReDownload;
            return this;
        }

        public Builder encryptionMode(String encryptionMode) {
            this.encryptionMode = encryptionMode;
            return this;
        }

        public Builder shopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder purchaseId(String purchaseId) {
            this.purchaseId = purchaseId;
            return this;
        }

        public Builder playNext(List<PlayNext> playNext) {
            this.playNext = playNext;
            return this;
        }

        public Builder bingeView(BingeView bingeView) {
            this.bingeView = bingeView;
            return this;
        }

        public Builder subtitles(LanguageOptions subtitles) {
            this.subtitles = subtitles;
            return this;
        }

        public Builder audio(LanguageOptions audio) {
            this.audio = audio;
            return this;
        }

        /**
         * links becomes the model's inherited link list, which the link helpers search by rel
         * type.
         */
        public Builder links(List<HypermediaLink> links){
            this.links = links;
            return this;
        }
    }

}
