package com.obmelia.drmagent.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.obmelia.dasland.Dasland;
import com.obmelia.dasland.DaslandNativeLibManager;
import com.obmelia.drmagent.internal.analytics.AnalyticsReporter;
import com.obmelia.drmagent.internal.cache.CacheEntry;
import com.obmelia.drmagent.internal.cache.HttpCache;
import com.obmelia.drmagent.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.obmelia.drmagent.internal.hls.M3uPlaylistWriter;
import com.obmelia.drmagent.internal.hls.MediaType;
import com.obmelia.drmagent.internal.descriptor.DescriptorManifest;
import com.obmelia.drmagent.internal.http.ConnectionFactory.ConnectionParams;
import com.obmelia.drmagent.internal.http.MediaDownloader.HttpMethod;
import com.obmelia.drmagent.internal.pool.ObjectPool;
import com.obmelia.drmagent.internal.utils.Assertions;
import com.obmelia.drmagent.internal.utils.DeviceIdentityUtils;
import com.obmelia.drmagent.internal.utils.StreamUtils;
import com.obmelia.drmagent.internal.widevine.WidevineHelper;
import com.lannebex.android.soloader.SoLoader;
import com.lannebex.drmagent.DRMAgent;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMAgentVersionInfo;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMLogLevel;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.DomainInformation;
import com.lannebex.drmagent.HTTPConnectionHelper;
import com.lannebex.drmagent.InstallEntitlementRequest;
import com.lannebex.drmagent.InstallEntitlementResponse;
import com.lannebex.drmagent.PKIType;
import com.lannebex.drmagent.SecureDeviceResult;
import com.lannebex.drmagent.entitlements.EntitlementDelegate;
import com.lannebex.drmagent.entitlements.EntitlementResponse;
import com.lannebex.drmagent.entitlements.WidevineEntitlementDelegate;
import com.lannebex.drmagent.utils.AudioTrackHelper;
import com.lannebex.drmagent.utils.Base64;
import com.lannebex.drmagent.utils.SubtitleTrackHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;

import lua.StringLookup;

/**
 * All members are static, so the agent info, memory info, PKI flag and shakedown timestamp are
 * process-wide, while the four ThreadLocal holders give each thread its own caching flags, content
 * and redirect context.
 */
public class DRMAgentNativeBridge {
    /**
     * Wall-clock time in milliseconds of the last shakedown that was let through; it starts at 0,
     * so the first systemShakedown call always reaches native code.
     */
    private static long lastShakedownTime;
    /**
     * Kept by printVersionInfo so that a later call passing null can reuse the last non-null
     * value; release sets it back to null.
     */
    private static ActivityManager.MemoryInfo memoryInfo;
    /**
     * Created fresh by each initialize and handed to native code inside the initialization data;
     * printMiscellaneousInfo reads it, so that method needs initialize to have run and release not
     * to have run since.
     */
    private static CoreAgentInfo coreAgentInfo;
    /**
     * Created alongside coreAgentInfo in initialize; a generationDate or type of -1 is treated by
     * printMiscellaneousInfo as an unset field.
     */
    private static RADInfo radInfo;
    /**
     * Becomes true only after nativeLoadPkiCredentials succeeds in installPKI; initialize ORs it
     * with disableSecurityCheck for one of the initialization flags, and uninitialize and release
     * set it back to false.
     */
    private static boolean pkiInstalled;
    /**
     * When this or inMemoryCachingEnabled is TRUE on the calling thread,
     * nativeMakeHttpRequestCallback both answers from HttpCache and stores successful responses
     * there.
     */
    static ThreadLocal<Boolean> httpCachingEnabled;
    static ThreadLocal<Boolean> inMemoryCachingEnabled;
    /**
     * Content the current thread is working on; the HTTP callback reads it to route Widevine
     * license removal requests to the content's entitlement delegate.
     */
    static ThreadLocal<DRMContent> drmContentHolder;
    /**
     * Redirect state for the HTTP callback on this thread; entries are removed only through reset
     * or by replacing the object with setNativeHTTPRequestContext, so it persists across calls on
     * the same thread.
     */
    static ThreadLocal<NativeHttpRequestContext> requestContextHolder;

    static {
        StringLookup.register(DRMAgentNativeBridge.class, 1109);
        // Both caching flags start as FALSE on every thread, so caching is opt-in per thread
        // through the enable methods below.
        httpCachingEnabled = new ThreadLocal<Boolean>() {
            @Override
            protected final Boolean initialValue() {
                return Boolean.FALSE;
            }
        };
        inMemoryCachingEnabled = new ThreadLocal<Boolean>() {
            @Override
            protected final Boolean initialValue() {
                return Boolean.FALSE;
            }
        };
        // A thread that never called setDRMContent sees null here, and the Widevine removal path
        // checks for that before casting.
        drmContentHolder = new ThreadLocal<DRMContent>() {
            @Override
            protected final DRMContent initialValue() {
                return null;
            }
        };
        // Each thread lazily gets its own empty context, so redirects followed on one thread never
        // change the URL substitution done on another.
        requestContextHolder = new ThreadLocal<NativeHttpRequestContext>() {
            @Override
            protected final NativeHttpRequestContext initialValue() {
                return new NativeHttpRequestContext();
            }
        };
    }

    /**
     * Holds the URLs the HTTP callback uses to redirect a native request: when originalUrl is set,
     * the callback replaces the requested URL with the last recorded redirect, or with originalUrl
     * if nothing has been recorded yet.
     */
    public static class NativeHttpRequestContext {
        public String currentUrl;
        public String originalUrl;
        /**
         * The initial capacity of 3 is only a starting size; the list grows as redirects are
         * recorded.
         */
        public List<String> redirectUrls = new ArrayList<>(3);

        /**
         * After reset originalUrl is null, so the callback goes back to requesting exactly the URL
         * native code passes in.
         */
        public final void reset() {
            this.originalUrl = null;
            this.currentUrl = null;
            this.redirectUrls.clear();
        }

        /**
         * True as soon as the callback has recorded at least one redirect target for this thread.
         */
        public final boolean hasRedirects() {
            return this.redirectUrls.size() > 0;
        }
    }

    /**
     * Passed to native code as ordinal() in setAVOutputState, so the declaration order is the
     * numeric contract: DAClientAVOutputType_Hdmi sends 0 and DAClientAVOutputType_Hdcp sends 1,
     * and inserting or reordering constants changes the numbers native code receives.
     */
    public enum AVOutputType {
        DAClientAVOutputType_Hdmi,
        DAClientAVOutputType_Hdcp,
        DAClientAVOutputType_Miracast,
        DAClientAVOutputType_DTCP,
        DAClientAVOutputType_Unknown,
        DAClientAVOutputType_UnknownConstrained,
        DAClientAVOutputType_AirPlayVideo,
        DAClientAVOutputType_WiVu,
        DAClientAVOutputType_End
    }

    public static native ByteBuffer createByteBuffer(int size);

    public static native void free(long pointer);

    public static native String nativeExtractAnalyticsUrl();

    public static native boolean nativeExtractAnonymizeIPAddressForAnalytics();

    public static native String nativeExtractGoogleSafetyNetApiKey();

    public static native byte[] nativeGenerateReport();

    public static native boolean nativeGetAD();

    private static native int nativeGetLastError();

    private static native byte[] nativeGetPlayReadyDeviceID();

    /**
     * Returns the agent handle that the other native calls take as drmAgentId; initialize treats a
     * return of -15 as failure, and other failures arrive as a NativeLayerException thrown across
     * the JNI boundary.
     */
    private static native long nativeInitializeAgent(DRMAgentInitializationData initializationData);

    private static native int nativeIsTimeTrusted();

    public static native long nativeResolveDaandContextHandle();

    public static native void nativeSetAR();

    /**
     * A return of 0 is the only value systemShakedown counts as success.
     */
    private static native int nativeShakedown();

    private static native int nativeUninitializeAgent(long drmAgentId);

    public static native void releaseByteBuffer(ByteBuffer byteBuffer);

    /**
     * installPKI treats only -1 as failure; any other return marks the PKI as installed.
     */
    private static native int nativeLoadPkiCredentials(byte[] pki, int pkiLength, int installType, String dataDirectory);

    private static native int nativeSetAVOutputState(int avOutputType, boolean on);

    private static native int nativeVerifyRootDetectionSupportFeature(long drmAgentId);

    /**
     * Lets native shakedown run at most once per 10 seconds: with the last run at 1000 ms, a call
     * at 9000 ms sees a difference of 8000 and returns false without calling native code, while a
     * call at 12000 ms runs it. The timestamp is stored before the native call, so a shakedown
     * that fails still blocks further attempts for the next 10 seconds.
     */
    public static boolean systemShakedown() {
        long tickCount = System.currentTimeMillis();
        if (tickCount - lastShakedownTime > 10000) {
            lastShakedownTime = tickCount;
            return nativeShakedown() == 0;
        }
        return false;
    }

    public static DRMContent getDRMContent() {
        return drmContentHolder.get();
    }

    public static NativeHttpRequestContext getNativeHTTPRequestContext() {
        return requestContextHolder.get();
    }

    public static void setDRMContent(DRMContent drmContent) {
        drmContentHolder.set(drmContent);
    }

    public static void setNativeHTTPRequestContext(NativeHttpRequestContext requestContext) {
        requestContextHolder.set(requestContext);
    }

