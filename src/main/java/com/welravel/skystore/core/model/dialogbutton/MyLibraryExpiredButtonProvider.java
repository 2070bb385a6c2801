/*
 * Builds the one-button context menu for an expired library download; both arguments are Void and
 * are ignored.
 */
package com.welravel.skystore.core.model.dialogbutton;

import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;

import java.util.ArrayList;

/**
 * Context menu of an expired download in the library: it can only be archived.
 */
public class MyLibraryExpiredButtonProvider implements DialogButtonProvider<Void, Void> {

    private final Resources resources;

    public MyLibraryExpiredButtonProvider(Resources resources) {
        this.resources = resources;
    }

    @Override
    public ArrayList<DialogButtonVO> dialogButtonsFor(Void item, Void itemId) {
        // A new list on each call, so the caller may add to it.
        ArrayList<DialogButtonVO> buttons = new ArrayList<>();
        // The button is non-primary and carries result code 56; its label is read from the
        // resources on each call, so it follows the current locale.
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(false).resultCode(56)
                .label(resources.getString(R.string.archiveDownload))
                .build());
        return buttons;
    }
}
