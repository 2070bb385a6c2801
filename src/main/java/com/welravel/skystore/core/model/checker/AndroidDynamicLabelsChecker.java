/*
 * Keeps the app's dynamic text labels in a SkyLocalization instance and refreshes them from a
 * remote URL. readFile loads them from a stored JSON file or from an environment-chosen raw
 * resource. updateLabels fetches a remote set, and fetchLabels replaces the labels and rewrites
 * the file only when the remote version number is higher than the current one. With no labels URL
 * available, the object registers as a preference listener and retries once the "htmllabel"
 * preference changes. A static lock serializes file reads and writes.
 */
package com.welravel.skystore.core.model.checker;

import android.content.Context;
import android.content.SharedPreferences;

import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.models.platform.content.LabelContent;
import com.welravel.skystore.services.platform.platform.GetLabels;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import lua.StringLookup;

public class AndroidDynamicLabelsChecker implements DynamicLabelsChecker,
        SharedPreferences.OnSharedPreferenceChangeListener {
    // Filled in by StringLookup.injectStrings in the static initializer
    private static final String DYNAMIC_LABELS_JSON_FILENAME = null;
	private static final String TAG = null;
	/**
	 * Resource id whose entry name is the key of the version entry inside the label map.
	 */
	private static final int LABELS_VERSION_KEY = R.string.__labels_version__;

	private final SkyPreferences skyPreferences;
	private final SkyUrlProvider skyUrlProvider;
	private SkyLocalization skyLocalization;

	/**
	 * Static, so every instance shares it; both readFile and writeFile hold it while touching the
	 * file.
	 */
	private static ReentrantLock jsonFileLock = new ReentrantLock();

	static {
		StringLookup.injectStrings(AndroidDynamicLabelsChecker.class, 437);
	}

	public AndroidDynamicLabelsChecker(SkyPreferences skyPreferences, SkyUrlProvider skyUrlProvider) {
        this.skyPreferences = skyPreferences;
		this.skyUrlProvider = skyUrlProvider;
		skyLocalization = new SkyLocalization();
    }

	/**
	 * Runs GetLabels with authenticated headers and no caching; results arrive in the success or
	 * error callback. For example, with current version 3, a fetched "4" replaces the labels,
	 * while "4a" or a missing key leaves them untouched. The success toast appears whenever the
	 * content is non-null, even if nothing was replaced.
	 */
	private void fetchLabels(String updateUrl, boolean showToast) {
		new GetLabels(updateUrl, RequestQueueModule.requestQueue(), GetLabels.getGetLabelsRequestFactory(
				ObjectMapperModule.objectMapper(),
				HeaderProviderModule.authenticatedHeaderProvider(),
				CacheStrategyModule.noCacheStrategy()))
				.execute(labelContent -> {
					if (labelContent.getContent() != null) {
						Map<String, String> labels = labelContent.getContent();

						// The digit-only check keeps signs, spaces and letters away from parseInt.
						if (labels.containsKey(getVersionKey()) && labels.get(getVersionKey()).matches("\\d+")) {
							int newVersionNumber = Integer.parseInt(labels.get(getVersionKey()));

							if (getVersionNumber() < newVersionNumber) {
								// The in-memory labels change before the file write, so they stay
								// updated even if writing fails.
								skyLocalization.setLabels(labels);
								writeFile(labelContent);
							}
						}

						if (showToast) {
							ToasterModule.skyToaster().toastSuccessMessage(R.string.updatedSuccessfully);
						}
					}
				}, error -> {
					// On failure the labels are left as they were; a failure toast appears only
					// when showToast is set.
					error.fillInStackTrace();
					if (showToast) {
						ToasterModule.skyToaster().toastMessage(R.string.updateFailed);
					}
				});
	}

	/**
	 * Turns the resource id into its entry name, the map key that both fetchLabels and
	 * getVersionNumber look up.
	 */
	private static String getVersionKey() {
		return MainAppModule.resources().getResourceEntryName(LABELS_VERSION_KEY);
	}
    
    /**
     * Deletes any existing file, then serializes the whole LabelContent with the shared object
     * mapper while holding the lock. An IOException is printed and swallowed, so callers never
     * learn that a write failed.
     */
    private void writeFile(LabelContent labelContent) {
		String path = MainAppModule.mainAppContext().getFilesDir() + StringLookup.get(980);

		try {
        	jsonFileLock.lock();
			Log.i(TAG, String.format("writeFile : writing to : %s", path));

			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}

			ObjectMapper objectMapper = ObjectMapperModule.objectMapper();
			ObjectWriter objectWriter = objectMapper.writer();

			objectWriter.writeValue(file, labelContent);

			Log.i(TAG, String.format("writeFile : success"));
		} catch (IOException ioexception)	{
			ioexception.printStackTrace();
		} finally {
			jsonFileLock.unlock();
		}
	}

	@Override
	public SkyLocalization getSkyLocalization() {
		return skyLocalization;
	}

	@Override
	public Integer getVersionNumber() {
		// A missing or non-numeric version yields 0, so on first load any fetched version above 0
		// counts as newer.
		String versionNumber = skyLocalization.getLocalizedString(LABELS_VERSION_KEY, getVersionKey(), null);
		if (versionNumber != null && versionNumber.matches("\\d+")) {
			return Integer.parseInt(versionNumber);
		}
		return 0;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Acts only once a labels URL exists. Unregistering first means later preference changes
		// do not start further updates through this listener.
		if (key != null && key.equals("htmllabel") && skyUrlProvider.dynamicLabelsUrl() != null) {
			skyPreferences.unregisterOnSharedPreferenceChangeListener(this);
			updateLabels(false);
		}
	}

	/**
	 * Prefers the downloaded JSON file, then the environment's raw resource override; with
	 * neither, the labels stay as they were. A parse or read error is printed and leaves the
	 * previous labels in place.
	 */
	@Override
    public void readFile() {
        Context c = MainAppModule.mainAppContext();
        SkyResources resources = (SkyResources) c.getResources();
        String path = c.getFilesDir() + "dynamic_labels.json";
        Optional<String> jsonFilename = EnvironmentHelper.getEnvironmentLabelOverride(c);

        LabelContent labelContent = null;
        try {
        	jsonFileLock.lock();
            File file = new File(path);

            if (file.exists()) {
		    	Log.i(TAG, String.format("readFile : Updated Bundle File : %s", path));
                ObjectMapper objectMapper = ObjectMapperModule.objectMapper();

				labelContent = objectMapper.readerFor(LabelContent.class).readValue(file);

            } else if (jsonFilename.isPresent()) {
                String filename = jsonFilename.get();
		    	Log.i(TAG, String.format("readFile : Default Bundle File : %s", filename));
                ObjectMapper objectMapper = ObjectMapperModule.objectMapper();

				// Resolves the override filename to a raw resource id through SkyResources, which
				// is why the context's resources are cast.
				labelContent = objectMapper.readerFor(LabelContent.class).readValue(resources.openRawResource(resources.getRawResourceByName(filename)));

            } else {
		    	Log.i(TAG, String.format("readFile : No specific Labels loaded"));
            }

            if (labelContent != null) {
	        	skyLocalization.setLabels(labelContent.getContent());
		    	Log.i(TAG, String.format("readFile : Ok"));
            }

        } catch (IOException e)  {
            e.printStackTrace();
        } finally {
        	jsonFileLock.unlock();
        }
    }

	@Override
	public void reset(boolean showToast) {
		// Deleting the file and clearing the labels makes getVersionNumber return 0, so the
		// following fetch is accepted for any version above 0.
		File file = new File(MainAppModule.mainAppContext().getFilesDir() + "dynamic_labels.json");
		if (file.exists()) {
			file.delete();
		}
		skyLocalization.setLabels(new HashMap<>());
		updateLabels(showToast);
	}

    @Override
    public void updateLabels(boolean showToast) {
		if (skyUrlProvider.dynamicLabelsUrl() != null) { //check to avoid NPE and keep standard non-dev flow
			String updateUrl = skyUrlProvider.dynamicLabelsUrl();
			if (showToast) {
				// When showToast is set, a cache-bypass parameter from a string resource is
				// appended to the URL.
				updateUrl += MainAppModule.mainAppContext().getString(R.string.devToolsParamBypassCache); //bypass cache
			}
			fetchLabels(updateUrl, showToast);
		} else  {
			// Re-registers the listener so that a later change to the "htmllabel" preference
			// retries the update.
			skyPreferences.unregisterOnSharedPreferenceChangeListener(this);
			skyPreferences.registerOnSharedPreferenceChangeListener(this);
		}
    }

}
