/*
 * Represents one piece of DRM content and manages its license state and playback setup through the
 * native DRM agent. Each DRM scheme has a list of header infos, and bindHeaders gives each header
 * a native handle. bindHeaders raises openCount, endUse lowers it, and the handles are unbound
 * when the count reaches zero or the call is forced, so callers pair each bind with an endUse in a
 * finally block. Shared native work runs under a static fair lock that lockOperations takes and
 * each caller releases in finally. Rights acquisition, rights deletion, cache-info lookup and
 * opening run on an instance executor, and their results are posted to main-thread callbacks. The
 * class also handles download-and-play setup, subtitles, video quality selection and VideoMark.
 */
package com.obmelia.drmagent.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.obmelia.drmagent.internal.analytics.AnalyticsReporter;
import com.obmelia.drmagent.internal.analytics.ApiCall;
import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.download.DownloadListener;
import com.obmelia.drmagent.internal.download.DownloadManagerImpl;
import com.obmelia.drmagent.internal.d.EntitlementAcquirer;
import com.obmelia.drmagent.internal.exoplayer.ExoplayerMediaPlayer;
import com.obmelia.drmagent.internal.exoplayer.drm.MediaDRMSessionHelper;
import com.obmelia.drmagent.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.internal.keyextensions.KeyExtension.KeyData;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.manifest.ManifestView;
import com.obmelia.drmagent.internal.manifest.SubtitleManager;
import com.obmelia.drmagent.internal.descriptor.DescriptorManifest;
import com.obmelia.drmagent.internal.nativeplayer.ConfigurationHelper;
import com.obmelia.drmagent.internal.nativeplayer.NativePlayerUtils;
import com.obmelia.drmagent.internal.subtitle.SubtitleManagerImpl;
import com.obmelia.drmagent.internal.utils.Assertions;
import com.obmelia.drmagent.internal.utils.ThreadUtils2;
import com.obmelia.drmagent.internal.videomark.VideoMarkSurfaceView;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMCacheInfo;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMContentListener;
import com.lannebex.drmagent.DRMContentState;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMPermission;
import com.lannebex.drmagent.DRMRights;
import com.lannebex.drmagent.DRMRights.DRMRightsType;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.MediaManifest;
import com.lannebex.drmagent.SecureDeviceResult;
import com.lannebex.drmagent.async.DRMCacheInfoRetrievingListener;
import com.lannebex.drmagent.async.DRMContentOpenListener;
import com.lannebex.drmagent.async.DRMContentRetrievingPlayerListener;
import com.lannebex.drmagent.download.DownloadManager;
import com.lannebex.drmagent.entitlements.EntitlementDelegate;
import com.lannebex.drmagent.mediaplayer.MediaPlayer;
import com.lannebex.drmagent.subtitles.SideloadedSubtitleManager;
import com.lannebex.drmagent.subtitles.Subtitle;
import com.lannebex.drmagent.utils.AudioTrackHelper;
import com.lannebex.drmagent.utils.SubtitleTrackHelper;
import com.lannebex.drmagent.utils.VideoQualityLevelHelper;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lua.StringLookup;

/**
 * Implements DRMContent. contentState moves from CLOSED to INITIALIZED when headers are bound. It
 * becomes OPEN, DOWNLOADING or OPEN_AND_DOWNLOADING in openContent, goes back through
 * stopPlayback, and ends at RELEASING and then RELEASED in release.
 */
@SuppressWarnings("JniMissingFunction")
public final class DRMContentImpl implements DRMContent {
	// DRM scheme/format combinations for which hardware DRM may be used
	private static List<Pair<DRMScheme, DRMContentFormat>> HARDWARE_DRM_PAIRS =
		Arrays.asList(new Pair<>(DRMScheme.PLAYREADY, DRMContentFormat.SMOOTH_STREAMING),
			new Pair<>(DRMScheme.PLAYREADY, DRMContentFormat.MPEG_DASH),
			new Pair<>(DRMScheme.WIDEVINE, DRMContentFormat.MPEG_DASH),
			new Pair<>(DRMScheme.WIDEVINE, DRMContentFormat.HTTP_LIVE_STREAMING));

	/**
	 * Static and fair, so it is shared by every content instance and waiters get it in arrival
	 * order. It is reentrant, so nested paths work: retrieveMediaPlayer holds it and then calls
	 * bindHeaders and openContent, which take it again. Every lockOperations call must be matched
	 * by an unlock in a finally block.
	 */
	private static Lock globalLock = new ReentrantLock(true);
	/**
	 * Counts native header initializations across all instances. initializeNative increments it,
	 * and unbindHeaders decrements it once for each native handle it uninitializes.
	 */
	private static AtomicInteger bindCount = new AtomicInteger();
	private DRMAgentImpl agentImpl;
	/**
	 * Guarded by playerLock in retrieveMediaPlayer, releaseMediaPlayer and readCurrentPosition.
	 * The subtitle listener reads it without the lock.
	 */
	ExoplayerMediaPlayer mediaPlayer;
	private ManifestView mediaManifest;
	private SubtitleManager.PlaybackListener subtitleTrackListener;
	private SubtitleManager subtitleController;
	private SubtitleManagerImpl sideloadedSubtitleManager;
	private KeyExtensionManager keyExtensionManager;
	private AcquireRightsContext acquireRightsContext;
	private DRMContent.DownloadAndPlayRequest downloadAndPlayRequest;
	private DRMContentListener contentListener;
	private MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener;
	private DownloadManager.DownloadEventListener downloadEventListener;
	private EntitlementDelegate entitlementDelegate;
	/**
	 * Cache for isBound. Null means the value is unknown and is recomputed from the header list.
	 * endUse sets it back to null after it unbinds the headers.
	 */
	private Boolean boundState;
	protected String licenseAcquisitionUrl;
	protected UUID sessionID;
	private boolean downloadAndPlay;
	private String customData;
	protected URI resolvedUri;
	private Map<String, Object> sessionStore;
	private UUID downloadAndPlayIdentifier;
	private List<DRMContent.VideoQualityLevel> selectedVideoQualityLevels;
	/**
	 * Set only after nativeSetContent succeeds. unbindHeaders passes it to the first
	 * nativeUninitialize call and then clears it.
	 */
	private boolean nativeContentSet;
	private boolean hardwareDRM;
	private List<DRMScheme> drmSchemes = new ArrayList<>();
	private Map<DRMScheme, List<DRMHeaderInfo>> headerInfos = new HashMap<>();
	protected PlayerType playerType = PlayerType.NEXPLAYER;
	private DRMContentState contentState = DRMContentState.CLOSED;
	/**
	 * Filled by getDRMRights. Cleared after rights are deleted or after an acquisition attempt, so
	 * the next getCachedDRMRights call reads fresh rights from native.
	 */
	private DRMRights cachedRights = null;
	private Lock playerLock = new ReentrantLock();
	/**
	 * Number of bindHeaders calls not yet balanced by endUse. For Widevine, bindHeaders does
	 * nothing while it is above zero, and only a forced endUse lowers it.
	 */
	private int openCount = 0;
	private String dataString = null;
	private DRMContent.AudioTrack audioTrack = DEFAULT_AUDIO_TRACK;
	private DRMContent.SubtitleTrack subtitleTrack = NO_SUBTITLE_TRACK;
	private boolean persistentWidevine = false;
	private boolean videoMarkSetup = false;
	private VideoMarkSurfaceView videoMarkView = null;
	/**
	 * -1 means no payload has been set. The layout listener added in setView throws when it still
	 * sees -1.
	 */
	private long videoMarkPayload = -1L;
	/**
	 * Sized to the processor count plus one. It runs the async operations and analytics. release
	 * shuts it down, after which any submit is rejected.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
	/**
	 * Together with lastError and errorLock, this lets reportError drop repeats of the same error
	 * inside the configured window.
	 */
	private long lastErrorTime = System.currentTimeMillis();
	private DRMError lastError = null;
	private Lock errorLock = new ReentrantLock();
	/**
	 * createFromHeader gives the derived content this same AtomicBoolean object, so a pending
	 * acquisition on either instance blocks acquisition on the other.
	 */
	AtomicBoolean acquireRightsPending = new AtomicBoolean(false);
	/**
	 * A HashSet, so Releasables that are equal are kept only once. releaseResources calls release
	 * on each one. release clears the set without calling them.
	 */
	private Set<Releasable> releasables = new HashSet<>();
	private DRMScheme selectedScheme;
	private DRMContentFormat contentFormat;
	private final Handler mainHandler;
	protected URI contentUri;

	/**
	 * Builds content from raw header bytes: the selected scheme gets a one-element header list.
	 * contentUri stays null here and createFromHeader sets it afterwards.
	 */
	protected DRMContentImpl(DRMContentFormat format, DRMScheme drmScheme, byte[] bytes) {
		this(drmScheme, format);
		AgentUtils.requireNonNullArgument("drmheader", bytes);
		final DRMHeaderInfo headerInfo = new DRMHeaderInfo(bytes);
		headerInfos.put(selectedScheme, Arrays.asList(headerInfo));
	}

