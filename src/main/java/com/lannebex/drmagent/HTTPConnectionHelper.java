package com.lannebex.drmagent;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * This interface allows the generic manipulation of HTTP requests.
 * <p>
 */
public interface HTTPConnectionHelper {
	
	/**
	 * 
	 * The types of HTTP requests.
	 *
	 */
	public enum RequestType {
		/**
		 * This request is for a PlayReady license acquisition.
		 */
		PLAYREADY_LICENSE_ACQUISITION (0x0000),
		/**
		 * This request is for the PlayReady license acknowledgement.
		 */
		PLAYREADY_LICENSE_ACKNOWLEDGEMENT (0x0001),
		/**
		 * This request is for the PlayReady join domain.
		 */				
		PLAYREADY_JOIN_DOMAIN (0x0002),
		/**
		 * This request is for the PlayReady leave domain.
		 */				
		PLAYREADY_LEAVE_DOMAIN (0x0003),
		/**
		 * This request is for PlayReady revocation lists retrieval.
		 */				
		PLAYREADY_REVOCATION_LIST_RETRIEVAL (0x0004),
		/**
		 * This request is for a WMDRM license acquisition.
		 */				
		WMDRM_LICENSE_ACQUISITION (0x0005),
		/**
		 * This request is for clock synchronization.
		 */				
		CLOCK_SYNCH (0x0006),
		/**
		 * This request is for media descriptor acquisition.
		 */				
		MEDIA_DESCRIPTOR (0x0007),
		/**
		 * This request is for media segment acquisition.
		 */				
		MEDIA_SEGMENT (0x0008),
        /**
         * This request is for removing Widevine licenses
         */
        WIDEVINE_LICENSE_REMOVAL(0x0009),
        /**
		 * This request type is unknown.
		 */		
		UNKNOWN (0x000A);

		/**
		 * Integer code for the request type. Codes run 0x0000 to 0x000A in declaration order, and
		 * UNKNOWN is 0x000A (10).
		 */
		private int mRequestType;
		
		/**
		 * Codes must stay unique, because getRequestTypeByInteger returns the first constant in
		 * declaration order whose code matches.
		 */
		private RequestType(int requestType) {
			mRequestType = requestType;
		}
		
		/**
		 * Looks up the request type with the given value, {@link #UNKNOWN} if none matches.
		 * @hide
		 */
		public static RequestType getRequestTypeByInteger(int value) {
			// Linear scan over all constants. Any value with no match, such as 11 or -1, falls
			// through to UNKNOWN.
			for (RequestType requestType : RequestType.values()) {
				if (requestType.getRequestType() == value) {
					return requestType;
				}
			}
			
			// A value of 10 also yields UNKNOWN, so callers cannot tell an explicit unknown code
			// from an out-of-range one.
			return UNKNOWN;
		}

		/**
		 * Gets the request type's value.
		 * @return the request type's value
		 */
		public int getRequestType() {
			return mRequestType;
		}
	}
	
	/**
	 * Allows the application to perform custom processing before an HTTP URL connection object is opened.
	 * <p>
	 * 
	 * @param urlConnection An URLConnection object before connect is called on it
	 * @param url URL from the request
	 */
	public void setupClient(URLConnection urlConnection, URL url);	

	/**
	 * Allows the application to add custom headers to an HTTP request which will be used to retrieve media data.
	 * <p>
	 * 
	 * @param requestType Defines the type of request
	 * @param url URL from the request
	 * @param headers The list of headers to be added for the request
	 */
	public void addHeaders(RequestType requestType, URL url, Map<String, List<String>> headers);

	/**
	 * Allows the application to manipulate the URL and query parameters.
	 * <p>
	 * 
	 * @param requestType Defines the type of request
	 * @param url URL for the request
	 * @return Rewritten URL
	 */
	public URL rewriteURL(RequestType requestType, URL url);

	/**
	 * Allows the application to process the response headers when the connection is available.
	 * <p>
	 * 
	 * @param requestType Defines the type of request
	 * @param url URL for the request
	 * @param headers Response headers
	 */
	public void processHeaders(RequestType requestType, URL url, Map<String, List<String>> headers);
}
