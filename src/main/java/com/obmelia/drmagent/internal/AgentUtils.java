package com.obmelia.drmagent.internal;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Xml;

import com.obmelia.drmagent.internal.http.ConnectionFactory;
import com.obmelia.drmagent.internal.manifest.ByteOrderMark;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.nativeplayer.ConfigurationHelper;
import com.lannebex.android.soloader.SoLoader;
import com.lannebex.drmagent.DRMAgentConfiguration;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.HTTPConnectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import lua.StringLookup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This utility class provides methods for performing various tasks
 * across different classes in the DRM Fusion Agent code base.
 */
public final class AgentUtils {

	/**
	 * Default user agent of the DRM Fusion Agent.
	 */
	public static final String defaultUserAgent;

	/**
	 * Register the string table and initialize the default user agent.
	 */
	static {
		// The string table must be registered here, before any lookup in this class runs.
		StringLookup.init(AgentUtils.class, 919);
		defaultUserAgent = "ObmeLia/" + Version.AGENT_VERSION + " (DRM Fusion Agent for Android)";
	}

	private static final List<String> secureStoreFileNames = Arrays.asList("playready.hds",
		"widevine.db",
		"keyfile.dat",
		"secstore.db");

	public static DRMAgentConfiguration configuration;

	public static int defaultMinSdkVersion = 15;
	public static int defaultMaxSdkVersion = 15;

	/**
	 * Reads the minSdkVersion of the application, from the application info on newer
	 * devices and from the uses-sdk element of the manifest on older ones.
	 *
	 * @param context Context
	 * @return minSdkVersion or -1
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static int getMinSdkVersion(Context context) throws IOException, XmlPullParserException {
		// ApplicationInfo.minSdkVersion exists only from API 24. On older releases the value is
		// read from the packaged manifest instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			return context.getApplicationInfo().minSdkVersion;
		} else {
			String xmlFileName = StringLookup.get(514);

			// Try-with-resources closes the parser on every exit, including the early return from
			// inside the loop.
			try (XmlResourceParser parser = context.getResources().getAssets().openXmlResourceParser(xmlFileName)) {
				int eventType = parser.next();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String tagName = parser.getName();
						if ("uses-sdk".equals(tagName)) {
							String minVersion = parser.getAttributeValue("http://schemas.android.com/apk/res/android",
								"minSdkVersion");
							if (minVersion != null) {
								// The first uses-sdk element carrying the attribute decides the
								// result. A non-numeric value throws NumberFormatException.
								return Integer.parseInt(minVersion);
							}
						}
					}
					eventType = parser.next();
				}
				return -1; // If we reach this point, it means minSdkVersion wasn't found
			}
		}
	}

	/**
	 * Convenience method for converting an array of big-endian bytes to
	 * an int. If the given array is longer than 4 bytes only the last
	 * 4 bytes are kept.
	 *
	 * @param bytes Byte array to convert
	 * @return The int value of the given byte array
	 */
	public static int bytesToInt(byte[] bytes) {
		// The narrowing cast keeps the low 32 bits, so {0x01, 0x00, 0x00, 0x00, 0x02} gives
		// 0x0100000002 and then 2.
		return (int) bigEndianToUnsignedLong(bytes);
	}

	public static long bytesToLong(byte[] bytes) {
		// The result is exact for up to 8 bytes. Bytes are read as unsigned, so {0xFF} gives 255,
		// not -1.
		return bigEndianToUnsignedLong(bytes);
	}
	
	

	public static ConnectionFactory.HttpProxy cachedSettingsHolder;

	public static PlayerType agentSettings;

	public static HTTPConnectionHelper connectionHelper;

	/**
	 * Cache the data directory on first access.
	 */
	public static String cachedDataDirectory;

	public static ConnectionFactory settingsStore;

	public static boolean debugCacheHeaders;
	public static String cachedLibraryPath;

	public static PlayerType getAgentSettings(){
		return agentSettings;
	}

