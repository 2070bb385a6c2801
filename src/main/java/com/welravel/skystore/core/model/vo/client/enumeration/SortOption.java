/*
 * Sort choices, each pairing a lowercase query parameter value with a label resource and an
 * integer result code. The constructor takes the title id before the code, so the codes 16 and 17
 * come last in each entry.
 */
package com.welravel.skystore.core.model.vo.client.enumeration;

import com.welravel.skystore.core.R;

public enum SortOption {
	
	LATEST("latest", R.string.sortChoiceLatest, 16),
	TITLE("title", R.string.sortChoiceAToZ, 17);
	

	private final String queryParamValue;
	private final int resultCode;
	private final int titleId;
	
	private SortOption(String queryParamValue, int titleId, int resultCode){
		this.queryParamValue = queryParamValue;
		this.titleId = titleId;
		this.resultCode = resultCode;
	}
	
	public String getQueryParamValue() {
		return queryParamValue;
	}
	
	public int getResultCode() {
		return resultCode;
	}
	
	public int getTitleId() {
		return titleId;
	}
}
