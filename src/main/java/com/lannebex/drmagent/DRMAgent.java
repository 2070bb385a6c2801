package com.lannebex.drmagent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.lannebex.drmagent.async.DRMContentInitializationListener;
import com.lannebex.drmagent.async.UpdateRevocationDataListener;
import com.lannebex.drmagent.download.DownloadManager;
import com.lannebex.drmagent.entitlements.EntitlementDelegate;
import com.lannebex.drmagent.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lua.StringLookup;

/**
 * <p>The <code>DRMAgent</code> provides the means to request digital rights for protected content and to use that content.
 *
 * <p>Acquiring an instance of this interface can be done through the use of the {@link DRMAgent.DRMAgentFactory} class.
 */
public interface DRMAgent {

    /**
     * Retrieves the current DRM agent configuration
     *
     * @return current DRM agent configuration
     */
    public DRMAgentConfiguration getDRMAgentConfiguration();

    /**
     * Check if the device has a trusted time.
     *
     * @return true if the time is trusted
     */
    public boolean isTimeTrusted();

    /**
     * Retrieves current status of DRM Agent.
     *
     * @return true if the DRM agent is initialized
     */
    public boolean isInitialized();

    /**
     * Updates the revocation data for the given DRM scheme.
     *
     * @param drmScheme The scheme for which to update revocation data.
     * @param updateRevocationDataListener listener for completion of the process
     * @return completion tracking object
     */
    public Future<Boolean> updateRevocationDataAsync(DRMScheme drmScheme, UpdateRevocationDataListener updateRevocationDataListener);

    /**
     * Sets the DRM agent configuration.
     *
     * @param config The new DRM configuration to be set on the DRM Agent instance.
     */
    public void setDRMAgentConfiguration(DRMAgentConfiguration config);

    /**
     * This method retrieves an instance of a DRMContent Object to play or download protected content from the specified URI.
     *
     * @param uri                            the URI as defined by {@link URI} for the source of the content to render
     * @param scheme                         the DRMScheme to use
     * @param newContentFormat               the new content format of the URI to render
     * @param mediaManifestUpdateListener    the listener to use to know when the updated media manifest is available
     * @return the DRMContent object allowing the presentation of protected content or downloading/storing
     * @throws DRMAgentException when an error occurred
     */
    public DRMContent getDRMContent(URI uri, DRMContentFormat newContentFormat, DRMScheme scheme, MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener) throws DRMAgentException;

    /**
     * This method retrieves an instance of a DRMContent Object to play or download protected content from the specified URI.
     *
     * @param uri                            the URI as defined by {@link URI} for the source of the content to render
     * @param newContentFormat               the new content format of the URI to render
     * @param scheme                         the DRMScheme to use
     * @return the DRMContent object allowing the presentation of protected content or downloading/storing
     * @throws DRMAgentException when an error occurred
     *
     * @see #getDRMContent(URI, DRMContentFormat, DRMScheme, MediaManifest.MediaManifestUpdateListener)
     */
    public DRMContent getDRMContent(URI uri, DRMContentFormat newContentFormat, DRMScheme scheme) throws DRMAgentException;

    /**
     * This method retrieves an instance of a DRMContent Object to play or download protected content from the specified URI.
     *
     * @param uri                            the URI as defined by {@link URI} for the source of the content to render
     * @param newContentFormat               the new content format of the URI to render
     * @param mediaManifestUpdateListener    the listener to use to know when the updated media manifest is available
     * @return the DRMContent object allowing the presentation of protected content or downloading/storing
     * @throws DRMAgentException when an error occurred
     *
     * @see #getDRMContent(URI, DRMContentFormat, DRMScheme, MediaManifest.MediaManifestUpdateListener)
     */
    public DRMContent getDRMContent(URI uri, DRMContentFormat newContentFormat, MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener) throws DRMAgentException;

