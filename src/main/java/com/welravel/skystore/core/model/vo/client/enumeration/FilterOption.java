/*
 * Purchase-kind filter choices, each pairing a query parameter value with a label resource and an
 * integer result code.
 */
package com.welravel.skystore.core.model.vo.client.enumeration;

import com.welravel.skystore.core.R;

public enum FilterOption {
	
	/**
	 * ALL carries no query value, so getQueryParamValue returns null for it. The constructor order
	 * is value, title, code.
	 */
	ALL(null, R.string.filterChoiceAll, 18),
	RENT("TVOD", R.string.filterChoiceRental, 20),
	BUY("EST", R.string.filterChoicePurchase, 19);
	

	private final String queryParamValue;
	private final int resultCode;
	private final int titleId;
	
	private FilterOption(String queryParamValue, int titleId, int resultCode){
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
