/*
 * Holds the root of a navigation tree and carries it through a Parcel: an id, an optional class
 * name and the top-level items it inherits from NavigationNode. findNavigationItem searches that
 * tree through the inherited find, so it only reaches top-level items and their direct children.
 */
package com.welravel.skystore.models.platform.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.support.arrow.functions.Predicate;
import com.welravel.skystore.support.arrow.optional.Optional;

import lua.StringLookup;

public class NavigationContent extends NavigationNode implements Parcelable {
	private String id;

	private String navClass;

	private NavigationContent() {
	}

	/**
	 * Reads in the same order that writeToParcel writes: the inherited items list first, then id,
	 * then navClass.
	 */
	protected NavigationContent(Parcel in) {
		super(in);
		id = in.readString();
		navClass = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(navClass);
	}

	public static final Creator<NavigationContent> CREATOR = new Creator<NavigationContent>() {
		@Override
		public NavigationContent createFromParcel(Parcel in) {
			return new NavigationContent(in);
		}

		@Override
		public NavigationContent[] newArray(int size) {
			return new NavigationContent[size];
		}
	};

	public String getId() {
		return id;
	}

	public Optional<String> getNavClass() {
		return Optional.fromNullable(navClass);
	}

	public Optional<NavigationItem> findNavigationItem(final String navId) {
		return find(new Predicate<NavigationItem>() {
			@Override
			public boolean apply(NavigationItem input) {
				// An item with no navId is compared using the StringLookup.get(1554) value in its
				// place, so a missing navId never reaches the comparison as null; TextUtils.equals
				// also counts two nulls as equal.
				return TextUtils.equals(input.getNavId().or(StringLookup.get(1554)), navId);
			}
		});
	}
}
