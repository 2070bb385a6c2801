/*
 * Keeps the catalogue's ordered list of content ratings. The list is fetched from the ratings URL
 * and cached as JSON in SkyPreferences. Downloads start in downloadRatings, which a connectivity
 * broadcast receiver also triggers. On success the DTO is stored in memory and in preferences, and
 * the listener is notified. On error the download is retried while the device is connected. Every
 * reader goes through getRatingList, which prefers the in-memory DTO, then the stored JSON, and
 * otherwise returns an empty list. List order matters, because a rating limit is used as an index
 * into it.
 */
package com.welravel.skystore.core.model.checker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.module.model.ConnectivityManagerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.catalog.RatingContentDto;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.platform.catalog.GetRatings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class RatingsChecker {
    private static final String TAG = null;
    private final SkyPreferences skyPreferences;
    private final RequestQueue requestQueue;
    private final AndroidConnectivityChecker androidConnectivityChecker;
    private final SkyUrlProvider skyUrlProvider;
    private static final int MAX_RETRY_TIMES = 0;
    /**
     * Counts requests sent. downloadRatings stops issuing requests once this reaches 4, which
     * bounds both error retries and broadcast-triggered downloads for this instance.
     */
    private int counter = 0;
    /**
     * Written both by the success callback and by getRatingList when it parses the stored JSON.
     */
    private volatile RatingContentDto ratingContentDto;
    private RatingsListener listener;
    private SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener;

    static {
        StringLookup.init(RatingsChecker.class, 568);
    }

    public RatingsChecker(Context context, SkyPreferences skyPreferences, RequestQueue requestQueue, SkyUrlProvider skyUrlProvider) {
        this.skyPreferences = skyPreferences;
        this.requestQueue = requestQueue;
        this.skyUrlProvider = skyUrlProvider;
        this.androidConnectivityChecker = new AndroidConnectivityChecker(ConnectivityManagerModule.connectivityManager(), context);


        // Downloads are attempted only while connectivity reports connected.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (androidConnectivityChecker.isConnected()) {
                    downloadRatings();
                }
            }
        };

        // LocalBroadcastManager delivers only intents sent through it within this app, filtered
        // here by this action string.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private ArrayList<RatingModel> getRatingList() {
        // The in-memory DTO is used only if its content list is non-empty. An empty list falls
        // through to the stored JSON.
        if (ratingContentDto != null && ratingContentDto.getContent() != null && ratingContentDto.getContent().size() > 0) {
            return ratingContentDto.getContent();
        } else {
            String ratingJSON = skyPreferences.getString(StringLookup.get(795), null);
            try {
                if (!TextUtils.isEmpty(ratingJSON)) {
                    // The parsed DTO replaces the in-memory one, so later calls skip parsing.
                    ratingContentDto = ObjectMapperModule.objectMapper().readerFor(RatingContentDto.class).readValue(ratingJSON);

                    if (ratingContentDto != null && ratingContentDto.getContent() != null) {
                        return ratingContentDto.getContent();
                    }
                }
            } catch (IOException e) {
                // A parse failure falls through to the empty list below.
                e.printStackTrace();
            }
        }

        // A new empty list is returned on each call, so callers never share or alter cached state
        // through it.
        return new ArrayList<>();
    }

    public void downloadRatings() {
        // With counter at 0 to 3 a request is sent. From the fifth call on nothing happens,
        // including error-callback retries.
        if (counter < 4) {
            String ratingsUrl = skyUrlProvider.ratingsUrl();

            if (!TextUtils.isEmpty(ratingsUrl)) {
                new GetRatings(
                        ratingsUrl,
                        requestQueue,
                        GetRatings.getGetFactoryRequestFactory(
                                ObjectMapperModule.objectMapper(),
                                HeaderProviderModule.authenticatedHeaderProvider(),
                                CacheStrategyModule.mediumPriorityCacheStrategy())
                ).execute(successCallback, errorCallback);

                // Incremented as soon as the request is issued, whatever its outcome.
                counter++;
            } else {
                // With no ratings URL yet, this waits for the watched preference key to change,
                // retries, and then unregisters itself. Each call made while the URL is empty
                // registers another listener.
                onSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {

                        if (key.equals(StringLookup.get(793))) {
                            downloadRatings();
                            skyPreferences.unregisterOnSharedPreferenceChangeListener(this);
                        }
                    }
                };
                skyPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
            }
        }


    }

    private final AsyncTransaction.SuccessCallback<RatingContentDto> successCallback =
            new AsyncTransaction.SuccessCallback<RatingContentDto>() {
                @Override
                public void onSuccess(RatingContentDto response) {
                    // The in-memory list is updated even if serialization fails below.
                    ratingContentDto = response;
                    String ratingJSON = null;
                    try {
                        ratingJSON = ObjectMapperModule.objectMapper().writer().writeValueAsString(response);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    // If serialization failed, null is written and the listener is not notified.
                    skyPreferences.addOrUpdateString(StringLookup.get(795), ratingJSON);

                    if (listener != null && !TextUtils.isEmpty(ratingJSON)) {
                        listener.onRatingsUpdated();

                    }
                }
            };


    /**
     * Retries immediately while connected. The counter check in downloadRatings is the only bound.
     */
    private final AsyncTransaction.ErrorCallback errorCallback = new AsyncTransaction.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {
            if (androidConnectivityChecker.isConnected()) {
                downloadRatings();
            }
        }
    };

    /**
     * With a limit, only ratings from the limit's index to the end are searched. For a list [U,
     * PG, 12, 15, 18] and limit "12", the search covers [12, 15, 18], so "PG" returns null. An
     * unknown limit maps to index 0, which searches the whole list, as a null limit does.
     */
    public RatingModel findRating(String ratingLimit, String ratingId) {
        ArrayList<RatingModel> ratings = getRatingList();
        List<RatingModel> filteredRatings = ratingLimit != null ? ratings.subList(getCurrentRatingLimit(ratingLimit), ratings.size()) : ratings;
        for (RatingModel rating : filteredRatings) {
            if (rating.getId() != null && rating.getId().equals(ratingId)) {
                return rating;
            }
        }
        Log.w(TAG, String.format("findRating(verificationRateLimit:%s)(ratingId:%s)(ratingModels.size:%s) Not Found", ratingLimit, ratingId, ratings != null ? ratings.size() : "null"));

        return null;
    }

    /**
     * Returns the index of the first rating whose id equals the argument. A missing id also yields
     * 0, which cannot be told apart from the first position.
     */
    public int getCurrentRatingLimit(String ratingId) {
        int position = 0;
        for (RatingModel ratingModel : getRatingList()) {
            if (ratingModel.getId().equals(ratingId)) {
                return position;
            }

            position++;
        }

        return 0;
    }

    /**
     * An index past the end returns RatingModel.UNRATED rather than null.
     */
    public RatingModel getRatingAtPosition(int position) {
        ArrayList<RatingModel> ratings = getRatingList();
        if (ratings.size() > position) {
            return ratings.get(position);
        }
        return RatingModel.UNRATED;
    }

    /**
     * Titles come out in list order, so a label's index matches getRatingAtPosition.
     */
    public ArrayList<String> getRatingLabels() {
        ArrayList<RatingModel> ratings = getRatingList();
        ArrayList<String> ratingTitles = new ArrayList<>();
        for (RatingModel rating : ratings) {
            ratingTitles.add(rating.getTitle());
        }
        return ratingTitles;
    }

    public RatingModel getRatingWithId(String ratingId) {
        Log.i(TAG, String.format("getRatingWithId(ratingId:%s)", ratingId));

        ArrayList<RatingModel> ratings = getRatingList();
        for (RatingModel rating : ratings) {
            // A match on either id or title is accepted, so a title string can be passed as
            // ratingId.
            if (rating.getId().equals(ratingId) || rating.getTitle().equals(ratingId)) {
                return rating;
            }
        }

        Log.e(TAG, String.format("getRatingWithId(ratingId:%s)(ratingModels.size:%s) not found ", ratingId, ratings != null ? ratings.size() : "null"));
        return null;
    }

    public boolean hasRatings() {
        return !getRatingList().isEmpty();
    }


    public void setListener(RatingsListener listener) {
        this.listener = listener;
    }

    public boolean showPinRating() {
        // Returns true unconditionally.
        return true;
    }

    public interface RatingsListener {
        void onRatingsUpdated();
    }

}