	public static String getUserAgent() {
		// A configured user agent takes precedence. A missing configuration or a null agent falls
		// back to the default.
		if(configuration != null) {
			String userAgent = configuration.getUserAgent();
			if(userAgent != null) {
				return userAgent;
			}
		}
		return defaultUserAgent;
	}

	public static String formatByteSize(long bytes) {
		// Zero or negative sizes return "0" with no unit, which also keeps log10 away from zero
		// and negative input.
		if (bytes <= 0) {
			return "0";
		}
		final String[] units = new String[] {
			"B", "KB", "MB", "GB", "TB"
		};
		// The unit index is the whole number of 1024 steps. For 1536: log10(1536) / log10(1024) ≈
		// 1.06, giving index 1, and 1536 / 1024 = 1.5, giving "1.5 KB".
		int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	/**
	 * @param context Android context holder
	 *
	 * @return Path to the application data directory.
	 */
	public static String getDataDirectory(Context context) {

		// Use the cached value if available.
		if(cachedDataDirectory != null) {
			// The first resolved path is returned for every later call, whatever context is
			// passed.
			return cachedDataDirectory;
		}

		String dataDir = null;

		// Try to fetch the internal app directory using reflection.
		try {
			// The public ApplicationInfo.dataDir field is read reflectively. Any failure falls
			// back to the parent of the files directory.
			Field field = ApplicationInfo.class.getField("dataDir");
			dataDir = (String) field.get(context.getApplicationInfo());
		} catch (Exception e) {

			// In case we do not have the reflected field let's deduce it from the context
			// get files directory.
			File filesDir = context.getFilesDir();
			if (filesDir != null) {
				String filesDirName = filesDir.getAbsolutePath();
				dataDir = filesDir.getParent();
			}
		}

		if(dataDir != null) {
			// Make sure we are dealing with an existing directory.
			File file = new File(dataDir);
			// Only a path that exists and is readable is cached. Otherwise a DRMAgentException is
			// thrown on each call.
			if(!file.exists()) {
				throw new DRMAgentException("Application data directory not found: " + dataDir, DRMError.IO_FILE_NOT_FOUND);
			}

			if(!file.canRead()) {
				throw new DRMAgentException("Application data directory can not be read: " + dataDir, DRMError.IO_FILE_ACCESS_DENIED);
			}

			// Make sure the path ends with a slash.
			if(!dataDir.endsWith("/")) {
				// Callers can append file names directly because the path always ends with a
				// slash.
				dataDir += "/";
			}
		}
		else {

			// If we still do not have a data dir, there is nothing more we can do, we fail.
			throw new DRMAgentException("Unable to resolve application data directory", DRMError.CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE);
		}

		// Store the data directory path for quicker subsequent access.
		cachedDataDirectory = dataDir;

		return dataDir;
	}

	/**
	 * @param cause Throwable to analyze.
	 * @return Recursively parse and return the given cause and its descendant causes.
	 */
	public static String describeError(Throwable cause) {
		// A null cause yields "". Otherwise at most three levels are joined with "|", e.g.
		// "outer(E|N)|middle|inner", where "(E|N)" is the DRM and native error of a
		// NativeLayerException.
		StringBuffer buf = new StringBuffer();
		// Only add up to 3 causes to the error message.
		for(int i=0;i<3;i++) {
			if(cause == null) {
				break;
			}
			
			String suffix = "";
			if(cause instanceof NativeLayerException) {
				NativeLayerException nle = (NativeLayerException) cause;
				suffix = "(" + nle.getDRMError() + "|" + nle.getOriginalNativeError() + ")";
			}

			buf	.append(i==0?"":"|")
				.append(cause.getMessage())
				.append(suffix);
			cause = cause.getCause();
		}
		return buf.toString();
	}
	
	/**
	 * Thread local hashmap of MessageDigest instances.
	 */
	private static ThreadLocal<Map<String, MessageDigest>> md5DigestCache =
		new ThreadLocal<Map<String, MessageDigest>>() {
		// Each thread gets its own map because MessageDigest instances are not thread safe.
		// digest() resets the instance, so it can be reused for the next call.
		protected Map<String, MessageDigest> initialValue() {
			return new HashMap<String, MessageDigest>();
		}
	};

	/**
	 * @param value Value to hash.
	 * @return A hex representation (string) of the MD5 signature of the given byte array.
	 */
	public static String md5Hex(byte[] value) {
		// value must not be null; its length is read before hashing.
		return bytesToHex(md5(value, value.length));
	}

	public static List<String[]> parseHttpHeaders(String headersString) {
		List<String[]> headersList = new ArrayList<String[]>();
		if(headersString != null) {
			// Request lines such as "GET /x HTTP/1.1" are skipped, so only header lines become
			// entries.
			Pattern pattern = Pattern.compile("^(POST|GET|HEAD) .* HTTP/1.[012]$");
			for(String header : headersString.split("\r\n")) {
				if (!header.trim().equals("")) {
					if(!pattern.matcher(header).matches()) {
						// Every other non-blank line is expected to contain a colon. The name is
						// the text before the first colon and the value the rest, so values may
						// contain colons themselves.
						int colonIndex = header.indexOf(":");
						String headerName = header.substring(0, colonIndex).trim();
						String headerValue = header.substring(colonIndex + 1).trim();
						String[] headerArray = {headerName, headerValue};
						headersList.add(headerArray);
					}
				}
			}
		}
		return headersList;
	}

	public static boolean debugCacheHeadersEnabled = false;

	public static void addCacheDebugHeaders(HttpURLConnection urlConnection) {
		// The configuration value is unboxed, so it must be a non-null Boolean.
		if( (Boolean) ConfigurationHelper.getValue(ConfigurationHelper.Keys.DebugHeadersEnabled.KEY) ){
			urlConnection.addRequestProperty("Pragma", "akamai-x-cache-on, akamai-x-cache-remote-on, akamai-x-check-cacheable, akamai-x-get-cache-key, akamai-x-get-extracted-values, akamai-x-get-nonces, akamai-x-get-ssl-client-session-id, akamai-x-get-true-cache-key, akamai-x-serial-no");
		}
	}
	/**
	 * Closes the stream if there is one and disconnects the connection, so all resources are released.
	 *
	 * @param stream to be released
	 */
	public static void closeRequest(HttpURLConnection urlConnection, InputStream stream) {
		if (stream != null) {
			try { stream.close(); }
			catch (InterruptedIOException e) {
				// The interrupt flag is restored before converting, so callers further up still
				// see the interruption.
				Thread.currentThread().interrupt();
				throw new DRMAgentException("Interrupted while closing request objects: " + e.getMessage(), DRMError.INTERRUPTED);
			}
			catch (IOException e) {
				// Failures while closing are ignored.
			}

		}

		if(urlConnection != null)
			urlConnection.disconnect();
	}

	public static byte[] longToBytes(long value) {
		byte[] bytes = new byte[8];
		// Big-endian output: 0x0102 gives {0, 0, 0, 0, 0, 0, 1, 2}. bytesToLong reverses this.
		for (int i = 8, j = 0; --i >= 0; j += 8) {
			bytes[i] = (byte) (value >> j);
		}
		return bytes;
	}

	public static byte[] hexToBytes(String hex) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Each iteration consumes two characters, because i also advances inside the loop body.
		// "42001e" gives {0x42, 0x00, 0x1e}, and a trailing odd character is dropped. Non-hex
		// digits throw NumberFormatException.
		for(int i=0;i<hex.length()-1;i++) {
			String digits = "" + hex.charAt(i) + hex.charAt(++i);
			baos.write(Integer.parseInt(digits,16));
		}
		return baos.toByteArray();
	}