    /**
     * True only when "playready.hds" both exists and is readable in the given directory.
     */
    private static boolean validatePlayReadyHdsFile(String hdsDir) {
        File hds = new File(hdsDir, "playready.hds");
        return hds.exists() && hds.canRead();
    }

    /**
     * Converts a DRMError into the integer error the native side reads from
     * HttpRequestCallbackResponse.mJNIError: SUCCESS gives 0, both HTTP error kinds give -49,
     * offline mode gives -52 and every other error gives -44. installLicense maps -49 and -44 back
     * to DRMError values.
     */
    private static int getJNINetworkError(DRMError err) {
        switch (err) {
            case SUCCESS:
                return 0;
            case IO_HTTP_ERROR:
            case IO_HTTP_ERROR_NOT_FOUND:
                return -49;
            case IO_HTTP_OFFLINE_MODE_ERROR:
                return -52;
            default:
                return -44;
        }
    }

    /**
     * Loads the library first because the native root-detection query needs it; only a SUCCESS
     * result returns normally, and NOT_SUPPORTED, RAD_PARSE_ERROR and every other code throw with
     * the mapped DRMError.
     */
    public static void ensureCanPerformSecureDeviceCheck(long drmAgentId, Context context) throws DRMAgentException {
        loadAgentLibrary(context);
        int lastError = nativeVerifyRootDetectionSupportFeature(drmAgentId);
        DRMError drmError = NativeResultCode.toDrmError(lastError);
        switch (drmError) {
            case NOT_SUPPORTED:
                throw new DRMAgentException("Root-check not supported", drmError);
            case RAD_PARSE_ERROR:
                throw new DRMAgentException("Error parsing RAD", drmError);
            case SUCCESS:
                return;
            default:
                throw new DRMAgentException("Unexpected error", drmError);
        }
    }

    /**
     * Clears only the Java-side static state; the next initialize recreates radInfo and
     * coreAgentInfo, but printVersionInfo must be given a non-null MemoryInfo again before it can
     * run.
     */
    public static void release() {
        memoryInfo = null;
        radInfo = null;
        coreAgentInfo = null;
        pkiInstalled = false;
    }

    public static void enableNativeLogging(boolean enable) {
        nativeEnableNativeLogging(enable);
    }

    /**
     * Tries the "_mf" library first and loads "drmagent_downloadable_jni" only when that load
     * fails with UnsatisfiedLinkError. Load errors are swallowed here, so if neither library loads
     * the problem shows up as an UnsatisfiedLinkError on the first native call; synchronized makes
     * concurrent callers pass through SoLoader.init and the loads one at a time.
     */
    private static synchronized void loadAgentLibrary(Context context) {
        try {
            SoLoader.init(context, 0);
            if (!loadCPTLibraries()) {
                SoLoader.loadLibrary("drmagent_downloadable_jni");
            }
        } catch (UnsatisfiedLinkError ule) {
            ule.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Returns true when the library loads and false on UnsatisfiedLinkError; other exceptions
     * reach the catch in loadAgentLibrary.
     */
    private static boolean loadCPTLibraries() {
        try {
            SoLoader.loadLibrary("drmagent_downloadable_jni_mf");
            return true;
        } catch (UnsatisfiedLinkError ule) {
            ule.getMessage();
            return false;
        }
    }

    private static native int nativeEnableNativeLogging(boolean enable);

    /**
     * Finds a field in /proc/cpuinfo text, trying the tab-separated form first and then a
     * newline-prefixed "name: " form. Example: for "Processor\t: ARMv7\n" and field "Processor"
     * the search string is "Processor\t: ", which matches at 0, so recordEnd is 12 and the text up
     * to the next newline, "ARMv7", is returned; null means neither form matched.
     */
    private static String getCPUInfoField(String cpuInfo, String fieldName) {
        String findStr = fieldName + "\t: ";
        int startIdx = cpuInfo.indexOf(findStr);
        if (startIdx < 0) {
            String findStr2 = "\n" + fieldName + ": ";
            int startIdx2 = cpuInfo.indexOf(findStr2);
            if (startIdx2 < 0) {
                return null;
            }
            findStr = findStr2;
            startIdx = startIdx2;
        }
        int recordEnd = startIdx + findStr.length();
        // The value must end with a newline; readCPUInfo appends one after every line, including
        // the last, so this search always finds an end for text it produced.
        int recordFieldEnd = cpuInfo.indexOf("\n", recordEnd);
        return cpuInfo.substring(recordEnd, recordFieldEnd);
    }

    /**
     * Returns the whole of /proc/cpuinfo with each line ending in "\n", or an empty string when
     * the file does not exist or reading fails with an IOException. An interruption restores the
     * thread's interrupt flag and is rethrown as a DRMAgentException with INTERRUPTED.
     */
    private static String readCPUInfo() {
        String str = "";
        if (new File("/proc/cpuinfo").exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                try {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        str = str + line + "\n";
                    }
                } finally {
                    reader.close();
                }
            } catch (InterruptedIOException e) {
                Thread.currentThread().interrupt();
                e.getMessage();
                throw new DRMAgentException("Interrupted while extracting CPU information: " + e.getMessage(), DRMError.INTERRUPTED);
            } catch (IOException ex2) {
                ex2.getMessage();
            }
        }
        return str;
    }

    /**
     * Any exception from the native lookup is wrapped as IO_ERROR, with the original kept as the
     * cause.
     */
    public static DomainInformation[] domainsGetInfo(long drmAgentId) {
        try {
            return nativeDomainsGetInfo(drmAgentId);
        } catch (Exception e) {
            throw new DRMAgentException("Error while retrieving domains info: " + e.getMessage(), DRMError.IO_ERROR, e);
        }
    }

