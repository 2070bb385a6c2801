/*
 * Contract for the programme page's text rows. initialize hands over the action listener. Each
 * generate method then takes a context, the model list, the group to fill, a spacer view and the
 * row's label view.
 */
package com.welravel.skystore.core.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravel.skystore.core.controller.listener.OnTextFlowActionListener;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.GenreModel;
import com.welravel.skystore.models.catalog.PersonModel;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

/**
 * Fills the cast, director and genre rows of the programme page.
 */
public interface TextFlowGenerator {

    void generateCastFlow(Context context, List<PersonModel> people, ViewGroup castFlowViewGroup, View spaceTextView, TextView castTextView);

    void generateDirectorsFlow(Context context, List<PersonModel> people, ViewGroup directorFlowViewGroup, View spaceTextView, TextView directorTextView);

    /**
     * Unlike the people rows, the genre row also gets the catalog section type and a template,
     * which may be empty.
     */
    void generateGenreFlow(Context context, List<GenreModel> genres, ViewGroup genreFlowViewGroup, View spaceTextView, TextView genreTextView,
                           CatalogSectionType catalogSectionType, Optional<Template> template);

    /**
     * The listener passed here is the one the generated rows report to.
     */
    void initialize(OnTextFlowActionListener actionListener);
}
