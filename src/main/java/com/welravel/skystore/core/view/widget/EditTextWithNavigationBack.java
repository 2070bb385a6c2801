/*
 * An editable text field that, when backspace is pressed while it is empty, moves focus to the
 * child just before it in its parent. It does so by wrapping the keyboard's input connection and
 * catching both delete paths that reach it: deleteSurroundingText and a KEYCODE_DEL key-down
 * event. In both paths the delete is still passed on to the wrapped connection afterwards.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextWithNavigationBack extends AppCompatEditText {

    /*
     * Constructors
     */
    @SuppressWarnings("unused")
    public EditTextWithNavigationBack(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public EditTextWithNavigationBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public EditTextWithNavigationBack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wraps the input connection so that a backspace in an empty field can be noticed.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new SkyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    /**
     * Intercepts backspace in an empty field and moves focus to the previous sibling view.
     */
    private class SkyInputConnection extends InputConnectionWrapper {
        public SkyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * Does nothing for the first child or a parent that is not a ViewGroup; the previous child
         * is asked for focus whatever its type.
         */
        private void checkBackspaceEvent() {
            final ViewParent p = getParent();
            if (p != null && (p instanceof ViewGroup)) {
                final ViewGroup vgParent = (ViewGroup) p;

                int iIndex = vgParent.indexOfChild(EditTextWithNavigationBack.this);
                if (iIndex > 0) {
                    iIndex--;
                    vgParent.getChildAt(iIndex).requestFocus();
                }
            }
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // afterLength 0 limits this to backward deletes, so a forward delete in an empty field
            // does not move focus.
            if (EditTextWithNavigationBack.this.getText().length() == 0 && afterLength == 0) {
                checkBackspaceEvent();
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }


        @Override
        public boolean sendKeyEvent(final KeyEvent event) {
            // Only key-down is checked, so one press moves focus once and not again on key-up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if (EditTextWithNavigationBack.this.getText().length() == 0) {
                        checkBackspaceEvent();
                    }
                }
            }

            return super.sendKeyEvent(event);
        }
    }

}
