/*
 * Builds the custom-data JSON sent with a Chromecast load from the user's preferences, the app
 * context and the asset being played. createCustomData puts the license URL and viewer id at the
 * top level and nests three objects built by helpers: asset metadata, video-analytics settings,
 * and concurrency-control links with signed request headers. Each JSON-building helper catches its
 * own exceptions, logs them as non-fatal, and returns whatever it built, which may be partial. One
 * failing section therefore does not stop the others. No method keeps state between calls.
 */
package com.welravel.skystore.core.controller.activity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.analytics.OmnitureAnalyticsContext;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Crypto;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import lua.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class is responsible for assembling the Chromecast sender metadata JSONObject.
 * Metadata is populated from the below sources:
 * <ul>
 * <li>{@link SkyPreferences}</li>
 * <li>{@link Context}</li>
 * <li>{@link AssetPlayable}</li>
 * </ul>
 *
 */
public class ChromeCastSenderMetadata {


    private static final String CHROMECAST_APPLICATION_NAME = "Chromecast-VideoShop-Android";

    private static final String PARAM_LINK_PARAMETERS = "parameters";
    private static final String PARAM_LINK_PARAMETERS_VALUES = "values";

    private static final String TAG = null;

    private static final String KEY_CUSTOM_DATA_CONTENT_TYPE = "contentType";
    private static final String KEY_CUSTOM_DATA_ASSET_TITLE = "assetTitle";
    private static final String KEY_CUSTOM_DATA_ASSET_ID = "assetId";
    private static final String KEY_CUSTOM_DATA_SEASON_NUMBER = "seasonNumber";
    private static final String KEY_CUSTOM_DATA_EPISODE_NUMBER = "episodeNumber";
    private static final String KEY_CUSTOM_DATA_EPISODE_TITLE = "episodeTitle";
    private static final String KEY_CUSTOM_DATA_LICENSE_URL = "licenseUrl";
    private static final String KEY_CUSTOM_VIEWER_ID = "viewerId";
    private static final String KEY_CUSTOM_DATA_METADATA = "metadata";
    private static final String KEY_CUSTOM_DATA_CONVIVA = "conviva";
    private static final String KEY_CUSTOM_DATA_CONCURRENCY_CONTROL = "concurrency";

    private static final String KEY_CUSTOM_DATA_CONCURRENCY_ACQUIRE_LINK = null;
    private static final String KEY_CUSTOM_DATA_CONCURRENCY_RELEASE_LINK = "releaseLink";
    private static final String KEY_CUSTOM_DATA_CONCURRENCY_PLAYBACKPOSITION_LINK = "playbackPositionLink";
    private static final String KEY_CUSTOM_DATA_CONCURRENCY_HEADERS = "headers";

    private static final String KEY_CUSTOM_DATA_CONCURRENCY_HEADER_CONTENTTYPE = "Content-Type";
    private static final String KEY_CUSTOM_DATA_CONVIVA_APPLICATION_NAME = "applicationName";
    private static final String KEY_CUSTOM_DATA_CONVIVA_GATEWAY_URL = "gatewayUrl";
    private static final String KEY_CUSTOM_DATA_CONVIVA_CUSTOMER_KEY = "customerKey";

    private static final String CONTENT_TYPE_CONVIVA_MOVIES = "movies";
    private static final String CONTENT_TYPE_CONVIVA_ENTERTAINMENT = "entertainment";

    static {
        // Runs once when the class is initialised, before any static method here can run, so
        // StringLookup is ready by the time addConcurrencyControl calls it.
        StringLookup.init(ChromeCastSenderMetadata.class, 266);
    }

