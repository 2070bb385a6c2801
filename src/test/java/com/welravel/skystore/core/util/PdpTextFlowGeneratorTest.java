/*
 * Robolectric tests of PdpTextFlowGenerator, which fills a SkyFlowLayout with one tappable
 * TextView per cast member or genre and hides the row's spacer or label when the list is empty.
 * Each test parses its list from JSON with the app's ObjectMapper, builds a generator from
 * resources and the navigation controller, and calls a generate method twice on the same views,
 * checking what the second call leaves behind.
 */
package com.welravel.skystore.core.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.view.widget.SkyFlowLayout;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.GenreModel;
import com.welravel.skystore.models.catalog.PersonModel;
import com.welravel.skystore.support.arrow.optional.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdpTextFlowGeneratorTest {

    @Test
    public void castBecomesOneTappableNameEachAndNoCastHidesTheRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only names are given; the other person fields keep the mapper's defaults.
        List<PersonModel> cast = ObjectMapperModule.objectMapper().readValue("[{\"name\":\"Ann\"},{\"name\":\"Bob\"}]",
                new TypeReference<List<PersonModel>>() { });
        List<String> clicked = new ArrayList<>();
        PdpTextFlowGenerator generator = new PdpTextFlowGenerator(context.getResources(), NavigationController.getInstance());
        // Records each click as value and type; subValue is ignored.
        generator.initialize((value, subValue, type) -> clicked.add(value + " " + type));
        SkyFlowLayout flow = new SkyFlowLayout(context);
        View spacer = new View(context);
        TextView label = new TextView(context);

        generator.generateCastFlow(context, cast, flow, spacer, label);
        // One child per person in list order, so index 1 is Bob.
        assertEquals(2, flow.getChildCount());
        assertEquals("Bob", ((TextView) flow.getChildAt(1)).getText().toString());
        flow.getChildAt(1).performClick();
        // A click reports the person's name with a type that prints as "Cast".
        assertEquals(Arrays.asList("Bob Cast"), clicked);

        // Reusing the same flow checks that a new call removes the earlier children instead of
        // adding to them.
        generator.generateCastFlow(context, Collections.<PersonModel>emptyList(), flow, spacer, label);
        assertEquals(0, flow.getChildCount());
        // Only the spacer is checked here; the label's visibility after an empty cast is left
        // open.
        assertEquals(View.GONE, spacer.getVisibility());
    }

    @Test
    public void genresAfterAnEmptyListShowTheirLabelAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<GenreModel> genres = ObjectMapperModule.objectMapper().readValue("[{\"key\":\"drama\",\"label\":\"Drama\"}]",
                new TypeReference<List<GenreModel>>() { });
        PdpTextFlowGenerator generator = new PdpTextFlowGenerator(context.getResources(), NavigationController.getInstance());
        SkyFlowLayout flow = new SkyFlowLayout(context);
        TextView label = new TextView(context);

        // The empty call runs first so that the check below shows the later call brings the label
        // back, rather than passing on the label's initial state.
        generator.generateGenreFlow(context, Collections.<GenreModel>emptyList(), flow, new View(context), label, CatalogSectionType.Movies, Optional.absent());
        generator.generateGenreFlow(context, genres, flow, new View(context), label, CatalogSectionType.Movies, Optional.absent());
        // One child for the single "Drama" genre; the empty call before left none.
        assertEquals(1, flow.getChildCount());
        assertEquals(View.VISIBLE, label.getVisibility());
    }
}
