package com.welravel.skystore.core.model.vo.client.enumeration;

/**
 * Step of setting a PIN. Parcelled by ordinal, so new constants go at the end.
 */
public enum PinChangeState {
    New,
    Update,
    Confirm
}
