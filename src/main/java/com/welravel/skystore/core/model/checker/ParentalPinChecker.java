package com.welravel.skystore.core.model.checker;

/**
 * Checks the adult (parental) PIN offline and tells which ratings need it.
 */
public interface ParentalPinChecker {

    interface OnShowPinError {
        void execute(int availableAttempts);
    }

    interface OnShowPinLocked {
        void execute();
    }

    void calculateAndSaveOffLinePinHash(String correctPin);

    boolean checkPin(String enteredPin, String correctPin, boolean isPinCorrect, OnShowPinError onShowPinError, OnShowPinLocked onShowPinLocked);

    boolean isAdultPinRequired(String ratingId);

    boolean isPinLocked();
}
