/*
 * Wraps a list of EntitlementAsset items and parcels it as a typed list, so the Parcel constructor
 * rebuilds each element through EntitlementAsset.CREATOR.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.SanitizationUtils;

import java.util.List;

public class EntitlementAssetsContent implements Parcelable {

    private List<EntitlementAsset> entitlementsAssets;

    private EntitlementAssetsContent() { }

    protected EntitlementAssetsContent(Parcel in) {
        // Pairs with writeTypedList in writeToParcel; a null list that was written comes back as
        // null.
        entitlementsAssets = in.createTypedArrayList(EntitlementAsset.CREATOR);
    }

    /**
     * Returns the list through SanitizationUtils.sanitizeList rather than the raw field, which can
     * be null.
     */
    public List<EntitlementAsset> getEntitlementsAssets() { return SanitizationUtils.sanitizeList(entitlementsAssets); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(entitlementsAssets);
    }

    public static final Creator<EntitlementAssetsContent> CREATOR = new Creator<EntitlementAssetsContent>() {
        @Override
        public EntitlementAssetsContent createFromParcel(Parcel in) {
            return new EntitlementAssetsContent(in);
        }

        @Override
        public EntitlementAssetsContent[] newArray(int size) {
            return new EntitlementAssetsContent[size];
        }
    };
}
