/*
 * Implements the DRMAgent entry point. The constructor starts the native DRM instance, the shared
 * HTTP and cache settings, an HDCP monitor, a two-thread executor and optional analytics, and most
 * later public calls check the initialized flag under one ReentrantLock before acting.
 * createContent builds content objects by DRMContentFormat (HLS playlist, local or remote MP4,
 * PIFF/CFF through the native MP4 bridge, Smooth Streaming, DASH), derives the scheme and
 * protection headers, and links each DRMContentImpl back through configureContent. Entitlement
 * installs run on the executor through installEntitlement, which either passes bytes to the native
 * layer or routes web-initiator data to joinDomain, leaveDomain or acquireLicense. A count of open
 * contents drives HDMI receiver registration, and shutdown tears everything down in a fixed order.
 */
package com.obmelia.drmagent.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obmelia.drmagent.internal.analytics.AnalyticsReporter;
import com.obmelia.drmagent.internal.analytics.ApiCall;
import com.obmelia.drmagent.internal.analytics.countly.CountlyAnalytics;
import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.dash.parser.DashContent;
import com.obmelia.drmagent.internal.download.DownloadManagerImpl;
import com.obmelia.drmagent.internal.d.EntitlementAcquirer;
import com.obmelia.drmagent.internal.e.HdcpMonitor;
import com.obmelia.drmagent.internal.e.HdmiStateReceiver;
import com.obmelia.drmagent.internal.http.ConnectionFactory;
import com.obmelia.drmagent.internal.keyextensions.KeyExtension;
import com.obmelia.drmagent.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.internal.keyextensions.KryptonPlaylistParser;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.manifest.StaticMediaManifest;
import com.obmelia.drmagent.internal.descriptor.DescriptorManifest;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.obmelia.drmagent.internal.mp4.EmptyManifest;
import com.obmelia.drmagent.internal.mp4.Mp4ManifestAdapter;
import com.obmelia.drmagent.internal.nativeplayer.ConfigurationHelper;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4Manifest;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4NativeBridge;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ManifestSource;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ManifestUtils;
import com.obmelia.drmagent.internal.playready.WebInitiatorParser;
import com.obmelia.drmagent.internal.pool.ByteArrayObjectPool;
import com.obmelia.drmagent.internal.pool.ByteBufferObjectPool;
import com.obmelia.drmagent.internal.pool.ObjectPool;
import com.obmelia.drmagent.internal.utils.StreamUtils;
import com.lannebex.drmagent.DRMAgent;
import com.lannebex.drmagent.DRMAgentConfiguration;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMPurgeOption;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.DomainInformation;
import com.lannebex.drmagent.HDMIControl;
import com.lannebex.drmagent.InstallEntitlementRequest;
import com.lannebex.drmagent.InstallEntitlementResponse;
import com.lannebex.drmagent.MediaManifest;
import com.lannebex.drmagent.SecureDeviceCheckCallback;
import com.lannebex.drmagent.SecureDeviceResult;
import com.lannebex.drmagent.async.DRMContentInitializationListener;
import com.lannebex.drmagent.async.UpdateRevocationDataListener;
import com.lannebex.drmagent.download.DownloadManager;
import com.lannebex.drmagent.entitlements.EntitlementDelegate;
import com.lannebex.drmagent.entitlements.EntitlementRequest;
import com.lannebex.drmagent.entitlements.EntitlementResponse;
import com.lannebex.drmagent.entitlements.PlayReadyEntitlementDelegate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lua.StringLookup;

/**
 * Owns one native agent instance, identified by nativeHandle. Most mutable state is guarded by
 * lock in the paths that take it, while initialized is also read without the lock in isInitialized
 * and at the start of shutdown.
 */
public final class DRMAgentImpl implements DRMAgent {

	/**
	 * Replaced in the constructor by the application context, so a passed Activity or Service is
	 * not retained; used for system services, file directories, receiver registration and
	 * analytics.
	 */
	Context context;

	/**
	 * Main-looper handler created in the constructor and cleared in shutdown. The async methods
	 * post their listener callbacks through new main-looper handlers rather than through this
	 * field.
	 */
	Handler handler;

	/**
	 * A single reentrant lock serializes content creation, configuration, entitlement submission,
	 * cleanup and shutdown. Reentrancy is required: updateRevocationData holds it while calling
	 * installEntitlementAsync, which locks again on the same thread.
	 */
	private Lock lock = new ReentrantLock();

	/**
	 * Never reassigned, and shared by reference as AgentUtils.configuration once the constructor
	 * has applied the request, so later applyConfiguration calls are visible through both.
	 */
	private DRMAgentConfiguration configuration = new DRMAgentConfiguration();

	/**
	 * Copied into each new content by configureContent, and used for PR_INITIATOR installs whose
	 * request carries no delegate; null until setEntitlementDelegate is called.
	 */
	private EntitlementDelegate entitlementDelegate;

	private String dataDirectory;

	/**
	 * Runs async content creation, entitlement installs, revocation updates, secure-device checks
	 * and the first-launch analytics task; shutdown waits up to 15 seconds for it.
	 */
	private ExecutorService executor;

	/**
	 * Created on first getDownloadManager call and released in shutdown.
	 */
	private DownloadManagerImpl downloadManager;

	/**
	 * Started in the constructor with the configured interval; stopped and cleared in shutdown.
	 */
	private HdcpMonitor hdcpMonitor;

	/**
	 * Number of contents between onContentOpening and onContentReleased; guarded by lock and kept
	 * from going below zero.
	 */
	private int openContents;

	/**
	 * Instance handle from the native initialize call, passed to each native method that needs it;
	 * reset to 0 in shutdown.
	 */
	private long nativeHandle;

	/**
	 * Set once from the request. It makes HLS, MP4, PIFF and CFF creation fail, and turns on
	 * hardware DRM for Smooth Streaming and DASH content that reports support.
	 */
	private final boolean alwaysUseHardwareDRM;

	/**
	 * Becomes true only near the end of a successful constructor and false again in shutdown;
	 * ensureInitialized throws INVALID_STATE while it is false.
	 */
	private boolean initialized;

	/**
	 * Non-null exactly while the receiver is registered with context.
	 */
	private HdmiStateReceiver hdmiStateReceiver;

	/**
	 * Starts true, so recordApiCall skips reporting until the constructor has read the native
	 * setting.
	 */
	private boolean analyticsDisabled = true;

	/**
	 * Lazy cache for isVideoMarkEnabled; null means the native layer has not been asked yet.
	 */
	private Boolean videoMarkEnabled = null;

