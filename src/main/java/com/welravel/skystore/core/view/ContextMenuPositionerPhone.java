/*
 * On phones, positions a context menu only by adding a loaded offset to its top padding; the
 * activity, point and position arguments are ignored.
 */
package com.welravel.skystore.core.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import lua.StringLookup;

public class ContextMenuPositionerPhone implements ViewPositioner {
	private static int MAGIC_NUMBER;

	static {
		// Fills the encoded static constants of this class
		StringLookup.loadStaticStrings(ContextMenuPositionerPhone.class, 916);
	}

	@Override
	public void positionView(Activity fragmentActivity, View contextMenuView, Point point, Position position) {
		// Each call adds the offset again on top of the existing top padding.
		contextMenuView.setPadding(contextMenuView.getPaddingLeft(), contextMenuView.getPaddingTop() + MAGIC_NUMBER, contextMenuView.getPaddingRight(), contextMenuView.getPaddingBottom());
	}
}
