/*
 * Models the adult PIN state of a user: whether it is enabled, its hash, attempt counters,
 * blocking details and hypermedia links, carried between Android components as a Parcelable.
 * Nullable values are exposed through Optional getters, and tryGetLink searches the links by
 * RelType. writeToParcel and the Parcel constructor share one field order that differs from the
 * declaration order, with links placed fourth, so both sides must be edited together.
 */
package com.welravel.skystore.models.user.pin;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public class AdultPinContent implements Parcelable {
    private Boolean enabled;
    private String hash;
    private String verificationRateLimit;
    private Integer availableAttempts;
    private Integer totalAttempts;
    private Integer blockDurationInSeconds;
    private String blockedUntil;
    private List<HypermediaLink> links;

    private AdultPinContent() {}

    protected AdultPinContent(Parcel in) {
        // Any non-zero byte becomes true, so after a round trip enabled is always a non-null
        // Boolean.
        this.enabled = in.readByte() != 0;
        this.hash = in.readString();
        this.verificationRateLimit = in.readString();
        this.links = in.createTypedArrayList(HypermediaLink.CREATOR);
        // readValue pairs with writeValue, which records a type marker, so a counter written as
        // null reads back as null rather than 0.
        this.availableAttempts = (Integer)in.readValue(Integer.class.getClassLoader());
        this.totalAttempts = (Integer)in.readValue(Integer.class.getClassLoader());
        this.blockDurationInSeconds = (Integer)in.readValue(Integer.class.getClassLoader());
        this.blockedUntil = in.readString();
    }

    public static final Creator<AdultPinContent> CREATOR = new Creator<AdultPinContent>() {
        @Override
        public AdultPinContent createFromParcel(Parcel in) {
            return new AdultPinContent(in);
        }

        @Override
        public AdultPinContent[] newArray(int size) {
            return new AdultPinContent[size];
        }
    };

    public Boolean getEnabled() {
        return enabled;
    }

    public String getHash() {
        return hash;
    }

    public Optional<String> getVerificationRateLimit() {
        return Optional.fromNullable(verificationRateLimit);
    }

    public Optional<Integer> getAvailableAttempts() {
        return Optional.fromNullable(availableAttempts);
    }

    public Optional<Integer> getTotalAttempts() {
        return Optional.fromNullable(totalAttempts);
    }

    public Optional<Integer> getBlockDurationInSeconds() {
        return Optional.fromNullable(blockDurationInSeconds);
    }

    public Optional<String> getBlockedUntil() {
        return Optional.fromNullable(blockedUntil);
    }

    public List<HypermediaLink> getLinks() {
        return links;
    }

    /**
     * Hands the search to HypermediaLink.findWithRelType, passing the current links list
     * unchanged.
     */
    public Optional<HypermediaLink> tryGetLink(RelType relType){
        return HypermediaLink.findWithRelType(getLinks(), relType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(hash);
        dest.writeString(verificationRateLimit);
        // Written with writeTypedList and read with createTypedArrayList(HypermediaLink.CREATOR),
        // the typed pair that leaves out per-item class names.
        dest.writeTypedList(links);
        dest.writeValue(availableAttempts);
        dest.writeValue(totalAttempts);
        dest.writeValue(blockDurationInSeconds);
        dest.writeString(blockedUntil);
    }
}