    /**
     * Requests and installs an entitlement.
     *
     * @param request the InstallEntitlementRequest object containing the required parameters to install an entitlement
     * @param callback the callback for entitlement request and installation completion
     * @return a completion tracking object
     * @throws DRMAgentException when an error occurred
     */
    public Future<InstallEntitlementResponse> installEntitlementAsync(InstallEntitlementRequest request, InstallEntitlementCallback callback) throws DRMAgentException;

    /**
     * This method is used to retrieve an instance of a DRMContent Object to play or download protected content from the specified URI.
     *
     * @param uri the URI of the content
     * @param newContentFormat the new content format of the URI
     * @param drmContentInitializationListener the listener for the initialization procedure
     * @return the future object for cancellation and status checks of this initialization procedure
     */
    public Future<DRMContent> getDRMContentAsync(URI uri, DRMContentFormat newContentFormat, DRMContentInitializationListener drmContentInitializationListener);

    /**
     * This method is used to retrieve an instance of a DRMContent Object to play or download protected content from the specified byte array.
     *
     * @param array The array containing the content to be played back
     * @param newContentFormat The format of the provided array
     * @param drmScheme The DRM scheme used to protect the content
     * @param drmContentInitializationListener the listener for the initialization procedure
     * @return the future object for cancellation and status checks of this initialization procedure
     */
    public Future<DRMContent> getDRMContentAsync(byte[] array, DRMContentFormat newContentFormat, DRMScheme drmScheme, DRMContentInitializationListener drmContentInitializationListener);

    /**
     * Performs a secure device check.
     *
     * @param forcePerform whether the check is forced
     * @param callback callback for the check result
     * @return completion tracking object
     */
    public Future<SecureDeviceResult> performSecureDeviceCheck(boolean forcePerform, SecureDeviceCheckCallback callback);

    /**
     * Retrieves the DRM secure store for storing secure custom data.
     *
     * @return DRM secure store instance
     */
    public Map<String, Object> getDRMSecureStore();

    /**
     * Triggers the cleanup of locally stored license information. For a list of objects affected see
     * {@link DRMPurgeOption}
     *
     * @param purgeOption purge option which define what local data is cleaned up
     * @throws DRMAgentException when an error occurred
     */
    public void cleanup(DRMPurgeOption purgeOption) throws DRMAgentException;

    /**
     * Set the delegate for the Entitlement Retrieval phase
     * @param delegate the delegate for the Entitlement Retrieval phase
     */
    public void setEntitlementDelegate(EntitlementDelegate delegate);

    /**
     * Retrieves the domains the device has joined.
     *
     * @return DomainInformations
     * @throws DRMAgentException when an error occurred
     */
    public List<DomainInformation> retrieveJoinedDomains() throws DRMAgentException;

    /**
     * Retrieves the DownloadManager.
     *
     * @return the DownloadManager
     */
    public DownloadManager getDownloadManager();

    /**
     * Retrieves the PlayReady device ID.
     *
     * @return the PlayReady Device UUID
     */
    public UUID getPlayReadyDeviceID();

    /**
     * Sets the HDMI control.
     *
     * @param hdmiControl the HDMIControl object
     * @throws DRMAgentException when an error occurred
     */
    public void setHDMIControl(HDMIControl hdmiControl) throws DRMAgentException;

    /**
     * Receives the outcome of installEntitlementAsync.
     */
    public static interface InstallEntitlementCallback {
        public void installEntitlementCompleted(InstallEntitlementResponse response);
    }

    /**
     * Factory for creating and managing the DRM Agent instance in this process.
     */
    public static final class DRMAgentFactory {

        /**
         * For a getInstanceAsync call that reaches its background task, exactly one of these
         * methods is posted, if the callback is non-null. Validation failures thrown directly by
         * getInstanceAsync never reach the callback.
         */
        public interface DRMAgentInstanceCreatedCallback {

            /**
             * Called on the main thread once the DRM agent instance is available.
             * @param drmAgent the DRM agent object
             */
            public void drmAgentInstanceCreated(DRMAgent drmAgent);

            /**
             * Called on the main thread when creating the DRM agent instance failed.
             * @param error the error code
             * @param cause The <code>Throwable</code> encountered
             */
            public void drmAgentInstanceCreationFailed(DRMError error, Throwable cause);
        }

