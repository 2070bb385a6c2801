/*
 * Sends the user to a store listing for an app or a publisher, or opens an installed app directly.
 * goToSkyServiceApp falls back to goToAppInPlayStore when the app has no launch intent.
 * goToAppInPlayStore starts the intent from getPlayStoreIntent and retries with
 * getPlayStoreWebIntent when no activity handles it. goToOtherSkyAppsInPlayStore does the same
 * app-then-web fallback inline for the publisher page. Every URI comes from a string resource
 * template filled with a package name or publisher id, and every intent carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.welravel.skystore.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.welravel.skystore.core.R;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class PlayStoreUtils {

    /**
     * Builds the details-page intent from the play_store_app_details template formatted with
     * appPackageName. The action is the string returned by StringLookup.lookup(1684), the same one
     * the web intent uses. Nothing is started here, so the exception that matters is raised later,
     * where startActivity is called.
     */
    public static Intent getPlayStoreIntent(String appPackageName) {
        Uri uri;
        Intent intent;
        String action = StringLookup.lookup(1684);
        try {
            uri = Uri.parse(ApplicationModule.resources().getString(R.string.play_store_app_details, appPackageName));
            intent = new Intent(action, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (ActivityNotFoundException e) {
            intent = getPlayStoreWebIntent(appPackageName);
        }
        return intent;
    }

    /**
     * Uses the same action and flag as getPlayStoreIntent, but takes the URI from the
     * play_store_web_details template.
     */
    private static Intent getPlayStoreWebIntent(String appPackageName) {
        Intent intent = new Intent(StringLookup.lookup(1684), Uri.parse(
                ApplicationModule.resources().getString(R.string.play_store_web_details, appPackageName)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Starts the store details page. If no activity resolves the intent, the web details page is
     * tried instead; a failure there is only logged at debug level.
     */
    public static void goToAppInPlayStore(final Activity activity, final String appPackageName) {
        try {
            activity.startActivity(getPlayStoreIntent(appPackageName));

        } catch (ActivityNotFoundException anfe) {
            Log.d("error", anfe.getMessage());
            try {
                activity.startActivity(getPlayStoreWebIntent(appPackageName));
            } catch (ActivityNotFoundException webAnfe) {
                Log.d("error", webAnfe.getMessage());
            }
        }
    }


    /**
     * Opens the publisher's page in Google Play, falling back to the web page.
     *
     * @param activity the activity that starts the Play Store screen
     */
    public static void goToOtherSkyAppsInPlayStore(final Activity activity) {
        Uri uri;


        // The same publisher id fills both the app URI template and the web URI template.
        final String playStorePublisherId =
                ApplicationModule.resources().getString(R.string.playStorePublisherId);

        uri = Uri.parse(ApplicationModule.resources().getString(R.string.play_store_app_publisher_uri,
                playStorePublisherId));

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException anfe) {

            // Unlike goToAppInPlayStore, this web fallback is not wrapped in its own catch, so an
            // ActivityNotFoundException from it reaches the caller. Request code 0 is used for
            // both attempts.
            uri = Uri.parse(
                    ApplicationModule.resources().getString(R.string.play_store_web_publisher_uri,
                            playStorePublisherId));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 0);
        }
    }


    public static void goToSkyServiceApp(final Activity activity) {
        final String skyServiceAppId =
                ApplicationModule.resources().getString(R.string.skyServiceAppId);

        final Intent launchIntent =
                activity.getPackageManager().getLaunchIntentForPackage(skyServiceAppId);

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launch activity. In that case the store page for the same id is opened instead.
        if (launchIntent != null) {
            activity.startActivityForResult(launchIntent, 0);
        } else {
            goToAppInPlayStore(activity, skyServiceAppId);
        }
    }

}
