/*
 * Robolectric test that a CatalogGridView with no hero, acting as its own scroll listener, lays
 * out and moves to a selected position.
 */
package com.welravel.skystore.core.view.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogGridViewTest {

    private static void layOut(CatalogGridView list) {
        // The list is not attached to a window, so it is measured at exactly 480 by 200 pixels and
        // laid out by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
    }

    @Test
    public void aListWithoutAHeroListeningToItsOwnScrollLaysOutAndScrolls() {
        CatalogGridView list = new CatalogGridView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                new String[]{"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight"}));
        // The list listens to its own scroll with no hero set.
        list.setOnScrollListener(list);
        layOut(list);

        list.setSelection(3);
        // A second layout applies the selection, so item 3 becomes the first visible one.
        layOut(list);

        assertEquals(3, list.getFirstVisiblePosition());
    }
}