	/**
	 * Base constructor. The main-thread Handler it creates is the target for all listener and
	 * callback posts. headerInfos is still an empty map at this point, so the caller must add the
	 * entry for the scheme.
	 */
	private DRMContentImpl(DRMScheme scheme, DRMContentFormat format) {
		AgentUtils.requireNonNullArgument("drmContentFormat", format);
		AgentUtils.requireNonNullArgument("drmScheme", scheme);
		this.drmSchemes.add(scheme);
		this.selectedScheme = scheme;
		this.contentFormat = format;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Stores the given list and map themselves, so later changes through either reference are
	 * visible to both. The first scheme becomes the selected one, and an empty scheme list makes
	 * get(0) throw IndexOutOfBoundsException.
	 */
	protected DRMContentImpl(URI uri, DRMContentFormat drmContentFormat, List<DRMScheme> drmSchemes, Map<DRMScheme, List<DRMHeaderInfo>> drmHeaderInfos) {
		AgentUtils.requireNonNullArgument("uri", uri);
		AgentUtils.requireNonNullArgument("drmContentFormat", drmContentFormat);
		AgentUtils.requireNonNullArgument("drmSchemes", drmSchemes);
		AgentUtils.requireNonNullArgument("drmHeaderInfos", drmHeaderInfos);
		this.contentUri = uri;
		this.contentFormat = drmContentFormat;
		this.drmSchemes = drmSchemes;
		this.selectedScheme = drmSchemes.get(0);
		this.headerInfos = drmHeaderInfos;
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Adds the URI to the base constructor. Only the four-argument overload below also fills
	 * headerInfos.
	 */
	private DRMContentImpl(URI uri, DRMScheme scheme, DRMContentFormat drmContentFormat) {
		this(scheme, drmContentFormat);
		AgentUtils.requireNonNullArgument("uri", uri);
		this.contentUri = uri;
	}

	/**
	 * Stores the given list as the header list of the selected scheme.
	 */
	protected DRMContentImpl(URI uri, DRMScheme drmScheme, DRMContentFormat drmContentFormat, List<DRMHeaderInfo> drmHeaderInfos) {
		this(uri, drmScheme, drmContentFormat);
		AgentUtils.requireNonNullArgument("drmHeaderInfos", drmHeaderInfos);
		headerInfos.put(selectedScheme, drmHeaderInfos);
	}

	/**
	 * Returns 0 in four cases: playerLock is not acquired within 5 s, there is no player, the
	 * player is not playing, or any exception occurs. The subtitle PlaybackListener uses this
	 * value as its position.
	 */
	private long readCurrentPosition() {
		long result = 0;
		try {
			if (playerLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
				try {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						result = mediaPlayer.getCurrentPosition();
					}
				} finally {
					playerLock.unlock();
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return result;
	}

	/**
	 * Returns the native handle of a bound header that has the same keyId, so headers sharing a
	 * key share one native handle. A null keyId, or no bound match, gives 0, and the caller then
	 * initializes a new handle.
	 */
	private static long findNativeHandle(List<DRMHeaderInfo> infos, String keyId) {
		long result = 0;
		if (keyId != null) {
			for (final DRMHeaderInfo info : infos) {
				if (info.keyId != null && info.keyId.equals(keyId)) {
					if (info.isBound()) {
						result = info.getNativeHandlePointer();
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * The native persistent-license flag is always false for PlayReady, whatever
	 * persistentWidevine holds. For other schemes it follows persistentWidevine.
	 */
	private long initializeNative(byte[] bytes) {
		bindCount.incrementAndGet();
		return nativeInitializeFromBytes(agentImpl.getNativeHandle(), bytes, selectedScheme == DRMScheme.PLAYREADY ? false : persistentWidevine);
	}

	/**
	 * Copies the listener, delegate, agent, manifest, session, URI, custom data, state, license
	 * URL and the shared pending flag into the new content. Every other field keeps its default:
	 * playerType is NEXPLAYER, hardwareDRM and persistentWidevine are false, there is no player,
	 * and the new content gets its own executor.
	 */
	public static DRMContentImpl createFromHeader(DRMContentImpl original, byte[] bytes) {
		DRMContentImpl result = new DRMContentImpl(original.getDRMContentFormat(), original.getSelectedDRMScheme(), bytes);
		result.entitlementDelegate = original.entitlementDelegate;
		result.contentListener = original.contentListener;
		result.agentImpl = original.agentImpl;
		result.mediaManifest = original.mediaManifest;
		result.sessionID = original.sessionID;
		result.contentUri = original.contentUri;
		result.customData = original.customData;
		result.contentState = original.contentState;
		result.acquireRightsPending = original.acquireRightsPending;
		result.licenseAcquisitionUrl = original.licenseAcquisitionUrl;

		return result;
	}

	/**
	 * For non-persistent Widevine, no native delete is made. The forced endUse drops all handles,
	 * and bindHeaders(true) opens them again and stays bound. Otherwise each header is deleted
	 * natively. The first non-zero code returns DRM_OPERATION_FAILURE and leaves cachedRights as
	 * it was, while the finally block still clears the bridge and calls endUse.
	 */
	private DRMError deleteRightsSync() {
		DRMError error;

		if (selectedScheme == DRMScheme.WIDEVINE && !persistentWidevine) {
			endUse(true);
			bindHeaders(true);
		} else {
			bindHeaders(true);
			try {
				for (final DRMHeaderInfo info : headerInfos.get(selectedScheme)) {
					// The bridge holds this content during each native delete. The finally block
					// resets it to null, including after an early return.
					DRMAgentNativeBridge.setDRMContent(this);
					int ec = nativeDeleteRights(agentImpl.getNativeHandle(), info.getNativeHandlePointer());
					if (ec != 0) {
						return DRMError.DRM_OPERATION_FAILURE;
					}
				}
			} finally {
				DRMAgentNativeBridge.setDRMContent(null);
				endUse(false);
			}
		}
		cachedRights = null;
		error = DRMError.SUCCESS;
		return error;
	}

	/**
	 * The type codes are passed to native unchanged: 1 or 16 as the key or content id, and 14 as
	 * the license URL.
	 */
	private String getMetaData2(long handle, int type) {
		return nativeGetMetaData(agentImpl.getNativeHandle(), handle, type);
	}

	/**
	 * The built-in player plays contentUri directly. External-decoder players need resolvedUri,
	 * which only openContent(true) sets and release clears. Calling this before an activating open
	 * therefore throws INVALID_STATE.
	 */
	private URI resolveContentUri() {
		if (DRMAgentLogger.isLoggableV()) {
			Objects.toString(contentUri);
			Objects.toString(playerType);
		}
		if (PlayerType.usesExternalDecoder(playerType)) {
			Objects.toString(resolvedUri);
		}
		if (!PlayerType.usesExternalDecoder(playerType)) {
			return contentUri;
		}
		if (resolvedUri == null) {
			throw new DRMAgentException(StringLookup.get(1860), DRMError.INVALID_STATE);
		}
		return resolvedUri;
	}

	/**
	 * Validates features and the player natively, tells the agent a content is opening, and starts
	 * any prepared download. With activateLicense it then sets the content natively or resolves
	 * the URI for external decoders. Every failure leaves as a DRMAgentException. The caller must
	 * already have bound the headers.
	 */
	private URI openContent(boolean activateLicense) {
		if (DRMAgentLogger.isLoggableD()) {
			DRMAgentNativeBridge.printVersionInfo(null);
			contentUri.toString();
			contentFormat.toString();
			drmSchemes.toString();
			selectedScheme.toString();
			getVideoQualityLevels();
			getSelectedVideoQualityLevels();
			getAudioTracks();
			getSubtitleTracks();
			DRMAgentNativeBridge.printMiscellaneousInfo();
		}
		// Released by the finally block at the end of this method, on every exit path.
		lockOperations();
		try {
			nativeValidateFeatures(agentImpl.getNativeHandle(), contentFormat.getInternalOrdinal(), contentUri.toString(),
				playerType.getId(), isLive(), isProtected());
			nativeValidatePlayer(agentImpl.getNativeHandle(), playerType.getId());

			agentImpl.onContentOpening();

			// Starts the download created earlier by enableDownloadAndPlay. When debugCacheHeaders
			// is set, no download was created and none is started.
			if (downloadAndPlay && !AgentUtils.debugCacheHeaders) {
				((DownloadManagerImpl) agentImpl.getDownloadManager()).startDownload(downloadAndPlayIdentifier);
			}
			// External decoders skip nativeSetContent. When activating, they only publish
			// contentUri as resolvedUri, and they fail if VideoMark is enabled on the agent but
			// setView has not run.
			if (PlayerType.usesExternalDecoder(playerType)) {
				if (activateLicense) {
					resolvedUri = contentUri;
					if (agentImpl.isVideoMarkEnabled() && !videoMarkSetup) {
						// NOSONAR don't check resources in messages
						throw new DRMAgentException("VideoMark is not set up!", DRMError.DRM_OPERATION_FAILURE);
					}
				}
			} else if (activateLicense && selectedScheme != DRMScheme.CLEARTEXT) {
				// Passes every header of the selected scheme together with the format, scheme
				// ordinal, URI and session id. sessionID must be set beforehand, otherwise
				// toString throws a NullPointerException.
				int ec = nativeSetContent(agentImpl.getNativeHandle(),
					headerInfos.get(selectedScheme).toArray(new DRMHeaderInfo[headerInfos.get(selectedScheme).size()]),
					contentFormat.getInternalOrdinal(),
					selectedScheme.ordinal(),
					contentUri.toString(),
					sessionID.toString(),
					downloadAndPlay);
				DRMError result = NativeResultCode.toDrmError(ec);
				if (result != DRMError.SUCCESS) {
					switch (result) {
						case PLAYER_VERIFICATION_FAILED:
							throw new DRMAgentException("Player verification failed", result);

						case NOT_SUPPORTED:
							throw new DRMAgentException("Feature not supported", result);

						case RAD_PARSE_ERROR:
							throw new DRMAgentException("Error parsing RAD", result);

						default:
							int nativeError = DRMAgentNativeBridge.getLastError();
							throw new DRMAgentException("Error while initializing player: " + ec + "(" + nativeError + ")", result);
					}
				} else {
					nativeContentSet = true;
				}
			}
			// Examples: download-and-play with activation gives OPEN_AND_DOWNLOADING,
			// download-and-play from prepareContent gives DOWNLOADING, and anything without
			// download-and-play gives OPEN.
			contentState = downloadAndPlay ?
				(activateLicense ? DRMContentState.OPEN_AND_DOWNLOADING : DRMContentState.DOWNLOADING)
				: DRMContentState.OPEN;
			if (!activateLicense) {
				return null;
			}
			// Runs on the executor so opening is not delayed. It waits up to 30 s for the
			// secure-device check, and if that fails or times out it still reports playback with a
			// null result.
			if (!agentImpl.isAnalyticsDisabled()) {
				executor.submit(new Runnable() {
					@Override
					public void run() {
						SecureDeviceResult secureDeviceResult = null;
						try {
							Future<SecureDeviceResult> rooted = agentImpl.performSecureDeviceCheck(false, null);
							secureDeviceResult = rooted.get(30, TimeUnit.SECONDS);
						} catch (Exception e) {
							e.getMessage();
						}
						AnalyticsReporter.reportPlayback(agentImpl.getContext(), secureDeviceResult, selectedScheme, agentImpl.getAnalyticsParameters());
					}
				});
			}
			return resolveContentUri();
		} catch (NativeLayerException e) {
			throw new DRMAgentException("Error occurred while opening content", e.getDRMError());
		} catch (DRMAgentException e) {
			throw e;
		} catch (Exception e) {
			throw new DRMAgentException("Error while opening content: " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
		} finally {
			globalLock.unlock();
		}
	}

	/**
	 * A handle of 0 or -1 means native initialization failed. A last error other than -13 gives
	 * INVALID_PARAMETER. A last error of -13 gives the "not DRM protected" error when a scheme is
	 * selected, and otherwise falls through and binds the handle as it is. A keyId already present
	 * on the header is kept rather than overwritten.
	 */
	private void bindHandle(DRMHeaderInfo myrv, long hptr) throws DRMAgentException {
		if (hptr == 0 || hptr == -1) {
			int ec = DRMAgentNativeBridge.getLastError();
			if (ec != -13) {
				throw new DRMAgentException("Could not open content: " + ec, DRMError.INVALID_PARAMETER);
			} else {
				if (selectedScheme != null) {
					throw new DRMAgentException("Cannot initialize the content because the input file is not DRM protected", DRMError.INVALID_PARAMETER);
				}
			}
		}
		myrv.bind(hptr);
		int type = 16;
		if (selectedScheme == DRMScheme.PLAYREADY) {
			type = 1;
		}
		String keyId = getMetaData2(hptr, type);
		if (myrv.keyId == null) {
			myrv.keyId = keyId;
		}
	}

	/**
	 * Does nothing when no agent is attached yet or when the agent has analytics turned off.
	 */
	private void reportApiCall(ApiCall call) {
		if (this.agentImpl != null) {
			if (this.agentImpl.isAnalyticsDisabled()) {
				return;
			}
			AnalyticsReporter.recordApiCall(this.agentImpl.getContext(), call);
		}
	}

	/**
	 * For each still-bound header, first unbinds every bound header with the same keyId, then
	 * uninitializes the shared handle once. Example: A and B share key K and handle h. Handling A
	 * unbinds both, calls nativeUninitialize(h) once and lowers bindCount once, and B is skipped
	 * later. A header with a null keyId only unbinds itself.
	 */
	private void unbindHeaders(List<DRMHeaderInfo> infos) {
		for (DRMHeaderInfo info : infos) {
			if (info.isBound()) {
				long hptr = info.getNativeHandlePointer();
				String keyId = info.keyId;
				// release every header sharing the same key id
				for (DRMHeaderInfo other : infos) {
					if (keyId != null && keyId.equals(other.keyId) && other.isBound()) {
						other.unbind();
					}
				}
				bindCount.decrementAndGet();
				nativeUninitialize(agentImpl.getNativeHandle(), hptr, nativeContentSet);
				nativeContentSet = false;
				info.unbind();
			}
		}
	}

	/**
	 * Looks only at the first two modes passed in; enableDownloadAndPlay passes exactly two.
	 * Returns when playerType matches one of them and throws NOT_SUPPORTED otherwise.
	 */
	private void requirePlayerMode(PlayerType... modes) {
		for (int i = 0; i < 2; i++) {
			if (modes[i] == playerType) {
				return;
			}
		}
		throw new DRMAgentException("Player does not support this mode (" + playerType + ")", DRMError.NOT_SUPPORTED);
	}

	/**
	 * Returns false, and sends nothing, when the same error comes back within
	 * getNumSecondsToIgnoreSameError seconds of the last one. Each suppressed repeat also moves
	 * the window forward. Example with a 5 s window: reported at t=0, suppressed at 3, suppressed
	 * at 7 (4 s after 3), reported at 13. The listener is read before posting, so the report goes
	 * to the listener that was set when the error happened.
	 */
	private boolean reportError(final DRMError merror, final Throwable throwable) {
		boolean retval = true;
		this.errorLock.lock();
		try {
			long now = System.currentTimeMillis();
			if (this.lastError != null) {
				if (this.lastError == merror) {
					this.lastError.name();
					if ((now - this.lastErrorTime) < (this.agentImpl.getDRMAgentConfiguration().getNumSecondsToIgnoreSameError() * 1000)) {
						retval = false;
						this.lastErrorTime = now;
					}
				}
			}
			if (retval) {
				this.lastError = merror;
				this.lastErrorTime = now;
			}
		} finally {
			this.errorLock.unlock();
		}
		if (retval) {
			final DRMContentListener listener = this.contentListener;
			if (listener != null) {
				ThreadUtils2.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							DRMContentListener.DRMErrorReport report = new DRMContentListener.DRMErrorReport(merror);
							report.mThrowable = throwable;
							listener.error(DRMContentImpl.this, report);
						}
					}
				}, mainHandler);
			}
		}
		return retval;
	}

	/**
	 * Only non-hardware PlayReady reads the URL from the native header, using metadata type 14 on
	 * the first handle. Every other case returns null without binding. endUse runs in the finally
	 * block, so it also runs on the early return.
	 */
	private String fetchLicenseAcquisitionUrl() {
		if (this.hardwareDRM) {
			return null;
		}
		switch (this.selectedScheme) {
			case PLAYREADY:
				bindHeaders(true);
				try {
					if (headerInfos.size() == 0) {
						return null;
					}
					return getMetaData2(getFirstNativeHandle(), 14);
				} finally {
					endUse(false);
				}
			default:
				return null;
		}
	}

	/**
	 * Does nothing for cleartext, for hardware DRM, and for unforced Widevine calls, which keeps
	 * Widevine handles open. Otherwise it lowers openCount and asserts that the count did not go
	 * below zero. When the count reaches zero, or the call is forced, it unbinds every header and
	 * clears boundState.
	 */
	private void endUse(boolean force) {
		if (this.selectedScheme == DRMScheme.CLEARTEXT) {
			return;
		}
		if (this.hardwareDRM) {
			return;
		}
		if (selectedScheme == DRMScheme.WIDEVINE && !force) {
			// if Widevine then keep opened unless forced
			return;
		}

		lockOperations();
		try {
			this.openCount--;

			int myid = this.openCount;

			Assertions.checkArgument(force || myid >= 0);
			if (force || this.openCount == 0) {
				unbindHeaders(headerInfos.get(this.selectedScheme));
				boundState = null;
			}
		} finally {
			globalLock.unlock();
		}
	}

	private boolean hasSubtitleController() {
		return (subtitleController != null);
	}

	/**
	 * Waits at most 30 s for globalLock. A timeout or an interrupt becomes INVALID_STATE, and in
	 * both cases the lock is not held, so the caller's finally must not be reached. Every caller
	 * therefore calls this before entering its try block.
	 */
	private static void lockOperations() {
		try {
			if (!globalLock.tryLock(30000L, TimeUnit.MILLISECONDS)) {
				throw new DRMAgentException("Could not acquire lock after 30 seconds of waiting", DRMError.INVALID_STATE);
			}
		} catch (InterruptedException e) {
			throw new DRMAgentException("Error while acquiring lock, interrupted", DRMError.INVALID_STATE);
		}
	}

	/**
	 * Computed once from the header list and cached until endUse clears it. True when any header
	 * of the selected scheme is bound.
	 */
	private boolean isBound() {
		if (boundState == null) {
			boolean newState = false;
			for (DRMHeaderInfo info : headerInfos.get(selectedScheme)) {
				if (info.isBound()) {
					newState = true;

					break;
				}
			}
			boundState = newState;
		}
		return boundState;
	}

	/**
	 * Created lazily. The same controller is shared with the sideloaded manager and the subtitle
	 * PlaybackListener.
	 */
	private void ensureSubtitleController() {
		if (subtitleController == null) {
			subtitleController = new SubtitleManager();
		}
	}

	/**
	 * Built on top of the shared subtitle controller, which is created first if needed.
	 */
	private void ensureSideloadedManager() {
		if (sideloadedSubtitleManager == null) {
			ensureSubtitleController();
			sideloadedSubtitleManager = new SubtitleManagerImpl(subtitleController);
		}
	}

	/**
	 * Runs only while the header list is empty and the content is not live. After the first run
	 * adds headers, later calls do nothing. Each value in the descriptor's KEY_EXTENSIONS_KEY_DATA
	 * map adds one header built from its bytes.
	 */
	private void addKeyExtensionHeaders() {
		if (headerInfos.get(selectedScheme).isEmpty() && !isLive()) {
			Map<?, ?> map = (Map<?, ?>) ((DescriptorManifest) mediaManifest).getCurrentDescriptor().getProperty("KEY_EXTENSIONS_KEY_DATA");
			if (map != null) {
				for (Map.Entry<?, ?> entry : map.entrySet()) {
					KeyData keyData = (KeyData) entry.getValue();
					headerInfos.get(selectedScheme).add(new DRMHeaderInfo(keyData.data));
				}
			}
		}
	}

	/**
	 * Synchronized, and skipped while an acquisition is pending or when neither the content nor
	 * the agent has an entitlement delegate. When the agent settings are NEXPLAYER it blocks up to
	 * 30 s for the result and ignores failures. For hardware DRM, the exception thrown by
	 * acquireRightsAsync propagates to handleError.
	 */
	private synchronized void acquireRightsIfNeeded() {
		if (this.acquireRightsPending.get()) {
			return;
		}
		if (this.entitlementDelegate != null || this.agentImpl.getEntitlementDelegate() != null) {
			final Future<AcquireRightsResult> future = acquireRightsAsync(null);
			if (AgentUtils.getAgentSettings() == PlayerType.NEXPLAYER) {
				try {
					future.get(30, TimeUnit.SECONDS);
				} catch (InterruptedException | TimeoutException | ExecutionException e) {
					e.getMessage();
				}
			}
		}
	}

	/**
	 * The native calls below take the agent's native handle and, where needed, a header's native
	 * handle pointer. Callers keep the headers bound for the duration of a call.
	 */
	private native int nativeDeleteRights(long agentHandle, long mptr);

	private native byte[] nativeGenerateLicenseChallenge(long handle, long hptr, String str, int challengeType, String url);

	private native int nativeGetConstraint(long handle, long hptr, int constraintOrdinal, DRMConstraint constraint);

	private native String nativeGetMetaData(long handle, long hptr, int id);

	private native void nativeValidateFeatures(long handle, int contentFormatInt, String url, int playerTypeInt,
											   boolean isLive, boolean isProtectedContent);

	private native void nativeValidatePlayer(long handle, int playerTypeInt);

	private native int nativeVerifyDownloadFeature(long handle, int contentFormatInt);

	private native int nativeUninitialize(long handle, long hptr, boolean contentSet);

	private native long nativeInitializeFromBytes(long handle, byte[] data, boolean enablePersistentLicense);

	private native int nativeSetContent(long handle, DRMHeaderInfo[] infos, int format, int schemeVal, String uri, String sessionId, boolean downloadAndPlayMode);

	/**
	 * Draws a VideoMark frame of the given size into the view. setView's layout listener is the
	 * only caller.
	 */
	private native int nativeProduceVideoMarkFrame(long handle, long nativeHandle, int width, int height, VideoMarkSurfaceView videoMarkView);

	public DRMAgentImpl getAgentImpl() {
		return this.agentImpl;
	}

	/**
	 * Creates the controller on first use, so this getter never returns null.
	 */
	public SubtitleManager getSubtitleController() {
		ensureSubtitleController();
		return subtitleController;
	}

	public KeyExtensionManager getKeyExtensionManager() {
		return keyExtensionManager;
	}

	public DRMContent.DownloadAndPlayRequest getDownloadAndPlayRequest() {
		return downloadAndPlayRequest;
	}

	public MediaManifest.MediaManifestUpdateListener getMediaManifestUpdateListener() {
		return mediaManifestUpdateListener;
	}

	public EntitlementDelegate getEntitlementDelegate() {
		return entitlementDelegate;
	}

	/**
	 * Is customer data
	 *
	 * @return data
	 */
	public String getCustomData() {
		return this.customData;
	}

	/**
	 * Returns the live list stored in the map, not a copy. It is null when the selected scheme has
	 * no entry.
	 */
	public List<DRMHeaderInfo> getHeaderInfos() {
		return this.headerInfos.get(this.selectedScheme);
	}

	/**
	 * Binds the headers (fatal only for the built-in player) and opens without activating a
	 * license, which leaves the state at OPEN or DOWNLOADING. The binding is kept; this method
	 * does not call endUse.
	 */
	public void prepareContent() throws Exception {
		bindHeaders(!PlayerType.usesExternalDecoder(this.playerType));
		openContent(false);
	}

	public void setAgentImpl(DRMAgentImpl myrv) {
		this.agentImpl = myrv;
	}

	/**
	 * The checkArgument(true) call can never fail.
	 */
	public void addReleasable(Releasable releasable) {
		Assertions.checkArgument(true);
		releasables.add(releasable);
	}

	/**
	 * Is player type
	 *
	 * @param playerType type
	 */
	final void setPlayerType(PlayerType playerType) {
		this.playerType = playerType;
	}

	public void setMediaManifest(ManifestView mediaManifest) {
		this.mediaManifest = mediaManifest;
	}

	public void setKeyExtensionManager(KeyExtensionManager keyExtensionManager) {
		this.keyExtensionManager = keyExtensionManager;
	}

	/**
	 * SINGLE_AUDIO_TRACK is refused here. enableDownloadAndPlay accepts it only as the single
	 * entry of a request.
	 */
	public void setAudioTrack(DRMContent.AudioTrack track) {
		AgentUtils.requireNonNullArgument("audioTrack", track);
		if (track.equals(DRMContent.SINGLE_AUDIO_TRACK)) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("Can not use DRMContent#SINGLE_AUDIO_TRACK", DRMError.INVALID_PARAMETER);
		}
		this.audioTrack = track;
	}

	/**
	 * Posts to the main thread, so the listener never runs on the caller's thread. A null listener
	 * means nothing is posted.
	 */
	public void notifyLicenseAcquisitionInitiated(final DRMContentListener listener, final AcquireRightsContext context) {
		Objects.toString(this.selectedScheme);
		if (listener != null) {
			this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.licenseAcquisitionInitiated(DRMContentImpl.this, context);
				}
			});
		}
	}

	/**
	 * Builds the result on the main thread, so it carries the error and context as they were when
	 * this was called.
	 */
	public void notifyLicenseAcquisitionCompleted(final DRMContentListener listener, final DRMError error, final AcquireRightsContext context) {
		if (listener != null) {
			this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					AcquireRightsResult result = new AcquireRightsResult();
					result.mAcquireRightsContext = context;
					result.mDRMErrorReport.mDRMError = error;
					listener.licenseAcquisitionCompleted(DRMContentImpl.this, result);
				}
			});
		}
	}

	/**
	 * A NO_RIGHTS error starts acquisition only when reportError actually reported it. Repeats
	 * inside the suppression window therefore do not start new acquisitions.
	 */
	public void handleError(DRMError mydrmerr, Throwable throwable) {
		switch (mydrmerr) {
			case NO_RIGHTS: {
				final boolean reported = reportError(mydrmerr, throwable);
				if (reported) {
					acquireRightsIfNeeded();
				}
				break;
			}

			default: {
				reportError(mydrmerr, throwable);
			}
		}
	}

	/**
	 * Passes the flag to setPaused as given, and interrupts the worker when the flag is false.
	 * Does nothing if no controller exists yet.
	 */
	public void setSubtitleManagerEnabled(boolean subtitleEnabled) {
		if (subtitleController != null) {
			subtitleController.setPaused(subtitleEnabled);
			if (!subtitleEnabled) {
				subtitleController.interruptWorker();
			}
		}
	}

	public boolean hasEntitlementDelegate() {
		return entitlementDelegate != null;
	}

	/**
	 * Generate license challenge
	 *
	 * @param dataObject  object
	 * @param data string
	 * @return generated byte data
	 */
	public byte[] generateLicenseChallenge(DRMHeaderInfo dataObject, String data) {
		// bindHeaders(true) runs outside the try block, so cleartext content fails there with
		// INVALID_STATE. Inside the try, PlayReady uses challenge type 1 with no URL, and other
		// schemes use type 2 with licenseAcquisitionUrl. Every failure inside the try, including a
		// null header from retrieveChallenge, is rethrown as ENTITLEMENT_PREPARATION_ERROR.
		byte[] myrv = null;
		bindHeaders(true);
		try {
			final DRMScheme scheme = getSelectedDRMScheme();
			if (scheme == DRMScheme.CLEARTEXT) {
				// NOSONAR don't check resources in messages
				throw new DRMAgentException(scheme + " does not support challenge generation", DRMError.INVALID_STATE);
			}
			int challengeType = (this.selectedScheme == DRMScheme.PLAYREADY) ? 1 : 2;
			myrv = nativeGenerateLicenseChallenge(this.agentImpl.getNativeHandle(), dataObject.getNativeHandlePointer(), data, challengeType, (this.selectedScheme == DRMScheme.PLAYREADY) ? null : this.licenseAcquisitionUrl);
			if (myrv == null) {
				throw new DRMAgentException("Generating challenge failed", DRMError.ENTITLEMENT_PREPARATION_ERROR);
			}
		} catch (Exception e) {
			throw new DRMAgentException("Generating challenge failed: " + e.getMessage(), DRMError.ENTITLEMENT_PREPARATION_ERROR, e);
		} finally {
			endUse(false);
		}
		return myrv;
	}

	/**
	 * Hardware DRM is refused before anything is submitted. The task returns its outcome inside
	 * the result instead of failing the future. It notifies both the per-request callback and the
	 * content listener, and it uses the listener captured at submit time on its error paths.
	 */
	@Override
	public Future<AcquireRightsResult> acquireRightsAsync(final AcquireRightsRequest acquireRightsRequest) {
		if (this.hardwareDRM) {
			throw new DRMAgentException("Acquire rights API is not supported when using hardware DRM", DRMError.NOT_SUPPORTED);
		}
		final DRMContentListener listener = contentListener;
		final AcquireRightsCallback mcallback = (acquireRightsRequest == null) ? null : acquireRightsRequest.mAcquireRightsCallback;
		return this.executor.submit(new Callable<DRMContent.AcquireRightsResult>() {
			@Override
			public DRMContent.AcquireRightsResult call() throws Exception {
				final AcquireRightsResult retval = new AcquireRightsResult();
				// A request context is used only when it has context parameters. Otherwise the
				// context stored by setAcquireRightsContext is used.
				if (acquireRightsRequest != null && acquireRightsRequest.mAcquireRightsContext != null && acquireRightsRequest.mAcquireRightsContext.mContextParameters != null) {
					retval.mAcquireRightsContext = acquireRightsRequest.mAcquireRightsContext;
				} else {
					retval.mAcquireRightsContext = acquireRightsContext;
				}
				// Cleartext content reports SUCCESS at once, without binding, acquiring or
				// touching the pending flag.
				if (!isProtected()) {
					if (mcallback != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								deliverAcquireRightsResult(mcallback, DRMError.SUCCESS, null, retval.mAcquireRightsContext);
							}
						});
					}
					notifyLicenseAcquisitionCompleted(listener, DRMError.SUCCESS, retval.mAcquireRightsContext);
					retval.mDRMErrorReport.mDRMError = DRMError.SUCCESS;
					return retval;
				}
				try {
					final DRMContentListener currentListener = contentListener;
					notifyLicenseAcquisitionInitiated(currentListener, retval.mAcquireRightsContext);
					// The compare-and-set lets only one acquisition run at a time across this
					// content and any copy made by createFromHeader. A second caller gets
					// VALIDATE_ENTITLEMENT_OPERATION_ALREADY_PENDING.
					boolean went = acquireRightsPending.compareAndSet(false, true);
					if (!went) {
						final DRMError merror = DRMError.VALIDATE_ENTITLEMENT_OPERATION_ALREADY_PENDING;
						if (mcallback != null) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									deliverAcquireRightsResult(mcallback, merror, null, retval.mAcquireRightsContext);
								}
							});
						}
						notifyLicenseAcquisitionCompleted(currentListener, merror, retval.mAcquireRightsContext);
						retval.mDRMErrorReport.mDRMError = merror;
						return retval;
					}
					try {
						// Binds so the acquirer can use the native handles. The inner finally
						// calls endUse even when acquisition throws.
						bindHeaders(true);
						DRMError result;

						try {
							result = EntitlementAcquirer.acquireRights(DRMContentImpl.this, entitlementDelegate, retval.mAcquireRightsContext);
						} finally {
							endUse(false);
						}
						// Cleared whatever the result, so cached rights never outlive an
						// acquisition attempt.
						cachedRights = null;
						if (mcallback != null) {
							final DRMError mresult = result;
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									deliverAcquireRightsResult(mcallback, mresult, null, retval.mAcquireRightsContext);
								}
							});
						}
						notifyLicenseAcquisitionCompleted(currentListener, result, retval.mAcquireRightsContext);
						retval.mDRMErrorReport.mDRMError = result;

						return retval;
					} finally {
						// Resets the pending flag before either catch block runs, so a failed
						// acquisition does not block later ones.
						acquireRightsPending.set(false);
					}
				} catch (final DRMAgentException e) {
					e.getMessage();
					final DRMError merror = e.getDRMError();
					if (mcallback != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								deliverAcquireRightsResult(mcallback, merror, e, retval.mAcquireRightsContext);
							}
						});
					}
					notifyLicenseAcquisitionCompleted(listener, merror, retval.mAcquireRightsContext);
					retval.mDRMErrorReport.mDRMError = merror;
					retval.mDRMErrorReport.mThrowable = e;
					return retval;
				} catch (Exception e) {
					e.getMessage();
					if (mcallback != null) {
						final Throwable mt = e;
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								deliverAcquireRightsResult(mcallback, DRMError.GENERAL_DRM_ERROR, mt, retval.mAcquireRightsContext);
							}
						});
					}
					notifyLicenseAcquisitionCompleted(listener, DRMError.GENERAL_DRM_ERROR, retval.mAcquireRightsContext);
					retval.mDRMErrorReport.mDRMError = DRMError.GENERAL_DRM_ERROR;
					retval.mDRMErrorReport.mThrowable = e;
					return retval;
				}
			}
		});
	}

	/**
	 * Binds only when isBound reports no bound header. It relies on the cached boundState.
	 */
	public void ensureBound() {
		if (!isBound()) {
			bindHeaders(true);
		}
	}

	/**
	 * Binds the native handles of the DRM headers
	 *
	 * @param fatal if true, unprotected content causes an exception
	 */
	protected void bindHeaders(boolean fatal) {
		// Cleartext has no headers to bind, so it fails when fatal and otherwise returns. Hardware
		// DRM binds nothing.
		if (this.selectedScheme == DRMScheme.CLEARTEXT) {
			if (fatal) {
				throw new DRMAgentException("Content is not DRM protected, operation is not supported", DRMError.INVALID_STATE);
			}
			return;
		}
		if (this.hardwareDRM) {
			return;
		}
		// A Widevine content that is already open keeps its handles, so the count is not raised
		// again.
		if (selectedScheme == DRMScheme.WIDEVINE) {
			if (openCount > 0) {
				return;
			}
		}
		lockOperations();
		try {
			// need to first retrieve headers for KeyExtension managed content
			if (contentFormat == DRMContentFormat.HTTP_LIVE_STREAMING && !isLive() && isHeadlessHLS()) {
				// Headless HLS that is not live gets its headers from key extensions before the
				// binding loop runs.
				addKeyExtensionHeaders();
			}
			// Headers that are already bound are skipped. The others reuse a handle with the same
			// key or initialize a new one.
			for (DRMHeaderInfo info : headerInfos.get(selectedScheme)) {
				if (info.isBound()) {
					continue;
				}
				long hptr = findNativeHandle(headerInfos.get(selectedScheme), info.keyId);
				if (hptr == 0) {
					hptr = initializeNative(info.headerData);
				}
				bindHandle(info, hptr);
			}
			// Raised once per call, whatever the number of headers, and balanced by one endUse
			// call.
			this.openCount++;
			contentState = DRMContentState.INITIALIZED;
		} finally {
			globalLock.unlock();
		}
	}

	public boolean isHardwareDRM() {
		return this.hardwareDRM;
	}

	/**
	 * Takes globalLock before playerLock, the same order retrieveMediaPlayer uses. It balances the
	 * bind from retrieveMediaPlayer and drops the player reference.
	 */
	public void releaseMediaPlayer() {
		lockOperations();
		try {
			playerLock.lock();
			try {
				endUse(false);
				mediaPlayer = null;
			} finally {
				playerLock.unlock();
			}
		} finally {
			globalLock.unlock();
		}
	}

	public boolean isAnalyticsEnabled() {
		return agentImpl.isVDCAnalyticsEnabled();
	}

	/**
	 * Removes all previously cached data from local storage
	 */
	@Override
	public boolean clearCachedData() {
		Objects.toString(contentUri);
		final ManifestView manifest = this.mediaManifest;
		if (manifest != null) {
			manifest.refresh();
		}
		CacheManager.deleteCache(CacheManager.getCacheId(this.contentUri.toString()), true);
		return true;
	}

	/**
	 * Takes only playerLock. Each Releasable is called while the lock is held, so a Releasable
	 * must not wait on globalLock in a way that can deadlock.
	 */
	public void releaseResources() {
		playerLock.lock();
		try {
			for (Releasable current : releasables) {
				current.release();
			}
		} finally {
			playerLock.unlock();
		}
	}

	/**
	 * Runs the delete on the executor. An exception thrown by deleteRightsSync fails the future
	 * and skips the callback. Exceptions thrown by the callback itself are swallowed on the main
	 * thread.
	 */
	@Override
	public Future<DRMError> deleteRightsAsync(final DeleteRightsCallback callback) {
		return this.executor.submit(new Callable<DRMError>() {
			@Override
			public DRMError call() throws Exception {
				DRMError result = DRMContentImpl.this.deleteRightsSync();
				if (callback != null) {
					final DRMError mresult = result;
					DRMContentImpl.this.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								callback.deleteRightsComplete(mresult);
							} catch (Throwable e) {
								e.getMessage();
							}
						}
					});
				}
				return result;
			}
		});
	}

	@Override
	public UUID enableDownloadAndPlay(final DownloadAndPlayRequest request) throws DRMAgentException {
		AgentUtils.requireNonNullArgument("downloadAndPlayRequest", request);
		// Allowed once per content. downloadAndPlay is reset only when setup fails further down.
		if (downloadAndPlay) {
			throw new DRMAgentException("'Download & Play' is already initialized for this content", DRMError.INVALID_STATE);
		}
		requirePlayerMode(PlayerType.NEXPLAYER, PlayerType.EXOPLAYER);

		// validate downloadandplay feature settings before calling target
		validateDownloadAndPlayFeature();
		// External decoders accept HLS, Smooth Streaming, PIFF and DASH. The built-in player
		// accepts only HLS and Smooth Streaming. The next switch also refuses live streams for the
		// adaptive formats.
		if (PlayerType.usesExternalDecoder(this.playerType)) {
			//noinspection EnumSwitchStatementWhichMissesCases
			switch (this.contentFormat) {
				case HTTP_LIVE_STREAMING:
				case SMOOTH_STREAMING:
				case PIFF:
				case MPEG_DASH:
					break;
				default:
					// NOSONAR don't check resources in messages
					throw new DRMAgentException("Unsupported DRM content format: " + this.contentFormat, DRMError.NOT_SUPPORTED);
			}
		} else {
			//noinspection EnumSwitchStatementWhichMissesCases
			switch (this.contentFormat) {
				case HTTP_LIVE_STREAMING:
				case SMOOTH_STREAMING:
					break;
				default:
					// NOSONAR don't check resources in messages
					throw new DRMAgentException("Unsupported DRM content format: " + this.contentFormat, DRMError.NOT_SUPPORTED);
			}
		}
		//noinspection EnumSwitchStatementWhichMissesCases
		switch (this.contentFormat) {
			case HTTP_LIVE_STREAMING:
			case SMOOTH_STREAMING:
			case MPEG_DASH:
				if (isLive()) {
					throw new DRMAgentException("'Download & Play' is not supported for live streams", DRMError.NOT_SUPPORTED);
				}
				break;

			case PIFF:
				break;

			default:
				// NOSONAR don't check resources in messages
				throw new DRMAgentException("'Download & Play' is only supported for HTTP_LIVE_STREAMING, " +
					"SMOOTH_STREAMING, MPEG_DASH and progressively downloaded PIFF content", DRMError.NOT_SUPPORTED);
		}

		// Only HTTP URIs can be downloaded, so local files are refused.
		if (!AgentUtils.isHttpUri(contentUri)) {
			throw new DRMAgentException("'Download & Play' is not supported for local streams", DRMError.NOT_SUPPORTED);
		}

		final VideoQualityLevel selectedVideoQuality = request.mVideoQualityLevel;
		final List<VideoQualityLevel> availableVideoQualityLevels = this.getVideoQualityLevels();
		// Fails only when the requested level is non-null, is not the audio-only marker and is not
		// offered. A null level passes here and later resolves to the first available level.
		if (!availableVideoQualityLevels.contains(selectedVideoQuality) &&
				selectedVideoQuality != null &&
				!selectedVideoQuality.equals(AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("DRM content does not support requested video quality level", DRMError.UNEXPECTED_CONTENT_ERROR);
		}

		final List<AudioTrack> selectedAudioTracks = request.mAudioTracks;
		final List<AudioTrack> availableAudioTracks = this.getAudioTracks();
		// Passes when every requested track is available, or when the request is exactly one
		// SINGLE_AUDIO_TRACK or DEFAULT_AUDIO_TRACK marker. Example: [DEFAULT_AUDIO_TRACK] passes
		// for content offering [en, fr], while [de] fails. The subtitle check below follows the
		// same rule with NO_SUBTITLE_TRACK and DEFAULT_SUBTITLE_TRACK.
		if (!availableAudioTracks.containsAll(selectedAudioTracks) &&
				(selectedAudioTracks == null || selectedAudioTracks.size() != 1 ||
						(!selectedAudioTracks.contains(SINGLE_AUDIO_TRACK) && !selectedAudioTracks.contains(DEFAULT_AUDIO_TRACK)))) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("DRM content does not support requested audio tracks", DRMError.UNEXPECTED_CONTENT_ERROR);
		}

		final List<SubtitleTrack> selectedSubtitleTracks = request.mSubtitleTracks;
		final List<SubtitleTrack> availableSubtitleTracks = this.getSubtitleTracks();
		if (!availableSubtitleTracks.containsAll(selectedSubtitleTracks) &&
			(selectedSubtitleTracks == null || selectedSubtitleTracks.size() != 1 ||
				(!selectedSubtitleTracks.contains(NO_SUBTITLE_TRACK) && !selectedSubtitleTracks.contains(DEFAULT_SUBTITLE_TRACK)))) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("DRM content does not support requested subtitle tracks", DRMError.UNEXPECTED_CONTENT_ERROR);
		}

		// Non-fatal, so cleartext content can still use download-and-play. The finally block at
		// the end of the method balances this bind.
		bindHeaders(false);
		try {
			final DRMContent.DownloadAndPlayRequest mnativeInfo = new DRMContent.DownloadAndPlayRequest();
			List<DRMContent.AudioTrack> audioTracks = new ArrayList<>();
			// An empty request takes the current audio track, a lone DEFAULT marker becomes the
			// first available track, a lone SINGLE marker is kept as is, and any other list is
			// copied unchanged.
			if (request.mAudioTracks.isEmpty()) {
				audioTracks.add(getAudioTrack());// add currently set audio track
			} else if (request.mAudioTracks.size() == 1 && request.mAudioTracks.get(0).equals(DRMContent.DEFAULT_AUDIO_TRACK)) {
				audioTracks.add(getAudioTracks().get(0));// add the default audio track
			} else if (request.mAudioTracks.size() == 1 && request.mAudioTracks.get(0).equals(DRMContent.SINGLE_AUDIO_TRACK)) {
				// default marker audio track to indicate the only one audio track in container is requested
				audioTracks.add(request.mAudioTracks.get(0));
			} else {
				audioTracks.addAll(request.mAudioTracks);
			}
			mnativeInfo.mAudioTracks = audioTracks;
			mnativeInfo.mVideoQualityLevel = request.mVideoQualityLevel;
			mnativeInfo.mSubtitleTracks = request.mSubtitleTracks;
			// Quality-level resolution and the cache checks apply only to the adaptive formats.
			// PIFF keeps the level from the request.
			if (this.getDRMContentFormat() == DRMContentFormat.SMOOTH_STREAMING ||
				this.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING ||
				this.getDRMContentFormat() == DRMContentFormat.MPEG_DASH) {
				List<VideoQualityLevel> videoQualityLevels = getVideoQualityLevels();
				VideoQualityLevel requestedVideoQualityLevel = mnativeInfo.mVideoQualityLevel;
				// Example: a null or SINGLE level with levels [3000k, 1500k] resolves to 3000k.
				// With no levels it resolves to null and fails below with
				// MEDIA_NO_STREAMS_AVAILABLE.
				if (requestedVideoQualityLevel == null || VideoQualityLevelHelper.isSameVideoQualityLevel(requestedVideoQualityLevel, SINGLE_VIDEO_QUALITY_LEVEL)) {
					videoQualityLevels = getVideoQualityLevels();
					requestedVideoQualityLevel = videoQualityLevels.isEmpty() ? null : videoQualityLevels.get(0);
				} else if (VideoQualityLevelHelper.isSameVideoQualityLevel(requestedVideoQualityLevel, AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
					// if the content format is HLS, we can not use audio-only video quality level
					if (this.contentFormat == DRMContentFormat.HTTP_LIVE_STREAMING) {
						throw new DRMAgentException("Can not request the audio-only track for HTTP Live Streaming", DRMError.INVALID_PARAMETER);
					}
				} else {
					// check whether the requested video quality level is one of the content's video quality levels
					boolean is_got = false;
					for (VideoQualityLevel available_videoquality : videoQualityLevels) {
						if (VideoQualityLevelHelper.isSameVideoQualityLevel(available_videoquality, requestedVideoQualityLevel)) {
							is_got = true;
							break;
						}
					}
					if (!is_got) {
						// NOSONAR don't check resources in messages
						throw new DRMAgentException("Requested video quality level is not a valid quality level for the content", DRMError.INVALID_PARAMETER);
					}
				}
				mnativeInfo.mVideoQualityLevel = requestedVideoQualityLevel;
				// Existing cached data must match the new request, so the download can resume into
				// the same cache.
				if (hasCachedData()) {
					final DRMCacheInfo currentInfo = getDRMCacheInfo();
					final VideoQualityLevel cachedVideoQualityLevel = currentInfo.getCachedVideoQualityLevel();
					final List<AudioTrack> cachedAudioTracks = currentInfo.getCachedAudioTracks();
					final List<SubtitleTrack> cachedSubtitleTracks = currentInfo.getCachedSubtitleTracks();
					// The comparison ignores order. Cached [en, fr] against requested [fr, en]
					// removes both and passes. Cached [en, fr] against [en, en] leaves fr and
					// fails. A different video level fails with BITRATE_MISMATCH unless the
					// request is audio-only.
					if (VideoQualityLevelHelper.isSameVideoQualityLevel(cachedVideoQualityLevel, requestedVideoQualityLevel)
							|| VideoQualityLevelHelper.isSameVideoQualityLevel(requestedVideoQualityLevel, AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
						final List<AudioTrack> myaudioTracks = new ArrayList<AudioTrack>(cachedAudioTracks);
						if (myaudioTracks.size() != mnativeInfo.mAudioTracks.size()) {
							// NOSONAR don't check resources in messages
							throw new DRMAgentException("Mismatch in the number of audio tracks: " + myaudioTracks.size() + " vs " + mnativeInfo.mAudioTracks.size(), DRMError.CONTENT_DOWNLOAD_PLAY_TRACKS_SIZE_MISMATCH);
						}
						// List "equality" test must take order of elements into account which is not desired
						for (final Iterator<AudioTrack> it = myaudioTracks.iterator(); it.hasNext();) {
							final AudioTrack cacheTrack = it.next();
							for (AudioTrack requestedTrack : mnativeInfo.mAudioTracks) {
								if (AudioTrackHelper.isSame(requestedTrack, cacheTrack)) {
									it.remove();
									break;
								}
							}
						}
						if (!myaudioTracks.isEmpty()) {
							// NOSONAR don't check resources in messages
							throw new DRMAgentException("Previously cached audio tracks does not match currently requested list of audio tracks: " + myaudioTracks + ":" + cachedAudioTracks, DRMError.CONTENT_DOWNLOAD_PLAY_TRACKS_SIZE_MISMATCH);
						}
						final List<SubtitleTrack> mysubtitleTracks = new ArrayList<SubtitleTrack>(cachedSubtitleTracks);
						if (mysubtitleTracks.size() != mnativeInfo.mSubtitleTracks.size()) {
							// NOSONAR don't check resources in messages
							throw new DRMAgentException("Mismatch in the number of subtitle tracks: " + mysubtitleTracks.size() + " vs " + mnativeInfo.mSubtitleTracks.size(), DRMError.CONTENT_DOWNLOAD_PLAY_TRACKS_SIZE_MISMATCH);
						}
						// List "equality" test must take order of elements into account which is not desired
						for (final Iterator<SubtitleTrack> it = mysubtitleTracks.iterator(); it.hasNext();) {
							final SubtitleTrack cacheTrack = it.next();
							for (SubtitleTrack requestedTrack : mnativeInfo.mSubtitleTracks) {
								if (SubtitleTrackHelper.isSame(requestedTrack, cacheTrack)) {
									it.remove();
									break;
								}
							}
						}
						if (!mysubtitleTracks.isEmpty()) {
							// NOSONAR don't check resources in messages
							throw new DRMAgentException("Previously cached subtitle tracks does not match currently requested list of subtitle tracks: " + mysubtitleTracks, DRMError.CONTENT_DOWNLOAD_PLAY_SUBTITLE_TRACK_MISMATCH);
						}
					} else {
						// NOSONAR don't check resources in messages
						throw new DRMAgentException("The requested video quality level " + requestedVideoQualityLevel.mBitRate
								+ " does not match the cached data video quality level " + cachedVideoQualityLevel.mBitRate + ". " +
								"Please remove the cached files and restart the download", DRMError.CONTENT_DOWNLOAD_PLAY_BITRATE_MISMATCH);
					}
				}
				// make sure to only open for the single requested quality level
				if (requestedVideoQualityLevel == null) {
					// NOSONAR don't check resources in messages
					throw new DRMAgentException("Could not enable Download & Play: no video quality level found.", DRMError.MEDIA_NO_STREAMS_AVAILABLE);
				}
				// Limits the content to the single resolved level. setVideoQualityLevels rejects
				// this once the content is OPEN.
				setVideoQualityLevels(Collections.singletonList(requestedVideoQualityLevel));
			}
			try {
				// Set before the download is created and reset on any failure. With
				// debugCacheHeaders no download is created, and the returned identifier stays
				// null.
				downloadAndPlay = true;
				if (!AgentUtils.debugCacheHeaders) {
					final DownloadManagerImpl downloadManager = (DownloadManagerImpl) agentImpl.getDownloadManager();
					downloadAndPlayIdentifier = downloadManager.createDownload(mnativeInfo, this, new DownloadListenerAdapter());
				}
				downloadAndPlayRequest = request;
			} catch (DRMAgentException e) {
				downloadAndPlay = false;
				throw e;
			} catch (Exception e) {
				downloadAndPlay = false;
				// NOSONAR don't check resources in messages
				throw new DRMAgentException("Error setting up content " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
			}
		} finally {
			// Balances the bindHeaders(false) above on every exit path, including validation
			// failures.
			endUse(false);
		}

		return downloadAndPlayIdentifier;
	}

	/**
	 * Forwards download events to the content and download listeners on the main thread, and
	 * swallows exceptions they throw. onSegmentRetry is forwarded as started, onSegmentRange as
	 * segmentDownloaded, onBytesLoaded as stopped and onSegmentComplete as complete.
	 */
	private final class DownloadListenerAdapter implements DownloadListener {
		@Override
		public void onError(final DRMError error) {
			DRMContentImpl.this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (contentListener != null) {
							contentListener.error(DRMContentImpl.this, new DRMContentListener.DRMErrorReport(error));
						}
						if (downloadEventListener != null) {
							downloadEventListener.error(DRMContentImpl.this, error);
						}
					} catch (Exception e) {
						e.getMessage();
					}
				}
			});
		}

		@Override
		public void onSegmentRetry(URL url, final int trackId, final int segmentId, final int remaining) {
			DRMContentImpl.this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (downloadEventListener != null) {
							downloadEventListener.started(DRMContentImpl.this, trackId, segmentId, remaining);
						}
					} catch (Exception e) {
						e.getMessage();
					}
				}
			});
		}

		@Override
		public void onSegmentRange(URL url, final int trackId, final int segmentId, final int startBytes, final int endBytes) {
			DRMContentImpl.this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (downloadEventListener != null) {
							downloadEventListener.segmentDownloaded(DRMContentImpl.this, trackId, segmentId, startBytes, endBytes);
						}
					} catch (Exception e) {
						e.getMessage();
					}
				}
			});
		}

		@Override
		public void onBytesLoaded(URL url, final int trackId, final int segmentId, final int loadedBytes) {
			// Checked and changed on the download thread before posting. A DOWNLOADING content
			// becomes CLOSED here and in onSegmentComplete.
			if (contentState == DRMContentState.DOWNLOADING) {
				contentState = DRMContentState.CLOSED;
			}
			DRMContentImpl.this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (downloadEventListener != null) {
							downloadEventListener.stopped(DRMContentImpl.this, trackId, segmentId, loadedBytes);
						}
					} catch (Exception e) {
						e.getMessage();
					}
				}
			});
		}

		@Override
		public void onSegmentComplete(URL url, final int trackId, final int segmentId) {
			if (contentState == DRMContentState.DOWNLOADING) {
				contentState = DRMContentState.CLOSED;
			}
			DRMContentImpl.this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (downloadEventListener != null) {
							downloadEventListener.complete(DRMContentImpl.this, trackId, segmentId);
						}
					} catch (Exception e) {
						e.getMessage();
					}
				}
			});
		}
	}

	@Override
	public void enableHardwareDRM(boolean enabled) {
		if (enabled) {
			if (!isHardwareDRMSupported()) {
				// NOSONAR don't check resources in messages
				throw new DRMAgentException("Enabling hardware support for " + this.selectedScheme + " while it is not supported", DRMError.NOT_SUPPORTED);
			}
			Assertions.checkState(!isBound(), "Already bound, can not enable hardware DRM now");
			Assertions.checkState(!persistentWidevine, "Persistent Widevine session are not supported when using hardware DRM");
		}
		this.hardwareDRM = enabled;
	}

	@Override
	public void enablePersistentWidevineSession(boolean enabled) {
		if (this.selectedScheme == DRMScheme.WIDEVINE) {
			if (this.hardwareDRM) {
				Assertions.checkState(!enabled, "Persistent Widevine sessions are not supported when using hardware DRM");
			}
			Assertions.checkState(!isBound(), "Already bound, can not enable persistent sessions now");
			this.persistentWidevine = enabled;
		}
	}

	@Override
	public AcquireRightsContext getAcquireRightsContext() {
		return this.acquireRightsContext;
	}

	@Override
	public AudioTrack getAudioTrack() {
		return this.audioTrack;
	}

	@Override
	public List<DRMContent.AudioTrack> getAudioTracks() {
		//noinspection EnumSwitchStatementWhichMissesCases
		switch (contentFormat) {
			// The streaming formats and CFF take their tracks from the manifest, which must be
			// set. Any other format reports the single-track marker.
			case HTTP_LIVE_STREAMING:
			case SMOOTH_STREAMING:
			case PIFF:
			case MPEG_DASH:
			case CFF:
				return mediaManifest.getAudioTracks();
			default:
				return Arrays.asList(SINGLE_AUDIO_TRACK);
		}
	}

	/**
	 * @return the cached rights, or freshly read rights if none are cached
	 */
	@Override
	public DRMRights getCachedDRMRights() {
		// getDRMRights also stores its result in cachedRights, so the first call reads native
		// rights and later calls reuse them until they are cleared.
		if (this.cachedRights == null) {
			return this.getDRMRights();
		}
		return cachedRights;
	}

	@Override
	public String getContentID() {
		// Reads the same metadata type that bindHandle uses as the keyId: 1 for PlayReady, 16
		// otherwise. Hardware DRM returns null without binding.
		String myrv = null;
		if (this.hardwareDRM) {
			return null;
		}
		this.bindHeaders(true);
		try {
			int type = 16;
			if (this.selectedScheme == DRMScheme.PLAYREADY) {
				type = 1;
			}
			myrv = this.getMetaData2(this.getFirstNativeHandle(), type);
		} finally {
			this.endUse(false);
		}
		return myrv;
	}

	/**
	 * Gets drm cache info.
	 *
	 * @return the given drm cache info
	 */
	@Override
	public DRMCacheInfo getDRMCacheInfo() {
		// Returns null when no cache exists for the URI, so callers such as enableDownloadAndPlay
		// check hasCachedData first.
		String cacheDbId = CacheManager.getCacheId(this.contentUri.toString());
		if (!CacheManager.hasCache(cacheDbId)) {
			return null;
		}
		return CacheManager.getCacheInfo(cacheDbId);
	}

	/**
	 * Fetches the drm cache info for the given content.
	 *
	 * @return the future to wait for the operation result.
	 */
	@Override
	public Future<DRMCacheInfo> getDRMCacheInfoAsync(final DRMCacheInfoRetrievingListener listener) {
		// A DRMAgentException is posted to the listener's error method and also fails the future.
		// Other exceptions only fail the future.
		return this.executor.submit(new Callable<DRMCacheInfo>() {
			@Override
			public DRMCacheInfo call() throws Exception {
				try {
					final DRMCacheInfo myrv = getDRMCacheInfo();
					if (listener != null) {
						final Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.drmCacheInfoRetrieved(DRMContentImpl.this, myrv);
							}
						});
					}
					return myrv;
				} catch (final DRMAgentException e) {
					if (listener != null) {
						final Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.drmCacheInfoFetchError(DRMContentImpl.this, e);
							}
						});
					}
					throw e;
				}
			}
		});
	}

	@Override
	public DRMContentFormat getDRMContentFormat() {
		return contentFormat;
	}

	@Override
	public DRMContentListener getDRMContentListener() {
		return contentListener;
	}

	@Override
	public Map<String, Object> getDRMContentSessionStore() {
		// Created on first access and then kept for the life of this content.
		if (null == sessionStore) {
			sessionStore = new HashMap<String, Object>();
		}
		return sessionStore;
	}

	@Override
	public DRMContentState getDRMContentState() {
		return contentState;
	}

	@Override
	public DRMRights getDRMRights() {
		// Cleartext is VALID. Hardware DRM returns a fresh RIGHTS_ON_DEMAND object without caching
		// it. Software DRM reads the PLAY constraint from the first native handle, where -1 fields
		// mean "not set". Example: startDate -1, endDate e and interval -1 give a null start date,
		// an end date of e, no rights window and 0 minutes.
		DRMRightsType myrv = DRMRightsType.UNKNOWN;
		Date startDate = null;
		Date endDate = null;
		long mins = 0;
		boolean rightsWindow = false;

		if (this.selectedScheme == DRMScheme.CLEARTEXT) {
			myrv = DRMRightsType.VALID;
		} else if (this.hardwareDRM) {
			switch (this.selectedScheme) {
				case PLAYREADY:
					return new DRMRightsImpl(DRMRights.DRMRightsType.RIGHTS_ON_DEMAND);

				case WIDEVINE:
					if (persistentWidevine) {
						return new DRMRightsImpl(DRMRights.DRMRightsType.RIGHTS_ON_DEMAND);
					} else {
						return new DRMRightsImpl(DRMRights.DRMRightsType.RIGHTS_ON_DEMAND);
					}

				default:
					// NOSONAR don't check resources in messages
					throw new DRMAgentException("Unsupported DRM scheme: " + this.selectedScheme, DRMError.NOT_SUPPORTED);
			}
		} else {
			this.bindHeaders(true);
			try {
				DRMAgentNativeBridge.systemShakedown();
				Objects.toString(contentUri);
				DRMPermission permission = DRMPermission.PLAY;
				DRMConstraint constraint = null;

				// The constraint is skipped only for headless HLS that has no headers. A non-zero
				// native code also leaves the type UNKNOWN.
				if (!isHeadlessHLS() || getHeaderInfos().size() != 0) {
					constraint = new DRMConstraint();

					int ec = nativeGetConstraint(agentImpl.getNativeHandle(), this.getFirstNativeHandle(), permission.ordinal() + 1, constraint);
					if (ec == 0) {
						constraint.setRightsStatus();
					} else {
						constraint = null;
					}
				}
				if (constraint != null) {
					myrv = constraint.rightsStatus;
					Objects.toString(myrv);
					if (constraint.startDate != -1) {
						startDate = new Date(constraint.startDate);
					}
					if (constraint.endDate != -1) {
						endDate = new Date(constraint.endDate);
					}
					if (constraint.interval != -1) {
						rightsWindow = true;
						mins = constraint.interval;
					}
				}
			} finally {
				this.endUse(false);
			}

			// make sure we declare headless as no rights required
			if (contentFormat == DRMContentFormat.HTTP_LIVE_STREAMING && isHeadlessHLS()) {
				// Headless HLS always reports RIGHTS_ON_DEMAND, whatever the native constraint
				// said.
				myrv = DRMRightsType.RIGHTS_ON_DEMAND;
			}
		}

		// Only the software and cleartext paths get here and replace the cached rights.
		this.cachedRights = new DRMRightsImpl(myrv, startDate, endDate, rightsWindow, mins);
		if (DRMAgentLogger.isLoggableV()) {
			Objects.toString(cachedRights.getStartDate() == null ? "N/A" : cachedRights.getStartDate());
			Objects.toString(cachedRights.getStartDate() != null ? cachedRights.getStartDate() : "N/A");
			if (cachedRights.isExpiresOnFirstUse()) {
				cachedRights.getIntervalSeconds();
			}
		}

		return this.cachedRights;
	}

	@Override
	public List<DRMScheme> getDRMSchemes() {
		return drmSchemes;
	}

	@Override
	public UUID getDownloadAndPlayIdentifier() {
		return downloadAndPlayIdentifier;
	}

	@Override
	public DownloadManager.DownloadEventListener getDownloadEventListener() {
		return downloadEventListener;
	}

	/**
	 * Returns 0 when the selected scheme has no headers. Otherwise it returns the first header's
	 * pointer whether or not that header is bound.
	 */
	public long getFirstNativeHandle() {
		if (headerInfos.get(selectedScheme).isEmpty()) {
			return 0;
		}
		return headerInfos.get(selectedScheme).get(0).getNativeHandlePointer();
	}

	/**
	 * A URL set by setLicenseAcquisitionURL wins. A fetched URL is not stored, so each call
	 * without one fetches again.
	 */
	@Override
	public String getLicenseAcquisitionURL() {
		if (licenseAcquisitionUrl != null) {
			return licenseAcquisitionUrl;
		}
		return fetchLicenseAcquisitionUrl();
	}

	@Override
	public MediaManifest getMediaManifest() {
		return mediaManifest;
	}

	@Override
	public URI getOriginalContentURI() {
		return contentUri;
	}

	@Override
	public DRMScheme getSelectedDRMScheme() {
		return selectedScheme;
	}

	@Override
	public List<VideoQualityLevel> getSelectedVideoQualityLevels() {
		// The full level list becomes the selection the first time this is read. Callers get a
		// copy, so their changes do not affect the stored selection.
		if (selectedVideoQualityLevels == null) {
			selectedVideoQualityLevels = new ArrayList<>(getVideoQualityLevels());
		}
		return new ArrayList<>(selectedVideoQualityLevels);
	}

	@Override
	public UUID getSessionID() {
		return sessionID;
	}

	@Override
	public SideloadedSubtitleManager getSideloadedSubtitleManager() {
		// Refused for the NEXPLAYER player type. Otherwise the manager is created lazily on the
		// shared subtitle controller.
		if (this.playerType == PlayerType.NEXPLAYER) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("Lanlaza player in use, not possible to retrieve SideloadedSubtitleManager",
					DRMError.NOT_SUPPORTED);
		}
		ensureSideloadedManager();
		return sideloadedSubtitleManager;
	}

	@Override
	public SubtitleTrack getSubtitleTrack() {
		// While the controller has an active track, the sideloaded manager's track takes
		// precedence over the field set by setSubtitleTrack.
		if (hasSubtitleController() && subtitleController.hasActiveTrack()) {
			ensureSideloadedManager();
			sideloadedSubtitleManager.hasSideloadedSubtitleTracks();
			return sideloadedSubtitleManager.getSubtitleTrack();
		}
		return subtitleTrack;
	}

	@Override
	public List<DRMContent.SubtitleTrack> getSubtitleTracks() {
		// Active controller tracks replace the manifest tracks. Formats other than the streaming
		// ones have no subtitle tracks.
		if (hasSubtitleController() && subtitleController.hasActiveTrack()) {
			return new ArrayList<>(subtitleController.getActiveTracks());
		}

		//noinspection EnumSwitchStatementWhichMissesCases
		switch (contentFormat) {
			case HTTP_LIVE_STREAMING:
			case SMOOTH_STREAMING:
			case PIFF:
			case MPEG_DASH:
				return mediaManifest.getSubtitleTracks();
			default:
				return Collections.emptyList();
		}
	}

	@Override
	public List<VideoQualityLevel> getVideoQualityLevels() {
		//noinspection EnumSwitchStatementWhichMissesCases
		switch (contentFormat) {
			case HTTP_LIVE_STREAMING:
			case SMOOTH_STREAMING:
			case MPEG_DASH:
				// The adaptive formats ask the manifest. Any other format gets a new mutable list
				// containing only the single-level marker.
				return mediaManifest.getVideoQualityLevels();
			default:
				return new ArrayList<>(Arrays.asList(SINGLE_VIDEO_QUALITY_LEVEL));
		}
	}

	@Override
	public boolean hasCachedData() {
		return CacheManager.hasCache(CacheManager.getCacheId(this.contentUri.toString()));
	}

	/**
	 * True only when the list holds more than one level.
	 */
	@Override
	public boolean hasMultipleVideoQualityLevels() {
		List<VideoQualityLevel> tmpList = getVideoQualityLevels();
		return tmpList != null && tmpList.size() > 1;
	}

	@Override
	public boolean isAquireRightsPending() {
		return this.acquireRightsPending.get();
	}

	@Override
	public boolean isDownloadAndPlay() {
		return this.downloadAndPlay;
	}

	@Override
	public boolean isHardwareDRMSupported() {
		// Only ExoPlayer qualifies. Pair equality compares both elements, so the scheme and format
		// must both match a listed pair before the device itself is asked.
		if (!playerType.equals(PlayerType.EXOPLAYER)) {
			return false;
		}
		if (HARDWARE_DRM_PAIRS.contains(new Pair<>(selectedScheme, contentFormat))) {
			return MediaDRMSessionHelper.isHardwareDRMSupported(selectedScheme);
		}
		return false;
	}

	@Override
	public boolean isHeadlessHLS() {
		// External decoders count as headless only with the KRYPTON key-extension type. The
		// built-in player counts any key extension manager.
		if (PlayerType.usesExternalDecoder(playerType)) {
			return (this.keyExtensionManager != null && keyExtensionManager.getHeadlessType() == KeyExtensionManager.KeyExtensionType.KRYPTON);
		} else {
			return (this.keyExtensionManager != null);
		}
	}

	@Override
	public boolean isLive() {
		//noinspection EnumSwitchStatementWhichMissesCases
		switch (this.contentFormat) {
			// Only the adaptive formats can be live, and they ask the manifest.
			case HTTP_LIVE_STREAMING:
			case SMOOTH_STREAMING:
			case MPEG_DASH:
				return mediaManifest.isLive();
			default:
				return false;
		}
	}

	@Override
	public boolean isProtected() {
		return this.getSelectedDRMScheme() != DRMScheme.CLEARTEXT;
	}

	public boolean isVideoMarkSetup() {
		return videoMarkSetup;
	}

	/**
	 * Maps a native error code to a DRM error and reports it to the listeners
	 *
	 * @param errorCode native error code
	 */
	public void nativeSignalError(int errorCode) {
		// Maps -22, -20, -14 and -8 to their DRM errors. -8 depends on whether the URI is HTTP,
		// and every other code becomes GENERAL_DRM_ERROR. The result goes through handleError, so
		// NO_RIGHTS may start acquisition.
		DRMError error = DRMError.GENERAL_DRM_ERROR;
		//noinspection EnumSwitchStatementWhichMissesCases
		switch (errorCode) {
			case -22:
				error = DRMError.POLICY_CHECK_FAILURE;
				break;

			case -20:
				error = DRMError.UNTRUSTED_TIME;
				break;

			case -14:
				error = DRMError.NO_RIGHTS;
				break;

			case -8:
				if (AgentUtils.isHttpUri(contentUri)) {
					error = DRMError.IO_HTTP_ERROR;
				} else {
					error = DRMError.IO_ERROR;
				}
				break;
		}
		this.handleError(error, null);
	}

	@Override
	public URI open() {
		// The call is recorded for analytics before the player-type check, so calls that get
		// refused are counted as well.
		reportApiCall(ApiCall.DRMCONTENT_OPEN);
		URI uri = null;
		if (PlayerType.usesExternalDecoder(this.playerType)) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("Native player is in use, please use the DRMAgent#retrieveMediaPlayer(...) method instead",
					DRMError.INVALID_STATE);
		}

		// An already open content returns its URI without binding again. Otherwise it binds
		// without failing for cleartext, opens with activation, and on failure calls endUse to
		// balance that bind. After a successful open the binding is kept.
		switch (contentState) {
			case OPEN:
			case OPEN_AND_DOWNLOADING: {
				uri = resolveContentUri();
				break;
			}

			default: {
				bindHeaders(false);
				try {
					uri = openContent(true);
				} catch (DRMAgentException e) {
					endUse(false);
					throw e;
				} catch (Exception e) {
					endUse(false);
					// NOSONAR don't check resources in messages
					throw new DRMAgentException("Error while initializing media player: " + e.getMessage(), DRMError.MEDIA_PLAYER_PREPARATION_ERROR);
				}
			}
		}
		return uri;
	}

	@Override
	public Future<URI> openAsync(final DRMContentOpenListener listener) {
		// Opens on the executor. A DRMAgentException is posted to contentOpenError and also fails
		// the future.
		return this.executor.submit(new Callable<URI>() {
			@Override
			public URI call() throws Exception {
				try {
					final URI uri = open();
					if (listener != null) {
						final Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.contentOpened(DRMContentImpl.this, uri);
							}
						});
					}
					return uri;
				} catch (final DRMAgentException e) {
					if (listener != null) {
						final Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.contentOpenError(DRMContentImpl.this, e);
							}
						});
					}
					throw e;
				}
			}
		});
	}

	@Override
	public boolean performCacheIntegrityCheck(boolean b) {
		// Checks the cache entry derived from the content URI, passing the flag through to
		// CacheManager unchanged.
		return CacheManager.checkIntegrity(CacheManager.getCacheId(this.contentUri.toString()), b);
	}

	@Override
	public void release() {
		lockOperations();
		try {
			if (contentState == DRMContentState.RELEASED) {
				return;
			}
			contentState = DRMContentState.RELEASING;
			// The Releasables are dropped without calling release. Call releaseResources first to
			// run them.
			releasables.clear();
			if (downloadAndPlay && !AgentUtils.debugCacheHeaders && downloadAndPlayIdentifier != null) {
				DRMAgentImpl agent = this.agentImpl;
				if (agent.isInitialized()) {
					DownloadManagerImpl downloadManager = (DownloadManagerImpl) agent.getDownloadManager();
					downloadManager.cancelDownload(downloadAndPlayIdentifier);
				}
			}

			// NEXPLAYER CLEARTEXT content has nothing to uninitialize
			if (this.selectedScheme != DRMScheme.CLEARTEXT || PlayerType.usesExternalDecoder(this.playerType)) {
				// NEXPLAYER cleartext content skips this block; the else below only stops the executor.
				if (subtitleController != null) {
					subtitleController.stopWorker();
				}

				// The live manifest is refreshed only when the configuration asks for it. Any
				// failure here is ignored so that release continues.
				if ((Boolean) ConfigurationHelper.getValue(ConfigurationHelper.Keys.Release.REFRESH_LIVE_MANIFEST)) {
					try {
						if (this.mediaManifest != null && this.mediaManifest.isLive()) {
							this.mediaManifest.refresh();
						}
					} catch (Exception e) {
						e.getMessage();
					}
				}
				// Assumes a manifest was set; a null manifest throws a NullPointerException here.
				this.mediaManifest.close();

				// Forced, so even Widevine and counts above one unbind everything.
				endUse(true);
				resolvedUri = null;

				DRMAgentNativeBridge.systemShakedown();

				agentImpl.onContentReleased();
				try {
					// Waits for queued async work. An interrupt ends the wait early and release
					// continues.
					executor.shutdown();
					executor.awaitTermination(15L, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// ignore
				}
				videoMarkSetup = false;
				contentState = DRMContentState.RELEASED;
			} else {
				executor.shutdown();
				contentState = DRMContentState.RELEASED;
			}
		} finally {
			globalLock.unlock();
		}
	}

	@Override
	public byte[] retrieveChallenge() {
		return retrieveChallenge(null);
	}

	@Override
	public byte[] retrieveChallenge(String challengeParams) {
		// Uses the first header, or null when there are none; in that case
		// generateLicenseChallenge fails with ENTITLEMENT_PREPARATION_ERROR.
		DRMHeaderInfo firstDRMHeaderInfo = this.headerInfos.get(this.selectedScheme).isEmpty() ? null : this.headerInfos.get(this.selectedScheme).get(0);
		return this.generateLicenseChallenge(firstDRMHeaderInfo, challengeParams);
	}

	@Override
	public MediaPlayer retrieveMediaPlayer(Context context) throws DRMAgentException {
		// Only for external-decoder players. The lock order, globalLock then playerLock, matches
		// releaseMediaPlayer. Every call binds first, including calls that return the existing
		// player. Only a failure calls endUse to balance that bind.
		reportApiCall(ApiCall.DRMCONTENT_RETRIEVE_MEDIA_PLAYER);

		if (!PlayerType.usesExternalDecoder(playerType)) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("Not using media player: " + playerType, DRMError.INVALID_STATE);
		}

		lockOperations();
		try {
			bindHeaders(false);
			playerLock.lock();
			try {
				if (mediaPlayer != null) {
					return mediaPlayer;
				}
				openContent(true);
				mediaPlayer = NativePlayerUtils.createPlayer(context, this);
				return mediaPlayer;
			} catch (DRMAgentException e) {
				endUse(false);
				throw e;
			} catch (Exception e) {
				endUse(false);
				// NOSONAR don't check resources in messages
				throw new DRMAgentException("Error while initializing media player: " + e.getMessage(), DRMError.MEDIA_PLAYER_PREPARATION_ERROR);
			} finally {
				playerLock.unlock();
			}
		} finally {
			globalLock.unlock();
		}
	}

	@Override
	public Future<MediaPlayer> retrieveMediaPlayerAsync(final Context context, final DRMContentRetrievingPlayerListener listener) {
		// Runs retrieveMediaPlayer on the executor. A DRMAgentException is posted to the listener
		// and also fails the future.
		return this.executor.submit(new Callable<MediaPlayer>() {
			@Override
			public MediaPlayer call() throws Exception {
				try {
					final MediaPlayer myrv = retrieveMediaPlayer(context);
					if (listener != null) {
						final Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.mediaPlayerRetrieved(DRMContentImpl.this, myrv);
							}
						});
					}
					return myrv;
				} catch (final DRMAgentException e) {
					if (listener != null) {
						final Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.mediaPlayerRetrieveError(DRMContentImpl.this, e);
							}
						});
					}
					throw e;
				}
			}
		});
	}

	/**
	 * Selects drm scheme
	 *
	 * @param scheme scheme
	 */
	@Override
	public void selectDRMScheme(DRMScheme scheme) {
		// Only DASH can switch schemes, and only to one the content declared. Handles that are
		// already bound stay those of the previous scheme.
		if (contentFormat != DRMContentFormat.MPEG_DASH) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("Unsupported content format", DRMError.NOT_SUPPORTED);
		}
		if (!drmSchemes.contains(scheme)) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("Unsupported content protection scheme", DRMError.NOT_SUPPORTED);
		}
		selectedScheme = scheme;
	}

	@Override
	public void setAcquireRightsContext(AcquireRightsContext context) {
		acquireRightsContext = context;
	}

	@Override
	public void setCustomData(String data) {
		customData = data;
	}

	@Override
	public void setDRMContentListener(DRMContentListener listener) {
		contentListener = listener;
	}

	/**
	 * Sets display
	 *
	 * @param view              view
	 * @param drmLicensedUserId id
	 */
	@Override
	public void setDisplay(View view, String drmLicensedUserId) {
		// The user id must parse as a long within the VideoMark payload range. A non-numeric id
		// throws NumberFormatException after the view has already been set up.
		setView(view);
		setVideoMarkPayload(Long.parseLong(drmLicensedUserId));
	}

	@Override
	public void setDownloadEventListener(DownloadManager.DownloadEventListener listener) {
		this.downloadEventListener = listener;
	}

	@Override
	public void setEntitlementDelegate(EntitlementDelegate value) {
		entitlementDelegate = value;
	}

	@Override
	public void setLicenseAcquisitionURL(String url) {
		this.licenseAcquisitionUrl = url;
	}

	@Override
	public void setMediaManifestUpdateListener(MediaManifest.MediaManifestUpdateListener listener) {
		mediaManifestUpdateListener = listener;
	}

	@Override
	public void setSessionID(UUID uuid) {
		AgentUtils.requireNonNullArgument("uuid", uuid);
		sessionID = uuid;
	}

	@Override
	public void setSubtitleTrack(SubtitleTrack track) {
		AgentUtils.requireNonNullArgument("subtitleTrack", track);
		subtitleTrack = track;
		if (hasSubtitleController() && subtitleController.hasActiveTrack()) {
			ensureSideloadedManager();
			sideloadedSubtitleManager.setSubtitleTrack(track);
			// Compared by identity with the marker. The listener is created once and reused; it
			// supplies the position and current track to the subtitle manager and forwards
			// subtitles to the player.
			if (track != NO_SUBTITLE_TRACK) {
				subtitleController.reset();
				if (subtitleTrackListener == null) {
					subtitleTrackListener = new SubtitleManager.PlaybackListener() {
						@Override
						public long getPosition() {
							return readCurrentPosition();
						}

						@Override
						public SubtitleTrack getCurrentTrack() {
							return getSubtitleTrack();
						}

						@Override
						public void showSubtitle(Subtitle subtitle) {
							if (mediaPlayer != null) {
								mediaPlayer.dispatchSubtitle(subtitle);
							}
						}
					};
				}
				subtitleController.setListener(subtitleTrackListener);
				subtitleController.startWorker();
			} else {
				subtitleController.stopWorker();
			}
		}
	}

	@Override
	public void setVideoMarkPayload(long payload) throws DRMAgentException {
		// Example: 0 and 68719476736 are refused, while 1 and 68719476735 are accepted.
		if (payload < 1 || payload > 68719476735L) {
			throw new DRMAgentException("Payload value out of range: " + payload, DRMError.INVALID_PARAMETER);
		}
		this.videoMarkPayload = payload;
	}

	@Override
	public void setVideoQualityLevels(final List<VideoQualityLevel> videoQualityLevels) {
		// Duplicates are removed first, so the count check compares distinct levels with the
		// content's levels.
		List<VideoQualityLevel> dpvideoQualityLevels = VideoQualityLevelHelper.removeDuplicatesIfExist(videoQualityLevels);
		List<VideoQualityLevel> current_videoQualityLevels = this.getVideoQualityLevels();
		AgentUtils.requireNonNullArgument("videoQualityLevels", dpvideoQualityLevels);
		if (dpvideoQualityLevels.size() > current_videoQualityLevels.size()) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("Detected more video quality levels than available in the content (" + current_videoQualityLevels.size() + " vs " + dpvideoQualityLevels.size() + ")", DRMError.INVALID_PARAMETER);
		}
		// a single audio-only level is accepted for Smooth Streaming
		boolean hasDetected = (contentFormat == DRMContentFormat.SMOOTH_STREAMING) &&
				(dpvideoQualityLevels.size() == 1) && dpvideoQualityLevels.get(0).equals(AUDIO_ONLY_VIDEO_QUALITY_LEVEL);
		// Example: Smooth Streaming with just the audio-only level skips both checks below. Any
		// other list must not contain the audio-only level, and every entry must be one of the
		// content's levels.
		if (!hasDetected) {
			for (DRMContent.VideoQualityLevel checked: dpvideoQualityLevels) {
				if (VideoQualityLevelHelper.isSameVideoQualityLevel(checked, AUDIO_ONLY_VIDEO_QUALITY_LEVEL)) {
					// NOSONAR don't check resources in messages
					throw new DRMAgentException("Detected audio-only quality level mixed with video quality levels", DRMError.INVALID_PARAMETER);
				}
			}
			for (DRMContent.VideoQualityLevel checked: dpvideoQualityLevels) {
				boolean is_cotain = false;
				for (DRMContent.VideoQualityLevel matchedQuality: current_videoQualityLevels) {
					if (VideoQualityLevelHelper.isSameVideoQualityLevel(checked, matchedQuality)) {
						is_cotain = true;
						break;
					}
				}
				if (!is_cotain) {
					// NOSONAR don't check resources in messages
					throw new DRMAgentException("Detected non-existent video quality level in list: " + checked.mBitRate, DRMError.INVALID_PARAMETER);
				}
			}
		}

		//noinspection EnumSwitchStatementWhichMissesCases
		switch (this.contentState) {
			// Levels are fixed once the content is open. Other states store a copy of the list as
			// passed in, not the list with duplicates removed.
			case OPEN:
			case OPEN_AND_DOWNLOADING: {
				// NOSONAR don't check resources in messages
				throw new DRMAgentException("DRM content is already open and video quality levels can not be set", DRMError.INVALID_STATE);
			}

			default: {
				//noinspection EnumSwitchStatementWhichMissesCases
				switch (this.contentFormat) {
					case HTTP_LIVE_STREAMING: {
						// HLS refuses audio-only levels and also passes the selection to the
						// descriptor manifest. Smooth Streaming and DASH only store it, and other
						// formats ignore the call.
						if (NativePlayerUtils.isAudioOnly(dpvideoQualityLevels)) {
							throw new DRMAgentException("Audio only is not supported by HTTP Live Streaming", DRMError.NOT_SUPPORTED);
						}
						ArrayList<VideoQualityLevel> selected = new ArrayList<>(videoQualityLevels);
						this.selectedVideoQualityLevels = selected;
						if (this.mediaManifest != null) {
							((DescriptorManifest) this.mediaManifest).setVideoQualityLevels(selected);
						}
						break;
					}

					case SMOOTH_STREAMING:
					case MPEG_DASH: {
						this.selectedVideoQualityLevels = new ArrayList<>(videoQualityLevels);
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Sets surface view.
	 *
	 * @param displayView the surface view
	 */
	@Override
	public void setView(View displayView) {
		// Needs VideoMark enabled on the agent and ExoPlayer as the player. The surface view is
		// created once and reused, and each call adds another layout listener and attach listener
		// to the view.
		AgentUtils.requireNonNullArgument("displayView", displayView);
		if (!this.agentImpl.isVideoMarkEnabled()) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("VideoMark is not supported!", DRMError.NOT_SUPPORTED);
		}
		if (!playerType.equals(PlayerType.EXOPLAYER)) {
			// NOSONAR don't check resources in messages
			throw new DRMAgentException("VideoMark is not supported with selected player!", DRMError.NOT_SUPPORTED);
		}

		if (null == videoMarkView) {
			videoMarkView = new VideoMarkSurfaceView(displayView);
		}
		videoMarkView.setup(displayView);

		// A frame is drawn only when the width or height changes. Example: a layout going from 0x0
		// to 1920x1080 draws once, and a later layout at the same size draws nothing.
		displayView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			int w = right - left;
			int h = bottom - top;
			boolean widthChanged = w != oldRight - oldLeft;
			boolean heightChanged = h != oldBottom - oldTop;
			if (widthChanged || heightChanged) {

				if (videoMarkPayload == -1) {
					throw new IllegalArgumentException("Payload value not set");
				}

				// The mask keeps the low 36 bits, so a payload that passed setVideoMarkPayload
				// reaches native unchanged.
				nativeProduceVideoMarkFrame(agentImpl.getNativeHandle(), videoMarkPayload & 0xFFFFFFFFFL, w, h, videoMarkView);
			}
		});
		displayView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) {

			}

			@Override
			public void onViewDetachedFromWindow(View view) {
				// Releases the shared surface view when the display leaves the window; a later
				// setView sets it up again.
				videoMarkView.release();
			}
		});

		videoMarkSetup = true;
	}

	@Override
	public void stopPlayback() {
		// Closed and releasing states return without locking. OPEN_AND_DOWNLOADING with
		// download-and-play goes back to DOWNLOADING so the download continues, and every other
		// state becomes CLOSED. Native bindings are left as they are.
		switch (contentState) {
			case CLOSED:
			case CLOSING:
			case RELEASED:
			case RELEASING: {
				return;
			}
		}
		lockOperations();
		try {
			if (downloadAndPlay && contentState == DRMContentState.OPEN_AND_DOWNLOADING) {
				contentState = DRMContentState.DOWNLOADING;
			} else {
				contentState = DRMContentState.CLOSED;
			}
		} finally {
			globalLock.unlock();
		}
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses format, selected scheme, session id and URI, the same fields hashCode
		// combines, so the two stay consistent. Changing the scheme with selectDRMScheme changes
		// both.
		if (this == o) return true;
		if (!(o instanceof DRMContentImpl)) return false;

		DRMContentImpl that = (DRMContentImpl) o;

		if (contentFormat != that.contentFormat) return false;
		if (selectedScheme != that.selectedScheme) return false;
		if (sessionID != null ? !sessionID.equals(that.sessionID) : that.sessionID != null)
			return false;
		return contentUri != null ? contentUri.equals(that.contentUri) : that.contentUri == null;

	}

	@Override
	public int hashCode() {
		int result = contentFormat != null ? contentFormat.hashCode() : 0;
		result = 31 * result + (selectedScheme != null ? selectedScheme.hashCode() : 0);
		result = 31 * result + (contentUri != null ? contentUri.hashCode() : 0);
		result = 31 * result + (sessionID != null ? sessionID.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// super.toString appends Object's class name and identity hash, so two equal contents
		// still print differently.
		return "DRMContentImpl{" +
				"mDRMContentFormat=" + contentFormat +
				", mDRMSchemes=" + drmSchemes +
				", mUri=" + contentUri +
				", mUUID=" + sessionID +
				"} " + super.toString();
	}

	public void validateDownloadAndPlayFeature() {
		// Asks the native agent whether download-and-play is allowed for this format.
		// enableDownloadAndPlay calls it before checking the formats itself.
		nativeVerifyDownloadFeature(this.agentImpl.getNativeHandle(), this.contentFormat.getInternalOrdinal());
	}

	/**
	 * Checks the current player type natively. openContent makes the same call before opening.
	 */
	public void validatePlayer() {
		nativeValidatePlayer(this.agentImpl.getNativeHandle(), this.playerType.getId());
	}

	/**
	 * Builds a fresh result for each delivery and swallows anything the callback throws, so one
	 * failing callback cannot break the main-thread queue.
	 */
	private static void deliverAcquireRightsResult(AcquireRightsCallback callback, DRMError error, Throwable exception, AcquireRightsContext context) {
		try {
			AcquireRightsResult result = new AcquireRightsResult();
			result.mDRMErrorReport.mDRMError = error;
			result.mDRMErrorReport.mThrowable = exception;
			result.mAcquireRightsContext = context;
			callback.acquireRightsComplete(result);
		} catch (Throwable e) {
			e.getMessage();
		}
	}

	/**
	 * Registered through addReleasable, run by releaseResources under playerLock, and dropped by
	 * release.
	 */
	public interface Releasable {
		void release();
	}

	/**
	 * Handed to nativeGetConstraint, after which getDRMRights reads its fields. Every numeric
	 * field starts at -1, meaning not provided.
	 */
	private static class DRMConstraint {
		private int nativeRightsStatus = -1;
		private DRMRightsType rightsStatus = DRMRightsType.UNKNOWN;
		private long count = -1;
		private long startDate = -1;
		private long endDate = -1;
		private long interval = -1;

		DRMConstraint() {
		}

		/**
		 * Codes 1 to 6 map to the listed rights types. Any other code, including the initial -1,
		 * gives UNKNOWN.
		 */
		private void setRightsStatus() {

			switch (nativeRightsStatus) {
				case 1:
					rightsStatus = DRMRightsType.NO_RIGHTS;
					break;

				case 2:
					rightsStatus = DRMRightsType.VALID;
					break;

				case 3:
					rightsStatus = DRMRightsType.RIGHTS_IN_FUTURE;
					break;

				case 4:
					rightsStatus = DRMRightsType.EXPIRED;
					break;

				case 5:
					rightsStatus = DRMRightsType.UNTRUSTED_TIME;
					break;

				case 6:
					rightsStatus = DRMRightsType.RIGHTS_ON_DEMAND;
					break;

				default:
					rightsStatus = DRMRightsType.UNKNOWN;
			}
		}
	}
}
