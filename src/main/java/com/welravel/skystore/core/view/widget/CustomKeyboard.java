package com.welravel.skystore.core.view.widget;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

/**
 * An on-screen keyboard of the app's own keys, in place of the system's for the registered
 * fields. A key with a character code types it into the focused field; the others go to the
 * listener.
 */
public class CustomKeyboard implements KeyboardView.OnKeyboardActionListener {

    private final View host;
    private final KeyboardView keyboardView;
    private CustomKeyboardListener listener;

    public CustomKeyboard(View host, KeyboardView keyboardView, int layoutResId, boolean visible) {
        this.host = host;
        this.keyboardView = keyboardView;
        keyboardView.setKeyboard(new Keyboard(host.getContext(), layoutResId));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCustomKeyboardListener(CustomKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The field takes its input from this keyboard only; focusing it shows the keyboard.
     */
    public void registerEditText(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                keyboardView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        View focused = host.findFocus();
        if (primaryCode >= 0 && focused instanceof EditText) {
            EditText editText = (EditText) focused;
            editText.getText().insert(editText.getSelectionStart() < 0 ? 0 : editText.getSelectionStart(), String.valueOf((char) primaryCode));
        } else if (listener != null) {
            listener.onKey(primaryCode, keyCodes);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
