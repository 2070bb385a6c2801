/*
 * Holds a user's playback preferences together with hypermedia links, and lets both travel through
 * a Parcel. The nested Preferences class carries audio track, subtitles and autoplay choices, and
 * its getters wrap each value in an Optional instead of returning a raw string that may be null.
 * Links pass through SanitizationUtils.sanitizeList, and tryGetLink searches them by relation
 * type. In both classes the Parcel constructor must read fields in the order writeToParcel writes
 * them.
 */
package com.welravel.skystore.models.user.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.RequestDtoBase;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserPreferencesContent implements Parcelable {

    private Preferences preferences;
    private List<HypermediaLink> links;

    private UserPreferencesContent() {
    }

    //region Getters
    public List<HypermediaLink> getLinks() {
        return SanitizationUtils.sanitizeList(links);
    }

    public Preferences getPreferences() {
        // Returns the field unwrapped, so it is null when no preferences were set.
        return preferences;
    }
    //endregion

    //region Parcelable
    protected UserPreferencesContent(Parcel in) {
        // Preferences are read before links, as in writeToParcel.
        preferences = in.readParcelable(Preferences.CREATOR.getClass().getClassLoader());
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    public static final Creator<UserPreferencesContent> CREATOR = new Creator<UserPreferencesContent>() {
        @Override
        public UserPreferencesContent createFromParcel(Parcel in) {
            return new UserPreferencesContent(in);
        }

        @Override
        public UserPreferencesContent[] newArray(int size) {
            return new UserPreferencesContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(preferences, flags);
        dest.writeTypedList(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    //endregion

    //region Custom classes
    public static class Preferences extends RequestDtoBase implements Parcelable {
        private String preferredAudioTrackLanguage;
        private String preferredSubtitlesLanguage;

        /**
         * The autoplay choice is kept as a string, taken from the JSON key autoplay.
         */
        @JsonProperty("autoplay")
        private String preferredAutoPlay;

        private Preferences() {
        }

        //region Getters
        public Optional<String> getAutoPlay() {
            return Optional.fromNullable(preferredAutoPlay);
        }

        public Optional<String> getPreferredAudioTrackLanguage() {
            return Optional.fromNullable(preferredAudioTrackLanguage);
        }

        public Optional<String> getPreferredSubtitlesLanguage() {
            return Optional.fromNullable(preferredSubtitlesLanguage);
        }
        //endregion

        //region Parcelable
        protected Preferences(Parcel in) {
            // The read order of audio, subtitles, then autoplay must match writeToParcel. It is
            // the reverse of the language order used by PreferredLanguageSettings, so the two
            // classes' parcel formats are not interchangeable.
            preferredAudioTrackLanguage = in.readString();
            preferredSubtitlesLanguage = in.readString();
            preferredAutoPlay = in.readString();
        }

        /**
         * Builds preferences from the two languages only. Autoplay stays null, so getAutoPlay
         * wraps a null value.
         */
        public Preferences(String preferredAudioTrackLanguage, String preferredSubtitlesLanguage) {
            this.preferredAudioTrackLanguage = preferredAudioTrackLanguage;
            this.preferredSubtitlesLanguage = preferredSubtitlesLanguage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(preferredAudioTrackLanguage);
            dest.writeString(preferredSubtitlesLanguage);
            dest.writeString(preferredAutoPlay);
        }

        public static final Creator<Preferences> CREATOR = new Creator<Preferences>() {
            @Override
            public Preferences createFromParcel(Parcel in) {
                return new Preferences(in);
            }

            @Override
            public Preferences[] newArray(int size) {
                return new Preferences[size];
            }
        };
        //endregion
    }
    //endregion

    //region Hypermedia Support
    public Optional<HypermediaLink> tryGetLink(RelType relType) {
        // Delegates to HypermediaLink.findWithRelType over the sanitized links from getLinks
        // rather than the raw field.
        return HypermediaLink.findWithRelType(getLinks(), relType);
    }
    //endregion
}
