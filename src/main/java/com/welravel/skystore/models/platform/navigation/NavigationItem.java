/*
 * Models one entry of the navigation tree: a label, an optional id, class and slug, display flags,
 * visibility restrictions and hypermedia links. It also inherits a child item list from
 * NavigationNode, which makes the tree recursive. When an item is parcelled, the inherited
 * writeToParcel writes its children first, and each child does the same before its own fields.
 */
package com.welravel.skystore.models.platform.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NavigationItem extends NavigationNode implements Parcelable {
	private String label;

	/**
	 * The annotation pins the JSON key to the literal field name, including its "is" prefix.
	 */
	@JsonProperty("isSeparator")
	private boolean isSeparator;

	private List<String> visibilityRestrictions;

	@JsonProperty("disabled")
	private boolean disabled;

	@JsonProperty("isDefault")
	private boolean isDefault;

	@JsonProperty("showCounter")
	private boolean showCounter;

	private String navId;

	private String navClass;

	private String slug;

	private List<HypermediaLink> links;

	private NavigationItem() {
	}

	/**
	 * Field order here must match writeToParcel exactly, and it differs from declaration order:
	 * first the strings, then the restriction list, then the four flags as single bytes, with the
	 * links last.
	 */
	protected NavigationItem(Parcel in) {
		super(in);
		label = in.readString();
		navId = in.readString();
		navClass = in.readString();
		slug = in.readString();
		visibilityRestrictions = in.createStringArrayList();
		// Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
		isSeparator = in.readByte() != 0;
		disabled = in.readByte() != 0;
		isDefault = in.readByte() != 0;
		showCounter = in.readByte() != 0;
		links = in.createTypedArrayList(HypermediaLink.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(label);
		dest.writeString(navId);
		dest.writeString(navClass);
		dest.writeString(slug);
		dest.writeStringList(visibilityRestrictions);
		dest.writeByte((byte) (isSeparator ? 1 : 0));
		dest.writeByte((byte) (disabled ? 1 : 0));
		dest.writeByte((byte) (isDefault ? 1 : 0));
		dest.writeByte((byte) (showCounter ? 1 : 0));
		dest.writeTypedList(links);
	}

	public static final Creator<NavigationItem> CREATOR = new Creator<NavigationItem>() {
		@Override
		public NavigationItem createFromParcel(Parcel in) {
			return new NavigationItem(in);
		}

		@Override
		public NavigationItem[] newArray(int size) {
			return new NavigationItem[size];
		}
	};

	public boolean isDisabled() {
		return disabled;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean shouldShowCounter() {
		return showCounter;
	}

	/**
	 * Absent when no navId was set; NavigationContent.findNavigationItem substitutes a fallback
	 * value in that case before it compares.
	 */
	public Optional<String> getNavId() {
		return Optional.fromNullable(navId);
	}

	public Optional<String> getNavClass() {
		return Optional.fromNullable(navClass);
	}

	/**
	 * Label, links and restrictions pass through SanitizationUtils on each read rather than when
	 * they are assigned, so the stored fields keep whatever was deserialized.
	 */
	public String getLabel() {
		return SanitizationUtils.sanitizeString(label);
	}

	public Optional<String> getSlug() {
		return Optional.fromNullable(slug);
	}

	public List<HypermediaLink> getLinks() {
		return SanitizationUtils.sanitizeList(links);
	}

	public boolean isSeparator() {
		return isSeparator;
	}

	public Iterable<String> getVisibilityRestrictions() {
		return SanitizationUtils.sanitizeList(visibilityRestrictions);
	}
}
