/*
 * Holds the entitlements, offers and remote download options shown to a user, plus the entitlement
 * actions, and moves them between components as a Parcelable. Each list getter passes its list
 * through SanitizationUtils.sanitizeList before returning it. The parcel constructor reads the
 * three typed lists and then the actions object, in the same order writeToParcel writes them.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserOptionsContent implements Parcelable {

    public static final Creator<UserOptionsContent> CREATOR = new Creator<UserOptionsContent>() {
        @Override
        public UserOptionsContent createFromParcel(Parcel in) {
            return new UserOptionsContent(in);
        }

        @Override
        public UserOptionsContent[] newArray(int size) {
            return new UserOptionsContent[size];
        }
    };

    private List<Entitlement> entitlements;
    private List<OfferModel> offers;
    private List<RemoteDownloadOption> remoteDownloadOptions;

    @JsonProperty("entitlementActions")
    private EntitlementActions entitlementActions;

    /**
     * Used for JSON mapping, which fills the private fields.
     */
    private UserOptionsContent() {
    }

    /**
     * Each list is read with its element type's CREATOR; the class loader for the actions object
     * is taken from its CREATOR's class.
     */
    protected UserOptionsContent(Parcel in) {
        entitlements = in.createTypedArrayList(Entitlement.CREATOR);
        offers = in.createTypedArrayList(OfferModel.CREATOR);
        remoteDownloadOptions = in.createTypedArrayList(RemoteDownloadOption.CREATOR);
        entitlementActions = in.readParcelable(EntitlementActions.CREATOR.getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EntitlementActions getEntitlementActions() {
        return entitlementActions;
    }

    /**
     * Returns the stored list through SanitizationUtils.sanitizeList rather than the field itself;
     * the offers and remote download options getters do the same.
     */
    public List<Entitlement> getEntitlements() {
        return SanitizationUtils.sanitizeList(entitlements);
    }

    public List<OfferModel> getOffers() {
        return SanitizationUtils.sanitizeList(offers);
    }

    public List<RemoteDownloadOption> getRemoteDownloadOptions() {
        return SanitizationUtils.sanitizeList(remoteDownloadOptions);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(entitlements);
        dest.writeTypedList(offers);
        dest.writeTypedList(remoteDownloadOptions);
        // Written last, to match the read order in the parcel constructor.
        dest.writeParcelable(entitlementActions, flags);
    }
}