    /**
     * Method will create the custom data Chromecast sender metadata JSON object (or null in case of exception while creating the object).
     *
     * @param skyPreferences {@link SkyPreferences} needed for the following metadata elements:
     *                       <ul>
     *                       <li>viewer Id</li>
     *                       </ul>
     * @param context        {@link Context} needed for the following metadata elements:
     *                       <ul>
     *                       <li>conviva metadata</li>
     *                       <li>concurrency headers</li>
     *                       </ul>
     * @param assetPlayable  {@link AssetPlayable} needed for the following metadata elements:
     *                       <ul>
     *                       <li>license URL</li>
     *                       <li>metadata</li>
     *                       <li>concurrency metadata</li>
     *                       </ul>
     * @return {@link JSONObject} for the Chromecast sender metadata
     */
    @Nullable
    public static JSONObject createCustomData(@NonNull final SkyPreferences skyPreferences, @NonNull final Context context, @NonNull final AssetPlayable assetPlayable) {

        // getVideoDetail() is dereferenced outside the try, so a null video detail throws out of
        // this method instead of being logged.
        final String licenseUrl = assetPlayable.getVideoDetail().getLicensingUrl();
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put(KEY_CUSTOM_DATA_LICENSE_URL, licenseUrl);
            // Uses the profile id when present and an empty string otherwise, so viewerId is
            // always written.
            jsonObject.put(KEY_CUSTOM_VIEWER_ID, OmnitureAnalyticsContext.getProfileId(skyPreferences).or(""));
            jsonObject.put(KEY_CUSTOM_DATA_METADATA, addMetadata(assetPlayable));
            jsonObject.put(KEY_CUSTOM_DATA_CONVIVA, addConviva(context));
            jsonObject.put(KEY_CUSTOM_DATA_CONCURRENCY_CONTROL, addConcurrencyControl(context, assetPlayable));
        } catch (final JSONException e) {
            FirebaseEventLogger.logNonFatal(e);
        }