        /**
         * Holds only static members and is never instantiated.
         */
        private DRMAgentFactory(){
        }

        private static final String TAG = null;

        /**
         * The single agent for this process, or null when there is none. getInstanceAsync sets it
         * and releaseInstance clears it, both while holding mLock.
         */
        private static DRMAgent mDRMAgent;

        static {
            // Static initializers run in textual order, so this runs before mLock below is
            // assigned.
            StringLookup.initClass(DRMAgentFactory.class, 346);
        }

        /**
         * Serializes creation, purge and release, so a purge can never run while an instance is
         * being built or torn down.
         */
        private static Lock mLock = new ReentrantLock();

        /**
         * Retrieves the DRM Version information including build date and build number.
         *
         * @return the DRM agent version information
         * @throws DRMAgentException when the version information can not be retrieved
         */
        public static DRMAgentVersionInfo getDRMVersion() throws DRMAgentException {
            // Reads three static String fields reflectively. Any lookup, access or cast failure
            // becomes INVALID_STATE. For example, a build date "D" and build number "42" give the
            // build text "D (42) - Java version".
            DRMAgentVersionInfo versionInfo;
            try {
                final Class versionClass = loadClass("com.obmelia.drmagent.internal.Version");
                final String version = (String) versionClass.getField("AGENT_VERSION").get(null);
                final String buildDate = (String) versionClass.getField("AGENT_BUILD_DATE").get(null);
                final String buildNumber = (String) versionClass.getField("AGENT_BUILD_NUMBER").get(null);
                versionInfo = new DRMAgentVersionInfo(version, buildDate + " (" + buildNumber + ") - Java version");
            }
            catch (final Exception e) {
                throw new DRMAgentException("Can not retrieve the DRM Agent version info.", DRMError.INVALID_STATE, e);
            }
            return versionInfo;
        }

        /**
         * Retrieves whether the current device supports Hardware backed DRM for
         * a provided DRM scheme.
         *
         * @param drmScheme the DRM scheme to check
         * @return true when Hardware backed DRM is supported, false otherwise
         */
        public static boolean isHardwareDRMSupported(DRMScheme drmScheme) {
            // DRMAgentException is unchecked, because it is thrown here without a throws clause.
            // Failures are thrown rather than reported as false.
            final Class mdhClass;
            try {
                mdhClass = loadClass("com.obmelia.drmagent.internal.exoplayer.drm.MediaDRMSessionHelper");
                final Method m  = mdhClass.getMethod("isHardwareDRMSupported", DRMScheme.class);
                // Invoking with a null receiver requires a static method. The cast unboxes the
                // result, so a null result raises NullPointerException, which the last catch turns
                // into INVALID_STATE.
                return (boolean) m.invoke(null, drmScheme);
            } catch (final InvocationTargetException invocationException) {
                // An error raised by the target is rethrown unchanged so callers keep its
                // DRMError. Other target failures get GENERAL_DRM_ERROR, while reflective lookup
                // failures get INVALID_STATE.
                if (invocationException.getTargetException() instanceof DRMAgentException) {
                    throw (DRMAgentException) invocationException.getTargetException();
                }
                throw new DRMAgentException("Can not check if a hardware DRM is supported for " + drmScheme, DRMError.GENERAL_DRM_ERROR, invocationException.getTargetException());
            } catch (final DRMAgentException e) {
                throw e;
            } catch (final Exception e) {
                throw new DRMAgentException("Can not check if a hardware DRM is supported for " + drmScheme, DRMError.INVALID_STATE, e);
            }
        }

