/*
 * Pairs one Entitlement with the AssetDetailModel it applies to and carries both through a Parcel,
 * entitlement first and then asset. The Parcel constructor must read them in that same order.
 */
package com.welravel.skystore.models.user.entitlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.catalog.AssetDetailModel;

import lua.StringLookup;

public class EntitlementAsset implements Parcelable {
    private Entitlement entitlement;
    private AssetDetailModel asset;

    protected EntitlementAsset() { }

    protected EntitlementAsset(Parcel in) {
        // Either value comes back null if null was written.
        entitlement = in.readParcelable(Entitlement.CREATOR.getClass().getClassLoader());
        asset = in.readParcelable(AssetDetailModel.CREATOR.getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(entitlement, flags);
        dest.writeParcelable(asset, flags);
    }

    public AssetDetailModel getAsset() {
        return asset;
    }

    public Entitlement getEntitlement() { return entitlement; }

    /**
     * Formats the string returned by StringLookup.lookup(278), using the asset's title as the
     * argument. The asset must be non-null, or this throws NullPointerException.
     */
    @Override
    public String toString() {
        return String.format(StringLookup.lookup(278), asset.getTitle());
    }

    public static final Creator<EntitlementAsset> CREATOR = new Creator<EntitlementAsset>() {
        @Override
        public EntitlementAsset createFromParcel(Parcel in) {
            return new EntitlementAsset(in);
        }

        @Override
        public EntitlementAsset[] newArray(int size) {
            return new EntitlementAsset[size];
        }
    };
}