        // In practice never null, because the empty JSONObject is created before any put that can
        // throw. A failing put returns the keys added up to that point.
        return jsonObject;
    }

    @NonNull
    private static JSONObject addMetadata(@NonNull final AssetPlayable assetPlayable) {
        JSONObject metadata = null;
        try {
            metadata = new JSONObject();
            // Content type is the only computed field; the others are copied as the asset returns
            // them. org.json drops a key whose value is null.
            metadata.put(KEY_CUSTOM_DATA_CONTENT_TYPE, getContentTypeForConviva(assetPlayable));
            metadata.put(KEY_CUSTOM_DATA_ASSET_TITLE, assetPlayable.getBoxsetTitle());
            metadata.put(KEY_CUSTOM_DATA_ASSET_ID, assetPlayable.getAssetId());
            metadata.put(KEY_CUSTOM_DATA_SEASON_NUMBER, assetPlayable.getBoxSetItemNumber());
            metadata.put(KEY_CUSTOM_DATA_EPISODE_NUMBER, assetPlayable.getEpisodeItemNumber());
            metadata.put(KEY_CUSTOM_DATA_EPISODE_TITLE, assetPlayable.getTitle());
        } catch (final JSONException e) {
            FirebaseEventLogger.logNonFatal(e);
        }
        return metadata;
    }

    @NonNull
    private static String getContentTypeForConviva(@NonNull final AssetPlayable assetPlayable) {
        // Programme maps to "movies"; every other type, including a null type, maps to
        // "entertainment".
        return AssetType.Programme == assetPlayable.getAssetType() ? CONTENT_TYPE_CONVIVA_MOVIES : CONTENT_TYPE_CONVIVA_ENTERTAINMENT;
    }

    @NonNull
    private static JSONObject addConviva(@NonNull final Context context) {
        JSONObject conviva = null;
        final String gatewayUrl = EnvironmentHelper.getConvivaServiceURL(context);
        final String customerKey = EnvironmentHelper.getConvivaCustomerKey(context);

        try {
            conviva = new JSONObject();
            // The application name is fixed, while the gateway URL and customer key come from the
            // environment EnvironmentHelper reports for this context.
            conviva.put(KEY_CUSTOM_DATA_CONVIVA_APPLICATION_NAME, CHROMECAST_APPLICATION_NAME);
            conviva.put(KEY_CUSTOM_DATA_CONVIVA_GATEWAY_URL, gatewayUrl);
            conviva.put(KEY_CUSTOM_DATA_CONVIVA_CUSTOMER_KEY, customerKey);
        } catch (final JSONException e) {
            FirebaseEventLogger.logNonFatal(e);
        }

        return conviva;
    }

    @NonNull
    private static JSONObject addConcurrencyControl(@NonNull final Context context, @NonNull final AssetPlayable assetPlayable) {
        JSONObject headers = null;

        try {
            final ObjectMapper mapper = ObjectMapperModule.objectMapper();

            // This href of the concurrency-control link is what addConcurrencyControlHeaders
            // signs.
            final String cookie = assetPlayable.getVideoDetail().getLinkConcurrencyControl().getHRef();
            headers = new JSONObject();

            // The key for the first link comes from StringLookup. The release and
            // playback-position links are serialized the same way, each through getLink.
            headers.put(StringLookup.get(236), getLink(mapper, assetPlayable.getVideoDetail().getLinkConcurrencyControl()));
            headers.put(KEY_CUSTOM_DATA_CONCURRENCY_RELEASE_LINK, getLink(mapper, assetPlayable.getVideoDetail().getLinkConcurrencyControlRelease()));
            headers.put(KEY_CUSTOM_DATA_CONCURRENCY_PLAYBACKPOSITION_LINK, getLink(mapper, assetPlayable.getVideoDetail().getLinkPlaybackPosition()));
            headers.put(KEY_CUSTOM_DATA_CONCURRENCY_HEADERS, addConcurrencyControlHeaders(context, cookie));
        } catch (final JSONException e) {
            FirebaseEventLogger.logNonFatal(e);
        }
        return headers;
    }

    /**
     * Serializes the link with Jackson, re-parses the result as a JSONObject, then flattens
     * "parameters" so that it holds the contents of its "values" entry directly.
     */
    private static JSONObject getLink(final ObjectMapper mapper, final HypermediaLink link) {
        JSONObject jsonLink = null;

        try {
            jsonLink = new JSONObject(HypermediaLink.toJson(mapper, link));

            // Example: {"parameters":{"values":{"a":1}}} becomes {"parameters":{"a":1}}. A link
            // whose parameters have no "values" entry is left as it is.
            if (jsonLink.has(PARAM_LINK_PARAMETERS)) {
                final JSONObject parameters = jsonLink.getJSONObject(PARAM_LINK_PARAMETERS);

                if (parameters.has(PARAM_LINK_PARAMETERS_VALUES)) {
                    jsonLink.put(PARAM_LINK_PARAMETERS, parameters.get(PARAM_LINK_PARAMETERS_VALUES));
                }
            }
        } catch (final JSONException e) {
            // If "parameters" is not a JSON object, getJSONObject throws and the link is returned
            // unflattened. The result is null only when the serialized link itself cannot be
            // parsed.
            FirebaseEventLogger.logNonFatal(e);
        }
        return jsonLink;
    }

    @Nullable
    private static JSONObject addConcurrencyControlHeaders(@NonNull final Context context, @Nullable final String cookie) {
        JSONObject headers = null;
        try {
            final String name = EnvironmentHelper.getCCAuthName(context);
            // Signs the href with HMAC-SHA1 using the environment's key. If signing throws,
            // headers stays null, and the caller's put then removes the "headers" key, because
            // org.json treats a null value as removal.
            final String hmac = Crypto.hmacSha1(cookie, EnvironmentHelper.getCCAuthKey(context));
            headers = new JSONObject();
            headers.put(KEY_CUSTOM_DATA_CONCURRENCY_HEADER_CONTENTTYPE, context.getResources().getString(R.string.content_type));
            headers.put("X-CC-Name", name);
            headers.put("X-CC-Signature", hmac);
        } catch (final JSONException | InvalidKeyException | NoSuchAlgorithmException e) {
            FirebaseEventLogger.logNonFatal(e);
        }

        return headers;
    }
}
