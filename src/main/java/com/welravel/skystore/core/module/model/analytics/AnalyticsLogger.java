/*
 * Sends fixed-shape analytics hits for catalogue browsing, sorting, sign-in, sign-up, sign-out,
 * remote-download prompts and download starts. Each instance takes its own AnalyticsContext and
 * FirebaseAnalytics from AnalyticsModule when it is constructed. Every public method except
 * fireAnalyticsSignOut() opens a newContext(), fills in keys and sends; fireDownloadStarted()
 * sends with trackAction() and the rest with trackState(). The sign-in, sign-up and sign-out paths
 * also call Firebase after their hit.
 */
package com.welravel.skystore.core.module.model.analytics;

import android.text.TextUtils;

import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.analytics.FirebaseAnalytics;
import com.welravel.skystore.core.model.vo.client.MetaDataProvider;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.models.catalog.AssetDetailModel;

import lua.StringLookup;

@Deprecated
public class AnalyticsLogger {
    private AnalyticsContext analyticsContext;
    private static final String PARAM_CLICK = null;
    private final FirebaseAnalytics mFirebaseAnalytics;

    static {
        // Must run before any StringLookup.get call in this class, such as the one in
        // getSection0(); a static initialiser runs once, when the class is first loaded.
        StringLookup.init(AnalyticsLogger.class, 516);
    }

    public AnalyticsLogger() {
        // AnalyticsModule.analytics() returns a new context on each call, so each logger instance
        // holds its own. When EnvironmentHelper.isDebug() is true, firebaseAnalytics() hands back
        // a FirebaseAnalyticsNOOP.
        analyticsContext = AnalyticsModule.analytics();
        mFirebaseAnalytics = AnalyticsModule.firebaseAnalytics();
    }

    /**
     * Returns null for a null content type, which fireAnalyticsCatalog() uses to skip its hit.
     * Otherwise it returns the looked-up string when the nav id equals
     * ContentType.FilterProgramme, and the literal "Tv" for every other type.
     */
    private String getSection0(ContentType contentType) {
        if (contentType != null) {
            return ContentType.FilterProgramme.equals(contentType.getNavId()) ?
                    StringLookup.get(797) : "Tv";
        }
        return null;
    }

    public void fireAnalyticsCatalog(ContentType contentType) {
        if (getSection0(contentType) != null) {
            analyticsContext.newContext()
                    .put(AnalyticDataKey.SECTION_1, getSection0(contentType))
                    .put(AnalyticDataKey.CONTENT_TYPE, "click")
                    .trackState();
        }
    }

    public void fireAnalyticsRRDFindOutMoreClick(String title, String clickValue) {
        analyticsContext.newContext()
                .put(AnalyticDataKey.RRD_ANALYTICS_FIND_OUT_MORE, clickValue)
                .put(AnalyticDataKey.VIDEO_TITLE, title)
                .put(AnalyticDataKey.SECTION_0, "pdp")
                .put(AnalyticDataKey.SECTION_1, "remotedownload")
                .trackState();
    }

    /**
     * Sends the same section pair as fireAnalyticsRRDFindOutMoreClick(), with the message under
     * RRD_ANALYTICS_MESSAGE instead of the click value.
     */
    public void fireAnalyticsRRDResponse(String title, boolean isSuccess, String message) {
        analyticsContext.newContext()
                .put(AnalyticDataKey.RRD_ANALYTICS_MESSAGE, message)
                .put(AnalyticDataKey.VIDEO_TITLE, title)
                .put(AnalyticDataKey.SECTION_0, "pdp")
                .put(AnalyticDataKey.SECTION_1, "remotedownload")
                .trackState();
    }