	/**
	 * @param value Byte array to hash
	 * @param count Hash only this many bytes from the array
	 * @return MD5 representation as an MD5-length byte array
	 */
	private static byte[] md5(byte[] value, int count) {
		try {
			Map<String, MessageDigest> typeToMDCache = md5DigestCache.get();
			String algo = "MD5";
			MessageDigest messageDigest = typeToMDCache.get(algo);
			if(messageDigest == null) {
				messageDigest = MessageDigest.getInstance(algo);
				typeToMDCache.put(algo, messageDigest);
			}

			// Update the hash.
			messageDigest.update(value,0,count);

			// Get the signature.
			return messageDigest.digest();
		}
		catch (Exception e) {
			// Any failure, including an unavailable algorithm, surfaces as IO_ERROR.
			throw new DRMAgentException(e.getMessage(), DRMError.IO_ERROR);
		}
	}

	private static long bigEndianToUnsignedLong(byte[] value) {
		long result = 0;
		// The last byte is least significant: {0x01, 0x02} gives 258. An empty array gives 0.
		for (int i = value.length - 1, j = 0; i >= 0; j += 8) {
			result += ((long) value[i--] & 0xFF) << j;
		}
		return result;
	}

	public static String getLdLibraryPath(Context context) {
		try {
			// The loader must be initialised before it can report its library path. The original
			// exception is not attached to the thrown one.
			SoLoader.init(context, 0);
			return SoLoader.makeLdLibraryPath();
		} catch (Exception e) {
			throw new DRMAgentException("Error retrieving library directories", DRMError.IO_ERROR);
		}
	}


