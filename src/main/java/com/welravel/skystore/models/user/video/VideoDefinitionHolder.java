/*
 * Wraps one VideoDefinition so it can travel in a Parcel as text. writeToParcel writes the
 * definition's string form, and the Parcel constructor rebuilds it through
 * VideoDefinition.fromString.
 */
package com.welravel.skystore.models.user.video;

import android.os.Parcel;
import android.os.Parcelable;

class VideoDefinitionHolder implements Parcelable {
    private VideoDefinition definition;

    public static final Parcelable.Creator<VideoDefinitionHolder> CREATOR = new Parcelable.Creator<VideoDefinitionHolder>() {
        public VideoDefinitionHolder createFromParcel(Parcel in) {
            return new VideoDefinitionHolder(in);
        }

        public VideoDefinitionHolder[] newArray(int size) {
            return new VideoDefinitionHolder[size];
        }
    };

    protected VideoDefinitionHolder(Parcel in) {
        this.definition = VideoDefinition.fromString(in.readString());
    }

    private VideoDefinitionHolder() { }

    @Override
    public int describeContents() {
        return 0;
    }

    public VideoDefinition getDefinition() {
        return definition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // definition must be non-null here, since toString is called on it, and the text written
        // must be something fromString in the Parcel constructor accepts.
        dest.writeString(definition.toString());
    }
}
