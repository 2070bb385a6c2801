package com.welravel.skystore.core.model.vo.client.enumeration;

public enum PurchaseStatus {
    NotPurchased,
    Purchased,
    Rented,
    PurchasedRented;

    /**
     * Maps an entitlement type code: the rental code gives Rented, the purchase code Purchased,
     * anything else (null included) NotPurchased.
     */
    public static PurchaseStatus fromString(String type) {
        if (type == null) {
            return NotPurchased;
        }
        if (type.equalsIgnoreCase(EntitlementType.Rental.code())) {
            return Rented;
        }
        if (type.equalsIgnoreCase(EntitlementType.Purchase.code())) {
            return Purchased;
        }
        return NotPurchased;
    }
}