	/**
	 * Runs the steps in order: player type and log level, native instance, configuration, cache
	 * folder, settings store, HDCP monitor, handler and executor, analytics. A DRMAgentException
	 * from any step is rethrown, after stale files are deleted if the error is
	 * DRM_DATABASE_KEY_MISMATCH. Any other exception calls shutdown(true) and is rethrown as a
	 * DRMAgentException with GENERAL_DRM_ERROR, because that catch never receives a
	 * DRMAgentException.
	 */
	public DRMAgentImpl(
			DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest drmAgentInstanceCreationRequest
	) throws DRMAgentException {
		// Stays false until every step below has succeeded, so ensureInitialized rejects use of a
		// partly built agent.
		initialized = false;
		AgentUtils.requireNonNullArgument("drmAgentInstanceCreationRequest", drmAgentInstanceCreationRequest);
		try {
			// Reset before applyConfiguration, which may set it again from isOfflineMode.
			AgentUtils.debugCacheHeaders = false;
			// The player type is a static in AgentUtils and is read later by content creation and
			// configureContent, so a second agent in the same process overwrites it.
			AgentUtils.agentSettings = PlayerType.fromName(drmAgentInstanceCreationRequest.getMediaPlayer());
			context = drmAgentInstanceCreationRequest.getContext();
			// Reference comparison: if the caller passed a non-application context, it is swapped
			// for the application context.
			if (context != context.getApplicationContext()) {
				context = context.getApplicationContext();
			}
			DRMAgentLogger.setLogLevel(drmAgentInstanceCreationRequest.getDRMLogLevel());
			AgentUtils.settingsStore = new ConnectionFactory();
			alwaysUseHardwareDRM = drmAgentInstanceCreationRequest.alwaysUseHardwareDRM();
			try {
				// The scheme list is collapsed into one integer by DRMScheme.toSingleInteger; the
				// returned handle identifies this instance in later native calls.
				nativeHandle = DRMAgentNativeBridge.initialize(context, drmAgentInstanceCreationRequest.getRuntimeActivationData(), drmAgentInstanceCreationRequest.getDRMLogLevel(), drmAgentInstanceCreationRequest.forceUseDeviceIdentifier(), DRMScheme.toSingleInteger(drmAgentInstanceCreationRequest.getDRMSchemes()), alwaysUseHardwareDRM);
			} catch (DRMAgentException e) {
				// Only a key mismatch is retried. Stale files are deleted and initialize runs once
				// more with the same arguments; if that also fails, the outer catch deletes the
				// files again and rethrows. Any other error is rethrown at once.
				if (e.getDRMError() == DRMError.DRM_DATABASE_KEY_MISMATCH) {
					AgentUtils.deleteStaleFiles(context);
					nativeHandle = DRMAgentNativeBridge.initialize(context, drmAgentInstanceCreationRequest.getRuntimeActivationData(), drmAgentInstanceCreationRequest.getDRMLogLevel(), drmAgentInstanceCreationRequest.forceUseDeviceIdentifier(), DRMScheme.toSingleInteger(drmAgentInstanceCreationRequest.getDRMSchemes()), alwaysUseHardwareDRM);
				} else throw e;
			}
			// Without a configuration in the request, the default DRMAgentConfiguration stays in
			// place and applyConfiguration is never run here.
			if (drmAgentInstanceCreationRequest.getDRMAgentConfiguration() != null)
				applyConfiguration(drmAgentInstanceCreationRequest.getDRMAgentConfiguration());
			AgentUtils.configuration = configuration;
			// The memory figures are collected only to pass to printVersionInfo.
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			DRMAgentNativeBridge.printVersionInfo(mi);
			dataDirectory = AgentUtils.getDataDirectory(context);
			// Initialize cache
			configuration.setContentRelativeCachePath("/content-cache");
			File cacheFolder = new File(context.getExternalFilesDir(null) + configuration.getContentRelativeCachePath());
			if (!cacheFolder.exists()) {
				cacheFolder.mkdirs();
			}
			// debugCacheHeadersEnabled is set by applyConfiguration from the CACHE_ENABLED
			// setting, so without a request configuration it keeps its prior static value.
			CacheManager.cacheEnabled = AgentUtils.debugCacheHeadersEnabled;
			CacheManager.cacheDirectory = context.getExternalFilesDir(null) + configuration.getContentRelativeCachePath();
			CacheManager.cacheDebugEnabled = ConfigurationHelper.getValue(ConfigurationHelper.Agent.Cache.DEBUG_ENABLED);
			DRMAgentNativeBridge.printMiscellaneousInfo();
			// Initialize settings store
			AgentUtils.settingsStore.readTimeout = 15;
			AgentUtils.settingsStore.connectTimeout = 15;
			AgentUtils.settingsStore.userAgent = AgentUtils.getUserAgent();
			hdcpMonitor = new HdcpMonitor();

			// The poll interval comes from the HDCP_MONITOR_INTERVAL setting.
			hdcpMonitor.start(context, ConfigurationHelper.getValue(ConfigurationHelper.Agent.HDCP_MONITOR_INTERVAL));

			handler = new Handler(Looper.getMainLooper());
			// Two workers: when more than two tasks are pending, entitlement, content, revocation
			// and secure-check tasks wait in one shared queue.
			executor = Executors.newFixedThreadPool(2);
			// Mapping of the native answer: SUCCESS means analytics are disabled, and any other
			// code enables them.
			DRMError drmError = NativeResultCode.toDrmError(nativeIsAnalyticsDisabled());
			switch (drmError) {
				case SUCCESS:
					analyticsDisabled = true;
					break;
				default:
					analyticsDisabled = false;
					break;
			}
			// Set before the analytics task is submitted, because that task calls
			// performSecureDeviceCheck, which requires an initialized agent.
			initialized = true;
			// The analytics task holds one worker while waiting up to 30 seconds for the secure
			// check on the other. On timeout or any failure it reports the default
			// SecureDeviceResult.
			if (!analyticsDisabled)
				executor.submit(new Runnable() {
					@Override
					public final void run() {
						SecureDeviceResult result = new SecureDeviceResult();
						try {
							// performSecureDeviceCheck queues a second task on the same executor,
							// and get blocks this worker until that task ends or 30 seconds pass.
							result = performSecureDeviceCheck(false, null).get(30, TimeUnit.SECONDS);
						} catch (Exception e) {
							// report with the default result
						}
						AnalyticsReporter.reportFirstLaunch(context, result, drmAgentInstanceCreationRequest.getDRMSchemes(), getAnalyticsParameters());
						AnalyticsReporter.reportAnomaly(context, result, drmAgentInstanceCreationRequest.getDRMSchemes());
					}
				});
		} catch (DRMAgentException dae) {
			if (dae.getDRMError() == DRMError.DRM_DATABASE_KEY_MISMATCH) {
				AgentUtils.deleteStaleFiles(context);
			}
			throw dae;
		} catch (Exception e) {
			shutdown(true);
			DRMError drmError = (e instanceof DRMAgentException) ? ((DRMAgentException) e).getDRMError() : DRMError.GENERAL_DRM_ERROR;
			throw new DRMAgentException(e.getMessage(), drmError, e);
		}
	}

	/**
	 * Reads the app's targetSdkVersion from the package manager, returning 0 when the package name
	 * cannot be found.
	 */
	private int getTargetSdkVersion() {
		try {
			PackageInfo applicationInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return applicationInfo.applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			// unknown package
		}
		return 0;
	}