        /**
         * Get a previously instantiated ready-to-use instance of the DRM Agent in this process.
         *
         * <p> If none were previously initialized using {@link #getInstanceAsync(DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest, DRMAgent.DRMAgentFactory.DRMAgentInstanceCreatedCallback)},
         * an exception will occur.</p>
         *
         * <p>There is a single DRM agent instance per process; callers may check
         * {@link #isInitialized()} before calling {@link #getInstance()}.</p>
         *
         * @return a DRM agent instance available in this process.
         * @throws DRMAgentException when no available DRM agent instance is available in this process
         */
        public static DRMAgent getInstance() {
            // The lock covers only the read. A concurrent releaseInstance can uninitialize the
            // returned agent once this method has returned.
            mLock.lock();
            final DRMAgent drmAgent;
            try {
                drmAgent = mDRMAgent;
                if (drmAgent == null) {
                    throw new DRMAgentException("No DRM agent instance available - have you called DRMAgentFactory.getInstance(context,...) in this process yet?", DRMError.INVALID_STATE);
                }
            }
            finally {
                mLock.unlock();
            }
            return drmAgent;
        }

        /**
        * Retrieves whether the Factory is already initialized, meaning that a call to getInstance is possible.
        * @return true if a DRM agent instance is available in this process
        */
        public static boolean isInitialized() {
            // The result is a snapshot. Another thread may create or release the agent right after
            // the lock is released.
            mLock.lock();
            try {
                return mDRMAgent != null;
            }
            finally {
                mLock.unlock();
            }
        }

        /**
         * Deletes all content in the database.  Note that this will fail if a DRM agent instance
         * already exists in this process.
         *
         * @param context the host context to use in this method to access the database
         * @throws DRMAgentException when the context parameter is <code>null</code> or when the DRM agent was already previously initialized in this process.
         */
        public static void purgeDatabase(Context context) throws DRMAgentException {
            // The check runs before lock() and outside the try, so a null context throws without
            // reaching the finally that unlocks.
            Utils.DEFENSE("context", context);

            mLock.lock();
            try {

                // The purge is refused while an agent exists. Holding mLock prevents
                // getInstanceAsync from creating one partway through.
                if (mDRMAgent != null) {
                    throw new DRMAgentException("DRMAgent is already initialized, can not fully purge database", DRMError.DRM_ALREADY_INITIALIZED);
                }
                else {

                    // remove all known DB files
                    final String filesNames[] = new String[] { "playready.hds", "widevine.db", "keyfile.dat", "secstore.db"};
                    // The files sit one level above getFilesDir(). Missing files are skipped. The
                    // first file that fails to delete stops the loop, and files deleted before it
                    // stay deleted.
                    for (final String filename: filesNames) {
                        final File f = new File(context.getFilesDir().getParent() + File.separator + filename);
                        if (f.exists() && !f.delete()) {
                            throw new DRMAgentException("Could not delete " + filename, DRMError.INVALID_STATE);
                        }
                    }

                    // The native store reset runs only after every listed file is gone.
                    final Class nativeBridge = loadClass("com.obmelia.drmagent.internal.DRMAgentNativeBridge");
                    final Method databaseStoreReset = nativeBridge.getMethod("databaseStoreReset", Context.class);
                    databaseStoreReset.invoke(null, context);
                }
            }
            catch (final InvocationTargetException invocationException) {
                // The target's own DRMAgentException is passed through unchanged. Any other cause
                // is wrapped as INVALID_STATE.
                if (invocationException.getTargetException() instanceof DRMAgentException) {
                    throw (DRMAgentException) invocationException.getTargetException();
                }
                throw new DRMAgentException("Can not purge database!", DRMError.INVALID_STATE, invocationException.getTargetException());
            }
            catch (final DRMAgentException e) {
                throw e;
            }
            catch (final Exception e) {
                throw new DRMAgentException("Can not purge database!", DRMError.INVALID_STATE, e);
            }
            finally {
                mLock.unlock();
            }
        }

