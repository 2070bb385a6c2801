/*
 * Library filter choices, each pairing a label string resource with an integer result code. The
 * constructor takes the title id first, then the code.
 */
package com.welravel.skystore.core.model.vo.client.enumeration;

import com.welravel.skystore.core.R;

public enum FilterMyLibraryOption {
	
	ALL(R.string.filterChoiceAll, 18),
	MOVIES(R.string.filterChoiceMovies, 48),
	ENTERTAINMENT(R.string.filterChoiceEntertainment, 49),
	DOWNLOADS(R.string.filterChoiceDownloads, 50);
	
	/**
	 * Distinct within this enum: 18, 48, 49, 50.
	 */
	private final int resultCode;
	private final int titleId;
	
	private FilterMyLibraryOption(int titleId, int resultCode){
		this.titleId = titleId;
		this.resultCode = resultCode;
	}
	
	public int getResultCode() {
		return resultCode;
	}
	
	public int getTitleId() {
		return titleId;
	}
}
