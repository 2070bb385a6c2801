/*
 * Parses a PlayReady SOAP fault response into separate fields that callers read through getters.
 * The constructor walks the XML with a pull parser and remembers the name of the most recently
 * opened element. Each non-blank text node is stored in the field whose element name matches
 * exactly. One parser and factory are held in static fields and shared by every instance, so
 * parsing is serialized on the class lock.
 */
package com.lannebex.drmagent;

import java.io.StringReader;

import lua.StringLookup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Class for SOAP error parsing
 *<p>
 */
public class PlayReadySoapError {
    
    public static final String TAG = null;

	/**
	 * Created lazily on first use and then reused; the constructor resets it with setInput for
	 * each response.
	 */
	static private XmlPullParser mParser = null;
	static private XmlPullParserFactory mParserFactory = null;

	private String mFaultCode = null;
	private String mFaultString = null;
	private String mFaultActor = null;
	private String mStatusCode = null;
	private String mServiceId = null;
	private String mRedirectUrl = null;
	private String mCustomData = null;

	static {
		StringLookup.init(PlayReadySoapError.class, 560);
	}

	public PlayReadySoapError(String soapResponse) {
		// Holding the class lock keeps two constructors from feeding the shared parser at the same
		// time.
		synchronized (PlayReadySoapError.class) {
		try {
            long startTime = System.currentTimeMillis();
			if (mParserFactory == null) {
				mParserFactory = XmlPullParserFactory.newInstance();
			}
			if (mParser == null) {
				mParser = mParserFactory.newPullParser();
			}
			mParser.setInput(new StringReader(soapResponse));
            long endTime = System.currentTimeMillis();
            long consumtedTimeInMs = endTime - startTime;
            
			startTime = System.currentTimeMillis();

			String text = "", parserName = null;
			int eventType = mParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String parserText;
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// END_TAG does not clear this, so any later text is credited to the last
					// element that was opened.
					parserName = mParser.getName();
					break;
				case XmlPullParser.END_TAG:  
					break;
				case XmlPullParser.TEXT:
					text = mParser.getText();
					parserText = text.trim();
					// Skips whitespace-only text, so indentation between tags cannot overwrite a
					// captured value.
					if(parserText.length()==0) break;
					// The untrimmed text is stored, and names are case-sensitive: for example,
					// <faultcode>s:Client</faultcode> sets mFaultCode to "s:Client".
					if(parserText.length()!=0 && parserName.compareTo("faultcode")==0)
						mFaultCode = text;
					else if(parserText.length()!=0 && parserName.compareTo("faultstring")==0)
						mFaultString = text;
					else if(parserText.length()!=0 && parserName.compareTo("faultactor")==0)
						mFaultActor = text;
					else if(parserText.length()!=0 && parserName.compareTo("StatusCode")==0)
						mStatusCode = text;
					else if(parserText.length()!=0 && parserName.compareTo("ServiceId")==0)
						mServiceId = text;
					else if(parserText.length()!=0 && parserName.compareTo("CustomData")==0)
						mCustomData = text;
					else if(parserText.length()!=0 && parserName.compareTo("RedirectUrl")==0)
						mRedirectUrl = text;
					break;
				default:
					break;
				}

				eventType = mParser.next();

			}
			endTime = System.currentTimeMillis();
			consumtedTimeInMs = endTime - startTime;
        
		} catch(Exception e) {
            // Fields captured before the failure are kept, and only a missing fault code or fault
            // string gets a default.
            if (mFaultCode == null) {
                mFaultCode = "500";
            }
            if (mFaultString == null) {
                mFaultString = "Internal Server Error";
            }
        }            
		}
	}

	/**
	 * Each getter returns null when its element was absent or empty.
	 */
	public String getCustomData() {
		return mCustomData;
	}

	public String getFaultActor() {
		return mFaultActor;
	}

	public String getFaultCode() {
		return mFaultCode;
	}

	public String getFaultString() {
		return mFaultString;
	}

	public String getRedirectUrl() {
		return mRedirectUrl;
	}

	public String getServiceId() {
		return mServiceId;
	}

	public String getStatusCode() {
		return mStatusCode;
	}
}