	/**
	 * Checks the arguments and format, then under lock records the analytics call, runs
	 * systemShakedown and builds the content for the format. DRMAgentException passes through, and
	 * any other exception becomes UNEXPECTED_CONTENT_ERROR. The lock is held during manifest
	 * download and parsing, so other locked calls wait until creation ends. drmScheme may be null,
	 * in which case most branches derive it from the content.
	 */
	private DRMContent createContent(URI uri, DRMContentFormat drmContentFormat, DRMScheme drmScheme, MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener) throws DRMAgentException {
		AgentUtils.requireNonNullArgument(StringLookup.get(994), uri);
		AgentUtils.requireNonNullArgument("drmContentFormat", drmContentFormat);
		validateFormat(drmContentFormat);
		if (!AgentUtils.isHttpsUri(uri)) {
			getTargetSdkVersion();
		}
		// The argument and format checks above run before the lock and before the initialization
		// check, so bad input fails even on a shut-down agent.
		lock.lock();
		try {
			ensureInitialized();
			// Each format maps to its own counter; recordApiCall checks analyticsDisabled as well.
			if (!analyticsDisabled)
				switch (drmContentFormat) {
					case HTTP_LIVE_STREAMING:
						recordApiCall(ApiCall.GET_DRM_CONTENT_HLS);
						break;
					case MP4:
						recordApiCall(ApiCall.GET_DRM_CONTENT_MP4);
						break;
					case PIFF:
						recordApiCall(ApiCall.GET_DRM_CONTENT_PIFF);
						break;
					case SMOOTH_STREAMING:
						recordApiCall(ApiCall.GET_DRM_CONTENT_SS);
						break;
					case MPEG_DASH:
						recordApiCall(ApiCall.GET_DRM_CONTENT_DASH);
						break;
					case CFF:
						recordApiCall(ApiCall.GET_DRM_CONTENT_CFF);
						break;
					default:
						recordApiCall(ApiCall.GET_DRM_CONTENT_UNKNOWN);
						break;
				}
			DRMContent ret = null;
			// Runs before every format branch, and also in the byte-array async path.
			DRMAgentNativeBridge.systemShakedown();
			try {
				switch (drmContentFormat) {
					case HTTP_LIVE_STREAMING: {
						// requireHttpUri throws INVALID_STATE unless AgentUtils.isHttpUri accepts
						// the URI.
						requireHttpUri(uri, drmContentFormat);
						// HLS is refused when the agent was created to always use hardware DRM.
						if (alwaysUseHardwareDRM) {
							DRMError dre = DRMError.UNEXPECTED_CONTENT_ERROR;
							throw new DRMAgentException("Hardware DRM for HLS content is not supported!", dre);
						}
						URL playlistUrl = uri.toURL();
						HlsPlaylist2 playlist = new HlsPlaylist2(playlistUrl);
						// Playlist behaviour comes from configuration: compatibility mode follows
						// the manifest debug flag, plus the sequence offset and URL query
						// filtering.
						playlist.setCompatibilityMode(ConfigurationHelper.getValue(ConfigurationHelper.Agent.Manifest.DEBUG_ENABLED));
						playlist.setSequenceOffset(ConfigurationHelper.getValue(ConfigurationHelper.Playlist.SEQUENCE_OFFSET));
						playlist.setUseQueryFilter(ConfigurationHelper.getValue(ConfigurationHelper.Playlist.Url.USE_QUERY_FILTER));
						KeyExtensionManager keyExtensionManager = new KeyExtensionManager();
						KryptonPlaylistParser callback = new KryptonPlaylistParser();
						// The listener collects key-extension data while parse runs, so it must be
						// attached before parse.
						playlist.setListener(callback);
						playlist.parse();
						// When no scheme was given, a key extension in the playlist selects
						// PLAYREADY and its absence selects CLEARTEXT.
						if (drmScheme == null)
							drmScheme = playlist.hasKeyExtension() ? DRMScheme.PLAYREADY : DRMScheme.CLEARTEXT;
						// Key-data branch: the keyExtensionManager carries the parsed key type and
						// key map into both the content and its DescriptorManifest.
						if (callback.hasKeyData()) {
							List<DRMHeaderInfo> drmHeaderInfos = new ArrayList<DRMHeaderInfo>();
							// Without an external decoder the content is addressed by the parsed playlist URL
							URL encryptionMetadata = PlayerType.usesExternalDecoder(AgentUtils.getAgentSettings()) ? null : playlist.getPlaylistUrl();
							// Only the MS_PR_HLS type contributes a header, taken from the key map
							// entry stored under a fixed key; other types leave the header list
							// empty.
							KeyExtensionManager.KeyExtensionType type = callback.getCurrentType();
							if (type == KeyExtensionManager.KeyExtensionType.MS_PR_HLS) {
								KeyExtension.KeyData keyData = (KeyExtension.KeyData) callback.getKeyDataMap().get("00000000-0000-0000-0000-000000000000");
								if (keyData != null)
									drmHeaderInfos.add(new DRMHeaderInfo(keyData.data));
							}
							keyExtensionManager.setHeadlessType(type);
							keyExtensionManager.setKeyDataMap(callback.getKeyDataMap());
							// The content URI is the playlist URL when no external decoder is
							// used, and the caller's URI otherwise.
							ret = new DRMContentImpl(encryptionMetadata == null ? uri : encryptionMetadata.toURI(), drmScheme, drmContentFormat, drmHeaderInfos);
							((DRMContentImpl) ret).setKeyExtensionManager(keyExtensionManager);
							((DRMContentImpl) ret).setMediaManifest(new DescriptorManifest(playlist, keyExtensionManager));
							configureContent((DRMContentImpl) ret);
						} else {
							// No key data: CLEARTEXT gets an empty header list, and any other
							// scheme gets one header from extractProtectedHeader for that scheme.
							List<DRMHeaderInfo> drmHeaderInfos = new ArrayList<DRMHeaderInfo>();
							if (drmScheme != DRMScheme.CLEARTEXT)
								drmHeaderInfos.add(new DRMHeaderInfo(playlist.extractProtectedHeader(drmScheme)));
							ret = new DRMContentImpl(uri, drmScheme, drmContentFormat, drmHeaderInfos);
							((DRMContentImpl) ret).setMediaManifest(new DescriptorManifest(playlist, null));
							configureContent((DRMContentImpl) ret);
						}
					}
					break;
					case MP4: {
						if (alwaysUseHardwareDRM) {
							DRMError dre = DRMError.UNEXPECTED_CONTENT_ERROR;
							throw new DRMAgentException("Hardware DRM for MP4 content is not supported!", dre);
						}
						if (!AgentUtils.isHttpUri(uri)) {
							if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
								String path = uri.getPath();
								File file = new File(path);
								if (!(file.exists() && file.canRead())) {
									throw new DRMAgentException("Content not found : " + uri.getPath(), DRMError.IO_FILE_NOT_FOUND);
								}
							} else
								throw new DRMAgentException("URI specified by '" + uri + "' is not a valid file based URI as required by " + drmContentFormat, DRMError.INVALID_STATE);
						}
						// MP4 content is always created as CLEARTEXT with no headers and an
						// EmptyManifest, whatever drmScheme was passed.
						ret = new DRMContentImpl(uri, DRMScheme.CLEARTEXT, drmContentFormat, Collections.<DRMHeaderInfo>emptyList());
						((DRMContentImpl) ret).setMediaManifest(new EmptyManifest());
						configureContent((DRMContentImpl) ret);
					}
					break;
					case PIFF:
					case CFF:
						if (alwaysUseHardwareDRM) {
							DRMError dre = DRMError.UNEXPECTED_CONTENT_ERROR;
							throw new DRMAgentException("Hardware DRM for PIFF/CFF contents is not supported!", dre);
						}
						// One flag serves PIFF and CFF; the same manifest debug setting enables
						// box debugging in the native parser.
						boolean enableBoxDebug = ConfigurationHelper.getValue(ConfigurationHelper.Agent.Manifest.DEBUG_ENABLED);
						// Only CFF is refused for PlayerType.NEXPLAYER; PIFF continues to the
						// native bridge.
						if (AgentUtils.getAgentSettings() == PlayerType.NEXPLAYER && drmContentFormat == DRMContentFormat.CFF) {
							throw new DRMAgentException("NexPlayer does not support CFF contents", DRMError.NOT_SUPPORTED);
						} else {
							// The native bridge fetches and parses the file and returns a
							// manifest; a protected manifest implies PLAYREADY when no scheme was
							// given.
							MP4Manifest requestedContent = MP4NativeBridge.createManifest(uri, drmContentFormat, AgentUtils.debugCacheHeadersEnabled, enableBoxDebug);
							if (drmScheme == null) {
								drmScheme = requestedContent.isProtected() ? DRMScheme.PLAYREADY : DRMScheme.CLEARTEXT;
							}
							List<DRMHeaderInfo> drmHeaderInfos = Collections.emptyList();
							// Header infos are taken from the manifest only for protected schemes;
							// CLEARTEXT keeps the immutable empty list.
							if (drmScheme != DRMScheme.CLEARTEXT)
								drmHeaderInfos = requestedContent.getDRMHeaderInfos();
							// The player is configured from the client manifest before the content
							// object exists.
							ManifestUtils.configurePlayer(AgentUtils.getAgentSettings(), requestedContent.getClientManifest());
							ret = new DRMContentImpl(uri, drmScheme, drmContentFormat, drmHeaderInfos);
							Mp4ManifestAdapter mp4ManifestAdapter = new Mp4ManifestAdapter(requestedContent);
							((DRMContentImpl) ret).setMediaManifest(mp4ManifestAdapter);
							// The listener receives the first manifest synchronously, before
							// configureContent runs. On this path the content has no agent,
							// delegate or session ID yet while the listener runs.
							if (mediaManifestUpdateListener != null) {
								((DRMContentImpl) ret).setMediaManifestUpdateListener(mediaManifestUpdateListener);
								mediaManifestUpdateListener.onMediaManifestUpdate(ret, ret.getMediaManifest());
							}
							configureContent((DRMContentImpl) ret);
						}
						break;
					// Smooth Streaming and DASH build content in helpers, then enable hardware DRM
					// only when the agent requires it and the content supports it.
					case SMOOTH_STREAMING:
						requireHttpUri(uri, drmContentFormat);
						ret = createSmoothStreamingContent(uri, drmContentFormat, drmScheme, mediaManifestUpdateListener);
						// enable hardware drm only if supported
						if (ret.isHardwareDRMSupported() && alwaysUseHardwareDRM) {
							ret.enableHardwareDRM(true);
						}
						break;
					case MPEG_DASH:
						requireHttpUri(uri, drmContentFormat);
						ret = createDashContent(uri, drmContentFormat, drmScheme, mediaManifestUpdateListener);
						// enable hardware drm only if supported
						if (ret.isHardwareDRMSupported() && alwaysUseHardwareDRM) {
							ret.enableHardwareDRM(true);
						}
						break;
					default:
						throw new DRMAgentException("Unhandled content format: " + drmContentFormat, DRMError.NOT_SUPPORTED);
				}
			} catch (DRMAgentException dae) {
				throw dae;
			} catch (Exception e) {
				throw new DRMAgentException(e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
			}
			return ret;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Native code builds a leave challenge from the initiator's service and account IDs, and the
	 * delegate sends it to the domain controller. On SUCCESS with response data, the reply is
	 * installed as PR_LEAVE_DOMAIN_RESPONSE through the executor and awaited. Delegate failure, an
	 * empty reply or any install failure gives null.
	 */
	private InstallEntitlementResponse leaveDomain(PlayReadyEntitlementDelegate playReadyEntitlementDelegate, WebInitiatorParser wip) {
		GenerateLeaveDomainChallengeResponse response = DRMAgentNativeBridge.generateLeaveDomainChallenge(nativeHandle, wip.getDsId(), wip.getAccountId());
		EntitlementResponse rspEr = new EntitlementResponse();
		// rspEr is filled in by the delegate; its data is read only after a SUCCESS result.
		DRMError err = playReadyEntitlementDelegate.leaveDomain(new EntitlementRequest(wip.getDomainController(), response.mChallenge), rspEr);
		if (err == DRMError.SUCCESS) {
			if (rspEr.getEntitlementResponseData() != null) {
				try {
					InstallEntitlementResponse inlrsp = installEntitlementAsync(new InstallEntitlementRequest(InstallEntitlementRequest.InstallEntitlementRequestType.PR_LEAVE_DOMAIN_RESPONSE, rspEr.getEntitlementResponseData()), null).get();
					return inlrsp;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a SOAP fault document with a domain-required status, as a server reply would, and
	 * feeds it to native generateJoinDomainChallenge. The delegate then posts the challenge to the
	 * returned controller URL, and a non-empty reply is installed as PR_JOIN_DOMAIN_RESPONSE and
	 * awaited. Returns null on any failure.
	 */
	private InstallEntitlementResponse joinDomain(PlayReadyEntitlementDelegate playReadyEntitlementDelegate, final InstallEntitlementRequest installEntitlementRequest, WebInitiatorParser wip) {
		// We need to create an equivalent SOAP document to contain this domain required status code
		String cd = installEntitlementRequest.getCustomData();
		if (cd == null)
			cd = wip.getCustomData();
		String errorDetail = "";
		if (cd != null)
			errorDetail = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
					"<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
					"<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>Domain Required</faultstring>" +
					"<detail><Exception><StatusCode>0x8004c605</StatusCode><ServiceId>%s</ServiceId>%s<RedirectUrl>%s</RedirectUrl></Exception></detail>" +
					"</soap:Fault></soap:Body></soap:Envelope>", cd);
		// The three placeholders take the initiator's service ID, errorDetail (empty when there is
		// no custom data) and the domain controller URL.
		String equivSoap = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
				"<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>Domain Required</faultstring>" +
				"<detail><Exception><StatusCode>0x8004c605</StatusCode><ServiceId>%s</ServiceId>%s<RedirectUrl>%s</RedirectUrl></Exception></detail>" +
				"</soap:Fault></soap:Body></soap:Envelope>", wip.getDsId(), errorDetail, wip.getDomainController());
		// The native call reads the document from a stream and also receives its length and the
		// custom data; the response gives the controller URL used below.
		GenerateJoinDomainChallengeResponse response = DRMAgentNativeBridge.generateJoinDomainChallenge(nativeHandle, new ByteArrayInputStream(equivSoap.getBytes()), equivSoap.length(), cd, null);
		EntitlementResponse rspEr = new EntitlementResponse();
		DRMError err = playReadyEntitlementDelegate.joinDomain(new EntitlementRequest(response.mDomainControllerURL, response.mChallenge), rspEr);
		if (err == DRMError.SUCCESS) {
			if (rspEr.getEntitlementResponseData() != null) {
				try {
					InstallEntitlementResponse inlrsp = installEntitlementAsync(new InstallEntitlementRequest(InstallEntitlementRequest.InstallEntitlementRequestType.PR_JOIN_DOMAIN_RESPONSE, rspEr.getEntitlementResponseData()), null).get();
					return inlrsp;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	// Returns the value unchanged
	public static String identity(String s) {
		return s;
	}

	// Returns the value unchanged
	public static byte[] identity(byte[] data) {
		return data;
	}

	/**
	 * Static helper that runs on an executor worker with the agent's lock held. Only PLAYREADY is
	 * supported: revocation data is fetched, then queued for install as PR_REVOCATION_DATA, and
	 * the method returns once the install is queued. Any other scheme throws NOT_SUPPORTED.
	 */
	private static void updateRevocationData(DRMAgentImpl drmAgentImpl, DRMScheme drmScheme) {
		AgentUtils.requireNonNullArgument("drmScheme", drmScheme);

		drmAgentImpl.lock.lock();
		try {
			drmAgentImpl.ensureInitialized();
			drmAgentImpl.recordApiCall(ApiCall.UPDATE_REVOCATION_DATA);

			// The install future is not stored, so the outcome of the install itself does not
			// affect this method's result.
			switch (drmScheme) {
				case PLAYREADY:
					byte[] revocationData = RevocationDataFetcher.fetchRevocationData();
					InstallEntitlementRequest installEntitlementRequest = new InstallEntitlementRequest(InstallEntitlementRequest.InstallEntitlementRequestType.PR_REVOCATION_DATA, revocationData);
					drmAgentImpl.installEntitlementAsync(installEntitlementRequest, null);
					break;
				default:
					throw new DRMAgentException("Only PlayReady DRM supports updating of revocation data currently", DRMError.NOT_SUPPORTED);
			}
		} finally {
			drmAgentImpl.lock.unlock();
		}
	}

	/**
	 * Does nothing while analytics are disabled, which covers every call made before the
	 * constructor reads the native setting.
	 */
	private void recordApiCall(ApiCall apiCall) {
		if (analyticsDisabled)
			return;
		AnalyticsReporter.recordApiCall(context, apiCall);
	}

	/**
	 * Links a new content to this agent and stamps it with the current delegate, a fresh random
	 * session UUID and the process-wide player type. A later setEntitlementDelegate does not reach
	 * contents configured earlier.
	 */
	private void configureContent(DRMContentImpl drmContentImpl) {
		drmContentImpl.setAgentImpl(this);
		drmContentImpl.setEntitlementDelegate(entitlementDelegate);
		drmContentImpl.setSessionID(UUID.randomUUID());
		drmContentImpl.setPlayerType(AgentUtils.getAgentSettings());
	}

	/**
	 * Copies the caller's fields into the agent configuration and mirrors the HTTP settings into
	 * the static settingsStore. It then reads tuning values from ConfigurationHelper and moves the
	 * content cache when the effective path changes. An uncreatable new cache folder raises
	 * IO_FILE_ACCESS_DENIED, after earlier fields have already been applied.
	 */
	private void applyConfiguration(DRMAgentConfiguration drmAgentConfiguration) {
		AgentUtils.requireNonNullArgument("drmAgentConfiguration", drmAgentConfiguration);
		AgentUtils.validateDeviceProperties(drmAgentConfiguration.getDeviceProperties());

		configuration.setDeviceProperties(drmAgentConfiguration.getDeviceProperties());
		configuration.setHttpConnectionHelper(drmAgentConfiguration.getHttpConnectionHelper());
		configuration.setHttpConnectionTimeout(drmAgentConfiguration.getHttpConnectionTimeout());
		configuration.setHttpConnectionDataTimeout(drmAgentConfiguration.getHttpConnectionDataTimeout());
		configuration.setHttpsTrustAllSSLCertificates(drmAgentConfiguration.isHttpsTrustAllSSLCertificates());
		configuration.setUserAgent(drmAgentConfiguration.getUserAgent());
		configuration.setJoinDomainFriendlyName(drmAgentConfiguration.getJoinDomainFriendlyName());

		configuration.setAnalytics(drmAgentConfiguration.getAnalyticsServerURL(), drmAgentConfiguration.getAnalyticsSubscriberID());

		configuration.setOfflineMode(drmAgentConfiguration.isOfflineMode());
		// Offline mode is mirrored into the static AgentUtils.debugCacheHeaders flag.
		AgentUtils.debugCacheHeaders = drmAgentConfiguration.isOfflineMode();

		configuration.setAcceptUnsupportedByteRangeServers(drmAgentConfiguration.isAcceptUnsupportedByteRangeServers());

		AgentUtils.settingsStore.debugLogging = drmAgentConfiguration.isAcceptUnsupportedByteRangeServers();
		// Redo all settings store configuration properties

		AgentUtils.connectionHelper = drmAgentConfiguration.getHttpConnectionHelper();
		AgentUtils.settingsStore.connectionHelper = AgentUtils.connectionHelper;
		AgentUtils.settingsStore.connectTimeout = drmAgentConfiguration.getHttpConnectionTimeout();
		AgentUtils.settingsStore.readTimeout = drmAgentConfiguration.getHttpConnectionDataTimeout();
		AgentUtils.settingsStore.userAgent = AgentUtils.getUserAgent();
		// The proxy is cleared first and rebuilt only when both HOST and PORT are configured, so
		// dropping either setting removes the proxy on the next apply.
		AgentUtils.cachedSettingsHolder = null;

		if (ConfigurationHelper.isConfigured(ConfigurationHelper.Agent.Proxy.HOST)
				&& ConfigurationHelper.isConfigured(ConfigurationHelper.Agent.Proxy.PORT)) {
			String proxy = ConfigurationHelper.getValue(ConfigurationHelper.Agent.Proxy.HOST);
			int port = ConfigurationHelper.getValue(ConfigurationHelper.Agent.Proxy.PORT);
			AgentUtils.cachedSettingsHolder = new ConnectionFactory.HttpProxy(proxy, port);
		}
		AgentUtils.debugCacheHeadersEnabled = ConfigurationHelper.getValue(ConfigurationHelper.Agent.CACHE_ENABLED);
		CacheManager.cacheEnabled = AgentUtils.debugCacheHeadersEnabled;
		// On LOLLIPOP and later a configured retry count of 0 becomes 3; older releases keep 0.
		MP4NativeBridge.retryCount = ConfigurationHelper.getValue(ConfigurationHelper.Native.RETRY_COUNT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && MP4NativeBridge.retryCount == 0) {
			MP4NativeBridge.retryCount = 3;
		}
		MP4NativeBridge.resolveRedirects = ConfigurationHelper.getValue(ConfigurationHelper.Native.RESOLVE_REDIRECTS);
		ByteBufferObjectPool.defaultSize = ConfigurationHelper.getValue(ConfigurationHelper.Agent.Pool.BYTE_BUFFER_POOL_SIZE);
		ByteArrayObjectPool.defaultSize = ConfigurationHelper.getValue(ConfigurationHelper.Agent.Pool.BYTE_ARRAY_POOL_SIZE);

		// Both paths are resolved the same way: an absolute path if set, otherwise the external
		// files directory plus the relative path. For example, "/content-cache" against a new
		// absolute "/data/x/cache" differs, so the folder is created and CacheManager is pointed
		// at it; equal paths leave everything unchanged.
		String newCachePath;
		if (drmAgentConfiguration.getContentCachePath() == null)
			newCachePath = context.getExternalFilesDir(null) + drmAgentConfiguration.getContentRelativeCachePath();
		else
			newCachePath = drmAgentConfiguration.getContentCachePath();
		String oldCachePath;
		if (configuration.getContentCachePath() == null)
			oldCachePath = context.getExternalFilesDir(null) + configuration.getContentRelativeCachePath();
		else
			oldCachePath = configuration.getContentCachePath();

		// Only a non-null new path that differs from the current one triggers folder creation and
		// a cache move.
		if (newCachePath != null && !newCachePath.equals(oldCachePath)) {
			// User has updated the path, we need to set the new folder
			File cacheFolder = new File(newCachePath);

			// Check (write)accesability of given path
			if (!cacheFolder.exists()) {
				if (!cacheFolder.mkdirs()) {
					throw new DRMAgentException("New path " + newCachePath + " seems not writeable, could not create cache directory", DRMError.IO_FILE_ACCESS_DENIED);
				}
			} else if (!cacheFolder.canRead() && cacheFolder.canWrite()) {
				throw new DRMAgentException("New path " + newCachePath + " seems not writeable, could not create cache directory", DRMError.IO_FILE_ACCESS_DENIED);
			}

			// The new path is recorded in the absolute field if the caller gave an absolute path,
			// and in the relative field otherwise.
			if (drmAgentConfiguration.getContentCachePath() != null) {
				configuration.setContentCachePath(newCachePath);
			} else
				configuration.setContentRelativeCachePath(newCachePath);

			// Update CacheManager
			CacheManager.cacheDirectory = newCachePath;
		}

		// Ignored: numSecondsToIgnoreSameError

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			PlayerType.usesExternalDecoder(AgentUtils.getAgentSettings());
		}

		// Redo all agent internal logger settings check
		DRMAgentLogger.setLogClassMethodNames(ConfigurationHelper.getValue(ConfigurationHelper.Agent.LOG_CLASS_METHOD_NAMES));
	}

	/**
	 * Accepts the six formats handled by createContent; any other value raises NOT_SUPPORTED
	 * before the lock is taken.
	 */
	private static void validateFormat(DRMContentFormat drmContentFormat) {
		switch (drmContentFormat) {
			case HTTP_LIVE_STREAMING:
			case MP4:
			case PIFF:
			case SMOOTH_STREAMING:
			case MPEG_DASH:
			case CFF:
				break;
			default:
				throw new DRMAgentException("Unsupported content format: " + drmContentFormat, DRMError.NOT_SUPPORTED);
		}
	}

	/**
	 * Shared guard for formats that must be fetched over HTTP; the message names the format that
	 * was requested.
	 */
	private static void requireHttpUri(URI uri, DRMContentFormat drmContentFormat) {
		if (!AgentUtils.isHttpUri(uri)) {
			throw new DRMAgentException("URI specified by '" + uri + "' is not HTTP as required by " + drmContentFormat, DRMError.INVALID_STATE);
		}
	}

	/**
	 * Returns null for each supported format, so callers that use it let createContent derive the
	 * scheme from the content. Other formats raise IllegalStateException rather than
	 * DRMAgentException.
	 */
	private static DRMScheme defaultSchemeFor(DRMContentFormat drmContentFormat) {
		DRMScheme drmScheme = null;
		switch (drmContentFormat) {
			case HTTP_LIVE_STREAMING:
			case MP4:
			case PIFF:
			case SMOOTH_STREAMING:
			case MPEG_DASH:
			case CFF:
				break;
			default:
				throw new IllegalStateException("Unhandled content format: " + drmContentFormat);
		}
		return drmScheme;
	}

	/**
	 * Applies a new configuration under lock; a shut-down agent throws INVALID_STATE before
	 * anything is changed.
	 */
	@Override
	public final void setDRMAgentConfiguration(DRMAgentConfiguration drmAgentConfiguration) {
		lock.lock();
		try {
			ensureInitialized();
			applyConfiguration(drmAgentConfiguration);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns a new object on each call, built without the lock or an initialization check. The
	 * connection helper prefers the static AgentUtils value when one is set.
	 */
	@Override
	public final DRMAgentConfiguration getDRMAgentConfiguration() {
		DRMAgentConfiguration ret = new DRMAgentConfiguration();
		ret.setHttpConnectionHelper(AgentUtils.connectionHelper != null ? AgentUtils.connectionHelper : configuration.getHttpConnectionHelper());
		ret.setUserAgent(configuration.getUserAgent());
		ret.setContentRelativeCachePath(configuration.getContentRelativeCachePath());
		ret.setContentCachePath(configuration.getContentCachePath());
		ret.setNumSecondsToIgnoreSameError(configuration.getNumSecondsToIgnoreSameError());
		ret.setJoinDomainFriendlyName(configuration.getJoinDomainFriendlyName());
		ret.setDeviceProperties(configuration.getDeviceProperties());
		ret.setHttpsTrustAllSSLCertificates(configuration.isHttpsTrustAllSSLCertificates());
		ret.setOfflineMode(configuration.isOfflineMode());
		ret.setHttpConnectionDataTimeout(configuration.getHttpConnectionDataTimeout());
		ret.setHttpConnectionTimeout(configuration.getHttpConnectionTimeout());
		ret.setAcceptUnsupportedByteRangeServers(configuration.isAcceptUnsupportedByteRangeServers());

		ret.setAnalytics(configuration.getAnalyticsServerURL(), configuration.getAnalyticsSubscriberID());
		return ret;
	}

	/**
	 * Passes a null listener; the four-argument overload rejects a null scheme, so this form
	 * always needs an explicit scheme.
	 */
	@Override
	public final DRMContent getDRMContent(URI uri, DRMContentFormat drmContentFormat, DRMScheme drmScheme) throws DRMAgentException {
		return getDRMContent(uri, drmContentFormat, drmScheme, null);
	}

	/**
	 * Passes the null default scheme, so the scheme is derived from the content.
	 */
	@Override
	public final DRMContent getDRMContent(URI uri, DRMContentFormat drmContentFormat, MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener) throws DRMAgentException {
		return createContent(uri, drmContentFormat, defaultSchemeFor(drmContentFormat), mediaManifestUpdateListener);
	}

	/**
	 * A non-null scheme skips derivation in every branch except MP4, which always uses CLEARTEXT.
	 */
	@Override
	public final DRMContent getDRMContent(URI uri, DRMContentFormat drmContentFormat, DRMScheme drmScheme, MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener) throws DRMAgentException {
		AgentUtils.requireNonNullArgument("drmScheme", drmScheme);
		return createContent(uri, drmContentFormat, drmScheme, mediaManifestUpdateListener);
	}

	/**
	 * Format and initialization are checked on the caller's thread, so those failures throw from
	 * this call. The content is built on a worker from raw header bytes with a
	 * StaticMediaManifest, and the lock is held only while the task is submitted. The listener
	 * gets SUCCESS with the content, or the error code with null (UNEXPECTED_CONTENT_ERROR for
	 * other exceptions), on the main thread, while the Future still completes with the result or
	 * the exception.
	 */
	@Override
	public final Future<DRMContent> getDRMContentAsync(byte[] content, final DRMContentFormat drmContentFormat, final DRMScheme drmScheme, final DRMContentInitializationListener drmContentInitializationListener) {
		lock.lock();
		try {
			validateFormat(drmContentFormat);

			ensureInitialized();

			return executor.submit(new Callable<DRMContent>() {
				@Override
				public final DRMContent call() throws Exception {
					try {
						DRMAgentNativeBridge.systemShakedown();
						DRMContentImpl contentImpl = new DRMContentImpl(drmContentFormat, drmScheme, content);
						contentImpl.setMediaManifest(new StaticMediaManifest());
						configureContent(contentImpl);

						// Only trigger the completion handler if it is set
						if (drmContentInitializationListener != null) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									drmContentInitializationListener.drmContentInitializationCompleted(DRMError.SUCCESS, contentImpl);
								}
							});
						}

						return contentImpl;
					} catch (final DRMAgentException dae) {
						// Only trigger the completion handler if it is set
						if (drmContentInitializationListener != null) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									drmContentInitializationListener.drmContentInitializationCompleted(dae.getDRMError(), null);
								}
							});
						}
						throw dae;
					} catch (final Exception e) {
						if (drmContentInitializationListener != null) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									drmContentInitializationListener.drmContentInitializationCompleted(DRMError.UNEXPECTED_CONTENT_ERROR, null);
								}
							});
						}
						throw e;
					}
				}
			});
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The worker calls createContent, which takes the lock itself, so the caller is not blocked
	 * while the manifest downloads. The listener is posted to the main thread with the result or
	 * the DRMAgentException code, and the Future carries the same outcome.
	 */
	@Override
	public final Future<DRMContent> getDRMContentAsync(URI uri, DRMContentFormat drmContentFormat, final DRMContentInitializationListener drmContentInitializationListener) {
		lock.lock();
		try {
			ensureInitialized();
			return executor.submit(new Callable<DRMContent>() {
				@Override
				public final DRMContent call() throws Exception {
					try {
						DRMContent DRMContent = createContent(uri, drmContentFormat, defaultSchemeFor(drmContentFormat), null);
						// Only trigger the completion handler if it is set
						if (drmContentInitializationListener != null) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									drmContentInitializationListener.drmContentInitializationCompleted(DRMError.SUCCESS, DRMContent);
								}
							});
						}

						return DRMContent;
					} catch (final DRMAgentException dae) {
						// Only trigger the completion handler if it is set
						if (drmContentInitializationListener != null) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									drmContentInitializationListener.drmContentInitializationCompleted(dae.getDRMError(), null);
								}
							});
						}
						throw dae;
					}
				}
			});
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Synchronous install that takes no lock and requires an initialized agent. The whole request
	 * stream is read into memory first. PR_INITIATOR data is parsed as a web initiator and routed
	 * by its result; any other type goes to native installLicense with vdcChallengeHandle.
	 * Interrupts become INTERRUPTED with the thread's interrupt flag set again, I/O errors become
	 * IO_ERROR, and anything else becomes ENTITLEMENT_PROCESSING_ERROR.
	 */
	public final InstallEntitlementResponse installEntitlement(final InstallEntitlementRequest installEntitlementRequest, final long vdcChallengeHandle) {
		AgentUtils.requireNonNullArgument("installationEntitlementRequest", installEntitlementRequest);

		try {
			ensureInitialized();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			StreamUtils.copyStream(installEntitlementRequest.getInputStream(), baos, 0, 16192);
			byte[] data = baos.toByteArray();
			// The initiator branch needs a delegate; every other request type is handed to the
			// native layer with the buffered bytes, their length and the custom data.
			if (installEntitlementRequest.getDRMEntitlementType() == InstallEntitlementRequest.InstallEntitlementRequestType.PR_INITIATOR) {
				WebInitiatorParser webInitiatorParser = new WebInitiatorParser(data);
				// The request's own delegate wins over the agent's. Either is cast to
				// PlayReadyEntitlementDelegate, so a delegate of another type fails the cast and
				// ends up as ENTITLEMENT_PROCESSING_ERROR.
				PlayReadyEntitlementDelegate playReadyEntitlementDelegate = (PlayReadyEntitlementDelegate) (installEntitlementRequest.getEntitlementDelegate() != null ? installEntitlementRequest.getEntitlementDelegate() : getEntitlementDelegate());
				if (playReadyEntitlementDelegate != null) {
					WebInitiatorParser.DRMServerResult drmServerResult = webInitiatorParser.getResult();
					InstallEntitlementResponse rsp;
					switch (drmServerResult) {
						case JOIN_DOMAIN:
							recordApiCall(ApiCall.DOMAIN);
							rsp = joinDomain(playReadyEntitlementDelegate, installEntitlementRequest, webInitiatorParser);
							return rsp;
						case LEAVE_DOMAIN:
							recordApiCall(ApiCall.DOMAIN);
							rsp = leaveDomain(playReadyEntitlementDelegate, webInitiatorParser);
							return rsp;
						case LICENSE_ACQUISITION:
							rsp = acquireLicense(playReadyEntitlementDelegate, installEntitlementRequest, webInitiatorParser);
							return rsp; //should be null by now
						default:
					}
				} else {
					throw new DRMAgentException("Entitlement delegate is not available", DRMError.VALIDATION_ENTITLEMENT_DELEGATE_MISSING);
				}

			} else
				return DRMAgentNativeBridge.installLicense(nativeHandle, vdcChallengeHandle, new ByteArrayInputStream(data), data.length, installEntitlementRequest.getDRMEntitlementType(), installEntitlementRequest.getCustomData());
		} catch (DRMAgentException dre) {
			throw dre;
		} catch (InterruptedIOException | InterruptedException iioe) {
			// Restore the interrupted status
			Thread.currentThread().interrupt();
			// The interrupt flag was set again above, so code further up still sees the
			// interruption.
			throw new DRMAgentException("Interrupted while installing entitlement: " + iioe.getMessage(), DRMError.INTERRUPTED);
		} catch (IOException ioe) {
			throw new DRMAgentException("Error while installing entitlement: " + ioe.getMessage(), DRMError.IO_ERROR, ioe);
		} catch (Exception e) {
			throw new DRMAgentException("Error while installing entitlement: " + e.getMessage(), DRMError.ENTITLEMENT_PROCESSING_ERROR, e);
		}
		// Reached only when the initiator result matches none of the three cases.
		return null;
	}

	/**
	 * -1 is the handle value used when the caller supplies no VDC challenge handle.
	 */
	@Override
	public final Future<InstallEntitlementResponse> installEntitlementAsync(final InstallEntitlementRequest installEntitlementRequest, final InstallEntitlementCallback installEntitlementCallback) throws DRMAgentException {
		return installEntitlementAsync(installEntitlementRequest, installEntitlementCallback, -1);
	}

	/**
	 * The API call is recorded on the caller's thread, and the install runs on a worker. Unlike
	 * the other listeners, the callback is invoked directly on the worker thread and only when the
	 * install returns; an exception reaches the caller only through the Future.
	 */
	public final Future<InstallEntitlementResponse> installEntitlementAsync(final InstallEntitlementRequest installEntitlementRequest, final InstallEntitlementCallback installEntitlementCallback, final long vdcChallengeHandle) throws DRMAgentException {
		lock.lock();
		try {
			ensureInitialized();

			recordApiCall(ApiCall.INSTALL_ENTITLEMENT);
			// Perform the action on the background thread
			return executor.submit(new Callable<InstallEntitlementResponse>() {
				@Override
				public final InstallEntitlementResponse call() throws Exception {
					// installEntitlement itself takes no lock, so several installs may run on the
					// two workers at once.
					InstallEntitlementResponse installEntitlementResponse = installEntitlement(installEntitlementRequest, vdcChallengeHandle);

					// Only trigger the completion handler if it is set
					if (installEntitlementCallback != null) {
						installEntitlementCallback.installEntitlementCompleted(installEntitlementResponse);
					}

					return installEntitlementResponse;
				}
			});
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Read without the lock, so the value can change right after it is returned.
	 */
	@Override
	public final boolean isInitialized() {
		return initialized;
	}

	/**
	 * Shared guard used at the start of most public operations and inside getNativeHandle.
	 */
	private void ensureInitialized() {
		if (!initialized)
			throw new DRMAgentException("No longer initialized", DRMError.INVALID_STATE);
	}

	/**
	 * shutdown checks the flag again under lock, so concurrent calls tear down only once.
	 */
	public final void uninitialize() {
		shutdown(initialized);
	}

	/**
	 * Initialization is checked on the caller's thread, and the update runs on a worker. The
	 * Future yields true on success and false for a DRMAgentException, which is also posted to the
	 * listener on the main thread; other exceptions fail the Future with no listener call.
	 */
	@Override
	public final Future<Boolean> updateRevocationDataAsync(final DRMScheme drmScheme, final UpdateRevocationDataListener updateRevocationDataListener) {
		lock.lock();
		try {
			ensureInitialized();
			return executor.submit(new Callable<Boolean>() {
				@Override
				public final Boolean call() throws Exception {
					try {
						updateRevocationData(DRMAgentImpl.this, drmScheme);

						// Only trigger the completion handler if it is set
						if (updateRevocationDataListener != null) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									updateRevocationDataListener.updateRevocationDataCompleted(DRMError.SUCCESS);
								}
							});
						}
						return true;
					} catch (final DRMAgentException dae) {
						if (updateRevocationDataListener != null) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									updateRevocationDataListener.updateRevocationDataCompleted(dae.getDRMError());
								}
							});
						}
						return false;
					}
				}
			});
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The quick check skips the lock when already shut down, and the flag is checked again under
	 * lock. It is cleared first, so tasks still queued fail with INVALID_STATE at their own
	 * checks. The executor then gets up to 15 seconds to drain before HDMI, HDCP, logging,
	 * downloads, analytics, the native instance and the pools are released, with the native
	 * instance released only after that wait.
	 */
	private void shutdown(boolean requireInitialized) {
		if (!requireInitialized)
			return;
		if (!initialized)
			return;
		// Lock order matters here: tasks that need the lock cannot start their work until this
		// teardown releases it.
		lock.lock();
		try {
			if (initialized) {
				initialized = false;

				try {
					executor.shutdown();
					executor.awaitTermination(15, TimeUnit.SECONDS);
				} catch (InterruptedException ie) {
				}

				// Removes the receiver even if contents are still open; openContents itself is not
				// reset.
				unregisterHdmiReceiver();

				if (hdcpMonitor != null) {
					hdcpMonitor.stop();
					hdcpMonitor = null;
				}

				DRMAgentLogger.shutdownAndReleaseDRMLogManager();

				if (downloadManager != null) {
					downloadManager.release();
					downloadManager = null;
				}

				CountlyAnalytics.shutdown();

				// A zero handle marks the native instance as released, so a repeated teardown does
				// not uninitialize it twice.
				if (nativeHandle != 0L) {
					DRMAgentNativeBridge.uninitialize(nativeHandle);
					nativeHandle = 0L;
				}

				// Release all the object pools
				ObjectPool.releaseAllInstances();
				if (handler != null) {
					handler = null;
				}
				DRMAgentNativeBridge.release();
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Loads and parses the client manifest, configures the player, derives the scheme from
	 * isProtected when none was given, and adds one protection header for non-CLEARTEXT schemes.
	 * configureContent runs before the manifest is attached, so the listener's first synchronous
	 * update sees a fully linked content. Non-DRM failures become MEDIA_DESCRIPTOR_PARSE_ERROR
	 * without the cause.
	 */
	private DRMContent createSmoothStreamingContent(URI uri, DRMContentFormat drmContentFormat, DRMScheme drmScheme, MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener) throws Exception {
		try {
			ClientManifest requestedContent = ClientManifest.load(uri.toURL(), ConfigurationHelper.getValue(ConfigurationHelper.Agent.Manifest.DEBUG_ENABLED));
			ManifestUtils.configurePlayer(AgentUtils.getAgentSettings(), requestedContent);

			// A protected manifest implies PLAYREADY; otherwise CLEARTEXT, which adds no header.
			if (drmScheme == null) {
				drmScheme = requestedContent.isProtected() ? DRMScheme.PLAYREADY : DRMScheme.CLEARTEXT;
			}

			List<DRMHeaderInfo> drmHeaderInfos = new ArrayList<DRMHeaderInfo>();
			if (drmScheme != DRMScheme.CLEARTEXT)
				drmHeaderInfos.add(new DRMHeaderInfo(requestedContent.getProtectionHeader()));

			DRMContentImpl ret = new DRMContentImpl(uri, drmScheme, drmContentFormat, drmHeaderInfos);
			configureContent(ret);
			ret.setMediaManifest(new ManifestSource(requestedContent));
			if (mediaManifestUpdateListener != null) {
				ret.setMediaManifestUpdateListener(mediaManifestUpdateListener);
				mediaManifestUpdateListener.onMediaManifestUpdate(ret, ret.getMediaManifest());
			}
			return ret;
		} catch (DRMAgentException dae) {
			throw dae;
		} catch (Exception e) {
			throw new DRMAgentException("Error while retrieving/parsing manifest: " + e.getMessage(), DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
		}
	}

	/**
	 * DASH support depends on two classes being present at runtime; if either fails to load, the
	 * format is reported unavailable.
	 */
	private static boolean isDashAvailable() {
		try {
			Class.forName("com.obmelia.drmagent.internal.dash.exoplayer.DashUtils");
			Class.forName("com.lannebex.android.xoplayer.source.dash.manifest.DashManifest");
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * PlayerType.NEXPLAYER and a missing DASH class set are rejected first. The MPD is loaded once
	 * to list its schemes, and then a protected header is extracted per scheme from the same URL.
	 * A non-CLEARTEXT scheme without a header fails the whole call with DRM_INVALID_HEADER. The
	 * content keeps all schemes and a per-scheme header map; the listener runs before
	 * configureContent.
	 */
	private DRMContent createDashContent(URI uri, DRMContentFormat drmContentFormat, DRMScheme drmScheme, MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener) throws Exception {
		if (AgentUtils.getAgentSettings() == PlayerType.NEXPLAYER) {
			throw new DRMAgentException("NexPlayer does not support DASH content", DRMError.NOT_SUPPORTED);
		}
		else if (!isDashAvailable()) {
			throw new DRMAgentException("Could not find the necessary classes to handle MPEG-DASH, please check your configuration", DRMError.NOT_SUPPORTED);
		}
		boolean debugMpdEnabled = ConfigurationHelper.getValue(ConfigurationHelper.Agent.Manifest.DEBUG_ENABLED);
		// drmScheme may be null here; it goes to the loader as given.
		DashContent dashContent = DashContent.load(uri.toURL(), debugMpdEnabled, drmScheme);

		// The map capacity is sized to the scheme count, and each scheme gets its own list: empty
		// for CLEARTEXT, one header otherwise.
		List<DRMScheme> schemes = dashContent.getSchemes();
		Map<DRMScheme, List<DRMHeaderInfo>> headersMapPerScheme = new HashMap<DRMScheme, List<DRMHeaderInfo>>(schemes.size());
		for (DRMScheme s : schemes) {
			List<DRMHeaderInfo> baseHeaders = new ArrayList<DRMHeaderInfo>();

			byte[] protectedHeader = DashContent.extractProtectedHeader(uri.toURL(), debugMpdEnabled, s);

			if (s != DRMScheme.CLEARTEXT) {
				if (protectedHeader != null) {
					if(DRMAgentLogger.isLoggableV()) {
						AgentUtils.bytesToHex(protectedHeader);
						AgentUtils.bytesToAsciiString(protectedHeader);
					}
					baseHeaders.add(new DRMHeaderInfo(protectedHeader));
				} else {
					throw new DRMAgentException("Unable to extract protected header", DRMError.DRM_INVALID_HEADER);
				}
			}

			headersMapPerScheme.put(s, baseHeaders);
		}

		// This constructor takes the scheme list and header map instead of a single scheme and
		// header list.
		DRMContentImpl ret = new DRMContentImpl(uri, drmContentFormat, schemes, headersMapPerScheme);

		ret.setMediaManifest(DashContent.createMediaManifest(ret, dashContent));
		// The listener receives the first manifest synchronously, before configureContent, as on
		// the MP4 path.
		if (mediaManifestUpdateListener != null) {
			ret.setMediaManifestUpdateListener(mediaManifestUpdateListener);
			mediaManifestUpdateListener.onMediaManifestUpdate(ret, ret.getMediaManifest());
		}

		configureContent(ret);
		return ret;
	}

	/**
	 * Wraps the initiator's header as a SMOOTH_STREAMING PLAYREADY content through the byte-array
	 * async path and waits for it. It then attaches the delegate and the custom data and acquires
	 * rights synchronously. Returns null when acquisition succeeds.
	 */
	private InstallEntitlementResponse acquireLicense(PlayReadyEntitlementDelegate playReadyEntitlementDelegate, final InstallEntitlementRequest installEntitlementRequest, WebInitiatorParser wip) {
		try {
			String cd = installEntitlementRequest.getCustomData();
			if (cd == null)
				cd = wip.getCustomData();
			// The header string is encoded as UTF-16LE bytes, which the byte-array content
			// constructor receives as its header data.
			byte[] ba = wip.getHeader().getBytes("UTF-16LE");
			// Errors from the async task arrive wrapped in ExecutionException. A DRMAgentException
			// raised there is therefore reported through the general catch as
			// ENTITLEMENT_PROCESSING_ERROR without its cause.
			DRMContent content = getDRMContentAsync(ba, DRMContentFormat.SMOOTH_STREAMING, DRMScheme.PLAYREADY, null).get();
			((DRMContentImpl) content).setEntitlementDelegate(playReadyEntitlementDelegate);
			((DRMContentImpl) content).setCustomData(cd);
			// Custom data from the request takes precedence over the initiator's, as in
			// joinDomain.
			EntitlementAcquirer.acquireRights((DRMContentImpl) content, playReadyEntitlementDelegate, ((DRMContentImpl) content).getAcquireRightsContext());
			return null;
		} catch (DRMAgentException e) {
			throw e;
		} catch (Exception e) {
			throw new DRMAgentException("Error while processing license acquisition web initiator", DRMError.ENTITLEMENT_PROCESSING_ERROR);
		}
	}

	/**
	 * Throws INVALID_STATE after shutdown, so callers do not receive the cleared 0 handle.
	 */
	public final long getNativeHandle() {
		ensureInitialized();
		return nativeHandle;
	}

	public final EntitlementDelegate getEntitlementDelegate() {
		return entitlementDelegate;
	}

	/**
	 * Not locked; the new delegate reaches only contents configured afterwards and initiator
	 * installs that carry no delegate.
	 */
	@Override
	public final void setEntitlementDelegate(EntitlementDelegate entitlementDelegate) {
		this.entitlementDelegate = entitlementDelegate;
	}

	/**
	 * Calls the native layer directly, with no initialization check and no lock.
	 */
	@Override
	public final UUID getPlayReadyDeviceID() {
		return DRMAgentNativeBridge.getPlayReadyDeviceID();
	}

	public final Context getContext() {
		return this.context;
	}

	/**
	 * The enum ordinal goes to native code, so the native mapping depends on the declaration order
	 * of HDMIControl. A NativeLayerException is rethrown as DRMAgentException with the same error
	 * code, without the lock.
	 */
	@Override
	public final void setHDMIControl(HDMIControl hdmiControl) throws DRMAgentException {
		try {
			ensureInitialized();
			recordApiCall(ApiCall.SET_HDMI_CONTROL);
			// getNativeHandle checks initialization a second time.
			nativeSetHdmiControl(getNativeHandle(), hdmiControl.ordinal());
		} catch (NativeLayerException e) {
			DRMError drmError = e.getDRMError();
			throw new DRMAgentException("Error while setting HDMI control", drmError);
		}
	}

	/**
	 * Under lock: ALL resets the license store, clears the media cache and releases pooled
	 * objects; each other option does just one of those steps, or cleans up expired licenses. A
	 * value not listed here does nothing.
	 */
	@Override
	public final void cleanup(DRMPurgeOption drmPurgeOption) throws DRMAgentException {
		AgentUtils.requireNonNullArgument("drmPurgeOption", drmPurgeOption);

		lock.lock();
		try {
			ensureInitialized();
			switch (drmPurgeOption) {
				case ALL:
					DRMAgentNativeBridge.databaseStoreReset(null);
					CacheManager.clearCache();
					ObjectPool.releaseAllInstances();
					break;
				case LICENSES:
					DRMAgentNativeBridge.databaseStoreReset(null);
					break;
				case EXPIRED_LICENSES:
					DRMAgentNativeBridge.databaseStoreCleanup();
					break;
				case CACHED_MEDIA:
					CacheManager.clearCache();
					break;
				case POOLED_OBJECT_INSTANCES:
					ObjectPool.releaseAllInstances();
					break;
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Each call returns a new DRMSecureStoreImpl; the lock covers only the check, the analytics
	 * record and the construction.
	 */
	@Override
	public final Map<String, Object> getDRMSecureStore() {
		lock.lock();
		try {
			ensureInitialized();
			recordApiCall(ApiCall.GET_SECURE_STORE);
			return new DRMSecureStoreImpl();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * A null or empty native array gives an immutable empty list; otherwise the list is a
	 * fixed-size view of the array. Native failures are rethrown as IO_ERROR with the original
	 * message and cause.
	 */
	@Override
	public final List<DomainInformation> retrieveJoinedDomains() throws DRMAgentException {
		lock.lock();
		try {
			ensureInitialized();
			recordApiCall(ApiCall.DOMAIN);
			try {
				DomainInformation[] drmDomainInformationArray = DRMAgentNativeBridge.domainsGetInfo(nativeHandle);
				// Arrays.asList does not copy, so the returned list is backed by the native result
				// array.
				return (drmDomainInformationArray != null) && (drmDomainInformationArray.length > 0) ? Arrays.asList(drmDomainInformationArray) : Collections.<DomainInformation>emptyList();
			} catch (DRMAgentException dre) {
				throw new DRMAgentException("Error while calling domainsGetInfo: " + dre.getMessage(), DRMError.IO_ERROR, dre);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The precondition check runs on the caller's thread and throws there; the check itself runs
	 * on a worker. The callback is posted to the main thread only on success, while a failure
	 * appears only through the Future.
	 */
	@Override
	public final Future<SecureDeviceResult> performSecureDeviceCheck(final boolean forceFreshTest, final SecureDeviceCheckCallback secureDeviceCheckCallback) {
		lock.lock();
		try {
			ensureInitialized();
			recordApiCall(ApiCall.PERFORM_SECURE_DEVICE_CHECK);
			// ensureCanPerformSecureDeviceCheck uses getNativeHandle, which checks initialization
			// again.
			DRMAgentNativeBridge.ensureCanPerformSecureDeviceCheck(getNativeHandle(), context);
			return executor.submit(new Callable<SecureDeviceResult>() {
				@Override
				public final SecureDeviceResult call() throws Exception {
					try {
						SecureDeviceResult ret = DRMAgentNativeBridge.performSecureDeviceCheck(forceFreshTest, context);

						// Only trigger the completion handler if it is set
						if (secureDeviceCheckCallback != null) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									secureDeviceCheckCallback.secureDeviceCheckCompleted(ret);
								}
							});
						}
						return ret;
					} catch (final DRMAgentException dae) {
						throw dae;
					}
				}
			});
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The native check runs on a new thread, but join blocks the caller while the lock is still
	 * held, so the call is synchronous.
	 */
	@Override
	public final boolean isTimeTrusted() {
		lock.lock();
		try {
			ensureInitialized();
			recordApiCall(ApiCall.IS_TIME_TRUSTED);
			// The flag starts false, so an interrupted join or a check that never completes reads
			// as untrusted.
			final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
			// Perform this check on a background thread
			Thread thread = new Thread(new Runnable() {
				@Override
				public final void run() {
					boolean isTimeTrusted = DRMAgentNativeBridge.isTimeTrusted(null);
					atomicBoolean.set(isTimeTrusted);
				}
			});
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException ie) {
				// Just handle as untrusted time
			}
			// If join was interrupted, this is whatever the flag holds at that moment, normally
			// still false.
			return atomicBoolean.get();
		} finally {
			lock.unlock();
		}
	}

	private native int nativeIsVDCAnalyticsEnabled();

	/**
	 * SUCCESS from the native call means enabled here, the opposite of the convention used for
	 * nativeIsAnalyticsDisabled.
	 */
	public final boolean isVDCAnalyticsEnabled() {
		return NativeResultCode.toDrmError(nativeIsVDCAnalyticsEnabled()) == DRMError.SUCCESS;
	}

	/**
	 * Created on first call under lock and reused until shutdown releases it.
	 */
	@Override
	public final DownloadManager getDownloadManager() {
		lock.lock();
		try {
			ensureInitialized();

			recordApiCall(ApiCall.RETRIEVE_DOWNLOAD_MANAGER);
			if (downloadManager == null) {
				downloadManager = new DownloadManagerImpl();
			}
			return downloadManager;
		} finally {
			lock.unlock();
		}
	}

	private native int nativeIsAnalyticsDisabled();

	public final boolean isAnalyticsDisabled() {
		return this.analyticsDisabled;
	}

	/**
	 * Works on a fresh configuration copy. Keys are matched with contains, and the first 34
	 * characters are cut off, which equals the prefix length when the key starts with the prefix.
	 * Values are stored through toString.
	 */
	final Map<String, String> getAnalyticsParameters() {
		Map<String, String> additionalParameters = new HashMap<String, String>();
		Map<String, Object> props = getDRMAgentConfiguration().getDeviceProperties();
		for (String property : props.keySet()) {
			// 34 is the length of the property prefix
			if (property.contains("countly.event.additional-parameter"))
				additionalParameters.put(property.substring(34), props.get(property).toString());
		}
		return additionalParameters;
	}

	private native int nativeIsVideoMarkEnabled();

	/**
	 * The first call asks the native layer and caches the answer; later calls, even after
	 * shutdown, return the cached value without a lock.
	 */
	public final boolean isVideoMarkEnabled() {
		if (videoMarkEnabled == null) {
			videoMarkEnabled = NativeResultCode.toDrmError(nativeIsVideoMarkEnabled()) == DRMError.SUCCESS;
		}
		return videoMarkEnabled;
	}

	private native void nativeSetHdmiControl(long drmAgentInstance, int hdmiControl);

	/**
	 * Registers at most once while the agent is initialized; the intent filter lists the HDMI and
	 * external-display actions the receiver listens for. From TIRAMISU on, the overload with a
	 * flags argument registers it as RECEIVER_NOT_EXPORTED.
	 */
	public final void registerHdmiReceiver() {
		AgentUtils.requireNonNullArgument("context", context);
		lock.lock();
		try {
			ensureInitialized();
			// A non-null receiver means registration already happened, so repeated calls from
			// onContentOpening are harmless.
			if (hdmiStateReceiver == null) {
				hdmiStateReceiver = new HdmiStateReceiver();
				IntentFilter filter = new IntentFilter();

				// HDMI and external display state broadcasts
				filter.addAction("android.intent.action.HDMI_PLUGGED");
				filter.addAction("android.intent.action.HDMI_PLUG");
				filter.addAction("com.motorola.intent.action.externaldisplaystate");
				filter.addAction("HDMI_CONNECTED");
				filter.addAction("HDMI_DISCONNECTED");
				filter.addAction("android.intent.action.WIDI_TURNED");
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(hdmiStateReceiver, filter);
				} else {
					context.registerReceiver(hdmiStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The HDMI receiver is registered while at least one content is open.
	 */
	final void onContentOpening() {
		// The count is raised under lock, then registration runs after the lock is released;
		// registerHdmiReceiver takes the lock again and checks initialization.
		lock.lock();
		try {
			openContents++;
		} finally {
			lock.unlock();
		}
		registerHdmiReceiver();
	}

	/**
	 * Extra releases are ignored once the count is zero. For example: two opens give 2, a release
	 * gives 1 and keeps the receiver, the next release gives 0 and unregisters, and a further
	 * release leaves 0.
	 */
	final void onContentReleased() {
		lock.lock();
		try {
			if (openContents > 0 && --openContents == 0) {
				unregisterHdmiReceiver();
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Takes no lock itself; shutdown and onContentReleased call it while holding the lock. It does
	 * nothing when no receiver is registered.
	 */
	public final void unregisterHdmiReceiver() {
		AgentUtils.requireNonNullArgument("context", context);
		if (hdmiStateReceiver != null) {
			context.unregisterReceiver(hdmiStateReceiver);
			hdmiStateReceiver = null;
		}
	}
}
