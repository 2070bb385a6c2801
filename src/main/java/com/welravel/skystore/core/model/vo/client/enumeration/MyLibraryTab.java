/*
 * Library tabs, each tying empty-state text resources and a MyLibraryFilter to the ContentType
 * that selects the tab. Enum initialisation calls MyLibraryFilterModule and reads ContentType
 * constants, so both must be loadable at that point. fromContentType turns a navigation target
 * back into its tab.
 */
package com.welravel.skystore.core.model.vo.client.enumeration;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.filter.MyLibraryFilter;
import com.welravel.skystore.core.module.model.filter.MyLibraryFilterModule;

public enum MyLibraryTab {
	
	/**
	 * Each tab passes the same resource for both empty texts, so the expired-items text matches
	 * the plain empty text.
	 */
	MOVIES(R.string.emptyMyLibraryNeverRented,
		   R.string.emptyMyLibraryNeverRented,
		   MyLibraryFilterModule.moviesMyLibraryFilter(),
		   ContentType.MyMovies), 
	ENTERTAINMENT(R.string.emptyMyLibraryPurchased,
				  R.string.emptyMyLibraryPurchased,
		   		  MyLibraryFilterModule.entertainmentMyLibraryFilter(),
		   		  ContentType.MyTV),
	/**
	 * DOWNLOADS has no filter, so getFilter returns null for it.
	 */
	DOWNLOADS(R.string.emptyMyLibraryDownloads,
		      R.string.emptyMyLibraryDownloads,
    		  null,
    		  ContentType.MyDownloads);

	/**
	 * Read only by fromContentType; no getter exposes it.
	 */
	private final ContentType contentType;
	private final MyLibraryFilter filter;
	private final int emptyTextId;
	private final int emptyWithExpiredItemstext;

	
	private MyLibraryTab(int emptyTextId, int emptyWithExpiredItemsText, MyLibraryFilter filter, ContentType contentType) {
		this.emptyTextId = emptyTextId;
		this.emptyWithExpiredItemstext = emptyWithExpiredItemsText;
		this.filter = filter;
		this.contentType = contentType;
	}
	
	/**
	 * Compares by navId through ContentType.equals(ContentType) and returns the first matching
	 * tab. A null or unmatched type gives null: MyTV gives ENTERTAINMENT, Home gives null.
	 */
	public static MyLibraryTab fromContentType(ContentType contentType) {
		if (contentType != null) {
			for (MyLibraryTab tab : values()) {
				if (contentType.equals(tab.contentType)) {
					return tab;
				}
			}
		}
		return null;
	}
	
	public int getEmptyTextId() {
		return emptyTextId;
	}
	
	public int getEmptyWithExpiredItemsText() {
		return emptyWithExpiredItemstext;
	}

	public MyLibraryFilter getFilter() {
		return filter;
	}
}
