/*
 * Fills product-page flow containers with one text view per cast member, director or genre and
 * wires each view's click to the OnTextFlowActionListener given to initialize. Cast and director
 * flows share generatePersonFlow and differ only in header text and item type; the genre flow
 * decides per genre whether a click maps to a template filter option, a navigation id, or nothing.
 * The click lambdas read actionListener when tapped, so initialize must have been called before
 * any item is clicked.
 */
package com.welravel.skystore.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.listener.OnTextFlowActionListener;
import com.welravel.skystore.core.model.vo.client.enumeration.PdpFlowItemType;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.view.widget.DynamicTextView;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.Option;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.GenreModel;
import com.welravel.skystore.models.catalog.PersonModel;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.List;

public class PdpTextFlowGenerator implements TextFlowGenerator {

    private final SkyResources resources;
    private final NavigationController navigationController;
    private OnTextFlowActionListener actionListener;

    public PdpTextFlowGenerator(final Resources resources,
                                final NavigationController navigationController) {
        // The Resources passed in must be a SkyResources or this cast throws ClassCastException.
        this.resources = (SkyResources) resources;
        this.navigationController = navigationController;
    }
    
    private void generatePersonFlow(Context context, 
                                    List<PersonModel> people, 
                                    final ViewGroup peopleViewGroup, 
                                    final View spaceTextView, 
                                    final TextView peopleTextView,
                                    PdpFlowItemType pdpFlowItemType, 
                                    String genreText) {

        // Clearing first means a repeated call replaces the items instead of appending to them.
        peopleViewGroup.removeAllViews();

        // With no people only the spacer is hidden; the header text view keeps its visibility and
        // previous text.
        if (people.size() > 0) {
            spaceTextView.setVisibility(View.VISIBLE);
            peopleTextView.setText(genreText);
            
            for (final PersonModel person : people) {

                TextView textView = new DynamicTextView(context);
                textView.setText(person.getName());
                // In act-as-player mode names are added as plain text with no click handler; this
                // reads NavigationController.getInstance() rather than the controller given to the
                // constructor.
                if (!NavigationController.getInstance().isActAsPlayer()) {
                    // Reports the person's name with a null link.
                    textView.setOnClickListener(v -> actionListener.onDataClicked(person.getName(), null, pdpFlowItemType));
                }
                peopleViewGroup.addView(textView);

            }

        } else {
            spaceTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void generateCastFlow(Context context,
                                 List<PersonModel> people,
                                 ViewGroup castFlowViewGroup,
                                 View spaceTextView,
                                 TextView castTextView) {

        String castText = resources.getString(R.string.pdpCast);

        generatePersonFlow(context, people, castFlowViewGroup, spaceTextView, castTextView, PdpFlowItemType.Cast, castText);
    }

    @Override
    public void generateDirectorsFlow(Context context,
                                      List<PersonModel> people,
                                      ViewGroup directorFlowViewGroup,
                                      View spaceTextView,
                                      TextView directorTextView) {

        // The plural argument carries the number of directors so the template can select its
        // singular or plural form; the cast header is a plain string with no count.
        String directorText = resources.getLocalizedString(R.string.pdpDirector,
                SkyLocalization.pluralArg(R.string.directorPlural, people.size()));

        generatePersonFlow(context, people, directorFlowViewGroup, spaceTextView, directorTextView, PdpFlowItemType.Directors, directorText);
    }

    @Override
    public void generateGenreFlow(Context context,
                                  List<GenreModel> genres,
                                  ViewGroup genreFlowViewGroup,
                                  View spaceTextView,
                                  TextView genreTextView,
                                  final CatalogSectionType catalogSectionType,
                                  final Optional<Template> template) {

        genreFlowViewGroup.removeAllViews();

        // Unlike the person flows, an empty list hides both the spacer and the header.
        if (genres.size() > 0) {
            spaceTextView.setVisibility(View.VISIBLE);
            genreTextView.setVisibility(View.VISIBLE);

            String genreText = resources.getLocalizedString(R.string.pdpGenre,
                    SkyLocalization.pluralArg(R.string.genrePlural, genres.size()));

            genreTextView.setText(genreText);

            ArrayList<Option> options = null;

            // Without a template, options stays null and optionsContainGenre returns false for
            // every genre.
            if (template.isPresent()) {
                options = template.get().getGenres();
            }
            for (final GenreModel genre : genres) {

                DynamicTextView textView = new DynamicTextView(context);

                textView.setText(genre.getLabel());

                ArrayList<Option> finalOptions = options;
                setupTextGenre(template, finalOptions, genre, textView);

                genreFlowViewGroup.addView(textView);
            }

        } else {
            spaceTextView.setVisibility(View.GONE);
            genreTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initialize(OnTextFlowActionListener actionListener) {
        this.actionListener = actionListener;
    }

    protected boolean optionsContainGenre(Optional<Template> template,
                                          ArrayList<Option> options,
                                          GenreModel genre) {
        // True only when options exist, the template is present and the template finds the genre
        // key among those options.
        return options != null && template.isPresent() && template.get().isFilterContained(options, genre.getKey());
    }

    protected void setupTextGenre(Optional<Template> template,
                                  ArrayList<Option> options,
                                  final GenreModel genre, DynamicTextView textView) {
        // In act-as-player mode no listener is set and the enabled state is left unchanged.
        if(!navigationController.isActAsPlayer()) {

            if (optionsContainGenre(template, options, genre)) {
                final Option selectedOption = template.get().getSelectedOption(options, genre.getKey());
                // Sends the selected option's value, or the genre key when that value is null,
                // plus the genre's self-link href, or the href of HypermediaLink.EMPTY when there
                // is no self link.
                textView.setOnClickListener(v -> actionListener.onDataClicked(selectedOption.getValue() != null ? selectedOption.getValue() : genre.getKey(), genre.tryGetLink(RelType.Self).or(HypermediaLink.EMPTY).getHRef(), PdpFlowItemType.Genre));
            } else if (navigationController.navIdExist(genre.getKey())) {
                // Falls back to navigation when the genre key is a known nav id.
                textView.setOnClickListener(v -> actionListener.onDataClicked(genre.getKey(), genre.tryGetLink(RelType.Self).or(HypermediaLink.EMPTY).getHRef(), PdpFlowItemType.NavId));
            } else {
                // Genres matching neither case are shown disabled and unclickable.
                textView.setEnabled(false);
                textView.setClickable(false);
            }
        }
    }
}
