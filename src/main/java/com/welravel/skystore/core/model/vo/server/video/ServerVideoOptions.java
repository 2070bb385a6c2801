/*
 * Lists what a title offers for playback: audio and subtitle tracks, video variants, ratings and
 * links. It reuses ServerLanguageTrackData for both audio and subtitles. Jackson fills the audio
 * list from the JSON key "audios".
 */
package com.welravel.skystore.core.model.vo.server.video;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.RatingModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@Deprecated
public class ServerVideoOptions {
    /**
     * The field is named audio but the JSON key is plural; without the annotation Jackson would
     * look for "audio" and leave this list null.
     */
    @JsonProperty(value = "audios")
    private List<ServerLanguageTrackData> audio;
    private List<ServerVideoItem> videos;
    private List<ServerLanguageTrackData> subtitles;
    private List<RatingModel> ratings;
    private List<HypermediaLink> links;


    /**
     * Leaves all five lists null.
     */
    private ServerVideoOptions() {}

    public ServerVideoOptions(List<ServerLanguageTrackData> audio,
                              List<ServerVideoItem> videos,
                              List<ServerLanguageTrackData> subtitles,
                              List<RatingModel> ratings,
                              List<HypermediaLink> links) {
        this.audio = audio;
        this.videos = videos;
        this.subtitles = subtitles;
        this.ratings = ratings;
        this.links = links;
    }

    /**
     * Returns the list as stored, possibly null; unlike ServerBingeView, it is neither copied nor
     * wrapped.
     */
    public List<ServerLanguageTrackData> getAudio() {
        return audio;
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    public List<RatingModel> getRatings() {
        return ratings;
    }

    public List<ServerLanguageTrackData> getSubtitles() {
        return subtitles;
    }

    public List<ServerVideoItem> getVideos() {
        return videos;
    }
}