	/**
	 * A ByteArrayOutputStream with a pre-sized internal buffer whose
	 * {@link #toByteArray()} hands out that buffer directly, as long as it
	 * still has the initial size.
	 */
	public static final class FixedByteArrayOutputStream extends ByteArrayOutputStream {

		/**
		 * Size of the buffer.
		 */
		private int size;

		/**
		 * Create a new pre-sized ByteArrayOutputStream.
		 *
		 * @param sizeEstimate Estimate of the size of this stream
		 */
		public FixedByteArrayOutputStream(int sizeEstimate) {
			super(sizeEstimate);
			// The estimate is remembered so toByteArray can tell whether writes outgrew the
			// initial buffer and forced a reallocation.
			size = sizeEstimate;
		}

		@Override
		public synchronized byte[] toByteArray() {
			// This returns the internal buffer itself, uncopied and always the full estimated
			// length, with unwritten tail bytes left zero. Once writes have forced a larger
			// buffer, it throws instead.
			if (buf.length != size) {
				throw new IllegalStateException(StringLookup.get(1187));
			}
			return buf;
		}
	}


	/**
	 * Converts a byte array to a string holding one character per byte,
	 * skipping zero bytes.
	 *
	 * @param bytes Byte array to convert
	 * @return String containing the given bytes as characters
	 */
	public static String bytesToAsciiString(byte[] bytes) {
		char[] chars = new char[bytes.length];
		int charsLength = 0;
		for(int i=0;i<bytes.length;i++) {
			// Zero bytes are skipped: {0x41, 0, 0x42} gives "AB".
			if(bytes[i] == '\0') {
				continue;
			}
			chars[charsLength++] = (char) bytes[i];
		}
		return new String(Arrays.copyOfRange(chars, 0, charsLength));
	}
	
	/**
	 * @param level log level
	 * @param tag Log component TAG
	 * @param msg Log message
	 */
	@SuppressWarnings("unused")
	protected static void logNativeEvent(int level, String tag, String msg) {
		DRMAgentLogger.storeNativeLogEvent(level, tag, msg);
	}

