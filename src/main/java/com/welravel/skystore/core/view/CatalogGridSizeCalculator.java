/*
 * Decides how many catalog columns to show. Phones read a fixed count per orientation from
 * resources, while other devices fit fixed-width items with spacing into the screen width, capped
 * at a configured maximum. The dimension values are read once in the constructor.
 */
package com.welravel.skystore.core.view;

import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.util.ScreenSize;

public class CatalogGridSizeCalculator implements GridSizeCalculator {

    private final ScreenSize screenSize;
    private final Resources resources;

    private final int maxPossibleColumns;
    private final int packshotUIDesignWidthPx;
    private final int spacingSizePx;

    public CatalogGridSizeCalculator(Resources resources, ScreenSize screenSize) {
        this.resources = resources;
        this.screenSize = screenSize;

        maxPossibleColumns = resources.getInteger(R.integer.max_items_in_grid_row_layout);
        spacingSizePx = resources.getDimensionPixelSize(R.dimen.catalog_item_spacing_columns);
        packshotUIDesignWidthPx = resources.getDimensionPixelSize(R.dimen.catalog_item_ref_width);
    }

    @Override
    public int getColumnCount() {
        if (screenSize == ScreenSize.PHONE) {
            return resources.
                    getInteger(isPortrait() ? R.integer.items_in_phone_catalog_grid_row : R.integer.items_in_phone_catalog_grid_row_land);
        }

        int screenWidthInPixels = resources.getDisplayMetrics().widthPixels;

        // Each item takes its width plus spacing on both sides, fitted after one edge spacing on
        // each side, and a remainder over half an item adds a column: width 1280, spacing 8 and
        // item 200 give 1264 / 216 = 5 with remainder 184 > 108, so 6.
        int itemWithSpaceWidthInPixels = packshotUIDesignWidthPx + 2 * spacingSizePx;
        int mod = (screenWidthInPixels - 2 * spacingSizePx) % itemWithSpaceWidthInPixels;
        int resultColumnsCount = (screenWidthInPixels - 2 * spacingSizePx) / itemWithSpaceWidthInPixels;
        if (mod > itemWithSpaceWidthInPixels / 2) {
            ++resultColumnsCount;
        }

        if (resultColumnsCount > maxPossibleColumns) {
            resultColumnsCount = maxPossibleColumns;
        }

        return resultColumnsCount;
    }

    private boolean isPortrait() {
        // The screen counts as portrait when its current width is its smaller side.
        return resources.getConfiguration().screenWidthDp == resources.getConfiguration().smallestScreenWidthDp;
    }
}
