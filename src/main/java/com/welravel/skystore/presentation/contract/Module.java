/*
 * Returns a new contract selection page on every call.
 */
package com.welravel.skystore.presentation.contract;

public class Module {

    public static ContractSelectionPage contractSelectionPage() {
        return new ContractSelectionPage();
    }
}
