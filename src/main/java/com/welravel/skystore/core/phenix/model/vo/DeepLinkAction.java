/*
 * Parcelable holder for a deep-link Action together with the asset, season and item ids it
 * targets; it is immutable once built and carries no behaviour beyond parcelling.
 */
package com.welravel.skystore.core.phenix.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.enumeration.Action;

public class DeepLinkAction implements Parcelable {
    private Action action;
    private String assetId;
    private String seasonId;
    private String itemId;

    protected DeepLinkAction(Parcel in) {
        // The action travels as its enum ordinal, so writer and reader must share the same Action
        // constant order; the remaining strings follow in write order.
        action = Action.values()[in.readInt()];
        this.assetId = in.readString();
        seasonId = in.readString();
        itemId = in.readString();
    }

    public DeepLinkAction(Action action, String assetId, String seasonId, String itemId) {
        this.action = action;
        this.assetId = assetId;
        this.seasonId = seasonId;
        this.itemId = itemId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Action must be non-null here, since its ordinal is read unconditionally; the three ids
        // may be null.
        dest.writeInt(action.ordinal());
        dest.writeString(this.assetId);
        dest.writeString(this.seasonId);
        dest.writeString(this.itemId);
    }

    public static final Parcelable.Creator<DeepLinkAction> CREATOR = new Parcelable.Creator<DeepLinkAction>() {
        @Override
        public DeepLinkAction createFromParcel(Parcel source) {
            return new DeepLinkAction(source);
        }

        @Override
        public DeepLinkAction[] newArray(int size) {
            return new DeepLinkAction[size];
        }
    };

    public Action getAction() {
        return action;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSeasonId() {
        return seasonId;
    }
}
