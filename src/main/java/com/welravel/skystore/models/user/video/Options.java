/*
 * Models a video's playback options from JSON: the offered video definitions, a delivery profile,
 * and the audio and subtitle tracks. The track getters replace a null list with an empty one, and
 * the profile comes wrapped in an Optional. getVideosDefinitions unwraps each
 * VideoDefinitionHolder to its VideoDefinition. The Parcel constructor and writeToParcel share one
 * field order: videos, delivery profile, audios, subtitles.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.CollectionUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public class Options implements Parcelable {

    @JsonProperty("videos")
    private List<VideoDefinitionHolder> videos;

    private DeliveryOptions deliveryProfile;

    @JsonProperty("audios")
    private List<LanguageTrack> audios;

    @JsonProperty("subtitles")
    private List<LanguageTrack> subtitles;

    private Options() {

    }

    /**
     * Typed lists are rebuilt through each element's CREATOR, and the delivery profile through
     * DeliveryOptions' class loader.
     */
    protected Options(Parcel in) {
        videos = in.createTypedArrayList(VideoDefinitionHolder.CREATOR);
        deliveryProfile = in.readParcelable(DeliveryOptions.class.getClassLoader());
        audios = in.createTypedArrayList(LanguageTrack.CREATOR);
        subtitles = in.createTypedArrayList(LanguageTrack.CREATOR);
    }

    @JsonIgnore
    public List<LanguageTrack> getAvailableAudioList() {
        // Returns the stored list itself when present. Only null is replaced, and
        // Collections.emptyList() is immutable, so adding to the result fails when no tracks were
        // given.
        return audios == null ? Collections.emptyList() : audios;
    }

    @JsonIgnore
    public List<LanguageTrack> getAvailableSubtitlesList() {
        return subtitles == null ? Collections.emptyList() : subtitles;
    }

    @JsonIgnore
    public Optional<DeliveryOptions> getDeliveryProfile() {
        // Passes the possibly null profile to Optional.fromNullable rather than returning it raw.
        return Optional.fromNullable(deliveryProfile);
    }

    public List<VideoDefinition> getVideosDefinitions() {
        // The holder list first goes through SanitizationUtils.sanitizeList. Each remaining holder
        // is then mapped through getDefinition, giving one definition per holder.
        return CollectionUtils.map(SanitizationUtils.sanitizeList(videos), VideoDefinitionHolder::getDefinition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(videos);
        dest.writeParcelable(deliveryProfile, flags);
        dest.writeTypedList(audios);
        dest.writeTypedList(subtitles);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Options> CREATOR = new Parcelable.Creator<Options>() {
        @Override
        public Options createFromParcel(Parcel in) {
            return new Options(in);
        }

        @Override
        public Options[] newArray(int size) {
            return new Options[size];
        }
    };

}
