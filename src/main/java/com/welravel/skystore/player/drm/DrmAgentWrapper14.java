/*
 * Wraps one DRMAgent so the app can fetch HLS content handles, acquire licences, start or cancel
 * downloads, delete rights and purge cached data. Before most agent calls, a boolean picks which
 * entry of fileDirectories becomes the agent's content cache path, so that path is state shared by
 * every operation. Maintenance calls bracket their work as saveConfig, switch path, act,
 * restoreConfig, all inside one synchronized(drmAgent) block so no other call can move the path in
 * between. Asynchronous entry points run on AsyncTask's thread pool and report through listeners
 * or an optional callback, while the sync* methods block the calling thread.
 */
package com.welravel.skystore.player.drm;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welravel.skystore.player.listener.DrmContentFetchListener;
import com.welravel.skystore.player.model.DrmContentOrErrorContainer;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.Log;
import com.lannebex.drmagent.DRMAgent;
import com.lannebex.drmagent.DRMAgentConfiguration;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMCacheState;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMPurgeOption;
import com.lannebex.drmagent.DRMRights;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.SecureDeviceCheckCallback;
import com.lannebex.drmagent.SecureDeviceResult;
import com.lannebex.drmagent.download.DownloadManager;
import com.lannebex.drmagent.exceptions.MediaException;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import lua.y;

/**
 * Locks on the drmAgent instance itself, so every wrapper method that synchronizes on it is
 * serialized, including the nested calls that re-enter the same monitor.
 */
public class DrmAgentWrapper14 implements DrmAgentWrapper {

    private static final String TAG = null;
    private final DRMAgent drmAgent;
    /**
     * Index 0 is the default cache directory; index 1 is used only when external storage is
     * requested and that entry exists, is non-null and is writable.
     */
    private final List<File> fileDirectories;

    /**
     * Holds whatever getDRMAgentConfiguration returned at the last saveConfig; because it is
     * shared by all callers, each save and its matching restore must sit in the same synchronized
     * block.
     */
    private volatile DRMAgentConfiguration originalConfig;

    static {
        // Initializes the encoded string constants of this class
        y.a(DrmAgentWrapper14.class, 896);
    }
    
    /**
     * unmodifiableList wraps rather than copies, so later changes made by the list's owner are
     * still seen here, and a null list throws NullPointerException.
     */
    public DrmAgentWrapper14(final DRMAgent drmAgent, final List<File> fileDirectories) {
        this.drmAgent = drmAgent;
        this.fileDirectories = Collections.unmodifiableList(fileDirectories);
    }

    /**
     * Swallows failures so batch operations carry on, for example still trying the second
     * directory after the first cancel throws.
     */
    private void drmCancelDownload(final UUID uuid) {
        try {
            drmAgent.getDownloadManager().cancelDownload(uuid);
        }
        catch (Exception ex) {
            //nonfatal
        }
    }
    private void drmCancelPendingDownloads() {
        try {
            drmAgent.getDownloadManager().cancelAllPendingDownloads();
        }
        catch (Exception ex) {
            //nonfatal
        }
    }
    /**
     * Purges with DRMPurgeOption.ALL; cleanLicenses uses LICENSES instead.
     */
    private void drmCleanup() {
        try {
            drmAgent.cleanup(DRMPurgeOption.ALL);
        }
        catch (Exception ex) {
            //nonfatal
        }
    }

    private void drmClearData(URI uri) {
        try {
            drmAgent.getDownloadManager().clearCachedData(uri);
        }
        catch (Exception ex) {
            //nonfatal
        }
    }
    /**
     * Both fetch helpers ask for HLS; this one uses the PLAYREADY scheme and the next uses
     * CLEARTEXT, and a malformed url makes URI.create throw IllegalArgumentException.
     */
    private DRMContent getContentDRMProtected(final String url) {
        return drmAgent.getDRMContent(URI.create(url), 
                DRMContentFormat.HTTP_LIVE_STREAMING, 
                DRMScheme.PLAYREADY);
    }

