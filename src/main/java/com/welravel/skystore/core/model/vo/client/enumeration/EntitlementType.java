/*
 * Two-valued entitlement kind whose code is loaded from string resources when the enum
 * initialises, so MainAppModule.mainApp() must be ready first. fromCode maps a code to a constant.
 * getOrdinals and getListFromStrings convert lists to and from the constant names.
 */
package com.welravel.skystore.core.model.vo.client.enumeration;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;

import java.util.ArrayList;
import java.util.List;

public enum EntitlementType {
	
	Purchase(MainAppModule.mainApp().getString(R.string.constant_est_label)),
	Rental(MainAppModule.mainApp().getString(R.string.constant_tvod_label));

	private final String code;
	
	private EntitlementType(String orderCode) {
		this.code = orderCode;
	}

	/**
	 * Only Rental's code is matched, ignoring case. Null, or any other text including an unknown
	 * code, yields Purchase.
	 */
	public static EntitlementType fromCode(String code) {
		if (code != null && code.equalsIgnoreCase(Rental.code())) {
			return Rental;
		} else {
			return Purchase;
		}
	}
	
	/**
	 * Parses constant names, not codes, so it reverses getOrdinals: ["Rental"] gives [Rental]. An
	 * unknown name throws IllegalArgumentException, and null data gives an empty list.
	 */
	public static ArrayList<EntitlementType> getListFromStrings(List<String> data) {
		ArrayList<EntitlementType> type = new ArrayList<EntitlementType>();
		if (null != data) {
		    for (String item : data) {
		        type.add(EntitlementType.valueOf(item));
		    }
		}
        return type;
    }
	
	/**
	 * Adds each constant's toString, which for this enum is its declared name, for example
	 * Purchase.
	 */
	public static ArrayList<String> getOrdinals(List<EntitlementType> data) {
        ArrayList<String> type = new ArrayList<String>();
        if (null != data) {
            for (EntitlementType item : data) {
                type.add(item.toString());
            }
        }    
        return type;
    }
	
	public String code() {
		return code;
	}
}
