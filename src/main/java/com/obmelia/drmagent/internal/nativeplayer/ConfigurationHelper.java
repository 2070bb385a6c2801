/*
 * Declares the agent's named, typed settings and resolves each one when asked. getValue looks the
 * key's name up in the device properties of the running DRMAgent's configuration, ignoring case,
 * and converts the raw value to the key's type. It falls back to the key's default when the agent
 * isn't initialized or the property is absent. Nothing is cached, so a changed configuration is
 * seen on the next call. The lookup goes by the key's name string alone; the nested classes only
 * group the constants.
 */
package com.obmelia.drmagent.internal.nativeplayer;

import com.lannebex.drmagent.DRMAgent;

import java.util.Map;

/**
 * The agent's tuning settings. Each key has a default; the app overrides it through the device
 * properties of the agent's DRMAgentConfiguration, under the key's name in any case.
 */
public final class ConfigurationHelper {

    private ConfigurationHelper() {
    }

    /**
     * A named setting of type T and its default (null: unset unless configured).
     */
    public static final class Key<T> {
        /**
         * Looked up as "playlist.skip-live-segments" even though it sits inside Key; with no
         * default, getValue returns null unless the property is set.
         */
        public static final Key<Boolean> SKIP_LIVE_SEGMENTS = new Key<>("playlist.skip-live-segments", Boolean.class, null);

        final String name;
        final Class<T> type;
        final T defaultValue;

        /**
         * Package-private, so new keys can be declared only within this package.
         */
        Key(String name, Class<T> type, T defaultValue) {
            this.name = name;
            this.type = type;
            this.defaultValue = defaultValue;
        }
    }

    public static final class Agent {
        public static final Key<Boolean> CACHE_ENABLED = new Key<>("agent.cache.enabled", Boolean.class, true);
        public static final Key<Integer> HDCP_MONITOR_INTERVAL = new Key<>("agent.hdcp.monitor-interval", Integer.class, 1000);
        public static final Key<Boolean> LOG_CLASS_METHOD_NAMES = new Key<>("agent.log.class-method-names", Boolean.class, false);

        public static final class Cache {
            public static final Key<Boolean> DEBUG_ENABLED = new Key<>("agent.cache.debug", Boolean.class, false);
        }

        public static final class Manifest {
            public static final Key<Boolean> DEBUG_ENABLED = new Key<>("agent.manifest.debug", Boolean.class, false);
        }

        public static final class Pool {
            public static final Key<Integer> BYTE_ARRAY_POOL_SIZE = new Key<>("agent.pool.byte-array-size", Integer.class, 16);
            public static final Key<Integer> BYTE_BUFFER_POOL_SIZE = new Key<>("agent.pool.byte-buffer-size", Integer.class, 16);
        }

        public static final class Proxy {
            /**
             * Both proxy settings default to null, so callers get null when the app sets neither.
             */
            public static final Key<String> HOST = new Key<>("agent.proxy.host", String.class, null);
            public static final Key<Integer> PORT = new Key<>("agent.proxy.port", Integer.class, null);
        }
    }

    public static final class ExoPlayer {
        public static final class Extensions {
            public static final Key<Integer> CACHED_RIGHTS_RELOAD_INTERVAL_MS = new Key<>("exoplayer.extensions.cached-rights-reload-interval-ms", Integer.class, 60000);
            public static final Key<Integer> AWAIT_DECRYPTION_DELAY_MS = new Key<>("exoplayer.extensions.await-decryption-delay-ms", Integer.class, 100);
            /**
             * The property name differs from the constant's name: the app must set
             * "exoplayer.extensions.license-expiration-threshold-ms".
             */
            public static final Key<Integer> DATE_BASED_LICENSE_EXPIRATION_THRESHOLD_MS = new Key<>("exoplayer.extensions.license-expiration-threshold-ms", Integer.class, 0);
            public static final Key<Boolean> ENABLE_EXOPLAYER_LOG_FRAME_RELEASE_TIMES = new Key<>("exoplayer.extensions.log-frame-release-times", Boolean.class, false);
        }

