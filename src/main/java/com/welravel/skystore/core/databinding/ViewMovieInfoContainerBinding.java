/*
 * Binds a RelativeLayout-rooted layout with two SkyTextView children found by id. bind resolves
 * them in order and throws a NullPointerException naming the first missing id. When both are found
 * it returns an immutable binding. Both inflate overloads create the tree unattached and pass it
 * to bind.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewMovieInfoContainerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SkyTextView movieTitle;

    @NonNull
    public final SkyTextView movieYearDurationCert;

    private ViewMovieInfoContainerBinding(@NonNull RelativeLayout rootView,
            @NonNull SkyTextView movieTitle, @NonNull SkyTextView movieYearDurationCert) {
        this.rootView = rootView;
        this.movieTitle = movieTitle;
        this.movieYearDurationCert = movieYearDurationCert;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMovieInfoContainerBinding bind(@NonNull View rootView) {
        // id records the lookup in progress, so the shared error path after the labeled block can
        // report which child was missing.
        int id;
        missingId: {
            id = R.id.movie_title;
            SkyTextView movieTitle = ViewBindings.findChildViewById(rootView, id);
            if (movieTitle == null) {
                break missingId;
            }

            id = R.id.movie_year_duration_cert;
            // Runs only if movie_title was found. Example: if movie_title is missing, id stays
            // R.id.movie_title and this lookup is skipped.
            SkyTextView movieYearDurationCert = ViewBindings.findChildViewById(rootView, id);
            if (movieYearDurationCert == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails here with ClassCastException, and only
            // after both children have been found.
            return new ViewMovieInfoContainerBinding((RelativeLayout) rootView, movieTitle,
                    movieYearDurationCert);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins a StringLookup prefix with the resource name of the missing id.
        throw new NullPointerException(StringLookup.lookup(1508).concat(missingId));
    }

    @NonNull
    public static ViewMovieInfoContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMovieInfoContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false during inflation, so addView is the only attach step and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_movie_info_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
