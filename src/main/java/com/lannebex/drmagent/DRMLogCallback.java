package com.lannebex.drmagent;

import com.lannebex.drmagent.utils.Utils;

import java.util.List;

import lua.StringLookup;

/**
 * A callback which provides an interface to retrieve logs from the DRM Agent.
 *<p>
 */
public interface DRMLogCallback {
	/**
	 * The container for a callback event.
	 *<p> 
	 */
	class DRMLogEntry {
		private DRMLogLevel mLogLevel;
		
		private String mTag;
		
		private String mMessage;
		
		private long mTimeStamp;

		/**
		 * The default constructor.
		 * 
		 */
		public DRMLogEntry() {
		}

		/**
		 * The copy constructor.
		 * 
		 */
		public DRMLogEntry(DRMLogEntry drmLogEntry) {
			// Runs the same checks as the four-argument constructor, so copying an entry made with
			// the default constructor throws on its empty or null fields.
			initialize(drmLogEntry.getDRMLogLevel(), drmLogEntry.getTag(), drmLogEntry.getMessage(), drmLogEntry.getTimeStamp());
		}
		
		/**
		 * The constructor.
		 * 
		 * @param drmLogLevel
		 *            A log level (must not be <code>null</code>).
		 * @param tag
		 *            A tag.
		 * @param message
		 *            A new log message.
		 * @param timeStamp
		 *            A time stamp.
		 */
		public DRMLogEntry(DRMLogLevel drmLogLevel, String tag, String message, long timeStamp) {
			// Every field is set through initialize, so an entry built here never holds an empty
			// tag or message.
			initialize(drmLogLevel, tag, message, timeStamp);
		}

		/**
		 * Get the log level.
		 * 
		 * @return A log level
		 */
		public DRMLogLevel getDRMLogLevel() {
			return mLogLevel;
		}

		/**
		 * Get the message.
		 * 
		 * @return A message
		 */
		public String getMessage() {
			return mMessage;
		}

		/**
		 * Get the tag.
		 * 
		 * @return A tag
		 */
		public String getTag() {
			return mTag;
		}

		/**
		 * Get the time stamp.
		 * 
		 * @return A time stamp
		 */
		public long getTimeStamp() {
			return mTimeStamp;
		}

		/**
		 * Fields are assigned only after every check passes, so a rejected call leaves the entry
		 * unchanged.
		 */
		public void initialize(DRMLogLevel drmLogLevel, String tag, String message, long timeStamp) {
			Utils.DEFENSE(StringLookup.get(1918), drmLogLevel);
			Utils.DEFENSE("Tag", tag);
			Utils.DEFENSE("Message", message);
			Utils.DEFENSE("TimeStamp", timeStamp);
			
			// length() dereferences tag and message, so neither can be null past this line; empty
			// values are rejected here.
			if (message.length() == 0 || tag.length() == 0) {
				throw new IllegalArgumentException("Argument in log event is incorrect.");
			}
			
			mLogLevel = drmLogLevel;
			mTag = tag;
			mMessage = message;
			mTimeStamp = timeStamp;
		}
		
		public String toString() {
			// Example: time stamp 1500, tag "Agent", message "ready" gives "1500  " + level +
			// "/Agent: ready", with two spaces after the time stamp.
			return mTimeStamp + "  " + mLogLevel + "/" + mTag + ": " + mMessage;
		}
	}

    /**
     * A callback to retrieve DRM log events.
     *<p>
     * 
     * @param drmLogEntryList
     *            A list of log entries.
     */
    public void processDRMLogEntries(List<DRMLogEntry> drmLogEntryList);
}