    public void fireAnalyticsSignInComplete() {
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, "signin")
                .put(AnalyticDataKey.SECTION_1, "success")
                .trackState();
        // Runs only after trackState() has returned.
        mFirebaseAnalytics.userSignIn();
    }

    /**
     * The ternary unboxes initialisedBySigningOutButton, so passing null throws
     * NullPointerException before any hit is sent. true sends TECHNICAL_MESSAGE "user" and false
     * sends "auto".
     */
    public void fireAnalyticsSignOut(Boolean initialisedBySigningOutButton) {
        // Writes into the held context instead of a newContext(), and trackState() runs before
        // newUser() is called on that same context.
        analyticsContext.put(AnalyticDataKey.SECTION_0, "signout")
                .put(AnalyticDataKey.TECHNICAL_MESSAGE, (initialisedBySigningOutButton ? "user" : "auto"))
                .trackState();
        analyticsContext.newUser();
        mFirebaseAnalytics.userSignOut(initialisedBySigningOutButton);
    }

    public void fireAnalyticsSignUpComplete() {
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, "signup")
                .put(AnalyticDataKey.SECTION_1, "success")
                .trackState();

        mFirebaseAnalytics.userSignUp();
    }

    /**
     * getSection0() may return null here, and it is put as it stands; fireAnalyticsCatalog() skips
     * its hit in that case instead.
     */
    public void fireAnalyticsSortOption(String sortSelected, ContentType mContentType) {
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_0, getSection0(mContentType))
                .put(AnalyticDataKey.SECTION_1, "sort added")
                .put(AnalyticDataKey.SORT_SELECTED, sortSelected)
                .put(AnalyticDataKey.CONTENT_TYPE, "click")
                .trackState();
    }

    /**
     * Builds one action hit. A null model, or a slug that is null or empty, takes the single-title
     * "sku" path. The box-set path is taken only when boxSet is non-null and the model gave a
     * non-empty slug, which also guarantees that model is non-null there.
     */
    public void fireDownloadStarted(AssetDetailModel model, AssetDetailModel boxSet, String categoryNavId, String downloadType) {
        String title = "";
        if (model != null) {
            title = model.getSlug();
        }

        // A fresh context per hit, so no box-set keys of an earlier hit are carried over.
        final AnalyticsContext analyticsContext = this.analyticsContext.newContext();
        analyticsContext.put(AnalyticDataKey.SECTION_0, categoryNavId)
                .put(AnalyticDataKey.LINK_AREA, categoryNavId)
                .put(AnalyticDataKey.TITLE, title)
                .put(AnalyticDataKey.LINK_NAME, "download")
                .put(AnalyticDataKey.ACTION, "downloadstart")
                .put(AnalyticDataKey.DOWNLOAD_TYPE, downloadType)
                .put(AnalyticDataKey.PURCHASE_TYPE, "buy")
                .put(AnalyticDataKey.DOWNLOADED, null);

        // Example: a boxSet with slug "show" and a model with slug "ep-3", number 3 and season 2
        // re-put TITLE as "show" and add CONTENT_TITLE "ep-3", EPISODE_NUMBER "3", SEASON_NUMBER
        // "2" and TITLE_TYPE "tv-box-set". With season 0, no SEASON_NUMBER is put and TITLE_TYPE
        // is "movie-box-set".
        if (boxSet == null || TextUtils.isEmpty(title)) {
            analyticsContext.put(AnalyticDataKey.TITLE_TYPE, "sku")
                    .put(AnalyticDataKey.TITLE, title);
        } else {
            analyticsContext.put(AnalyticDataKey.EPISODE_NUMBER, String.format("%d", model.getNumber()));
            analyticsContext.put(AnalyticDataKey.TITLE, boxSet.getSlug());
            analyticsContext.put(AnalyticDataKey.CONTENT_TITLE, model.getSlug());
            if (model.getSeasonNumber() > 0) {
                analyticsContext.put(AnalyticDataKey.SEASON_NUMBER, String.format("%d", model.getSeasonNumber()))
                        .put(AnalyticDataKey.TITLE_TYPE, "tv-box-set");
            } else {
                analyticsContext.put(AnalyticDataKey.TITLE_TYPE, "movie-box-set");
            }
        }

        // Genres are joined with "|", so ["Drama", "Crime"] gives "Drama|Crime", and the result is
        // put under CONTENT_TYPE only when it is non-empty. Models that are not a MetaDataProvider
        // add no CONTENT_TYPE in this method.
        if (model instanceof MetaDataProvider) {
            MetaDataProvider metaDataProvider = (MetaDataProvider) model;
            if (metaDataProvider.getMetaData() != null && metaDataProvider.getMetaData().getGenres() != null) {
                String genres = TextUtils.join("|", metaDataProvider.getMetaData().getGenres());
                if (genres != null && !genres.isEmpty()) {
                    analyticsContext.put(AnalyticDataKey.CONTENT_TYPE, genres);
                }

            }
        }

        // Sent with trackAction(), where the other methods here use trackState().
        analyticsContext.trackAction();
    }
}
