package com.welravel.skystore.presentation.pdp.listeners;

/**
 * Marks the offers headers that carry the offer and post-purchase buttons.
 */
public interface OffersHeaderActions {
}
