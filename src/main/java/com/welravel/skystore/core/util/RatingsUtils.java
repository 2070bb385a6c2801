package com.welravel.skystore.core.util;

import android.content.Context;

import com.welravel.skystore.models.catalog.RatingModel;

import java.util.List;

public class RatingsUtils {

    /**
     * The age rating shown beside a title: the title of its first rating, or null when it has
     * none or is unrated.
     */
    public static String getLabel(List<RatingModel> ratings, Context context) {
        if (ratings == null || ratings.isEmpty()) {
            return null;
        }
        String title = ratings.get(0).getTitle();
        return RatingModel.UNRATED.getTitle().equals(title) ? null : title;
    }
}
