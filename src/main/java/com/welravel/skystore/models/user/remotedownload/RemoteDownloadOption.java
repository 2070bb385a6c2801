/*
 * Holds the remote-download options read from the JSON "options" property, together with their
 * hypermedia links, and carries both across Android Parcels. tryGetRemoteDownloadAction searches
 * the links for one relation. writeToParcel and the Parcel constructor must keep the same order:
 * options first, then links.
 */
package com.welravel.skystore.models.user.remotedownload;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lua.StringLookup;

public class RemoteDownloadOption implements Parcelable {

    @JsonProperty("options")
    private RemoteDownloadOptionElement options;
    private List<HypermediaLink> links;

    /**
     * Leaves both fields null; the public constructor sets them directly.
     */
    private RemoteDownloadOption() {}

    public RemoteDownloadOption(RemoteDownloadOptionElement options, List<HypermediaLink> links) {
        this.options = options;
        this.links = links;
    }

    public RemoteDownloadOptionElement getContent() {
        return options;
    }

    public Iterable<HypermediaLink> getLinks() {
        return links;
    }

    /**
     * Looks up the link whose relation equals the string StringLookup returns for key 1799.
     * HypermediaLink.findWithRelType decides the result when nothing matches or links is null.
     */
    public HypermediaLink tryGetRemoteDownloadAction() {
        return HypermediaLink.findWithRelType(links, StringLookup.get(1799));
    }

    /**
     * Reads options and then the typed link list, the order writeToParcel writes them. Swapping
     * the order on only one side would misread the stream.
     */
    protected RemoteDownloadOption(Parcel in) {
        options = in.readParcelable(RemoteDownloadOptionElement.class.getClassLoader());
        links = in.createTypedArrayList(HypermediaLink.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(options, flags);
        dest.writeTypedList(links);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RemoteDownloadOption> CREATOR = new Parcelable.Creator<RemoteDownloadOption>() {
        @Override
        public RemoteDownloadOption createFromParcel(Parcel in) {
            return new RemoteDownloadOption(in);
        }

        @Override
        public RemoteDownloadOption[] newArray(int size) {
            return new RemoteDownloadOption[size];
        }
    };
}