	public static void deleteStaleFiles(Context context) {
		for (String fileName : secureStoreFileNames) {
			// The files live in the parent of the files directory. The result of delete() is
			// ignored.
			File file = new File(context.getFilesDir().getParent() + File.separator + fileName);
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
	/**
	 * Remove all the entries of a supplied directory. Throws exception on unexpected failure.
	 *
	 * @param directory to be deleted
	 */
	public static void deleteDirectoryContents(File directory) {
		// Only the entries are removed; the directory itself stays.
		if (!directory.exists()) {
			throw new DRMAgentException("Input directory " + directory.getAbsolutePath() + " does not exist, check your logic?", DRMError.INVALID_STATE);
		}
		
		if (!directory.isDirectory()) {
			throw new DRMAgentException("Input directory " + directory.getAbsolutePath() + " is not a directory, can not delete", DRMError.INVALID_STATE);
		}

		// Iterate over all the files in the directory.
		File[] files = directory.listFiles();
		// listFiles() returns null on an I/O error, in which case nothing is deleted.
		if (files != null) {
			for (File f : files) {
				deleteRecursively(f);
			}
		}
	}

	/**
	 * Throws an exception if obj is null.
	 *
	 * @param name name to give exception
	 * @param obj object to test for null
	 */
	public static void requireNonNullArgument(String name, Object obj) {
		// Throws NullPointerException with name as its message.
		java.util.Objects.requireNonNull(obj, name);
	}

	/**
	 * Recursively delete path entries
	 *
	 * @param fileOrDirectory initial path entry to delete
	 * @return true if the given path entry was deleted
	 */
	private static boolean deleteRecursively(File fileOrDirectory) {

		if (fileOrDirectory.exists()) {

			// If the file is a directory, recurse on subfiles.
			if (fileOrDirectory.isDirectory()) {
				File[] files = fileOrDirectory.listFiles();
				if (files != null) {
					for (File f : files) {
						deleteRecursively(f);
					}
				}
			}

			String fileOrDirectoryAbsolutePath = fileOrDirectory.getAbsolutePath();
			// A directory whose children could not all be removed fails to delete here too.
			// Failures are retried at JVM exit and reported as false.
			if (!fileOrDirectory.delete()) {
				fileOrDirectory.deleteOnExit();
			}else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts a byte array to a string of hex
	 *
	 * @param array the byte array
	 * @return a string of hex characters
	 */
	public static String bytesToHex(byte[] array) {
		char[] chars = new char[array.length * 2];
		for (int i = 0; i < array.length; i++) {
			// High nibble first, lowercase: 0x1e gives "1e", so md5Hex always returns 32
			// characters.
			chars[i * 2] =     HEX_DIGITS[(array[i] & 0xF0) >>> 4];
			chars[i * 2 + 1] = HEX_DIGITS[ array[i] & 0x0F];
		}
		return new String(chars);
	}

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	public static void logCacheDebugHeaders(HttpURLConnection connection) {
		if(DRMAgentLogger.isLoggableD()) {
			// Headers are inspected only when debug logging and the header flag are both enabled.
			if(!(Boolean) ConfigurationHelper.getValue(ConfigurationHelper.Keys.DebugHeadersEnabled.KEY)) {
				return;
			}
			String xCache = connection.getHeaderField("X-Cache");
			String xCacheKey = connection.getHeaderField("X-Cache-Key");
			String xTrueCacheKey = connection.getHeaderField("X-True-Cache-Key");
			String xCheckCacheable = connection.getHeaderField("X-Check-Cacheable");
			String xAkamaiSessionInfo = connection.getHeaderField("X-Akamai-Session-Info");
			String xSerial = connection.getHeaderField("X-Serial");
		}
	}

	/**
	 * The leading and trailing ".*" are needed because matches() must cover the whole message.
	 */
	public static Pattern noSpaceLeftPattern = Pattern.compile(".*(ENOSPC|No space left on device).*");

	/**
	 * If an <code>IOException</code> was due to a storage space issue, return <code>true</code> here.
	 *
	 * @param ioe to be tested
	 * @return true if fault was populated by a full disk
	 */
	public static boolean isOutOfSpaceError(IOException ioe) {
		String message = ioe.getMessage();
		return message != null && noSpaceLeftPattern.matcher(message).matches();
	}

	/**
	 * Checks the scheme of the given URI.
	 *
	 * @param uri
	 * @return true if the uri scheme is either HTTP or HTTPS, false otherwise
	 */
	public static boolean isHttpUri(URI uri) {
		// The scheme comparison is case sensitive. A URI without a scheme returns false.
		return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
	}

	public static boolean isHttpsUri(URI uri) {
		return "https".equals(uri.getScheme());
	}

	/**
	 * An empty sequence returns true. Character.isDigit also accepts non-ASCII digits, and a sign
	 * is rejected.
	 */
	public static boolean isNumeric(CharSequence cs) {
		for (int i = 0, mx = cs.length(); i < mx; i++) {
			if (!Character.isDigit(cs.charAt(i))) return false;
		}
		return true;
	}

	public static boolean containsSecureStoreFiles(String secureStorePath) {
		File dir = new File(secureStorePath);
		boolean containsPlayReadyStore = false;
		for (String fileName : secureStoreFileNames) {
			File file = new File(dir, fileName);
			// One existing, readable store file is enough to return true.
			if (file.exists() && file.canRead()) {
				containsPlayReadyStore = true;
			}
		}
		return containsPlayReadyStore;
	}

	/**
	 * Entries are upper-cased so they compare equal to the upper-cased keys checked below.
	 */
	private static final List<String> blacklistedPropertyKeys = Arrays.asList(
		// Exclusive switch for using the Android Drm API mode of operation in ExoPlayer requires usage of the DRM Agent API
		"exoplayer.extensions.use-android-drm-api".toUpperCase(),
		// Will enable exoplayer to cache and reuse media crypto objects in the aforementioned mode.
		"exoplayer.extensions.reuse-android-drm-mediacrypto-api".toUpperCase()
	);
	/**
	 * Keys need at least two characters, with digits allowed only in the leading run.
	 * "EXOPLAYER.FOO-BAR" passes, while "A1" and "FOO_BAR" fail.
	 */
	static final Pattern validPropertyKeyPattern = Pattern.compile("[A-Z0-9]+[A-Z.-]+");

	public static void validateDeviceProperties(Map<String, Object> deviceProperties) {
		// Checks run per entry in the order name, blacklist, null value, and the first failure
		// throws. An empty map passes.
		for (Map.Entry<String, Object> entry : deviceProperties.entrySet()) {
			String key = entry.getKey();
			String capitalKey = entry.getKey().toUpperCase();
			// Check key naming
			if (!validPropertyKeyPattern.matcher(capitalKey).matches())
				throw new DRMAgentException("Invalid device properties key '" + key + "'", DRMError.INVALID_CONFIGURATION_PARAMETER);

			// Blacklist certain property keys
			if (blacklistedPropertyKeys.contains(capitalKey))
				throw new DRMAgentException(
					"Device property key '" + key + " has been blacklisted and should not be used",
					DRMError.INVALID_CONFIGURATION_PARAMETER
				);

			// No nulls
			if (entry.getValue() == null)
				throw new DRMAgentException(
					"Invalid null device properties value for key '" + key + "'",
					DRMError.INVALID_CONFIGURATION_PARAMETER
				);
		}
	}

	public static boolean isTvDevice(Context context) {
		UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		boolean isTv = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;

		// Either a television UI mode or the leanback feature is enough to count as a TV.
		isTv |= context.getPackageManager()
			.hasSystemFeature(PackageManager.FEATURE_LEANBACK);

		return isTv;
	}

	/**
	 * Picks the charset for decoding the given XML data from its byte order mark.
	 *
	 * @param bytes XML data
	 * @return Name of the charset to use
	 */
	public static String getXmlCharsetName(byte[] bytes) {
		Xml.Encoding encoding;
		switch (ByteOrderMark.detect(bytes)) {
		case UTF8:
		case NONE:
			// Data without a byte order mark is decoded as UTF-8.
			encoding = Xml.Encoding.UTF_8;
			break;
		case UTF16_BE:
		case UTF16_LE:
			// The byte order is not fixed here; the UTF-16 decoder reads it from the mark.
			encoding = Xml.Encoding.UTF_16;
			break;
		default:
			encoding = Xml.Encoding.US_ASCII;
			break;
		}

		switch (encoding) {
		case ISO_8859_1:
			return "ISO-8859-1";
		case US_ASCII:
			return "US-ASCII";
		case UTF_16:
			return "UTF-16";
		default:
			return "UTF-8";
		}
	}
}
