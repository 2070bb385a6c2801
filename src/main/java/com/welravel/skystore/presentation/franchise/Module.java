/*
 * Supplies a new FranchisePage on each call; no instance is kept or shared.
 */
package com.welravel.skystore.presentation.franchise;

public class Module {

    public static FranchisePage franchisePage() {
        return new FranchisePage();
    }
}
