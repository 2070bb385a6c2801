/*
 * Told when the navigation has reloaded; the callback carries no data.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

public interface NavigationDispatcherListener {

    void navigationDidReload();
}
