/*
 * Reports the chosen position in a list, or that the choice was cancelled.
 */
package com.welravel.skystore.core.controller.listener;

public interface STBChoiceListener {

    void selected(int position);

    void cancelled();
}