        /**
         * Instantiates a new DRMAgent instance on a background thread, or returns the existing one, and reports
         * the result to the supplied callback on the main thread.
         *
         * @param drmAgentInstanceCreationRequest the parameters to use when creating a new DRM agent instance
         * @param drmAgentInstanceCreatedCallback the callback to notify, may be <code>null</code>
         * @return a future delivering the DRM agent instance
         * @throws DRMAgentException when the drmAgentInstanceCreationRequest parameter is <code>null</code> or when hardware DRM is required but not supported.
         */
        public static Future<DRMAgent> getInstanceAsync(final DRMAgentInstanceCreationRequest drmAgentInstanceCreationRequest, final DRMAgentInstanceCreatedCallback drmAgentInstanceCreatedCallback) {

            // failsafe
            Utils.DEFENSE("DRMAgentInstanceCreationRequest", drmAgentInstanceCreationRequest);
            Utils.DEFENSE("context", drmAgentInstanceCreationRequest.mContext);

            // These checks run on the caller's thread, before any background work. Failures,
            // including those from isHardwareDRMSupported, throw straight out of this method, and
            // the callback is not invoked.
            if (drmAgentInstanceCreationRequest.alwaysUseHardwareDRM()) {
                // Forced hardware DRM is accepted only for the "EXOPLAYER" player value.
                if (drmAgentInstanceCreationRequest.getMediaPlayer().equals("EXOPLAYER")) {
                    boolean found = false;
                    // One supported scheme is enough. The loop still queries every scheme, so a
                    // throwing check on a later scheme aborts the call.
                    for (DRMScheme drmScheme: drmAgentInstanceCreationRequest.getDRMSchemes()) {
                        if (isHardwareDRMSupported(drmScheme)) {
                            found = true;
                        }
                    }
                    if (!found) {
                        throw new DRMAgentException("Hardware DRM is not supported!", DRMError.NOT_SUPPORTED);
                    }
                } else {
                    throw new DRMAgentException("Hardware DRM is not supported with selected player!", DRMError.NOT_SUPPORTED);
                }
            }

            // Each call gets its own single-thread executor. Separate calls can therefore run at
            // the same time, and mLock is what serializes them.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            final Future<DRMAgent> future = executor.submit(new Callable<DRMAgent>(){
                @Override
                public DRMAgent call() throws Exception {
                    // Fetched up front so every failure path below uses the same message.
                    final String errorStr = StringLookup.lookup(1582);

                    // Callbacks are always delivered on the main thread, whatever thread called
                    // getInstanceAsync.
                    final Looper mLooper = Looper.getMainLooper();
                    final Handler mHandler = new Handler(mLooper);

                    // The lock is held for the whole creation. A second concurrent call waits
                    // here, then takes the existing-instance branch.
                    mLock.lock();
                    try {
                        // When an agent already exists, this request's log level, PKI data and
                        // other settings are not applied.
                        if (mDRMAgent != null) {
                            // just call callback, if not null.
                            postInstanceCreatedMessage(mHandler, drmAgentInstanceCreatedCallback, mDRMAgent);

                            return mDRMAgent;
                        }
                        // setLogLevel is static and process-wide. It takes effect even if PKI
                        // install or construction later fails.
                        final Class logger = loadClass("com.obmelia.drmagent.internal.logging.DRMAgentLogger");
                        final Method m  = logger.getMethod("setLogLevel", DRMLogLevel.class);
                        m.invoke(null, drmAgentInstanceCreationRequest.getDRMLogLevel());
                        // PKI is installed only for a non-null, non-empty list, one pair at a time
                        // in list order. A failure stops the loop, leaves earlier installs in
                        // place and leaves mDRMAgent null.
                        if ((drmAgentInstanceCreationRequest.mPKIInformation != null) && !drmAgentInstanceCreationRequest.mPKIInformation.isEmpty()) {
                            final Class nativeBridge = loadClass("com.obmelia.drmagent.internal.DRMAgentNativeBridge");
                            final Method installPKI = nativeBridge.getMethod("installPKI", Context.class, PKIType.class, InputStream.class);
                            for (Pair<PKIType, InputStream> pkiInformation:drmAgentInstanceCreationRequest.mPKIInformation) {
                                installPKI.invoke(null,  drmAgentInstanceCreationRequest.mContext, pkiInformation.first, pkiInformation.second);;
                            }
                        }

                        // mDRMAgent is assigned only after the constructor returns. A failed
                        // construction leaves it null, so a later call tries again from the start.
                        final Class drmAgentClass = loadClass("com.obmelia.drmagent.internal.DRMAgentImpl");
                        final Constructor constructor = drmAgentClass.getConstructor(DRMAgentInstanceCreationRequest.class);
                        mDRMAgent = (DRMAgent) constructor.newInstance(drmAgentInstanceCreationRequest);

                        // and do the callback here
                        postInstanceCreatedMessage(mHandler, drmAgentInstanceCreatedCallback, mDRMAgent);

                        return mDRMAgent;

                    } catch (final InvocationTargetException invocationException) {
                        if (invocationException.getTargetException() instanceof DRMAgentException) {
                            final DRMAgentException drmAgentException = (DRMAgentException)invocationException.getTargetException();
                            postInstanceCreationFailedMessage(mHandler, drmAgentInstanceCreatedCallback, drmAgentException.getDRMError(), invocationException);
                            throw drmAgentException;
                        }
                        else {
                            postInstanceCreationFailedMessage(mHandler, drmAgentInstanceCreatedCallback, DRMError.INVALID_STATE, invocationException.getTargetException());
                            throw new DRMAgentException(errorStr, DRMError.INVALID_STATE, invocationException.getTargetException());
                        }
                    } catch (final DRMAgentException e) {
                        postInstanceCreationFailedMessage(mHandler, drmAgentInstanceCreatedCallback, e.getDRMError(), e);
                        throw e;
                    } catch (final Throwable throwable) {
                        postInstanceCreationFailedMessage(mHandler, drmAgentInstanceCreatedCallback, DRMError.INVALID_STATE, throwable);
                        throw new DRMAgentException(errorStr, DRMError.INVALID_STATE, throwable);
                    }
                    finally {
                        mLock.unlock();
                    }
                }
            });
            executor.shutdown();

