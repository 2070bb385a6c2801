/*
 * Holds the output of one search: the matching assets, an optional suggestion string and a label.
 * It copies them through a Parcel in the order assets, suggestion, label.
 */
package com.welravel.skystore.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;
import java.util.List;

public class SearchContentModel implements Parcelable {
	private List<AssetDetailModel> assets;
	private String didYouMean;
	private String label;

	@JsonCreator
	protected SearchContentModel() {
	}

	protected SearchContentModel(Parcel in) {
		// The list is created before readList because readList only appends into the list it is
		// given; a null list written by writeList comes back empty rather than null.
		assets = new ArrayList<>();
		in.readList(assets, getClass().getClassLoader());
		didYouMean = in.readString();
		label = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeList stores each asset through writeValue with a type tag, so every element must be
		// a type that Parcel can write that way.
		dest.writeList(assets);
		dest.writeString(didYouMean);
		dest.writeString(label);
	}

	public static final Parcelable.Creator<SearchContentModel> CREATOR = new Parcelable.Creator<SearchContentModel>() {
		@Override
		public SearchContentModel createFromParcel(Parcel in) {
			return new SearchContentModel(in);
		}

		@Override
		public SearchContentModel[] newArray(int size) {
			return new SearchContentModel[size];
		}
	};

	public List<AssetDetailModel> getAssets() {
		return assets;
	}

	public String getDidYouMean() {
		return didYouMean;
	}

	public String getLabel() {
		return label;
	}
}