    private DRMContent getContentPlain(final String url) {
        return drmAgent.getDRMContent(URI.create(url), 
                DRMContentFormat.HTTP_LIVE_STREAMING, 
                DRMScheme.CLEARTEXT);
    }
    
    /**
     * If saveConfig has never run, originalConfig is null and is passed as is; any failure is
     * ignored.
     */
    private void restoreConfig() {
        try {
            drmAgent.setDRMAgentConfiguration(originalConfig);
        }
        catch (Exception ex) {
            //nonfatal
        }
    }
    private void saveConfig() {
        originalConfig = drmAgent.getDRMAgentConfiguration();
    }
    /**
     * Points the agent's content cache at fileDirectories[0] or, for toExternalStorage, at [1].
     * With one directory, or a null or unwritable [1], it returns and leaves the current path
     * untouched. Example: two directories, current path "/a", [1] resolves to "/b": the paths
     * differ, so the config is updated to "/b"; a second call with the same flag finds "/b" and
     * writes nothing.
     */
    private void setDrmCachePathToExternal(final boolean toExternalStorage) {
        try {
            if (toExternalStorage) {
                if (fileDirectories.size() == 1) {
                    return;
                }
                if (null == fileDirectories.get(1)) {
                    return;
                }
                if (!fileDirectories.get(1).canWrite()) {
                    return;
                }
            }
            // An empty list makes get(0) throw, which the catch below logs.
            final String cachePath = fileDirectories.get(toExternalStorage? 1:0).getAbsolutePath();

            // A missing configuration or an empty path counts as no path info, which forces the
            // update branch.
            final boolean drmAgentHasConfigurationPathInfo = drmAgent.getDRMAgentConfiguration() != null
                    && !TextUtils.isEmpty(drmAgent.getDRMAgentConfiguration().getContentCachePath());
            final boolean hasCurrentPathInfoToChange = !drmAgentHasConfigurationPathInfo
                    || !drmAgent.getDRMAgentConfiguration().getContentCachePath().equals(cachePath);

            if (hasCurrentPathInfoToChange) {
                // Set the content cache path
                final DRMAgentConfiguration oldConfiguration = drmAgent.getDRMAgentConfiguration();
                // The config object from the agent is changed in place and then set back; a null
                // configuration fails here with a NullPointerException that the catch logs.
                oldConfiguration.setContentCachePath(cachePath);
                drmAgent.setDRMAgentConfiguration(oldConfiguration);
            }
            Log.i(TAG, String.format(y.a(2249),
                    toExternalStorage,
                    fileDirectories.size(),
                    drmAgentHasConfigurationPathInfo,
                    hasCurrentPathInfoToChange,
                    cachePath
                    ));
        }
        catch (Exception e) {
            // Logs and returns without rethrowing, so the caller carries on with whatever cache
            // path was already set.
            Log.i(TAG, String.format(  "setDrmCachePathToExternal(toExternalStorage:%s])"
                    +" [fileDirectories:%s] : Exception : %s",
                    toExternalStorage,fileDirectories.size(), e
                    ));
        }
    }
    /**
     * Runs on the thread pool: under the agent lock it selects the cache directory, gets the
     * PLAYREADY content, attaches the licence URL and requests rights. The outcome reaches the
     * optional callback from only one of two places: acquireRightsComplete when the request
     * finishes, or onPostExecute when an exception returns an error.
     */
    @Override
    public void acquireLicense(
            final String contentUrl,
            final String licenseUrl,
            final boolean toExternalStorage,
            final Optional<AcquireLicenseCallback> callback) {
        Log.i(TAG, String.format("acquireLicense(contentUrl:%s)(licenseUrl:%s)"
               +"(toExternalStorage:%s)",
               contentUrl, licenseUrl, toExternalStorage)
              );
        new AsyncTask<Void, Void, DRMError>() {
            @Override
            protected DRMError doInBackground(Void... pvoid) {
                synchronized(drmAgent) {
                    setDrmCachePathToExternal(toExternalStorage);
                    try {
                        final DRMContent downloadDrmContent = getContentDRMProtected(contentUrl);
                        downloadDrmContent.setLicenseAcquisitionURL(licenseUrl);
                        
                        final DRMContent.AcquireRightsRequest acquireRightsRequest =
                                new DRMContent.AcquireRightsRequest();
                        acquireRightsRequest.mAcquireRightsContext =
                                downloadDrmContent.getAcquireRightsContext();
                        acquireRightsRequest.mAcquireRightsCallback =
                                new DRMContent.AcquireRightsCallback() {
                                    @Override
                                    public void acquireRightsComplete(DRMContent.AcquireRightsResult result) {
                                        // A missing result or error report is reported as
                                        // GENERAL_DRM_ERROR; otherwise the report's own error is
                                        // passed on.
                                        DRMError error = result != null && result.mDRMErrorReport != null
                                                ? result.mDRMErrorReport.mDRMError
                                                : DRMError.GENERAL_DRM_ERROR;
                                        callback.ifPresent(cback -> cback.acquireRightsComplete(error));
                                    }
                                };
                        // Blocking on the Future keeps the lock held until acquisition ends, so no
                        // other wrapper call can change the cache path meanwhile.
                        downloadDrmContent.acquireRightsAsync(acquireRightsRequest).get();
                    }
                    catch (MediaException mmex) {
                        mmex.printStackTrace();
                        // MediaException maps to IO_HTTP_ERROR_NOT_FOUND; any other exception,
                        // such as a malformed URL, maps to GENERAL_DRM_ERROR in the catch below.
                        return DRMError.IO_HTTP_ERROR_NOT_FOUND;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        return DRMError.GENERAL_DRM_ERROR;
                    }
                    
                    // Null tells onPostExecute that the rights callback has already reported, so
                    // it stays silent.
                    return null;
                }
            }
            
            @Override
            protected void onPostExecute(DRMError error) {
                super.onPostExecute(error);
                // Runs on the main thread, so in this path the callback is invoked on the UI
                // thread.
                if (null != error) {
                    Log.d(TAG, error.toString());
                    callback.ifPresent(cback -> cback.acquireRightsComplete(error));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Runs synchronously on the calling thread: it cancels pending downloads for directory 0, then
     * for directory 1. If directory 1 is unusable the path stays at 0 and the second cancel
     * repeats there. Finally the saved configuration is put back.
     */
    @Override
    public void cancelAllPendingDownloads() {
        Log.i(TAG, String.format("cancelAllPendingDownloads"));

        synchronized(drmAgent) {
            saveConfig();
            setDrmCachePathToExternal(false);
            
                drmCancelPendingDownloads();
                setDrmCachePathToExternal(true);
            
                drmCancelPendingDownloads();
            
            restoreConfig();     
        }
    }
    
    @Override                                                     
    public void cancelDownload(final UUID uuid, final boolean cancelDownload) {
        Log.i(TAG, String.format("download(uuid:%s)(cancelDownload:%s)", uuid, cancelDownload));

        new AsyncTask<Void, Void, URI>() {
            @Override
            protected URI doInBackground(Void... pvoid) {
                synchronized(drmAgent) {
                    saveConfig();
                    setDrmCachePathToExternal(cancelDownload);
                    drmCancelDownload(uuid);
                    restoreConfig();     
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does not select a cache directory, so it acts on whichever path the last operation left set.
     */
    @Override
    public void cleanLicenses() {
        Log.i(TAG, String.format("cleanLicenses()"));

        new AsyncTask<Void, Void, URI>() {
            @Override
            protected URI doInBackground(Void... pvoid) {
                synchronized(drmAgent) {
                drmAgent.cleanup(DRMPurgeOption.LICENSES);
                return null;
            }
        }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same two-directory pattern as cancelAllPendingDownloads, but run in the background and
     * purging everything; drmCleanup ignores failures, so directory 1 is still tried.
     */
    @Override                                                     
    public void cleanupAll() {
        Log.i(TAG, String.format("cleanupAll()"));

        new AsyncTask<Void, Void, URI>() {
            @Override
            protected URI doInBackground(Void... pvoid) {
                synchronized(drmAgent) {
                    saveConfig();
                    setDrmCachePathToExternal(false);
                        drmCleanup();
                        setDrmCachePathToExternal(true);
                        drmCleanup();
                    restoreConfig();
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Each map value picks the directory for its URI. Example: {A: true, B: false} deletes rights
     * and clears data for A on the external path and B on the internal one, in the map's iteration
     * order. URIs whose protected content cannot be fetched are skipped.
     */
    @Override                                                     
    public void clearCachedData(final Map<URI, Boolean> uris) {
        Log.i(TAG, String.format("clearCachedData(uris:%s)", uris));

        new AsyncTask<Void, Void, URI>() {
            @Override
            protected URI doInBackground(Void... pvoid) {
                synchronized(drmAgent) {
                    saveConfig();
                    for (final Map.Entry<URI, Boolean> uriEntry : uris.entrySet()) {
                        final URI uri = uriEntry.getKey();
                        final boolean downloadFromSdCard = uriEntry.getValue();
                        // syncGetDrmContent re-enters the monitor already held here and sets the
                        // same cache path itself.
                        final DrmContentOrErrorContainer drmContent = syncGetDrmContent(uri.toString(),
                                downloadFromSdCard, true);
                        if (drmContent.getDrmContent() != null) {
                            setDrmCachePathToExternal(downloadFromSdCard);

                            try {
                                //delete the saved rights
                                final Future<?> future = drmContent.getDrmContent().deleteRightsAsync(null);
                                //wait for completion
                                future.get();
                            }
                            catch (InterruptedException e) {
                                // A failed rights deletion is only logged; cached data is still
                                // cleared below.
                                android.util.Log.e(TAG, "Error while deleting rights: " + e.getMessage(), e);
                            }
                            catch (ExecutionException e) {
                                android.util.Log.e(TAG, y.a(2055) +
                                        e.getMessage(), e);
                            }

                            //and then clear downloaded assets and metadata files
                            drmClearData(uri);
                        }
                    }
          // Restores the configuration only after every entry has been processed.
          restoreConfig();
          return null;
      }
      }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the caller's thread under the lock; the boolean selects the cache directory. Unlike
     * the maintenance methods it does not restore the configuration, so the chosen path stays in
     * effect. The returned UUID is what cancelDownload expects.
     */
    @Override
    public UUID download(final DRMContent drmContent, final boolean cancelDownload) {
        Log.i(TAG, String.format("download(toExternalStorage:%s)", cancelDownload));
        
        synchronized(drmAgent) {
            setDrmCachePathToExternal(cancelDownload);
            final DownloadManager downloadManager = drmAgent.getDownloadManager();
            return downloadManager.download(drmContent);
        }
    }

    /**
     * Passes a null track list, which the listener receives unchanged on success.
     */
    @Override
    public void getDrmContent(final String url, final boolean toExternalStorage, 
            final boolean isDrmProtected,
            final DrmContentFetchListener drmContentFetchListener) {
    	getDrmContent(url, toExternalStorage, isDrmProtected,null, drmContentFetchListener);
    }

    @Override
    public void getDrmContent(final String url, final boolean toExternalStorage, 
            final boolean isDrmProtected,
            final List<String> multipleSelectedTracksName, 
            final DrmContentFetchListener drmContentFetchListener) {
        
        // The fetch runs on the thread pool and the listener is called from onPostExecute on the
        // main thread: fetched when content is present, otherwise failure with the container's
        // error.
        new AsyncTask<Void, Void, DrmContentOrErrorContainer>() {
            @Override
            protected DrmContentOrErrorContainer doInBackground(Void... pvoid) {
                Log.i(TAG, String.format("getDrmContent([url:%s], [toExternalStorage:%s])", 
                        url, toExternalStorage ? y.a(2059) : "false"));

                return syncGetDrmContent(url, toExternalStorage, isDrmProtected);
            }
        
            @Override
            protected void onPostExecute(DrmContentOrErrorContainer drmContentOrErrorContainer) {
                if (drmContentOrErrorContainer.getDrmContent() != null) {
                    final DRMContent drmContent = drmContentOrErrorContainer.getDrmContent();
                    drmContentFetchListener.onDrmContentFetched(drmContent, toExternalStorage, multipleSelectedTracksName);
                }
                else {
                    drmContentFetchListener.onDrmContentFetchingFailure(drmContentOrErrorContainer.getDrmError());
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Not synchronized on the agent, unlike the content operations; the Future comes straight from
     * the agent.
     */
    @Override
    public Future<SecureDeviceResult> isSecureDevice(final Context context, final SecureDeviceCheckCallback checkCallback) {
        return drmAgent.performSecureDeviceCheck(false, checkCallback);
    }

    
    /**
     * Blocks the caller while holding the agent lock. If the agent rejects a request with
     * INVALID_PARAMETER, it retries once as CLEARTEXT. Example: a protected request throws
     * INVALID_PARAMETER, the cleartext retry succeeds and the error is cleared. Any other
     * DRMAgentException code is returned without a retry.
     */
    @Override
    public DrmContentOrErrorContainer syncGetDrmContent(final String url,
            final boolean toExternalStorage, final boolean isDrmProtected) {
        
        Log.i(TAG, String.format(
                "syncGetDrmContent(url:%s)(toExternalStorage:%s)(isDrmProtected:%s)",
                url,
                toExternalStorage,
                isDrmProtected));
        
        DRMContent drmContent = null;
        DRMError drmError = null;
        
        synchronized(drmAgent) {
            try {

                setDrmCachePathToExternal(toExternalStorage);
                if (isDrmProtected) {
                    // Get the DRM content.
                    drmContent = getContentDRMProtected(url);
                } else {
                    // Get the unprotected content.
                    drmContent = getContentPlain(url);
                }
            } catch (final DRMAgentException e) {
                drmError = e.getDRMError();
                
                //If the content is NOT DRM protected, we send a clear content request to the DRM Agent.
                Log.e(TAG, "Error fetching DRMScheme.PLAYREADY content at url: " + url + ", DrmError: " + drmError);
                if (drmError == DRMError.INVALID_PARAMETER) {
                    try {
                        drmContent = getContentPlain(url);
                        drmError = null;
                    }
                    catch (DRMAgentException e1) {
                        drmError = e1.getDRMError();
                        Log.e(TAG, "Error fetching DRMScheme.CLEARTEXT content at url: " + url + ", DrmError: " + drmError);
                    }
                }
            }
        }
        
        // The container carries either content with a null error, or null content with the last
        // agent error.
        return DrmContentOrErrorContainer.Builder().drmContent(drmContent).drmError(drmError).build();
    }

    /**
     * Returns cached rights only when the download cache for the URL is not in state NONE and a
     * fresh PLAYREADY fetch succeeds. Otherwise, or when the content has no cached rights, it
     * returns absent. A malformed url throws URISyntaxException to the caller.
     */
    @Override
    public Optional<DRMRights> syncGetLicenseCachedRights(final String url, final boolean toExternalStorage) throws URISyntaxException {
    	Log.i(TAG, String.format("syncGetLicenseCachedRights(url:%s)", url));

    	synchronized (drmAgent) {
    		setDrmCachePathToExternal(toExternalStorage);
			final URI uri = new URI(url);
			final DownloadManager downloadManager = drmAgent.getDownloadManager();
			// The cache-state check is made against the directory just selected, so the same URL
			// can give different answers for internal and external storage.
			if (!DRMCacheState.NONE.equals(downloadManager.getCacheState(uri))) {
				//ensures the license is still available
				final DrmContentOrErrorContainer drmContent
					= syncGetDrmContent(url, toExternalStorage, true);
				if (drmContent.getDrmContent() != null && drmContent.getDrmError() == null) {
					final DRMContent drmContentObj = drmContent.getDrmContent();
					return drmContentObj != null
						? Optional.fromNullable(drmContentObj.getCachedDRMRights())
						: Optional.absent();
				}
			}
    	}
		return Optional.absent();
    }
}
