/*
 * Builds the player activity from the navigation controller's player intent for one purchased film
 * and drives it under Robolectric. The first test checks that when the DRM agent refuses the
 * content fetch, the player opens a generic dialog that shows the playback error with a single OK
 * button, and nothing plays. The second calls the end-of-content callback and checks the
 * watch-again view, the rewound asset carried in the intent, and the button that hides the view.
 * Both tests rely on player() creating the downloads database and registering free-space stats
 * before the activity is set up.
 */
package com.welravel.skystore.core.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;

import lua.StringLookup;

/**
 * Each test builds its own activity through player(), so the tests share no fields.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyPlayerActivityTest {

    /** The player, started on a film as the preparation starts it, on a device with free space (about 4 GB). */
    private static SkyPlayerActivity player(AssetProgress progress) {
        // The database is created before the activity is built, so it already exists when setup()
        // runs the activity's lifecycle.
        SeededDownloadsDatabase.create(RuntimeEnvironment.getApplication());
        // The storage check then leaves the error its own dialog.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_000_000, 1_000_000, 1_000_000);
        // The asset id "A1" is the one the second test expects to find again in the intent; the
        // progress argument sets where playback starts.
        AssetPlayable asset = new AssetPlayable(progress, "A1", null, null, "E1", null, null, "pdp", PurchaseStatus.Purchased,
                CatalogSectionType.Movies, AssetType.Programme, "Pilot", "pilot", 0, 0, false, null,
                Collections.emptyList(), Collections.emptyList());
        // The video source URL gives the player content to fetch; in the first test that fetch is
        // what fails.
        asset.setVideoSourceUrl("http://localhost:8480/stream/A1.ism/Manifest");
        Intent intent = NavigationController.getPlayerActivityIntent(RuntimeEnvironment.getApplication(), asset, null, false, 0,
                null, null, null, null, null, false, null, false, false, false, null, null, -1, false);
        // setup() runs the lifecycle through to resumed, so any activity the player starts
        // meanwhile is recorded by its shadow.
        return Robolectric.buildActivity(SkyPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void licenceRefusedShowsThePlaybackErrorAndPlaysNothing() {
        // Starts at 0 seconds and 0 percent, so the test depends only on the failed fetch.
        SkyPlayerActivity activity = player(new AssetProgress(0, 0f));

        // The no-op DRM agent (no activation data) fails the content fetch: the player opens the
        // generic dialog with the playback error, and nothing plays behind it.
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        // The dialog is started for a result, and the test pins the request code the player uses.
        assertEquals(SkyGenericDialogActivity.class.getName(), dialog.intent.getComponent().getClassName());
        assertEquals(1016, dialog.requestCode);
        assertFalse(activity.isPlayerPlaying());

        // Building the dialog from the recorded intent shows what the user would see, since its
        // body and buttons come only from that intent.
        SkyGenericDialogActivity shown = Robolectric.buildActivity(SkyGenericDialogActivity.class, dialog.intent).setup().get();
        assertEquals(activity.getString(R.string.playbackError), ((TextView) shown.findViewById(R.id.txt_body)).getText().toString());
        ViewGroup buttons = shown.findViewById(R.id.button_holder_layout);
        // Exactly one button, labelled with the OK string, so the dialog offers nothing but
        // dismissal.
        assertEquals(1, buttons.getChildCount());
        assertEquals(activity.getString(R.string.txtOk), ((Button) buttons.getChildAt(0)).getText().toString());
    }

    @Test
    public void atAFilmsEndWatchAgainLeavesItsAssetRewoundUnderThePlayersKeyAndItsButtonRestarts() {
        // Starts halfway through, at 2700 seconds and 50 percent, so a rewind to 0 can be told
        // apart from the starting position.
        SkyPlayerActivity activity = player(new AssetProgress(2700, 50f));

        // The engine reports the end of the content.
        activity.onEndOfContent(null);
        // Runs the UI work the callback posted before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        View watchAgain = activity.findViewById(R.id.container_watch_again);
        assertEquals(View.VISIBLE, watchAgain.getVisibility());
        // The asset is read back under the player's own intent key: after the end of content its
        // progress has gone from 2700 to 0 seconds.
        AssetPlayable carried = activity.getIntent().getParcelableExtra(StringLookup.get(1265));
        assertEquals("A1", carried.getAssetId());
        assertEquals(0, carried.getProgress().getProgressSeconds());

        // The click is the restart, and it hides the watch-again container again.
        activity.findViewById(R.id.watch_again).performClick();
        assertEquals(View.GONE, watchAgain.getVisibility());
    }
}
