/*
 * Describes one video variant on offer: coding, aspect ratio, runtime, width and height, bitrate,
 * audio language and format, definition, DRM, rel, download size and links. It is a plain holder
 * whose getters return the constructor's values unchanged. ServerVideoOptions and
 * ServerVideoOptionsOld both hold lists of it.
 */
package com.welravel.skystore.core.model.vo.server.video;

import com.welravel.skystore.models.HypermediaLink;

import java.util.List;

@Deprecated
public class ServerVideoItem {
    private String videoCoding;
    private String aspectRatio;
    private int runtimeInSeconds;
    private int width;
    private int height;
    private float bitrate;
    private String audioLanguage;
    private String audioFormat;
    private String definition;
    private String drm;
    private String rel;
    /**
     * A double here but a long in ServerVideoData, so converting needs a cast, which drops any
     * fractional part: 1536.7 becomes 1536.
     */
    private double downloadSize;
    private List<HypermediaLink> links;

    /**
     * Leaves every field null or zero.
     */
    private ServerVideoItem() {}

    /**
     * runtimeInSeconds, width and height are adjacent ints, and audioLanguage through rel are five
     * Strings in a row, so a swapped argument compiles silently.
     */
    public ServerVideoItem(String videoCoding,
                           String aspectRatio,
                           int runtimeInSeconds,
                           int width,
                           int height,
                           float bitrate,
                           String audioLanguage,
                           String audioFormat,
                           String definition,
                           String drm,
                           String rel,
                           double downloadSize,
                           List<HypermediaLink> links) {
        this.videoCoding = videoCoding;
        this.aspectRatio = aspectRatio;
        this.runtimeInSeconds = runtimeInSeconds;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.audioLanguage = audioLanguage;
        this.audioFormat = audioFormat;
        this.definition = definition;
        this.drm = drm;
        this.rel = rel;
        this.downloadSize = downloadSize;
        this.links = links;
    }
    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public float getBitrate() {
        return bitrate;
    }

    public String getDefinition() {
        return definition;
    }

    public double getDownloadSize() {
        return downloadSize;
    }

    public String getDrm() {
        return drm;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the stored list reference, which may be null.
     */
    public List<HypermediaLink> getLinks() {
        return links;
    }

    public String getRel() {
        return rel;
    }

    public int getRuntimeInSeconds() {
        return runtimeInSeconds;
    }

    public String getVideoCoding() {
        return videoCoding;
    }

    public int getWidth() {
        return width;
    }

}