    /**
     * MemoryInfo.totalMem exists only from API 16, so older devices get the text "Not Available"
     * instead of a formatted size.
     */
    private static String getTotalMemoryAvailable(ActivityManager.MemoryInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return getTotalMemoryCompatV16(info);
        }
        return "Not Available";
    }

    private static String getTotalMemoryCompatV16(ActivityManager.MemoryInfo info) {
        return AgentUtils.formatByteSize(info.totalMem);
    }

    /**
     * Reads the agent and RAD info that initialize filled in; generationDate and type are read
     * only when they are not -1. It needs a successful initialize first, because release and a
     * fresh process leave both objects null.
     */
    public static void printMiscellaneousInfo() {
        coreAgentInfo.getVersion();
        coreAgentInfo.getBuildDate();
        if (radInfo.generationDate != -1) {
            radInfo.getGenerationDate();
        }
        radInfo.getExpirationDate();
        if (radInfo.type != -1) {
            Integer.valueOf(radInfo.type);
        }
    }

    /**
     * Collects CPU, device, runtime and memory details; a null info keeps the MemoryInfo stored by
     * an earlier call, so the first call must pass a non-null one. For each CPU detail the field
     * name is tried first with "model name" or "vendor_id" and then with "Processor" or
     * "Hardware".
     */
    public static void printVersionInfo(ActivityManager.MemoryInfo info) {
        if (info != null) {
            memoryInfo = info;
        }
        DRMAgentVersionInfo drmAgentVersionInfo = DRMAgent.DRMAgentFactory.getDRMVersion();
        String cpuInfo = readCPUInfo();
        String cpuModel = getCPUInfoField(cpuInfo, "model name");
        if (cpuModel == null) {
            cpuModel = getCPUInfoField(cpuInfo, "Processor");
        }
        String cpuVendor = getCPUInfoField(cpuInfo, "vendor_id");
        if (cpuVendor == null) {
            cpuVendor = getCPUInfoField(cpuInfo, "Hardware");
        }
        drmAgentVersionInfo.getAPIVersion();
        drmAgentVersionInfo.getAPIBuildDate();
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        int deviceApi = Build.VERSION.SDK_INT;
        String brand = Build.MANUFACTURER;
        String androidVersion = Build.VERSION.RELEASE;
        int androidApi = Build.VERSION.SDK_INT;
        String jvmName = System.getProperty("os.name");
        String jvmVersion = System.getProperty("os.version");
        String jvmArch = System.getProperty("os.arch");
        AgentUtils.formatByteSize(memoryInfo.availMem);
        getTotalMemoryAvailable(memoryInfo);
        AgentUtils.formatByteSize(memoryInfo.threshold);
        boolean isLowOnMemory = memoryInfo.lowMemory;
    }

    /**
     * Affects only the calling thread; the HTTP callback caches when either this flag or the HTTP
     * caching flag is set, and in the code here both flags lead to the same HttpCache calls.
     */
    public static void enableInMemoryHTTPCachingForThread() {
        inMemoryCachingEnabled.set(Boolean.TRUE);
    }

    public static void disableInMemoryHTTPCachingForThread() {
        inMemoryCachingEnabled.set(Boolean.FALSE);
    }

    public static void enableHTTPCachingForThread() {
        httpCachingEnabled.set(Boolean.TRUE);
    }

    public static void disableHTTPCachingForThread() {
        httpCachingEnabled.set(Boolean.FALSE);
    }

    /**
     * Runs the startup in a fixed order: log level, library load, data directory, the optional HDS
     * file check, fresh RAD and core info objects, native library search path, device identity,
     * SDK versions, then the native init. The device identity is loaded before the native call
     * because its identifier goes into the initialization data.
     */
    public static long initialize(Context context, byte[] remoteSessionAuthenticationData, DRMLogLevel logLevel, boolean allowId1, int agentId, boolean disableSecurityCheck) throws DRMAgentException {
        DRMAgentLogger.setLogLevel(logLevel);
        loadAgentLibrary(context);
        String agentDataDirectory = AgentUtils.getDataDirectory(context);
        if (!disableSecurityCheck) {
            validatePlayReadyHdsFile(agentDataDirectory);
        }
        String agentApplicationPackageName = context.getPackageName();
        radInfo = new RADInfo();
        coreAgentInfo = new CoreAgentInfo();
        String additionalLibraryPaths = AgentUtils.getLdLibraryPath(context);
        // For the NEXPLAYER player type, asks the app's class loader for the full path of
        // "nexplayerengine" through its findLibrary method via reflection and puts that directory
        // first in the search path. Example: "/a/lib/libnexplayerengine.so" gives "/a/lib", so the
        // result is "/a/lib:" followed by the existing paths.
        if (AgentUtils.agentSettings == PlayerType.NEXPLAYER) {
            try {
                ClassLoader classloader = context.getClassLoader();
                Method m = classloader.getClass().getMethod("findLibrary", String.class);
                m.setAccessible(true);
                String fullPath = (String) m.invoke(classloader, "nexplayerengine");
                if (fullPath != null && !fullPath.isEmpty()) {
                    int pos = fullPath.indexOf("/libnexplayerengine.so");
                    String nexSearchPath = fullPath.substring(0, pos);
                    additionalLibraryPaths = nexSearchPath + ':' + additionalLibraryPaths;
                }
            } catch (NoSuchMethodException ex) {
                throw new DRMAgentException("Failed to initialize the DRM Agent: Error while retrieving NexPlayer library path", DRMError.NATIVE_LIBRARY_LOAD_ERROR, ex);
            } catch (IllegalAccessException ex2) {
                throw new DRMAgentException("Failed to initialize the DRM Agent: Error while retrieving NexPlayer library path", DRMError.NATIVE_LIBRARY_LOAD_ERROR, ex2);
            } catch (InvocationTargetException ex3) {
                throw new DRMAgentException("Failed to initialize the DRM Agent: Error while retrieving NexPlayer library path", DRMError.NATIVE_LIBRARY_LOAD_ERROR, ex3);
            }
        }
        DeviceIdentityUtils.DeviceIdentityInfo deviceIdentityInfo = DeviceIdentityUtils.load(context, agentDataDirectory, allowId1);
        // The identifier is stored in AgentUtils.cachedLibraryPath and also passed to native code
        // as the unique identifier in the initialization data.
        AgentUtils.cachedLibraryPath = DeviceIdentityUtils.getIdentifier(deviceIdentityInfo);
        String uniqueIdentifier = AgentUtils.cachedLibraryPath;
        String deviceManufaturerName = Build.MANUFACTURER;
        int minSDKVersion = -1;
        try {
            minSDKVersion = AgentUtils.getMinSdkVersion(context);
        } catch (Exception e) {
            // stays -1 when the minimum SDK version cannot be determined
        }
        int targetSDKVersion = context.getApplicationInfo().targetSdkVersion;
        DRMAgentInitializationData.AppInfo appInfo = new DRMAgentInitializationData.AppInfo(agentDataDirectory, additionalLibraryPaths, agentApplicationPackageName, DRMAgent.DRMAgentFactory.getDRMVersion().getAPIVersion(), minSDKVersion, targetSDKVersion);
        // The flag after remoteSessionAuthenticationData is true when security checks are disabled
        // or when installPKI succeeded since the last uninitialize or release;
        // disableSecurityCheck is also passed again as its own argument.
        DRMAgentInitializationData drmAgentInitializationData = new DRMAgentInitializationData(appInfo, AgentUtils.isTvDevice(context), Build.MANUFACTURER, Build.MODEL, uniqueIdentifier, logLevel.ordinal(), remoteSessionAuthenticationData, disableSecurityCheck || pkiInstalled, agentId, disableSecurityCheck, radInfo, coreAgentInfo);
        long drmAgentId = 0;
        try {
            drmAgentId = nativeInitializeAgent(drmAgentInitializationData);
            // -15 is the one handle value treated as failure here; every other returned value is
            // accepted as the agent id.
            if (drmAgentId == -15) {
                throw new DRMAgentException("Failed to initialize the DRM Agent: " + drmAgentId, DRMError.GENERAL_DRM_ERROR);
            }
            // The device identity is only saved after a successful native init. Failure paths
            // leave it as loaded.
            DeviceIdentityUtils.save(context, deviceIdentityInfo);
            return drmAgentId;
        } catch (NativeLayerException ex4) {
            ex4.getMessage();
            switch (ex4.getDRMError()) {
                case RAD_PARSE_ERROR:
                    throw new DRMAgentException("Error parsing RAD", DRMError.RAD_PARSE_ERROR);
                case API_USAGE_EXPIRED:
                    throw new DRMAgentException("API usage expired", DRMError.API_USAGE_EXPIRED);
                case DRM_DATABASE_KEY_MISMATCH:
                    throw new DRMAgentException("Could not unlock DRM store", DRMError.DRM_DATABASE_KEY_MISMATCH);
                case DEVICE_NOT_TIED:
                    throw new DRMAgentException("Device not tied", DRMError.DEVICE_NOT_TIED);
                case OS_NOT_SUPPORTED:
                    throw new DRMAgentException("Operating system not supported", DRMError.OS_NOT_SUPPORTED);
                default:
                    AgentUtils.deleteStaleFiles(context);
                    throw new DRMAgentException("Failed to initialize the DRM Agent: " + drmAgentId + "(" + ex4.getDRMError() + "/" + ex4.getOriginalNativeError() + ")", ex4.getDRMError());
            }
        }
    }

    /**
     * Clearing pkiInstalled means the PKI must be installed again before the next initialize if
     * that initialization flag should be set.
     */
    public static void uninitialize(long drmAgentId) {
        nativeUninitializeAgent(drmAgentId);
        pkiInstalled = false;
    }

    /**
     * UUID.nameUUIDFromBytes builds a name-based (MD5) UUID from the native bytes, so the same
     * device id always gives the same UUID, but the raw id cannot be read back from it.
     */
    public static UUID getPlayReadyDeviceID() {
        return UUID.nameUUIDFromBytes(nativeGetPlayReadyDeviceID());
    }

    /**
     * Adds each native header as a single-valued entry; HashMap.put replaces a header of the same
     * name that connectionHelper added earlier, but only on an exact, case-sensitive match. Pairs
     * whose name starts with the StringLookup entry are skipped, and every pair must have at least
     * two elements.
     */
    private static void addHeaders(Map<String, List<String>> requestHeaders, List<String[]> addedHeaders) {
        for (String[] pair : addedHeaders) {
            if (!pair[0].startsWith(StringLookup.lookup(770))) {
                requestHeaders.put(pair[0], Arrays.asList(pair[1]));
            }
        }
    }

    public static int getLastError() {
        return nativeGetLastError();
    }

    /**
     * Returned to native code as a plain Object. The defaults mean no error, no response code yet
     * (-1) and an empty body; the body buffer comes from the shared pool, and the callback's error
     * paths give it back before returning.
     */
    public static class HttpRequestCallbackResponse {
        public ByteBuffer mResponseBodyByteBuffer;
        public String mResponseHeaders;
        public int mJNIError = 0;
        public int mResponseCode = -1;
        public int mResponseBodyLength = 0;
    }

    /**
     * Runs an HTTP request for native code. It may first replace the URL using the thread's
     * redirect context, then locks the cache key and answers from HttpCache when caching is on and
     * the entry exists. Otherwise it opens a connection, follows 301/302/303/307 by calling
     * itself, reads 200 and 206 bodies into a pooled buffer and optionally caches them. Every
     * DRMAgentException or other Exception raised inside the try becomes a response with a JNI
     * error code instead of a thrown exception.
     */
    public static Object nativeMakeHttpRequestCallback(String urlString, String method, String headers, int requestType, byte[] data) {
        HttpRequestCallbackResponse response = new HttpRequestCallbackResponse();
        // Both conversions run before the try, so an unknown method name makes valueOf throw
        // IllegalArgumentException straight back to the native caller rather than producing a JNI
        // error code.
        HttpMethod encodedMethod = HttpMethod.valueOf(method);
        HTTPConnectionHelper.RequestType requestTypeObj = HTTPConnectionHelper.RequestType.getRequestTypeByInteger(requestType);
        try {
            if (DRMAgentLogger.isLoggableV()) {
                String.format("HTTP request callback invoked: url=%s method=%s nativeRequestType=%d", urlString, method, Integer.valueOf(requestType));
                String.format("Request headers: %s", headers);
            }
            // URL substitution happens only when originalUrl is set. Example: with originalUrl A
            // and recorded redirects [A, B], a native request for A is sent to B; with no
            // redirects, any URL other than A is replaced by A.
            NativeHttpRequestContext requestContext = getNativeHTTPRequestContext();
            boolean hasOriginalUrl = requestContext.originalUrl != null;
            if (hasOriginalUrl) {
                if (requestContext.hasRedirects()) {
                    String redirectUrl = requestContext.redirectUrls.get(requestContext.redirectUrls.size() - 1);
                    if (!redirectUrl.equals(urlString)) {
                        urlString = redirectUrl;
                    }
                } else if (!requestContext.originalUrl.equals(urlString)) {
                    urlString = requestContext.originalUrl;
                }
            }
            // The key combines URL, method and header text, so the same URL requested with
            // different headers is cached and locked separately.
            String cacheKey = HttpCache.buildKey(urlString, method, headers);
            boolean cachingRequested = httpCachingEnabled.get().booleanValue() || inMemoryCachingEnabled.get().booleanValue();
            // wait until no other request holds the same cache key
            while (!HttpCache.tryLock(cacheKey)) {
                Thread.sleep(100L);
            }
            try {
                boolean hasCachedResponse = false;
                // A cached body is copied into a pooled buffer and flipped so position 0 to limit
                // responseLength is readable; a zero-length entry leaves the buffer null but still
                // counts as a hit with its headers and response code.
                if (cachingRequested && HttpCache.contains(cacheKey)) {
                    CacheEntry entry = HttpCache.getEntry(cacheKey);
                    if (entry != null) {
                        int responseLength = entry.getLength();
                        if (responseLength > 0) {
                            response.mResponseBodyByteBuffer = acquireByteBufferFromPool(responseLength);
                            response.mResponseBodyByteBuffer.clear();
                            InputStream cacheEntryInputStream = entry.openInputStream();
                            try {
                                StreamUtils.readFully(cacheEntryInputStream, responseLength, response.mResponseBodyByteBuffer);
                            } finally {
                                cacheEntryInputStream.close();
                            }
                            response.mResponseBodyByteBuffer.flip();
                            response.mResponseBodyLength = responseLength;
                        }
                        response.mResponseHeaders = entry.headers;
                        response.mResponseCode = entry.responseCode;
                        hasCachedResponse = true;
                    }
                }
                if (!hasCachedResponse) {
                    // When AgentUtils.debugCacheHeaders is set and no cached response was found,
                    // the request fails with IO_HTTP_OFFLINE_MODE_ERROR, which getJNINetworkError
                    // turns into -52.
                    if (AgentUtils.debugCacheHeaders) {
                        throw new DRMAgentException("In offline mode, can not download data", DRMError.IO_HTTP_OFFLINE_MODE_ERROR);
                    }
                    URL url = new URL(urlString);
                    if (AgentUtils.connectionHelper != null) {
                        url = AgentUtils.connectionHelper.rewriteURL(requestTypeObj, url);
                    }
                    // License acquisition through this callback is refused with NOT_SUPPORTED, so
                    // native code gets -44 for that request type.
                    if (requestTypeObj == HTTPConnectionHelper.RequestType.PLAYREADY_LICENSE_ACQUISITION) {
                        throw new DRMAgentException("Not handled by new code - should be re-implemented", DRMError.NOT_SUPPORTED);
                    }
                    // License removal is done in Java through WidevineHelper.deleteRights, but
                    // only when the thread's content selected Widevine and its delegate is a
                    // WidevineEntitlementDelegate. The response code is always 200, the JNI error
                    // comes from the deletion result, nothing is cached, and the return still
                    // releases the cache lock through the finally block. Any other case falls
                    // through to a normal HTTP request.
                    if (requestTypeObj == HTTPConnectionHelper.RequestType.WIDEVINE_LICENSE_REMOVAL) {
                        DRMContentImpl drmContent = (DRMContentImpl) getDRMContent();
                        if (drmContent != null && drmContent.getSelectedDRMScheme() == DRMScheme.WIDEVINE && drmContent.hasEntitlementDelegate()) {
                            EntitlementDelegate entitlementDelegate = drmContent.getEntitlementDelegate();
                            if (entitlementDelegate instanceof WidevineEntitlementDelegate) {
                                WidevineEntitlementDelegate widevineDelegate = (WidevineEntitlementDelegate) entitlementDelegate;
                                Pair deletionResult = WidevineHelper.deleteRights(drmContent, widevineDelegate, data, url.toString());
                                response.mJNIError = getJNINetworkError((DRMError) deletionResult.first);
                                response.mResponseBodyByteBuffer = acquireByteBufferFromPool(((EntitlementResponse) deletionResult.second).getEntitlementResponseData().length);
                                response.mResponseBodyByteBuffer.put(((EntitlementResponse) deletionResult.second).getEntitlementResponseData());
                                response.mResponseBodyLength = ((EntitlementResponse) deletionResult.second).getEntitlementResponseData().length;
                                response.mResponseCode = 200;
                                return response;
                            }
                        }
                    }
                    ConnectionParams factoryParams = new ConnectionParams(url);
                    // The same map object is attached to factoryParams, so headers added to it
                    // afterwards still reach the connection.
                    HashMap<String, List<String>> requestHeaders = new HashMap<>();
                    factoryParams.headers = requestHeaders;
                    if (AgentUtils.connectionHelper != null) {
                        AgentUtils.connectionHelper.addHeaders(requestTypeObj, url, requestHeaders);
                    }
                    // Native-supplied headers are applied after the helper's headers, so on a name
                    // clash the native value wins.
                    List<String[]> requestHeadersList = AgentUtils.parseHttpHeaders(headers);
                    addHeaders(requestHeaders, requestHeadersList);
                    if (AgentUtils.cachedSettingsHolder != null) {
                        AgentUtils.cachedSettingsHolder.toString();
                        factoryParams.proxy = AgentUtils.cachedSettingsHolder;
                    }
                    HttpURLConnection httpConnection = AgentUtils.settingsStore.openConnection(encodedMethod, factoryParams);
                    // Clock synchronization requests always get these two headers in addition to
                    // any others.
                    if (requestTypeObj == HTTPConnectionHelper.RequestType.CLOCK_SYNCH) {
                        httpConnection.addRequestProperty("Content-Type", "application/xml");
                        httpConnection.addRequestProperty("Accept", "*/*");
                    }
                    if (AgentUtils.connectionHelper != null) {
                        AgentUtils.connectionHelper.setupClient(httpConnection, url);
                    }
                    try {
                        // Interruption is checked before connecting and again after the response
                        // code arrives; either InterruptedException reaches the generic catch and
                        // gives -44.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Thread interrupted before http request");
                        }
                        httpConnection.connect();
                        // Only POST sends a body; GET and HEAD send none, and any other method
                        // fails with IllegalStateException, which also ends as -44.
                        switch (encodedMethod) {
                            case POST:
                                writeOutboundData(httpConnection, data);
                                break;
                            case GET:
                            case HEAD:
                                break;
                            default:
                                throw new IllegalStateException("Unhandled HTTP request type: " + method);
                        }
                        long startTime = System.currentTimeMillis();
                        int responseCode = httpConnection.getResponseCode();
                        Long.valueOf(System.currentTimeMillis() - startTime);
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Thread interrupted during http request");
                        }
                        if (AgentUtils.connectionHelper != null) {
                            AgentUtils.connectionHelper.processHeaders(requestTypeObj, url, httpConnection.getHeaderFields());
                        }
                        // 200 and 206 are the only success codes. The headers are read first; POST
                        // and GET then read the body, except clock synchronization, which uses the
                        // reader that copies the whole stream whatever the Content-Length; HEAD
                        // leaves the body empty.
                        switch (responseCode) {
                            case 200:
                            case 206:
                                response.mResponseCode = responseCode;
                                response.mResponseHeaders = readHeaders(httpConnection);
                                switch (encodedMethod) {
                                    case POST:
                                    case GET:
                                        if (requestTypeObj == HTTPConnectionHelper.RequestType.CLOCK_SYNCH) {
                                            readResponseForSecureTime(httpConnection, response);
                                            break;
                                        }
                                        readResponse(httpConnection, response);
                                        break;
                                    case HEAD:
                                        break;
                                    default:
                                        throw new IllegalStateException("Unhandled HTTP request type: " + method);
                                }
                                Integer.valueOf(response.mResponseBodyLength);
                                Long.valueOf(System.currentTimeMillis() - startTime);
                                // The entry is stored under the key of the URL actually requested,
                                // which may be a substituted redirect target rather than the URL
                                // native code asked for.
                                if (cachingRequested) {
                                    HttpCache.store(HttpCache.createEntry(cacheKey, method, response.mResponseCode, response.mResponseHeaders, response.mResponseBodyLength, response.mResponseBodyByteBuffer));
                                }
                                return response;
                            case 301:
                            case 302:
                            case 303:
                            case 307:
                                String nextUrl = httpConnection.getHeaderField("Location");
                                // A redirect is refused when Location is missing, is not http or
                                // https, points back at the URL just requested, or was already
                                // followed in this thread's context. This is what stops redirect
                                // loops: A to B to A fails at the second A. The requested URL and
                                // the accepted target are recorded before the nested call, so
                                // deeper levels see the whole chain.
                                if (!isHttpUrl(nextUrl) || nextUrl.equals(urlString) || requestContext.redirectUrls.contains(nextUrl)) {
                                    throw new DRMAgentException("Invalid redirect location: " + nextUrl, DRMError.IO_HTTP_ERROR);
                                }
                                // Example: A answers 302 with Location B, so the list becomes [A,
                                // B]; if B then redirects back to A, A is already in the list and
                                // the redirect fails as invalid.
                                if (!requestContext.redirectUrls.contains(urlString)) {
                                    requestContext.redirectUrls.add(urlString);
                                }
                                requestContext.redirectUrls.add(nextUrl);
                                // The outer call keeps its own cache key locked while the nested
                                // call runs and locks the target's key, and the nested response is
                                // returned as is, so it is cached only under the target's key.
                                return nativeMakeHttpRequestCallback(nextUrl, method, headers, requestType, data);
                            // 401 and 500 map to IO_HTTP_ERROR (-49); 404 maps to
                            // IO_HTTP_ERROR_NOT_FOUND, which the catch turns into response code
                            // 404 with -49; any other code, such as 403, is treated like 401.
                            case 401:
                            case 500:
                                throw new DRMAgentException("Error occurred while executing HTTP callback: " + responseCode, DRMError.IO_HTTP_ERROR);
                            case 404:
                                throw new DRMAgentException("Error occurred while executing HTTP callback: " + responseCode, DRMError.IO_HTTP_ERROR_NOT_FOUND);
                            default:
                                throw new DRMAgentException("Unhandled response code: " + responseCode, DRMError.IO_HTTP_ERROR);
                        }
                    } finally {
                        // Runs on every exit from the request, including after a nested redirect
                        // call has returned.
                        AgentUtils.closeRequest(httpConnection, null);
                    }
                } else {
                    return response;
                }
            } finally {
                HttpCache.unlock(cacheKey);
            }
        } catch (DRMAgentException ex) {
            ex.getMessage();
            response.mResponseHeaders = null;
            response.mResponseBodyLength = 0;
            if (response.mResponseBodyByteBuffer != null) {
                ObjectPool.getByteBufferObjectPool().releaseObject(response.mResponseBodyByteBuffer);
            }
            response.mResponseBodyByteBuffer = null;
            if (ex.getDRMError() == DRMError.IO_HTTP_ERROR_NOT_FOUND) {
                response.mResponseCode = 404;
            }
            response.mJNIError = getJNINetworkError(ex.getDRMError());
            return response;
        } catch (Exception ex2) {
            ex2.getMessage();
            response.mResponseHeaders = null;
            if (response.mResponseBodyByteBuffer != null) {
                ObjectPool.getByteBufferObjectPool().releaseObject(response.mResponseBodyByteBuffer);
            }
            response.mResponseBodyByteBuffer = null;
            response.mResponseBodyLength = 0;
            response.mJNIError = -44;
            return response;
        }
    }

    /**
     * A relative Location such as "/next" has no scheme, so new URL throws MalformedURLException,
     * a subclass of IOException, and the redirect is refused just like a null or non-http/https
     * target.
     */
    private static boolean isHttpUrl(String location) {
        if (location == null) {
            return false;
        }
        try {
            String protocol = new URL(location).getProtocol();
            return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
        } catch (IOException e) {
            return false;
        }
    }

    public static void returnByteBufferToPool(ByteBuffer byteBuffer) {
        ObjectPool.getByteBufferObjectPool().releaseObject(byteBuffer);
    }

    /**
     * Callers clear and flip the buffer themselves; the callback returns buffers through the
     * pool's releaseObject on its error paths.
     */
    public static ByteBuffer acquireByteBufferFromPool(int length) {
        return ObjectPool.getByteBufferObjectPool().acquireObject(length);
    }

    /**
     * Answers native requests for cached data. For HLS content whose current URL path ends in
     * m3u8, it either builds a new playlist or looks up the stored playlist; for everything else
     * it looks up the entry under the differentiator plus the offset. Any exception, including a
     * path that URI.getPath returns as null, gives null.
     */
    public static byte[] nativeHttpRetrieveCachedData(Object drmContentObj, String contentUrl, String currentUrl, long pos, long length) {
        try {
            URI uri = URI.create(currentUrl);
            DRMContentImpl drmContent = (DRMContentImpl) drmContentObj;
            if (drmContent.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING && uri.getPath().endsWith("m3u8")) {
                DescriptorManifest dMan = (DescriptorManifest) drmContent.getMediaManifest();
                HlsPlaylist2 pl = dMan.getDescriptor();
                // When the requested URL is the content's own URL and the descriptor reports a
                // media playlist, builds a playlist from the download request: one media entry per
                // requested subtitle or audio track that matches a rendition, then one stream
                // entry for the variant at the requested quality level.
                if (contentUrl.equals(currentUrl) && pl.isMediaPlaylist) {
                    DRMContent.DownloadAndPlayRequest request = drmContent.getDownloadAndPlayRequest();
                    M3uPlaylistWriter writer = new M3uPlaylistWriter();
                    writer.onUrl(uri.toURL(), 1000);
                    writer.setDepth(4);
                    List<HlsPlaylist2> renditions = pl.getRenditions();
                    HlsPlaylist2 releventPlayList = new HlsPlaylist2(pl.getUrl(), pl.playlistText);
                    List<DRMContent.SubtitleTrack> actualSubtitleTracks = request.mSubtitleTracks;
                    // The same releventPlayList object is reused, and its tagLine is overwritten
                    // before each postprocess call; the break means each requested track adds at
                    // most one rendition, the first one that matches.
                    for (DRMContent.SubtitleTrack trackFromRequest : actualSubtitleTracks) {
                        for (HlsPlaylist2 rendition : renditions) {
                            if (rendition.getMediaType() == MediaType.SUBTITLES && SubtitleTrackHelper.isSame(rendition.getSubtitleTrack(), trackFromRequest)) {
                                releventPlayList.tagLine = rewritePlayListTag(rendition, "SUBTITLES", "subs");
                                writer.postprocess(releventPlayList);
                                break;
                            }
                        }
                    }
                    List<DRMContent.AudioTrack> actualAudioTracks = request.mAudioTracks;
                    for (DRMContent.AudioTrack trackFromRequest2 : actualAudioTracks) {
                        for (HlsPlaylist2 rendition2 : renditions) {
                            if (rendition2.getMediaType() == MediaType.AUDIO && AudioTrackHelper.isSame(rendition2.getAudioTrack(), trackFromRequest2)) {
                                releventPlayList.tagLine = rewritePlayListTag(rendition2, "AUDIO", "audio");
                                writer.postprocess(releventPlayList);
                                break;
                            }
                        }
                    }
                    HlsPlaylist2 releventPlayList2 = pl.findVariantForLevel(request.mVideoQualityLevel);
                    Map<String, HlsPlaylist2.Attribute> attributes = releventPlayList2.getAttributes();
                    // The stream tag refers to the fixed group names "subs" and "audio" only when
                    // tracks of that kind were requested, matching the GROUP-ID values written by
                    // rewritePlayListTag above. All other variant attributes are copied with their
                    // raw values in map order, except GROUP-ID, AUTOSELECT, DEFAULT, SUBTITLES and
                    // AUDIO.
                    StringBuilder tagLineBuilder = new StringBuilder("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=");
                    tagLineBuilder.append(releventPlayList2.getEffectiveBitrate());
                    if (!actualSubtitleTracks.isEmpty()) {
                        tagLineBuilder.append(",SUBTITLES=\"subs\"");
                    }
                    if (!actualAudioTracks.isEmpty()) {
                        tagLineBuilder.append(",AUDIO=\"audio\"");
                    }
                    for (Map.Entry<String, HlsPlaylist2.Attribute> entry : attributes.entrySet()) {
                        if (!"GROUP-ID".equals(entry.getKey()) && !"AUTOSELECT".equals(entry.getKey()) && !"DEFAULT".equals(entry.getKey()) && !"SUBTITLES".equals(entry.getKey()) && !"AUDIO".equals(entry.getKey())) {
                            tagLineBuilder.append(',');
                            tagLineBuilder.append(entry.getKey());
                            tagLineBuilder.append('=');
                            tagLineBuilder.append(entry.getValue().raw);
                        }
                    }
                    releventPlayList.tagLine = tagLineBuilder.toString();
                    releventPlayList.setName(releventPlayList2.getName());
                    writer.preprocess(releventPlayList);
                    byte[] data = writer.finish2();
                    // The built playlist must be non-empty; checkArgument enforces this before the
                    // bytes are returned.
                    Assertions.checkArgument(data != null);
                    Assertions.checkArgument(data.length > 0);
                    if (DRMAgentLogger.isLoggableV()) {
                        new String(data);
                    }
                    return data;
                }
                // Any other playlist under this content is looked up under its differentiator
                // without an offset; on a miss the method goes on to the general lookup below.
                String cacheKey = HttpCache.buildKey(contentUrl, createDifferentiator(drmContent, contentUrl, currentUrl), null);
                CacheEntry cacheEntry = HttpCache.getEntry(cacheKey);
                if (cacheEntry != null) {
                    return cacheEntry.getData();
                }
            }
            Long.valueOf(pos);
            Long.valueOf(length);
            // The offset is added only when pos is not -1. Example: differentiator "seg1.ts" with
            // pos 4096 gives "seg1.ts@4096"; a null differentiator is concatenated as the text
            // "null".
            String requestKey = createDifferentiator(drmContent, contentUrl, currentUrl);
            if (pos != -1) {
                requestKey = requestKey + '@' + pos;
            }
            String cacheKey2 = HttpCache.buildKey(contentUrl, requestKey, null);
            // Failing tryLock means another request holds the key, so this polls contains every
            // 200 ms. The counter starts at 50 and is checked with i--, so a timeout takes 51
            // sleeps, about 10.2 seconds, and leaves i at -1. When tryLock succeeds, the lock is
            // released at once because it was only used as a probe.
            if (!HttpCache.tryLock(cacheKey2)) {
                // another request is filling this entry; wait for it to appear
                int i = 50;
                boolean success;
                while (true) {
                    try {
                        Thread.sleep(200L);
                        success = HttpCache.contains(cacheKey2);
                    } catch (InterruptedException ex) {
                        // The InterruptedException is rethrown and caught by the outer catch, so
                        // an interrupted wait also returns null.
                        ex.getMessage();
                        throw ex;
                    }
                    if (success) {
                        break;
                    }
                    if (i-- <= 0) {
                        break;
                    }
                }
                Integer.valueOf(10000 - (i * 200));
                if (!success) {
                    HttpCache.contains(cacheKey2);
                }
            } else {
                HttpCache.unlock(cacheKey2);
            }
            // Read after the wait whether or not the entry appeared, so a timeout gives null
            // unless the entry arrives at the last moment.
            CacheEntry cacheEntry2 = HttpCache.getEntry(cacheKey2);
            if (cacheEntry2 != null) {
                return cacheEntry2.getData();
            }
            return null;
        } catch (Exception ex2) {
            ex2.getMessage();
            return null;
        }
    }

    /**
     * Builds the part of the cache key that separates requests sharing a content URL. For the
     * content URL itself it is null, or "MEDIA-DESCRIPTOR" for a ".ism/manifest" URL. Other URLs
     * are used as they are, except for non-HLS or null content without .m3u8, .ts, .aac, .webvtt
     * or .vtt anywhere in them, which get a "GET: " prefix. Extensions are matched on the
     * lower-cased URL, but the original case is kept in the result. Because
     * nativeHttpStoreCachedData passes null content, stored keys always follow the non-HLS branch,
     * and the two branches agree only for URLs containing one of those extensions.
     */
    private static String createDifferentiator(DRMContentImpl drmContent, String contentUrl, String currentUrl) {
        String differentiator;
        String lowerCaseCurrentUrl = currentUrl.toLowerCase();
        if (contentUrl.equals(currentUrl)) {
            if (!lowerCaseCurrentUrl.contains(".ism/manifest")) {
                differentiator = null;
            } else {
                differentiator = "MEDIA-DESCRIPTOR";
            }
        } else {
            if (drmContent == null || drmContent.getDRMContentFormat() != DRMContentFormat.HTTP_LIVE_STREAMING) {
                if (!lowerCaseCurrentUrl.contains(".m3u8") && !lowerCaseCurrentUrl.contains(".ts")) {
                    if (!lowerCaseCurrentUrl.contains(".aac")) {
                        if (!lowerCaseCurrentUrl.contains(".webvtt")) {
                            if (!lowerCaseCurrentUrl.contains(".vtt")) {
                                currentUrl = "GET: " + currentUrl;
                            }
                        }
                    }
                }
            }
            differentiator = currentUrl;
        }
        return differentiator;
    }

    /**
     * Stores data under a key without any offset, so it matches retrieval requests made with pos
     * -1. The entry has an empty method, code 200 and no headers. Failures such as a null data
     * array are swallowed, and the method always returns null.
     */
    public static String nativeHttpStoreCachedData(String contentUrl, String currentUrl, long requestOffset, long intra, long requestLength, byte[] data) {
        try {
            Long.valueOf(requestOffset);
            Long.valueOf(intra);
            Long.valueOf(requestLength);
            Integer.valueOf(data.length);
            String cacheKey = HttpCache.buildKey(contentUrl, createDifferentiator(null, contentUrl, currentUrl), null);
            HttpCache.store(HttpCache.createEntryFromBytes(cacheKey, "", 200, null, data.length, data));
        } catch (Exception ex) {
            ex.getMessage();
        }
        return null;
    }

    /**
     * Handles a playlist that native code downloaded for headless HLS content and ignores it for
     * any other content. The playlist URL is resolved against the directory of baseUrl. Example:
     * base ".../a/master.m3u8" with url "./v1.m3u8" becomes ".../a/v1.m3u8"; a leading "./" is
     * removed first because the directory string is concatenated rather than resolved.
     */
    public static void nativePlaylistDownloadedCallback(Object drmContentObj, String uuid, String baseUrl, String url, String playlist) {
        DRMContentImpl drmContent = (DRMContentImpl) drmContentObj;
        if (drmContent.isHeadlessHLS()) {
            try {
                String.format("Playlist downloaded: uuid=%s baseURL=%s url=%s", uuid, baseUrl, url);
                String.format("Playlist downloaded: playlist=%s", playlist);
                DescriptorManifest dMan = (DescriptorManifest) drmContent.getMediaManifest();
                HlsPlaylist2 pl = dMan.getDescriptor();
                URL _baseURL = new URL(baseUrl);
                if (url.startsWith("./")) {
                    url = url.substring(2);
                }
                String strFullUrl = _baseURL.toURI().resolve(".").toString() + url;
                URI uFullUrl = URI.create(strFullUrl);
                HlsPlaylist2 pl2 = pl;
                // Only a media-playlist descriptor is searched for a matching rendition, and when
                // none is found the descriptor itself is updated.
                if (pl.isMediaPlaylist && (pl2 = pl.findRenditionByUri(uFullUrl.toURL().toString())) == null) {
                    pl2 = pl;
                }
                // New text replaces the stored text only for live content or for a playlist that
                // is not yet valid; a valid VOD playlist keeps its existing text and is parsed
                // again with the descriptor's listener.
                if (drmContent.isLive() || !pl2.isValid()) {
                    pl2.reset(playlist.getBytes());
                }
                pl2.playlistText.getBytes();
                pl2.setListener(pl.getListener());
                pl2.parse();
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }

    /**
     * Returns key information only for headless HLS content or content whose key extension manager
     * is of type MS_PR_HLS, and null in every other case. A relative key URI is resolved against
     * the playlist's directory. Example: baseUrl ".../a/master.m3u8", playlistUrl "v/p.m3u8" and
     * keyUri "k.key" give ".../a/v/k.key".
     */
    public static Object nativeRetriveKeyInformation(Object drmContentObj, String uuid, String baseUrl, String playlistUrl, String keyUri) {
        URI fullUrl;
        final DRMContentImpl drmContent = (DRMContentImpl) drmContentObj;
        if (!drmContent.isHeadlessHLS() && (drmContent.getKeyExtensionManager() == null || drmContent.getKeyExtensionManager().getHeadlessType() != KeyExtensionManager.KeyExtensionType.MS_PR_HLS)) {
            return null;
        }
        if (!keyUri.startsWith("http://") && !keyUri.startsWith("https://")) {
            URI playlistBase = URI.create(baseUrl);
            if (!baseUrl.equals(playlistUrl)) {
                playlistBase = URI.create(playlistBase.resolve(".").toString() + playlistUrl);
            }
            fullUrl = URI.create(playlistBase.resolve(".").toString() + keyUri);
        } else {
            fullUrl = URI.create(keyUri);
        }
        // The caller offers null and the worker offers the result, and each side waits at most 20
        // seconds. If the caller times out it returns null, and the worker's own exchange then
        // times out and its result is dropped.
        final Exchanger<KeyExtensionManager.KeyInformation> xchanger = new Exchanger<>();
        final URI keyUrl = fullUrl;
        // key retrieval runs on its own thread so the wait can be bounded
        Thread t = new Thread(new Runnable() {
            @Override
            public final void run() {
                KeyExtensionManager.KeyInformation keyInfo;
                try {
                    keyInfo = drmContent.getKeyExtensionManager().getKeyInformation(drmContent, keyUrl.toString());
                } catch (Throwable th) {
                    try {
                        xchanger.exchange(null, 20L, TimeUnit.SECONDS);
                        throw th;
                    } catch (Exception e) {
                        e.getMessage();
                        return;
                    }
                }
                try {
                    xchanger.exchange(keyInfo, 20L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        t.start();
        try {
            Object keyInfo = xchanger.exchange(null, 20L, TimeUnit.SECONDS);
            return keyInfo;
        } catch (Exception ex) {
            ex.getMessage();
            return null;
        }
    }

    public static void storeNativeLogEvent(int priority, String tag, String message) {
        AgentUtils.logNativeEvent(priority, tag, message);
    }

    /**
     * Only boxes the values when verbose logging is enabled; nothing is stored or sent from here.
     */
    public static void nativeReportDownload(String streamUrl, String fileUuid, int sizeInBytes, int downloadSpeedBps, String networkType, long downloadDurationMs, int initSegmentDownloadDurationMs, int mediaSegmentDownloadDurationMs, long error, int otherError) {
        try {
            if (DRMAgentLogger.isLoggableV()) {
                Integer.valueOf(sizeInBytes);
                Integer.valueOf(downloadSpeedBps);
                Long.valueOf(downloadDurationMs);
                Long.valueOf(error);
                Integer.valueOf(initSegmentDownloadDurationMs);
                Integer.valueOf(mediaSegmentDownloadDurationMs);
                Integer.valueOf(otherError);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public static void nativeReleaseDRMcontent(DRMContent drmContent) {
        Assertions.checkArgument(drmContent != null);
    }

    /**
     * Reports an anomaly only when an agent instance exists, is initialized and has analytics
     * enabled; synchronized serializes concurrent reports.
     */
    public static synchronized void ad() {
        DRMAgentImpl drmAgentImpl = null;
        try {
            drmAgentImpl = (DRMAgentImpl) DRMAgent.DRMAgentFactory.getInstance();
        } catch (DRMAgentException dae) {
            // no agent available, nothing to report
        }
        if (drmAgentImpl != null && drmAgentImpl.isInitialized() && !drmAgentImpl.isAnalyticsDisabled()) {
            AnalyticsReporter.reportAnomaly(drmAgentImpl.getContext(), null, Collections.emptyList());
        }
    }

    /**
     * Runs the Dasland device checks and copies its eight check flags into the public result. The
     * SafetyNet check runs only when native code supplies an API key, and a result other than
     * SECURE or INSECURE leaves the field at its default. A report is collected only when one is
     * asked for and the device is judged not secure. Any exception becomes GENERAL_DRM_ERROR
     * without the cause attached.
     */
    public static SecureDeviceResult performSecureDeviceCheck(boolean generateReport, Context context) throws DRMAgentException {
        SecureDeviceResult secureDeviceResult = new SecureDeviceResult();
        try {
            DaslandNativeLibManager.setLibraryLoaded();
            Dasland das = new Dasland(context, false);
            com.obmelia.dasland.SecureDeviceResult dasResult = das.secureDeviceCheck();
            secureDeviceResult.mPropertyCheckFailed = dasResult.mPropertyCheckFailed;
            secureDeviceResult.mFileSystemCheckFailed = dasResult.mFileSystemCheckFailed;
            secureDeviceResult.mExecutableCheckFailed = dasResult.mExecutableCheckFailed;
            secureDeviceResult.mDirectoryPermissionCheckFailed = dasResult.mDirectoryPermissionCheckFailed;
            secureDeviceResult.mPackagesAndApksCheck1Failed = dasResult.mPackagesAndApksCheck1Failed;
            secureDeviceResult.mRuntimeCheck1Failed = dasResult.mRuntimeCheck1Failed;
            secureDeviceResult.mRuntimeCheck2Failed = dasResult.mRuntimeCheck2Failed;
            secureDeviceResult.mEmulatorCheckFailed = dasResult.mEmulatorCheckFailed;
            String googleSafetyNetApiKey = nativeExtractGoogleSafetyNetApiKey();
            if (googleSafetyNetApiKey != null) {
                com.obmelia.dasland.SecureDeviceResult.SafetyNetCheckResult dasSafetyNetCheckStatus = das.safetyNetCheck(googleSafetyNetApiKey);
                if (dasSafetyNetCheckStatus == com.obmelia.dasland.SecureDeviceResult.SafetyNetCheckResult.SECURE) {
                    secureDeviceResult.mSafetyNetCheckStatus = SecureDeviceResult.SafetyNetCheckResult.SECURE;
                } else if (dasSafetyNetCheckStatus == com.obmelia.dasland.SecureDeviceResult.SafetyNetCheckResult.INSECURE) {
                    secureDeviceResult.mSafetyNetCheckStatus = SecureDeviceResult.SafetyNetCheckResult.INSECURE;
                }
            }
            secureDeviceResult.toString();
            if (generateReport) {
                String report = !secureDeviceResult.isSecureDevice() ? das.collectReport() : null;
                secureDeviceResult.mRootCheckReport = report != null ? report.getBytes() : null;
            }
            return secureDeviceResult;
        } catch (Exception ex) {
            throw new DRMAgentException("Unexpected error: " + ex.getMessage(), DRMError.GENERAL_DRM_ERROR);
        }
    }

    /**
     * With a null context the library is not loaded here, so an earlier call must have loaded it.
     */
    public static boolean isTimeTrusted(Context context) {
        if (context != null) {
            loadAgentLibrary(context);
        }
        return nativeIsTimeTrusted() != 0;
    }

    public static InstallEntitlementResponse installLicense(long drmAgentId, long drmContextId, InputStream entitlementData, int entitlementDataSize, InstallEntitlementRequest.InstallEntitlementRequestType entitlementInstallationType, String key) throws DRMAgentException {
        entitlementInstallationType.name();
        entitlementInstallationType.getInternalOrdinal();
        NativeInstallLicenseResponseHolder responseHolder = new NativeInstallLicenseResponseHolder();
        int result = nativeInstallDrmData(drmAgentId, drmContextId, entitlementData, entitlementDataSize, entitlementInstallationType.getInternalOrdinal(), key, AgentUtils.configuration.getJoinDomainFriendlyName(), responseHolder);
        // 0, -11 and -12 all count as success, and each success triggers a shakedown that
        // systemShakedown may skip if one ran within the last 10 seconds. The response type string
        // from the holder must name an InstallEntitlementResponseType constant for valueOf to
        // accept it.
        if (result == 0 || result == -11 || result == -12) {
            systemShakedown();
            InstallEntitlementResponse response = new InstallEntitlementResponse();
            response.setInstallEntitlementResponseBuffer(responseHolder.responseData);
            response.setInstallEntitlementResponseType(InstallEntitlementResponse.InstallEntitlementResponseType.valueOf(responseHolder.responseType));
            return response;
        }
        DRMError drmError = DRMError.GENERAL_DRM_ERROR;
        // -49 and -44 are the same numbers getJNINetworkError gives for HTTP and general network
        // failures; -50 and -45 both mean entitlement processing failed, and any other code stays
        // GENERAL_DRM_ERROR.
        switch (result) {
            case -50:
                drmError = DRMError.ENTITLEMENT_PROCESSING_ERROR;
                break;
            case -49:
                drmError = DRMError.IO_HTTP_ERROR;
                break;
            case -45:
                drmError = DRMError.ENTITLEMENT_PROCESSING_ERROR;
                break;
            case -44:
                drmError = DRMError.IO_NETWORK_ERROR;
                break;
        }
        throw new DRMAgentException("Error installing entitlement: " + result, drmError);
    }

    public static GenerateJoinDomainChallengeResponse generateJoinDomainChallenge(long drmAgentId, InputStream joinDomainResponseManifest, int joinDomainResponseManifestLength, String accountData, String friendlyName) throws DRMAgentException {
        try {
            return nativeGenerateJoinDomainChallenge(drmAgentId, joinDomainResponseManifest, joinDomainResponseManifestLength, accountData, friendlyName);
        } catch (Exception e) {
            throw new DRMAgentException("Error while retrieving joinDomain challenge: " + e.getMessage(), DRMError.IO_ERROR, e);
        }
    }

    /**
     * Both ids are Base64-decoded before the native call, and any exception from decoding or from
     * native code is wrapped as IO_ERROR with the cause attached.
     */
    public static GenerateLeaveDomainChallengeResponse generateLeaveDomainChallenge(long drmAgentId, String id, String sessionId) throws DRMAgentException {
        try {
            return nativeGenerateLeaveDomainChallenge(drmAgentId, Base64.decode(id), Base64.decode(sessionId));
        } catch (Exception e) {
            throw new DRMAgentException("Error while retrieving leaveDomain challenge: " + e.getMessage(), DRMError.IO_ERROR, e);
        }
    }

    private static native GenerateJoinDomainChallengeResponse nativeGenerateJoinDomainChallenge(long drmAgentId, InputStream joinDomainResponseManifest, int joinDomainResponseManifestLength, String accountData, String friendlyName);

    private static native GenerateLeaveDomainChallengeResponse nativeGenerateLeaveDomainChallenge(long drmAgentId, byte[] id, byte[] sessionId);

    private static native DomainInformation[] nativeDomainsGetInfo(long drmAgentId);

    /**
     * Native code fills responseHolder with the response bytes and type name that installLicense
     * copies into its result.
     */
    private static native int nativeInstallDrmData(long drmAgentId, long drmContextId, InputStream entitlementData, int entitlementDataSize, int installationType, String key, String friendlyName, NativeInstallLicenseResponseHolder responseHolder);

    private static native int nativeDatabaseStoreReset();

    private static native int nativeDatabaseStoreCleanup();

    /**
     * Only -1 counts as failure; any other return value is taken as success.
     */
    public static void databaseStoreReset(Context context) throws DRMAgentException {
        if (context != null) {
            loadAgentLibrary(context);
        }
        if (nativeDatabaseStoreReset() == -1) {
            throw new DRMAgentException("nativeDatabaseStoreReset() failed", DRMError.IO_ERROR);
        }
    }

    /**
     * Unlike databaseStoreReset this takes no Context and loads nothing, so the library must
     * already be loaded.
     */
    public static void databaseStoreCleanup() throws DRMAgentException {
        if (nativeDatabaseStoreCleanup() == -1) {
            throw new DRMAgentException("nativeDatabaseStoreCleanup() failed: -1", DRMError.IO_ERROR);
        }
    }

    /**
     * Sends the enum's ordinal, so the order of the AVOutputType constants decides the value
     * native code receives.
     */
    public static void setAVOutputState(AVOutputType avOutputType, boolean on) throws DRMAgentException {
        if (nativeSetAVOutputState(avOutputType.ordinal(), on) == -1) {
            throw new DRMAgentException("nativeSetAVOutputState() failed", DRMError.IO_ERROR);
        }
    }

    /**
     * Reads the whole stream into memory before the native call, and closes it after a successful
     * read. A DRMAgentException, such as an interrupted read, passes through unchanged; any other
     * exception becomes PKI_INSTALLATION_INVALID_DATA. Only a successful load sets pkiInstalled,
     * which the next initialize uses.
     */
    public static void installPKI(Context context, PKIType installType, InputStream data) {
        String agentDataDirectory = AgentUtils.getDataDirectory(context);
        loadAgentLibrary(context);
        try {
            byte[] pki = readBytes(data);
            data.close();
            int result = nativeLoadPkiCredentials(pki, pki.length, installType.getInternalOrdinal(), agentDataDirectory);
            if (result == -1) {
                throw new DRMAgentException("Error installing PKI: " + result, DRMError.PKI_INSTALLATION_INVALID_DATA);
            }
            pkiInstalled = true;
        } catch (DRMAgentException ex) {
            throw ex;
        } catch (Exception ex2) {
            throw new DRMAgentException("Error installing PKI: " + ex2.getMessage(), DRMError.PKI_INSTALLATION_INVALID_DATA);
        }
    }

    /**
     * Interruptions restore the thread's interrupt flag and become INTERRUPTED; other IOExceptions
     * become IO_ERROR with the cause attached.
     */
    public static byte[] readBytes(InputStream stream) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            StreamUtils.copyStream(stream, baos, 0, 16192);
            return baos.toByteArray();
        } catch (InterruptedIOException e) {
            Thread.currentThread().interrupt();
            throw new DRMAgentException("Interrupted while reading bytes", DRMError.INTERRUPTED);
        } catch (IOException e) {
            throw new DRMAgentException(e.getMessage(), DRMError.IO_ERROR, e);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new DRMAgentException("Interrupted while reading bytes", DRMError.INTERRUPTED, ex);
        }
    }

    /**
     * Builds an EXT-X-MEDIA tag with the given TYPE and GROUP-ID and copies the rendition's other
     * attributes with their raw values, in map order, dropping GROUP-ID, AUTOSELECT, DEFAULT and
     * TYPE. Example: NAME, DEFAULT and GROUP-ID with ("AUDIO", "audio") give
     * "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",NAME=" followed by NAME's raw value.
     */
    private static String rewritePlayListTag(HlsPlaylist2 rendesvous, String mediaType, String groupId) {
        Map<String, HlsPlaylist2.Attribute> attributes = rendesvous.getAttributes();
        StringBuilder tagLineBuilder = new StringBuilder("#EXT-X-MEDIA:TYPE=");
        tagLineBuilder.append(mediaType);
        tagLineBuilder.append(",GROUP-ID=\"");
        tagLineBuilder.append(groupId);
        tagLineBuilder.append("\"");
        for (Map.Entry<String, HlsPlaylist2.Attribute> entry : attributes.entrySet()) {
            if (!"GROUP-ID".equals(entry.getKey()) && !"AUTOSELECT".equals(entry.getKey()) && !"DEFAULT".equals(entry.getKey()) && !"TYPE".equals(entry.getKey())) {
                tagLineBuilder.append(',');
                tagLineBuilder.append(entry.getKey());
                tagLineBuilder.append('=');
                tagLineBuilder.append(entry.getValue().raw);
            }
        }
        return tagLineBuilder.toString();
    }

    /**
     * Checks the substrings in a fixed order and returns the first match; a URL containing none of
     * them gives UNKNOWN.
     */
    private static HTTPConnectionHelper.RequestType resolveRequestType(String url) {
        return url.contains("http://schemas.microsoft.com/DRM/2007/03/protocols/JoinDomain") ? HTTPConnectionHelper.RequestType.PLAYREADY_JOIN_DOMAIN : url.contains("http://schemas.microsoft.com/DRM/2007/03/protocols/AcknowledgeLicense") ? HTTPConnectionHelper.RequestType.PLAYREADY_LICENSE_ACKNOWLEDGEMENT : url.contains("http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense") ? HTTPConnectionHelper.RequestType.PLAYREADY_LICENSE_ACQUISITION : url.contains("http://schemas.microsoft.com/DRM/2007/03/protocols/LeaveDomain") ? HTTPConnectionHelper.RequestType.PLAYREADY_LEAVE_DOMAIN : url.contains("https://go.microsoft.com/fwlink/?LinkId=110086") ? HTTPConnectionHelper.RequestType.PLAYREADY_REVOCATION_LIST_RETRIEVAL : HTTPConnectionHelper.RequestType.UNKNOWN;
    }

    /**
     * Produces one "Name: value\r\n" line per header, using only the first value.
     * HttpURLConnection reports the status line under a null key, which is skipped. A header with
     * no values is written as two quote characters. Example: Content-Type [text/xml] gives
     * "Content-Type: text/xml\r\n".
     */
    private static String readHeaders(HttpURLConnection connection) {
        Map<String, List<String>> headers = connection.getHeaderFields();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                sb.append(entry.getKey());
                sb.append(": ");
                if (entry.getValue() == null || entry.getValue().isEmpty()) {
                    sb.append("\"\"");
                } else {
                    sb.append(entry.getValue().get(0));
                }
                sb.append("\r\n");
            }
        }
        DRMAgentLogger.isLoggableV();
        return sb.toString();
    }

    /**
     * Closing the buffered stream also closes the connection's output stream, which finishes the
     * request body before the callback asks for the response code; null data throws here and ends
     * as -44 in the callback.
     */
    private static void writeOutboundData(HttpURLConnection connection, byte[] data) throws IOException {
        OutputStream os = connection.getOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(os);
        bos.write(data);
        bos.flush();
        bos.close();
    }

    /**
     * A Content-Length of 0 leaves the body null with length 0. -1 means unknown length and starts
     * from a 16384-byte pooled buffer, while a known length sizes the buffer to exactly that many
     * bytes. The recorded length is what readFully reports, and the flip leaves the buffer
     * readable from 0. The connection and stream are closed in every case, and failures map to
     * INTERRUPTED, IO_HTTP_ERROR or IO_ERROR.
     */
    private static void readResponse(HttpURLConnection connection, HttpRequestCallbackResponse response) throws InterruptedException {
        int contentLength = connection.getContentLength();
        int size = 0;
        response.mResponseBodyByteBuffer = null;
        response.mResponseBodyLength = 0;
        if (contentLength == -1 || contentLength > 0) {
            try {
                InputStream inputStream = connection.getInputStream();
                if (contentLength == -1) {
                    size = 16384;
                } else {
                    size = contentLength;
                }
                try {
                    response.mResponseBodyByteBuffer = acquireByteBufferFromPool(size);
                    response.mResponseBodyByteBuffer.clear();
                    BufferedInputStream bis = new BufferedInputStream(inputStream);
                    long readResponseSize = StreamUtils.readFully(bis, contentLength, response.mResponseBodyByteBuffer);
                    response.mResponseBodyByteBuffer.flip();
                    response.mResponseBodyLength = (int) readResponseSize;
                } finally {
                    AgentUtils.closeRequest(connection, inputStream);
                }
            } catch (InterruptedException ex) {
                throw ex;
            } catch (InterruptedIOException e) {
                Thread.currentThread().interrupt();
                e.getMessage();
                throw new DRMAgentException("Interrupted while reading data", DRMError.INTERRUPTED);
            } catch (IOException e) {
                e.getMessage();
                throw new DRMAgentException("Error while reading data", DRMError.IO_HTTP_ERROR, e);
            } catch (Exception ex) {
                ex.getMessage();
                throw new DRMAgentException("Error while reading data", DRMError.IO_ERROR);
            }
        }
    }

    /**
     * Copies the whole stream into memory first, so the pooled buffer is sized to exactly the
     * bytes received whatever the Content-Length header says. The flip leaves position 0 and limit
     * equal to length, and failures map the same way as in readResponse.
     */
    private static void readResponseForSecureTime(HttpURLConnection connection, HttpRequestCallbackResponse response) throws InterruptedException {
        int contentLength = connection.getContentLength();
        response.mResponseBodyByteBuffer = null;
        response.mResponseBodyLength = 0;
        try {
            InputStream inputStream = connection.getInputStream();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int length = (int) StreamUtils.copyStream(new BufferedInputStream(inputStream), baos, 0, 1024);
                response.mResponseBodyByteBuffer = acquireByteBufferFromPool(length);
                response.mResponseBodyByteBuffer.clear();
                response.mResponseBodyByteBuffer.put(baos.toByteArray());
                response.mResponseBodyByteBuffer.flip();
                response.mResponseBodyLength = length;
                baos.close();
            } finally {
                AgentUtils.closeRequest(connection, inputStream);
            }
        } catch (InterruptedException e) {
            throw e;
        } catch (InterruptedIOException e) {
            Thread.currentThread().interrupt();
            e.getMessage();
            throw new DRMAgentException("Interrupted while reading data: " + e.getMessage(), DRMError.INTERRUPTED);
        } catch (IOException e) {
            e.getMessage();
            throw new DRMAgentException("Error while reading data", DRMError.IO_HTTP_ERROR, e);
        } catch (Exception ex) {
            ex.getMessage();
            throw new DRMAgentException("Error while reading data", DRMError.IO_ERROR);
        }
    }
}
