package com.welravel.skystore.core.model.dialogbutton;

import com.welravel.skystore.core.model.vo.client.DialogButtonVO;

import java.util.ArrayList;

/**
 * The buttons of a context menu for an item T.
 */
public interface DialogButtonProvider<T, I> {

    ArrayList<DialogButtonVO> dialogButtonsFor(T item, I itemId);
}
