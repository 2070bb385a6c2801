/*
 * Asks the implementer to clear every selected item.
 */
package com.welravel.skystore.core.controller.listener;

public interface DeselectItemsListener {

    void deselectItems();
}
