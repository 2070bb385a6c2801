package com.welravel.skystore.core.view.widget;

/**
 * Told of the keys of a {@link CustomKeyboard} that type no character.
 */
public interface CustomKeyboardListener {

    void onKey(int primaryCode, int[] keyCodes);
}
