/*
 * Puts a RecyclerView holding one selected Comedy option into a bare activity, with a listener
 * that does nothing, and checks that clicking the only chip removes it from the list.
 */
package com.welravel.skystore.core.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.controller.listener.OnFilterSelectedListener;
import com.welravel.skystore.models.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The chips of the selected filters: tapping one removes it. */
@RunWith(RobolectricTestRunner.class)
public class FiltersSelectedAdapterTest {

    @Test
    public void tappingTheLastSelectedFilterTakesItsChipAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Option> selected = new ArrayList<>();
        selected.add(new Option("Comedy", 3, "comedy", true));
        RecyclerView chips = new RecyclerView(activity);
        chips.setLayoutManager(new LinearLayoutManager(activity));
        // Every callback is empty, so the chip can only disappear through the adapter's own
        // handling of the click.
        chips.setAdapter(new FiltersSelectedAdapter(selected, new OnFilterSelectedListener() {
            @Override
            public void onFilterSingleSelected(Option optionSelected, Option optionAlreadySelected) {
            }

            @Override
            public void onFilterMultipleSelected(Option option) {
            }

            @Override
            public void onFilterDeSelected(Option option) {
            }
        }));
        activity.setContentView(chips);
        // Idling the main looper lets layout run, so the chip's view exists before the children
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chips.getChildCount());

        chips.getChildAt(0).performClick();
        // Idle again so the removal is laid out before counting; without this the old child could
        // still be attached.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, chips.getChildCount());
    }
}
