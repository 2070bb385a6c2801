/*
 * Holds the playback details for one video: encoding and size on screen, file paths and licence
 * URLs, timing, download size, audio and subtitle options, delivery permissions, next-up items, a
 * binge view and links. It only stores what it is given and returns it through getters. No field
 * is checked or derived from another. The nested ServerDeliveryOptions, ServerLanguageOptions and
 * ServerBingeView references are returned as stored, so each can be null.
 */
package com.welravel.skystore.core.model.vo.server.video;

import com.welravel.skystore.core.model.vo.server.entitlement.ServerEntitlementContentsResume;
import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

@Deprecated
public class ServerVideoData {
    private String videoCodingDrm;
    private String aspectRatio;
    /**
     * runtimeInSeconds and durationWithoutClosingCreditsInSeconds are set separately; neither is
     * computed from the other.
     */
    private int runtimeInSeconds;
    private int width;
    private int height;
    private float bitrate;
    private String deliveryFilePath;
    private String deliveryDownloadFilePath;
    private String licensingUrl;
    /**
     * Kept apart from licensingUrl; the class never substitutes one URL for the other.
     */
    private String persistentLicensingUrl;
    private int durationWithoutClosingCreditsInSeconds;
    private int playbackPositionInSeconds;
    /**
     * A long, so sizes above the int limit of 2147483647 fit. ServerVideoItem stores its size as a
     * double instead.
     */
    private long downloadSize;
    private int preferredStartBitrate;
    private String keyId;
    /**
     * Subtitles and audio share the ServerLanguageOptions type, so each resolves its own preferred
     * track through getPreferredTrack.
     */
    private ServerLanguageOptions subtitles;
    private ServerLanguageOptions audio;
    private ServerDeliveryOptions deliveryOptions;
    private String rel;
    private String shopId;
    private String purchaseId;
    /**
     * Uses the same element type as ServerBingeView targets, but this list is returned raw, not
     * wrapped or null-guarded.
     */
    private List<ServerEntitlementContentsResume> playNext;
    private ServerBingeView bingeView;
    private List<HypermediaLink> links;

    /**
     * Leaves every field at its default: null, 0 or 0f.
     */
    private ServerVideoData() {}

    /**
     * The parameter order differs from the field order. For example, width comes before
     * runtimeInSeconds, playbackPositionInSeconds comes before
     * durationWithoutClosingCreditsInSeconds, and persistentLicensingUrl follows links. Several
     * ints and Strings sit next to each other, so a swap compiles silently; call sites must follow
     * this parameter list.
     */
    public ServerVideoData(String videoCodingDrm,
                           String aspectRatio,
                           int width,
                           int height,
                           float bitrate,
                           String deliveryFilePath,
                           String deliveryDownloadFilePath,
                           String licensingUrl,
                           int playbackPositionInSeconds,
                           int durationWithoutClosingCreditsInSeconds,
                           long downloadSize,
                           int runtimeInSeconds,
                           int preferredStartBitrate,
                           ServerDeliveryOptions deliveryOptions,
                           String keyId,
                           String rel,
                           String shopId,
                           String purchaseId,
                           List<ServerEntitlementContentsResume> playNext,
                           List<HypermediaLink> links,
                           String persistentLicensingUrl,
                           ServerBingeView bingeView,
                           ServerLanguageOptions subtitles,
                           ServerLanguageOptions audio) {
        this.videoCodingDrm = videoCodingDrm;
        this.aspectRatio = aspectRatio;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.deliveryFilePath = deliveryFilePath;
        this.deliveryDownloadFilePath = deliveryDownloadFilePath;
        this.licensingUrl = licensingUrl;
        this.playbackPositionInSeconds = playbackPositionInSeconds;
        this.durationWithoutClosingCreditsInSeconds = durationWithoutClosingCreditsInSeconds;
        this.downloadSize = downloadSize;
        this.runtimeInSeconds = runtimeInSeconds;
        this.preferredStartBitrate = preferredStartBitrate;
        this.deliveryOptions = deliveryOptions;
        this.keyId = keyId;
        this.persistentLicensingUrl = persistentLicensingUrl;
        this.rel = rel;
        this.shopId = shopId;
        this.purchaseId = purchaseId;
        this.playNext = playNext;
        this.bingeView = bingeView;
        this.links = links;
        this.subtitles = subtitles;
        this.audio = audio;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public ServerLanguageOptions getAudio() {
        return audio;
    }

    /**
     * May return null; only getTargets on the returned object guards against a null list.
     */
    public ServerBingeView getBingeView() {
        return bingeView;
    }

    public float getBitrate() {
        return bitrate;
    }

    public String getDeliveryDownloadFilePath() {
        return deliveryDownloadFilePath;
    }

    public String getDeliveryFilePath() {
        return deliveryFilePath;
    }

    public ServerDeliveryOptions getDeliveryOptions() {
        return deliveryOptions;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public int getDurationWithoutClosingCreditsInSeconds() {
        return durationWithoutClosingCreditsInSeconds;
    }

    public int getHeight() {
        return height;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getLicensingUrl() {
        return licensingUrl;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public String getPersistentLicensingUrl() {
        return persistentLicensingUrl;
    }

    /**
     * May return null, unlike ServerBingeView.getTargets, which always returns a list.
     */
    public List<ServerEntitlementContentsResume> getPlayNext() {
        return playNext;
    }

    public int getPlaybackPositionInSeconds() {
        return playbackPositionInSeconds;
    }

    public int getPreferredStartBitrate() {
        return preferredStartBitrate;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getRel() {
        return rel;
    }

    public int getRuntimeInSeconds() {
        return runtimeInSeconds;
    }

    public String getShopId() {
        return shopId;
    }

    public ServerLanguageOptions getSubtitles() {
        return subtitles;
    }

    public String getVideoCodingDrm() {
        return videoCodingDrm;
    }

    public int getWidth() {
        return width;
    }
}
