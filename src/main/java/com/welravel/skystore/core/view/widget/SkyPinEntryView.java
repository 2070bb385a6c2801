/*
 * Collects a four-character PIN in four one-character fields, fed by a CustomKeyboard built over
 * the inflated layout. Each accepted text change moves focus to the next field; a change in the
 * last field sends the joined PIN to OnPinEntryListener and returns focus to the first field. The
 * back and cancel key codes arrive through onKey. reset and setPin post their edits through the
 * main-thread handler, so they run after the current message. A listener must be set before keys
 * or text changes arrive, because several calls reach it without a null check.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.controller.HandlerModule;

import lua.y;

public class SkyPinEntryView extends LinearLayout implements CustomKeyboardListener {

    public interface OnPinEntryListener {

        void onPinEntered(String pin);

        void onPinEntryCancelled();

        void onTextChanged();

        void onUpdatePin(String pin);

    }

    /**
     * Compared against the primaryCode that CustomKeyboard passes to onKey; other codes are
     * ignored there.
     */
    private static final int KEY_CODE_BACK = -6;
    private static final int KEY_CODE_CANCEL = -5;

    /**
     * Gates backspace in onKey; initialize turns it on.
     */
    private boolean backButtonEnabled;
    private EditText txtPin1;
    private EditText txtPin2;
    private EditText txtPin3;
    private EditText txtPin4;
    private EditText[] txtPin;
    private OnPinEntryListener onPinEntryListener;
    private Handler handler;

    static {
        y.a(SkyPinEntryView.class, 219);
    }

    public SkyPinEntryView(final Context context) {
        this(context, null);
        // this(context, null) has already run postConstruct and initialize, so this only assigns
        // the same handler again.
        postConstruct(HandlerModule.mainThreadHandler());
    }

    public SkyPinEntryView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        // Must come before initialize, because initialize ends with reset, which posts through
        // this handler.
        postConstruct(HandlerModule.mainThreadHandler());
        initialize();
    }

    public SkyPinEntryView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        postConstruct(HandlerModule.mainThreadHandler());
        initialize();
    }

    /**
     * Scans from the last field back and clears only the rightmost field whose text differs from
     * y.a(1057), so each back key removes one digit and reports the shortened PIN.
     */
    private void backSpace() {
        for (int i = txtPin.length - 1; i >= 0; i--) {
            if (!txtPin[i].getText().toString().equals(y.a(1057))) {
                txtPin[i].setText(y.a(1057));
                txtPin[i].requestFocus();
                onPinEntryListener.onUpdatePin(getPin());
                break;
            }
        }
    }

    private void postConstruct(final Handler handler) {
        this.handler = handler;
    }

    /**
     * Joins the fields in array order; empty fields add nothing, so after two digits this returns
     * a two-character string such as "12".
     */
    public String getPin() {
        final StringBuilder pin = new StringBuilder();

        for (final EditText pinCharacter : txtPin) {
            pin.append(pinCharacter.getText().toString());
        }
        return pin.toString();
    }

    public void initialize() {
        // Attaching to this view lets the findViewById calls below find the inflated fields.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pin_entry, this, true);

        final KeyboardView keyboardView = (KeyboardView) findViewById(R.id.view_keyboard);
        final CustomKeyboard customKeyboard = new CustomKeyboard(this, keyboardView, R.xml.pin_keyboard_layout, true);
        customKeyboard.setCustomKeyboardListener(this);

        backButtonEnabled = true;

        txtPin1 = (EditText) findViewById(R.id.txt_pin_one);
        txtPin2 = (EditText) findViewById(R.id.txt_pin_two);
        txtPin3 = (EditText) findViewById(R.id.txt_pin_three);
        txtPin4 = (EditText) findViewById(R.id.txt_pin_four);

        // This order sets both the PIN's character order and the order focus moves in.
        txtPin = new EditText[]{txtPin1, txtPin2, txtPin3, txtPin4};
        for (int i = 0; i < txtPin.length; i++) {
            customKeyboard.registerEditText(txtPin[i]);
            // Final copy of the loop index so each watcher knows which field it watches.
            final int currentIndex = i;
            txtPin[i].addTextChangedListener(new PaymentPinTextWatcher() {
                @Override
                public void afterTextChanged(final Editable editable) {
                    // Changes whose text equals y.a(49) are ignored and move no focus.
                    if (!editable.toString().equals(y.a(49))) {

                        onPinEntryListener.onTextChanged();
                        // Only the fourth field (index 3) completes entry; the others advance
                        // focus by one.
                        if (currentIndex == txtPin.length - 1) {
                            txtPin[0].requestFocus();

                            if (onPinEntryListener != null) {
                                onPinEntryListener.onPinEntered(getPin());
                            }
                        } else {
                            txtPin[currentIndex + 1].requestFocus();
                        }
                    }
                }
            });
        }

        reset();
    }

    @Override
    public void onKey(final int primaryCode, final int[] keyCodes) {
        switch (primaryCode) {
            case KEY_CODE_BACK:

                if (backButtonEnabled) {
                    backSpace();
                }
                break;

            case KEY_CODE_CANCEL:
                onPinEntryListener.onPinEntryCancelled();
                break;


        }
    }

    /**
     * Clears all four fields and focuses the first on the handler's thread, not at the time of the
     * call.
     */
    public void reset() {
        handler.post(() -> {
            for (final EditText pinEntry : txtPin) {
                pinEntry.setText("");
            }

            txtPin[0].requestFocus();
        });
    }

    public void setBackButtonEnabled(final boolean backButtonEnabled) {
        this.backButtonEnabled = backButtonEnabled;
    }

    /**
     * Focuses the first empty field; when all four are filled, focus is left where it is.
     */
    public void setFocus() {
        if (txtPin1.getText().length() == 0) {
            txtPin1.requestFocus();
        } else if (txtPin2.getText().length() == 0) {
            txtPin2.requestFocus();
        } else if (txtPin3.getText().length() == 0) {
            txtPin3.requestFocus();
        } else if (txtPin4.getText().length() == 0) {
            txtPin4.requestFocus();
        }
    }

    public void setOnPinEntryListener(OnPinEntryListener listener) {
        onPinEntryListener = listener;
    }

    /**
     * Null or empty input is ignored. Characters go one per field and any beyond four are dropped:
     * "12" fills fields 0 and 1, then focuses field 2, while "123456" fills all four and moves no
     * focus here.
     */
    public void setPin(final String enteredPin) {
        if (enteredPin != null && !enteredPin.isEmpty()) {
            handler.post(() -> {
                int i = 0;
                final char[] pinString = enteredPin.toCharArray();
                // Set numbers of pin, then set cursor
                for (; i < pinString.length && i < txtPin.length; i++) {
                    txtPin[i].setText(Character.toString(pinString[i]));
                }

                if (i < txtPin.length) {
                    txtPin[i].requestFocus();
                }
            });
        }
    }

    /**
     * Empty before and during callbacks, so each field's watcher overrides only afterTextChanged.
     */
    private abstract class PaymentPinTextWatcher implements TextWatcher {

        public PaymentPinTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
