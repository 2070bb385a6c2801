/*
 * On a long press, puts the current text on the primary clip as plain text with no label and shows
 * that text in a short toast. It returns true so that the press is consumed.
 */
package com.welravel.skystore.core.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * Sky text that a long press copies to the clipboard.
 */
public class SkyClipboardTextView extends SkyTextView {

    public SkyClipboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(v -> {
            ClipboardManager clipboard = getContext().getSystemService(ClipboardManager.class);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, getText()));
            Toast.makeText(getContext(), getText(), Toast.LENGTH_SHORT).show();
            return true;
        });
    }
}