            return future;
        }

        /**
         * Triggers the destruction of the DRM Agent running in this process context.
         *
         * @throws DRMAgentException when an error occurs during the destruction operation
         */
        public static void releaseInstance() {
            // Does nothing when there is no agent. mDRMAgent is cleared only if uninitialize
            // succeeds. After a failure the old agent stays set, getInstance still returns it, and
            // a retry calls uninitialize again.
            mLock.lock();
            try {
                if(mDRMAgent != null) {
                    try {
                        final Class drmAgentClass = loadClass("com.obmelia.drmagent.internal.DRMAgentImpl");
                        // The method is looked up on the implementation class. Invoking it on an
                        // object of another class raises IllegalArgumentException, which becomes
                        // INVALID_STATE.
                        final Method m = drmAgentClass.getMethod("uninitialize");
                        m.invoke(mDRMAgent);
                        mDRMAgent = null;
                    } catch (final InvocationTargetException invocationException) {
                        if (invocationException.getTargetException() instanceof DRMAgentException) {
                            throw (DRMAgentException) invocationException.getTargetException();
                        }
                        throw new DRMAgentException("Can not uninitialize DRM Agent.", DRMError.INVALID_STATE, invocationException.getTargetException());
                    } catch (final DRMAgentException e) {
                        throw e;
                    } catch (final Exception e) {
                        throw new DRMAgentException("Can not uninitialize DRM Agent.", DRMError.INVALID_STATE, e);
                    }
                }
            }
            finally {
                mLock.unlock();
            }
        }

        /**
         * Sets a {@link DRMLogCallback} which will get log messages directly from the DRM agent.
         *
         * @param callback the log callback
         */
        public static void setDRMLogCallback(final DRMLogCallback callback) {
            // Does not take mLock and needs no agent instance, because the logger method is
            // static.
            try {
                final Class logger = loadClass("com.obmelia.drmagent.internal.logging.DRMAgentLogger");
                final Method setLogCallback = logger.getMethod("setDRMLogCallback", DRMLogCallback.class);

                setLogCallback.invoke(null, callback);
            } catch (final InvocationTargetException invocationException) {
                if (invocationException.getTargetException() instanceof DRMAgentException) {
                    throw (DRMAgentException) invocationException.getTargetException();
                }
                throw new DRMAgentException("Can not set DRM log callback!", DRMError.INVALID_STATE, invocationException.getTargetException());
            } catch (final DRMAgentException e) {
                throw e;
            } catch (final Exception e) {
                throw new DRMAgentException("Can not set DRM log callback!", DRMError.INVALID_STATE, e);
            }
        }

        /**
         * The class loader that defined this class is tried first. A null there means the
         * bootstrap loader, so the thread context loader is the fallback. INVALID_STATE is thrown
         * when both are null.
         */
        private static ClassLoader getClassLoader() {
            // use the classloader that was used to load the drm agent API
            ClassLoader classLoader = DRMAgentFactory.class.getClassLoader();
            if(classLoader == null)
            {
                // failsafe
                classLoader = Thread.currentThread().getContextClassLoader();
            }
            if(classLoader == null)
            {
                // bail out
                throw new DRMAgentException(StringLookup.lookup(285), DRMError.INVALID_STATE);
            }
            return classLoader;
        }

        /**
         * Internal classes are resolved by name at runtime, so this API has no compile-time
         * reference to them. A missing class raises ClassNotFoundException, which every caller
         * wraps.
         */
        private static Class loadClass(final String name) throws ClassNotFoundException {
            return getClassLoader().loadClass(name);
        }

        /**
         * With a null callback nothing is posted.
         */
        private static void postInstanceCreatedMessage(final Handler mHandler, final DRMAgentInstanceCreatedCallback drmAgentInstanceCreatedCallback, final DRMAgent drmAgent) {
            if (drmAgentInstanceCreatedCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        drmAgentInstanceCreatedCallback.drmAgentInstanceCreated(drmAgent);
                    }
                });
            }
        }

        /**
         * With a null callback nothing is posted. drmError and t are captured for the main-thread
         * runnable.
         */
        private static void postInstanceCreationFailedMessage(final Handler mHandler, final DRMAgentInstanceCreatedCallback drmAgentInstanceCreatedCallback, final DRMError drmError, final Throwable t) {
            if (drmAgentInstanceCreatedCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        drmAgentInstanceCreatedCallback.drmAgentInstanceCreationFailed(drmError, t);
                    }
                });
            }
        }

        /**
         * Parameters for creating the process-wide agent. They are read only when getInstanceAsync
         * actually builds a new instance.
         */
        public static class DRMAgentInstanceCreationRequest {
            private Context mContext;
            private DRMAgentConfiguration mDRMAgentConfiguration;
            /**
             * Stored as given, so later changes to the caller's array are visible here.
             */
            private byte[] mRuntimeActivationData;
            /**
             * Each InputStream is handed to installPKI during creation. A request reused after a
             * successful creation never reads them again.
             */
            private List<Pair<PKIType, InputStream>> mPKIInformation;
            private boolean mForceUseDeviceIdentifier = false;
            /**
             * Logging stays at NONE unless setDRMLogLevel is called.
             */
            private DRMLogLevel mDRMLogLevel = DRMLogLevel.NONE;
            private String mMediaPlayer;
            private List<DRMScheme> mDRMSchemes;
            /**
             * Fixed by the chosen constructor: false here, true for the constructor without PKI.
             */
            private final boolean mAlwaysUseHardwareDRM;

            /**
             * The scheme list comes from Arrays.asList. It is fixed-size and backed by the varargs
             * array, so changes to that array show through getDRMSchemes().
             */
            public DRMAgentInstanceCreationRequest(final Context context, final byte[] runtimeActivationData, final List<Pair<PKIType, InputStream>> securePKI, final String mediaPlayer, final DRMScheme... drmSchemes) {
                Utils.DEFENSE("context", context);
                Utils.VALIDATE_RAD(runtimeActivationData);
                Utils.VALIDATE_DRM_DATA(securePKI, drmSchemes);
                Utils.VALIDATE_MEDIA_PLAYER(mediaPlayer);

                mContext = context;
                mRuntimeActivationData = runtimeActivationData;
                mPKIInformation = securePKI;
                mMediaPlayer = mediaPlayer;
                mDRMSchemes = Arrays.asList(drmSchemes);
                mAlwaysUseHardwareDRM = false;
            }

            /**
             * Creates a request that always uses hardware backed DRM.
             *
             * @param context the current android context
             * @param runtimeActivationData the runtime activation data
             * @param mediaPlayer what player to use
             * @param drmSchemes what DRM schemes are needed
             */
            public DRMAgentInstanceCreationRequest(final Context context, final byte[] runtimeActivationData, final String mediaPlayer, final DRMScheme... drmSchemes) {
                Utils.DEFENSE("context", context);
                Utils.VALIDATE_RAD(runtimeActivationData);
                Utils.VALIDATE_MEDIA_PLAYER(mediaPlayer);
                // This constructor checks only for null entries. The PKI and scheme cross-check of
                // the other constructor is not applied.
                Utils.DEFENSE_NO_NULL_ELEMENTS("drmSchemes", drmSchemes);

                mContext = context;
                mRuntimeActivationData = runtimeActivationData;
                // An empty list makes getInstanceAsync skip PKI installation entirely.
                mPKIInformation =  new ArrayList<>();
                mMediaPlayer = mediaPlayer;
                mDRMSchemes = Arrays.asList(drmSchemes);

                mAlwaysUseHardwareDRM = true;
            }

            /**
             * Retrieves the application context to use for this DRMAgent instance.
             *
             * @return the context
             */
            public Context getContext() { return mContext; }

            /**
             * Retrieves the runtime activation data.
             *
             * @return runtime activation data
             */
            public byte[] getRuntimeActivationData() { return mRuntimeActivationData; }

            /**
             * Retrieves the DRM schemes to use.
             *
             * @return the DRM schemes to use
             */
            public List<DRMScheme>  getDRMSchemes() { return mDRMSchemes; }

            /**
             * Retrieves the same details as {@link #getDRMSchemes()}
             * @see #getDRMSchemes()
             * @return current DRM schemes used
             */
            public List<DRMScheme> getDRMTechnologies() { return getDRMSchemes(); }

            /**
             * Retrieves the media player in use.
             * @return the media player
             */
            public String getMediaPlayer(){return mMediaPlayer;}

            /**
             * Sets whether the device identifier shall be used.
             *
             * @param status the new value
             */
            public void setForceUseDeviceIdentifier(final boolean status){
                mForceUseDeviceIdentifier = status;
            }

            /**
             * Indicates whether the device identifier shall be used.
             * @return the current value
             */
            public boolean forceUseDeviceIdentifier() {
                return mForceUseDeviceIdentifier;
            }

            /**
             * Retrieves the DRM logging level for this instance
             *
             * @return the DRM logging level
             */
            public DRMLogLevel getDRMLogLevel() { return mDRMLogLevel; }

            /**
             * Sets the DRM agent logging level for this instance.
             *
             * @param drmLogLevel the new log level
             */
            public void setDRMLogLevel(DRMLogLevel drmLogLevel) {
                // A null level is rejected, so getDRMLogLevel never returns null.
                Utils.DEFENSE("drmLogLevel", drmLogLevel);
                mDRMLogLevel = drmLogLevel;
            }

            /**
             * Retrieves the current DRM agent configuration
             *
             * @return current DRM agent configuration
             */
            public DRMAgentConfiguration getDRMAgentConfiguration() {  return mDRMAgentConfiguration; }

            /**
             * Set the current DRM agent configuration
             *
             * @param drmAgentConfiguration the new DRM agent configuration
             */
            public void setDRMAgentConfiguration(DRMAgentConfiguration drmAgentConfiguration) {
                // A null configuration is rejected. Until this is called, getDRMAgentConfiguration
                // returns null.
                Utils.DEFENSE(StringLookup.lookup(284), drmAgentConfiguration);
                mDRMAgentConfiguration = drmAgentConfiguration;
            }

            /**
             * Indicates if hardware backed DRM shall always be used by the DRM agent
             *
             * @return true when hardware-backed DRM is always used, false otherwise
             */
            public boolean alwaysUseHardwareDRM() {
                return mAlwaysUseHardwareDRM;
            }
        }
    }

}
