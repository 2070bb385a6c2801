/*
 * A single selection passes the new option along with the one already selected; multiple selection
 * and deselection pass one option each.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.models.Option;

public interface OnFilterSelectedListener {

    void onFilterSingleSelected(Option optionSelected, Option optionAlreadySelected);

    void onFilterMultipleSelected(Option option);

    void onFilterDeSelected(Option option);
}