        public static final class Settings {
            public static final Key<Integer> MAX_BUFFER_MS = new Key<>("exoplayer.settings.max-buffer-ms", Integer.class, 50000);
            public static final Key<Integer> MIN_BUFFER_MS = new Key<>("exoplayer.settings.min-buffer-ms", Integer.class, 15000);
            public static final Key<Integer> BUFFER_THRESHOLD_MS = new Key<>("exoplayer.settings.buffer-threshold-ms", Integer.class, 2500);
            public static final Key<Integer> RETRY_COUNT = new Key<>("exoplayer.settings.retry-count", Integer.class, 3);
            public static final Key<Integer> TIMEOUT_MS = new Key<>("exoplayer.settings.timeout-ms", Integer.class, 8000);
            public static final Key<Integer> BUFFER_SIZE_BYTES = new Key<>("exoplayer.settings.buffer-size-bytes", Integer.class, -1);
            public static final Key<Boolean> ENABLE_HIGH_BUFFER = new Key<>("exoplayer.settings.high-buffer", Boolean.class, false);
        }
    }

    public static final class Keys {
        public static final class DebugHeadersEnabled {
            /**
             * Read under the "agent." prefix even though the constant is nested under Keys.
             */
            public static final Key<Boolean> KEY = new Key<>("agent.debug-headers", Boolean.class, false);
        }

        public static final class Release {
            public static final Key<Boolean> REFRESH_LIVE_MANIFEST = new Key<>("release.refresh-live-manifest", Boolean.class, false);
        }
    }

    public static final class Native {
        public static final Key<Boolean> RESOLVE_REDIRECTS = new Key<>("native.resolve-redirects", Boolean.class, true);
        public static final Key<Integer> RETRY_COUNT = new Key<>("native.retry-count", Integer.class, 3);
        public static final Key<Integer> SECURE_DEVICE_CHECK_OPTION = new Key<>("native.secure-device-check-option", Integer.class, 0);
    }

    public static final class Playlist {
        public static final Key<Integer> SEQUENCE_OFFSET = new Key<>("playlist.sequence-offset", Integer.class, 0);

        public static final class Url {
            public static final Key<Boolean> USE_QUERY_FILTER = new Key<>("playlist.url.use-query-filter", Boolean.class, false);
        }
    }

    /**
     * True when the app's device properties set this key.
     */
    public static boolean isConfigured(Key<?> key) {
        // False when the agent isn't initialized or the matching property holds null, the same
        // cases in which getValue falls back to the default.
        return configured(key) != null;
    }

    /**
     * The configured value, read as the key's type (text and numbers are converted), else the
     * default.
     */
    public static <T> T getValue(Key<T> key) {
        Object value = configured(key);
        if (value == null) {
            return key.defaultValue;
        }
        // Conversions from raw values: the text " true " becomes Boolean.TRUE, and any other text
        // such as "yes" becomes false. For Integer keys a Long 5000 becomes 5000 through intValue
        // and the text "8000" is parsed, while text that isn't a whole number throws
        // NumberFormatException to the caller.
        if (key.type == Boolean.class && !(value instanceof Boolean)) {
            value = Boolean.valueOf(value.toString().trim());
        } else if (key.type == Integer.class && !(value instanceof Integer)) {
            value = value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
        } else if (key.type == String.class) {
            // String keys accept a value of any type through toString, so a configured Integer
            // 8080 reads as "8080".
            value = value.toString();
        }
        // For the three types these keys use, each branch above leaves a value of the key's type,
        // so the cast succeeds.
        return key.type.cast(value);
    }

    private static Object configured(Key<?> key) {
        // Before the agent factory is initialized there is no configuration to read, so every key
        // reads as unset.
        if (!DRMAgent.DRMAgentFactory.isInitialized()) {
            return null;
        }
        for (Map.Entry<String, Object> entry : DRMAgent.DRMAgentFactory.getInstance().getDRMAgentConfiguration().getDeviceProperties().entrySet()) {
            // Names match ignoring case, so "Agent.Cache.Enabled" finds CACHE_ENABLED; if two
            // entries differ only in case, whichever the map iterates first wins.
            if (entry.getKey().equalsIgnoreCase(key.name)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
