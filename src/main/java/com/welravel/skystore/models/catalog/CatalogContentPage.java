/*
 * A page of asset models with the relation type that describes the page. It writes the asset list
 * as typed Parcelables and the relation as a Serializable. The constructor that reads the parcel
 * takes both back in that order.
 */
package com.welravel.skystore.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.SanitizationUtils;

import java.util.List;

/** A collection of asset models. */
public class CatalogContentPage implements Parcelable {

    private List<AssetDetailModel> assets;
    private RelType rel;

    private CatalogContentPage() {
    }

    protected CatalogContentPage(Parcel in) {
        assets = in.createTypedArrayList(AssetDetailModel.CREATOR);
        // The cast matches writeSerializable in writeToParcel; a null rel comes back as null.
        rel = (RelType)in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(assets);
        // Must stay after the asset list, because the constructor that reads the parcel takes the
        // list first.
        dest.writeSerializable(rel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogContentPage> CREATOR = new Creator<CatalogContentPage>() {
        @Override
        public CatalogContentPage createFromParcel(Parcel in) {
            return new CatalogContentPage(in);
        }

        @Override
        public CatalogContentPage[] newArray(int size) {
            return new CatalogContentPage[size];
        }
    };

    /**
     * Get the value of assets.
     *
     * @return the value of assets
     */
    public List<AssetDetailModel> getAssets() {
        // A missing asset list gives an empty list, so callers can iterate without a null check.
        return SanitizationUtils.sanitizeList(assets);
    }


    /**
     * May be null when the page had no relation type.
     */
    public RelType getRel() {
        return rel;
    }
}
