/*
 * Shows the streaming and downloads settings screen and saves each switch to SkyPreferences as
 * soon as it is toggled. onCreateView inflates the layout and calls initialize with the fragment
 * itself as the action listener. initialize reads the stored values onto the switches and attaches
 * listeners that write them back. It also hides or fills the storage rows from the MemoryChecker
 * space list and hides the downloads shortcut for signed-out users. A tap on that shortcut goes
 * through onClick to the listener and then to goToDownloads.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.listener.StreamingDownloadsActionListener;
import com.welravel.skystore.core.model.checker.MemoryChecker;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.checker.MemoryCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.util.MemorySizeFormatter;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.List;

import lua.StringLookup;

public class StreamingDownloadsSettingsFragment extends BaseFragment implements StreamingDownloadsActionListener, View.OnClickListener {

    /**
     * Receives the go-to-downloads click and is set by initialize. When the screen comes from
     * onCreateView this is the fragment itself, so onClick ends in goToDownloads below.
     */
    private StreamingDownloadsActionListener streamingDownloadsActionListener;

    /**
     * All three collaborators come from their modules when the fragment instance is created, so
     * they are ready before onCreateView runs.
     */
    private final SkyPreferences skyPreferences = SkyPreferencesModule.skyPreferences();
    private final MemoryChecker memoryChecker = MemoryCheckerModule.androidMemoryChecker();
    private final SkyAccountManager accountManager = AccountManagerModule.skyAccountManager();

    /**
     * The switch stays enabled while external storage is connected or while it is still on. For
     * example, with the card removed and the switch on, it stays enabled so it can be turned off.
     * Once it is off with no card, it becomes disabled and cannot be turned back on.
     */
    private void externalStorageViewEnabler(SkySwitchGroup downloadStorage) {
        downloadStorage.setEnabled(memoryChecker.isExternalStorageConnected() || downloadStorage.isChecked());
    }

    public static StreamingDownloadsSettingsFragment newInstance() {
        return new StreamingDownloadsSettingsFragment();
    }

    /**
     * Opens the browse screen filtered to MyDownloads, using the context returned by
     * getActivityOverride.
     */
    @Override
    public void goToDownloads() {
        Context context = getActivityOverride();
        ContentType contentType = ContentType.MyDownloads;
        startActivity(BrowseActivity.getBrowseIntent(context, contentType));
    }

    /**
     * Must receive the view inflated from fragment_settings_streaming_downloads, because every
     * view is found by id and cast without checks.
     */
    public void initialize(View rootView, StreamingDownloadsActionListener actionListener) {
        streamingDownloadsActionListener = actionListener;

        SkySwitchGroup notificationStorage = (SkySwitchGroup) rootView.findViewById(R.id.switch_notify_using_3g);
        // The key from StringLookup.lookup(467) defaults to true, so with nothing stored the
        // switch starts on.
        notificationStorage.setChecked(skyPreferences.getBoolean(StringLookup.lookup(467), true));
        notificationStorage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                skyPreferences.addOrUpdateBoolean(StringLookup.lookup(467), isChecked);
            }
        });
        SkySwitchGroup notificationDownloadStream = (SkySwitchGroup) rootView.findViewById(R.id.switch_notify_when_downloading_and_streaming);
        // Uses a separate key from StringLookup.getString(1512), also defaulting to true. Each
        // toggle is written at once rather than on leaving the screen.
        notificationDownloadStream.setChecked(skyPreferences.getBoolean(
                StringLookup.getString(1512), true));
        notificationDownloadStream.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                skyPreferences.addOrUpdateBoolean(StringLookup.getString(1512), isChecked);
            }
        });
        final SkySwitchGroup downloadStorage = (SkySwitchGroup) rootView.findViewById(R.id.switch_download_storage);
        // The storage-location row appears only on KitKat or later and only when external storage
        // is connected. Otherwise the whole container is gone, although the switch inside still
        // gets its state and listener.
        rootView.findViewById(R.id.download_storage_container).setVisibility(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && memoryChecker.isExternalStorageConnected()
                        ? View.VISIBLE : View.GONE);
        // Unlike the two notification switches, this value defaults to false, so downloads target
        // internal storage until the user opts in.
        boolean externalStorageCheck = skyPreferences.getBoolean(
                StringLookup.get(1680), false);
        // The listener is attached before setChecked below, so that call may fire it and write the
        // same value back to preferences.
        downloadStorage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                skyPreferences.addOrUpdateBoolean(StringLookup.get(1680), isChecked);
                // Enablement is recomputed after each toggle because turning the switch off with
                // no card connected must disable it.
                externalStorageViewEnabler(downloadStorage);
            }
        });
        downloadStorage.setChecked(externalStorageCheck);
        // Runs once explicitly so the enabled state matches the stored value even when setChecked
        // did not change the state and no listener ran.
        externalStorageViewEnabler(downloadStorage);
        rootView.findViewById(R.id.btn_go_to_downloads).setOnClickListener(this);
        TextView internalStorageSpaceTextView = (TextView) rootView.findViewById(R.id.txt_internal_storage_free_space);
        TextView externalStorageSpaceTextView = (TextView) rootView.findViewById(R.id.txt_external_storage_free_space);
        // Index 0 holds internal free space and index 1 holds external free space, both passed to
        // MemorySizeFormatter. With a one-entry list, only the internal text is set, and the
        // external label and separator are hidden.
        List<Long> storageSpaces = memoryChecker.getAvailableStorageSpaces();
        Resources resources = rootView.getResources();
        // If we have a second entry in the list it's got the space available on the external storage
        if (storageSpaces.size() > 1) {
            // Update the external storage space text view
            externalStorageSpaceTextView.setText(Html.fromHtml(resources.getString(
                    R.string.externalStorageSpace, MemorySizeFormatter.formatSize(storageSpaces.get(1)))));
        } else {
            // If there are no external storage
            // Hide the external storage label
            externalStorageSpaceTextView.setVisibility(View.GONE);
            // And the divider between the labels
            rootView.findViewById(R.id.v_storage_separator).setVisibility(View.GONE);
        }
        // If we have at least one entry we display the space available on the internal
        if (!storageSpaces.isEmpty()) {
            // Update the internal storage space text view
            internalStorageSpaceTextView.setText(Html.fromHtml(resources.getString(
                    R.string.internalStorageSpace, MemorySizeFormatter.formatSize(storageSpaces.get(0)))));
        }

        // If user is not signed in hide go to downloads button.
        if (!accountManager.isSignedIn()) {
            rootView.findViewById(R.id.goto_downloads_container).setVisibility(View.GONE);
        }
    }

    /**
     * Only the downloads button is registered with this listener, so any other id falls through
     * and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_to_downloads:
                streamingDownloadsActionListener.goToDownloads();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_settings_streaming_downloads, container, false);
        // Passing this makes the fragment its own action listener, so the downloads button opens
        // BrowseActivity directly.
        initialize(view, this);

        return view;
    }
}
