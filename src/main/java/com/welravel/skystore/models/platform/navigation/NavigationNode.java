/*
 * Base for the navigation tree, owning the child item list shared by content roots and items. It
 * always parcels that list ahead of any subclass fields. find is the single search routine, and it
 * only looks at depth one and two.
 */
package com.welravel.skystore.models.platform.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.functions.Predicate;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

abstract class NavigationNode implements Parcelable {
	protected List<NavigationItem> items;

	protected NavigationNode() {
	}

	/**
	 * Subclass constructors call this first, so the items list must stay the first thing in the
	 * parcel.
	 */
	protected NavigationNode(Parcel in) {
		items = in.createTypedArrayList(NavigationItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(items);
	}

	// Checks each top-level item, then that item's direct children.
	public Optional<NavigationItem> find(Predicate<NavigationItem> predicate) {
		// Example: items are A (children B, C) then D, and the predicate matches C and D. A fails,
		// C is found among A's children and returned, and D is never checked. Grandchildren are
		// not searched, and an empty list leaves the result absent.
		Optional<NavigationItem> result = Optional.absent();
		for (NavigationItem item : getItems()) {
			if (predicate.apply(item)) {
				result = Optional.of(item);
				break;
			} else {
				result = Iterables.tryFind(item.getItems(), predicate);
				if (result.isPresent()) {
					break;
				}
			}
		}
		return result;
	}

	public Iterable<NavigationItem> getItems() {
		return SanitizationUtils.sanitizeList(items);
	}
}
