package com.obmelia.drmagent.internal.logging;

import android.util.Log;

import com.obmelia.drmagent.internal.DRMAgentNativeBridge;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMLogCallback;
import com.lannebex.drmagent.DRMLogLevel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.IllegalFormatException;
import java.util.MissingFormatArgumentException;

import lua.StringLookup;

/**
 * The main logger that shall be used at the application layer.<br>
 * <br>
 * If a user defined {@link DRMLogCallback} is set, all logging calls are delegated to a {@link LogDispatcher}
 * instance which forwards them to that callback. Otherwise the messages are written to logcat.
 */
public class DRMAgentLogger {
    
    private static final String TAG = null;
    
    private static final int MAX_LOG_MSG_LEN = 0;

    static {
        StringLookup.init(DRMAgentLogger.class, 685);
    }

    // The global log level that is checked before a log statement is written to logcat
    private static int mLogLevel = DRMLogLevel.DETAIL.ordinal();
		
    // The dispatcher that forwards log statements to the user's DRMLogCallback instance
    private static LogDispatcher mDRMLogManager;

    // Indicator flag that specifies whether the methodName:lineNumber of the caller should be appended
    // to the verbose TAG. Useful to quickly know the origin of the log.
    private static boolean mLogClassMethodNames = false;

    /**
     * Acts as a sink for a single line of text. Useful to encapsulate the logging
     * without losing the ability to intercept exceptions.
     */
    public interface LogLineSink { public void logMessage(String s); }
    

	// ******************************************* PUBLIC METHODS ****************************************** //

	/*
	 * Both the verbose and detail levels are of the same type.
	 */
    public static void v(String tag, String msg) {
        /* If the DRMLogManager is set use the log accordingly (mLogLevel is ignored) */
    	if (mDRMLogManager != null) {
    		// With a callback set, mLogLevel is ignored and the callback receives every call. Only
    		// v adds the prefix on this path; the other methods pass the tag as given.
    		mDRMLogManager.log(DRMLogLevel.DETAIL, getLogTagWithMethod(getTag(tag)), msg);
    		return;
    	}

    	// Levels are compared by ordinal, a higher ordinal meaning more output. v and d log only
    	// at exactly DETAIL.
    	if (mLogLevel == DRMLogLevel.DETAIL.ordinal()) {
    		try {
    			final String TAG_with_arg = getLogTagWithMethod(getTag(tag));
    			logLines(msg, x -> Log.v(TAG_with_arg, x));
    		} catch (IllegalFormatException e) {
    			logFormatError(tag, e);
    		} catch (Exception e) {
    			// Reached when the logcat call itself throws; stdout keeps the message.
    			System.out.println(String.format("[VERBOSE][%s] %s", tag, msg));
    			e.printStackTrace();
    		}
    	}
    }

    /*
     * Both the verbose and detail levels are of the same type.
     */
    public static void v(String tag, String format, Object... args) {
    	if (mDRMLogManager != null) {
        	// This format runs outside the try, so with a callback set a bad format string throws
        	// to the caller instead of reaching logFormatError.
        	mDRMLogManager.log(DRMLogLevel.DETAIL, getLogTagWithMethod(getTag(tag)), String.format(format, args));
        	return;
    	}
    	
    	if (mLogLevel == DRMLogLevel.DETAIL.ordinal()) {
        	try {
        		final String TAG_with_arg = getLogTagWithMethod(getTag(tag));
        		logLines(String.format(format, args), x -> Log.v(TAG_with_arg, x));
        	} catch (IllegalFormatException e) {
        		logFormatError(tag, e);
        	} catch (Exception e) {
        		System.out.println(String.format("[VERBOSE][%s] %s", tag, String.format(format, args)));
        		e.printStackTrace();
        	}
    	}
    }

    /*
     * Both the verbose and detail levels are of the same type.
     */
    public static void d(String tag, String msg) {
    	if (mDRMLogManager != null) {
    		mDRMLogManager.log(DRMLogLevel.DETAIL, tag, msg);
    		return;
    	}

    	if (mLogLevel == DRMLogLevel.DETAIL.ordinal()) {
    		try {
    			logLines(msg, x -> Log.d(getTag(tag), x));
    		} catch (IllegalFormatException e) {
    			logFormatError(tag, e);
    		} catch (Exception e) {
    			System.out.println(String.format(StringLookup.get(312), tag, msg));
    			e.printStackTrace();
    		}
    	}
    }

    /*
     * Both the verbose and detail levels are of the same type.
     */
    public static void d(String tag, String msg, Throwable tr) {
    	if (mDRMLogManager != null) {
    		mDRMLogManager.log(DRMLogLevel.DETAIL, tag, msg);
    		return;
    	}

    	if (mLogLevel == DRMLogLevel.DETAIL.ordinal()) {
    		try {
    			logLines(msg, x -> Log.d(getTag(tag), x, tr));
    		} catch (IllegalFormatException e) {
    			logFormatError(tag, e);
    		} catch (Exception e)  {
    			System.out.println(String.format("[DEBUG][%s] %s", tag, msg));
    			e.printStackTrace();
    		}
    	}
    }

    /*
     * Both the verbose and detail levels are of the same type.
     */
    public static void d(String tag, String format, Object... args) {
    	if (mDRMLogManager != null) {
    		mDRMLogManager.log(DRMLogLevel.DETAIL, tag, String.format(format, args));
    		return;
    	}

    	if (mLogLevel == DRMLogLevel.DETAIL.ordinal()) {
    		try {
    			logLines(String.format(format, args), x -> Log.d(getTag(tag), x));
    		} catch (IllegalFormatException e) {
    			logFormatError(tag, e);
    		} catch (Exception e) {
    			System.out.println(String.format("[DEBUG][%s] %s", tag, String.format(format, args)));
    			e.printStackTrace();
    		}
    	}
    }

    public static void i(String tag, String msg) {
    	if (mDRMLogManager != null) {
    		mDRMLogManager.log(DRMLogLevel.INFO, tag, msg);
    		return;
    	}

    	if (mLogLevel >= DRMLogLevel.INFO.ordinal()) {
    		try {
    			logLines(msg, x -> Log.i(getTag(tag), x));
    		} catch (IllegalFormatException e) {
    			logFormatError(tag, e);
    		} catch (Exception e) {
    			System.out.println(String.format("[INFO][%s] %s", tag, msg));
    			e.printStackTrace();
    		}
    	}
    }

    public static void i(String tag, String format, Object... args) {
    	if (mDRMLogManager != null) {
    		mDRMLogManager.log(DRMLogLevel.INFO, tag, String.format(format, args));
    		return;
    	}

    	if (mLogLevel >= DRMLogLevel.INFO.ordinal()) {
    		try {
    			logLines(String.format(format, args), x -> Log.i(getTag(tag), x));
    		} catch (IllegalFormatException e) {
    			logFormatError(tag, e);
    		} catch (Exception e) {
    			System.out.println(String.format("[INFO][%s] %s", tag, String.format(format, args)));
    			e.printStackTrace();
    		}
    	}
    }

    public static void w(String tag, String format, Object... args) {
    	if (mDRMLogManager != null) {
    		mDRMLogManager.log(DRMLogLevel.WARNING, tag, String.format(format, args));
    		return;
    	}

    	if (mLogLevel >= DRMLogLevel.WARNING.ordinal()) {
    		try {
    			logLines(String.format(format, args), x -> Log.w(getTag(tag), x));
    		} catch (IllegalFormatException e) {
    			logFormatError(tag, e);
    		} catch (Exception e) {
    			System.out.println(String.format("[WARN][%s] %s", tag, String.format(format, args)));
    			e.printStackTrace();
    		}
    	}
    }

    /**
     * Renders the current stack trace into a string.
     */
    /*
     * Messages with MessageFormat placeholders ({0}, {1}), logged under the agent's tag.
     */
    public static void logV(String pattern, Object... args) {
        if (isLoggableV()) {
            v(TAG, "%s", MessageFormat.format(pattern, args));
        }
    }

    public static void logD(String pattern, Object... args) {
        if (isLoggableD()) {
            d(TAG, "%s", MessageFormat.format(pattern, args));
        }
    }

    public static void logI(String pattern, Object... args) {
        if (isLoggableI()) {
            i(TAG, "%s", MessageFormat.format(pattern, args));
        }
    }

    public static void logW(String pattern, Object... args) {
        if (isLoggableW()) {
            w(TAG, "%s", MessageFormat.format(pattern, args));
        }
    }

    public static void logStackTrace(final String tag, final String msg) {
    	NullPointerException e1 = new NullPointerException();
    	e1.fillInStackTrace();
    	 
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    	PrintStream printStream = new PrintStream(baos);  
    	e1.printStackTrace(printStream);  
    	printStream.flush();
    	new String(baos.toByteArray());
    	getTag(tag);
    }

    /**
     * Each check must match the condition in the matching log method, or callers will either skip
     * lines that would be logged or build lines that are dropped.
     */
    public static boolean isLoggableE() {
    	return mLogLevel != DRMLogLevel.NONE.ordinal();
    }

    public static boolean isLoggableW() {
    	return mLogLevel >= DRMLogLevel.WARNING.ordinal();
    }

    public static boolean isLoggableI() {
    	return mLogLevel >= DRMLogLevel.INFO.ordinal();
    }

    public static boolean isLoggableD() {
    	return mLogLevel == DRMLogLevel.DETAIL.ordinal();
    }

    public static boolean isLoggableV() {
    	return mLogLevel == DRMLogLevel.DETAIL.ordinal();
    }
	
	public static void e(String tag, String msg) {
		if (mDRMLogManager != null) {
    		mDRMLogManager.log(DRMLogLevel.ERROR, tag, msg);
    		return;
    	}
		
		// Errors are suppressed only at NONE; every other level logs them.
		if (mLogLevel != DRMLogLevel.NONE.ordinal()) {
    		try {
    			logLines(msg, x -> Log.e(getTag(tag), x));
    		} catch (IllegalFormatException e) {
    			logFormatError(tag, e);
    		} catch (Exception e) {
    			System.out.println(String.format("[ERROR][%s] %s", tag, msg));
    			e.printStackTrace();
    		}
    	}
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		if (mDRMLogManager != null) {
    		mDRMLogManager.log(DRMLogLevel.ERROR, tag, msg);
    		return;
    	}
		
		if (mLogLevel != DRMLogLevel.NONE.ordinal()) {
    		try {
    			logLines(msg, x -> Log.e(getTag(tag), x, tr));
    		} catch (IllegalFormatException e) {
    			logFormatError(tag, e);
    		} catch (Exception e) {
    			System.out.println(String.format("[ERROR][%s] %s", tag, msg));
    			e.printStackTrace();
    		}
    	}
	}
	

	// ******************************************* PRIVATE METHODS ****************************************** //

    /**
     * Appends the prefix used for ALL application logging.
     */
	private static String getTag(String tag) {
		return "INSIDE/" + tag;
	}

    /**
     * Appends the calling method name and line number to the given tag if
     * {@link #setLogClassMethodNames(boolean)} was enabled, otherwise returns the tag unchanged.
     */
	private static String getLogTagWithMethod(String tag) {
		// Index 2 is the caller of v: index 0 is this method and index 1 is v itself. This holds
		// only while v calls this method directly; an extra helper frame would report the wrong
		// method. Every call captures the full stack, so enabling this costs time on each verbose
		// line.
		if (mLogClassMethodNames) {
			StackTraceElement [] stack = new Throwable().fillInStackTrace().getStackTrace();
			tag += ":" + stack[2].getMethodName() + ":" + stack[2].getLineNumber();
		}
		return tag;
	}

    /**
     * Allows to log the whole contents of a potential long multi-line string (as may be the case
     * for stack-traces) by splitting it into chunks of at most 4000 characters.
     */
    private static void logLines(String message, LogLineSink sink) {
    	// Splits by character count, not at line breaks: 9000 characters give chunks of 4000, 4000
    	// and 1000. An empty message still yields one empty line. A null message throws
    	// NullPointerException, which each caller's catch-all sends to stdout.
    	while (message.length() > 4000) {
    		sink.logMessage(message.substring(0, 4000));
    		message = message.substring(4000);
    	}
		sink.logMessage(message);
    }

    private static void logFormatError(String tag, Exception e) {
    	// Only a missing argument escapes, as a DRMAgentException with INVALID_STATE; it is
    	// unchecked, since this method declares no throws. For any other format error, the line is
    	// dropped here.
    	if(e instanceof MissingFormatArgumentException) {
			String errorMessage = "Missing format argument exception: " + e.getMessage();
			throw new DRMAgentException(errorMessage, DRMError.INVALID_STATE, e);
		}
		getTag(tag);
		e.getMessage();
    }

	// ************************************ LOGGING FACILITATORS **************************************** //

    /**
     * Sets a custom {@link DRMLogCallback} that this manager will be informing of any log statements.
     * <br>
     * <ul>
     * <li><b>NOTE 1:</b> If null is used, the existing {@link DRMLogCallback} will be removed and no
     * notifications will be run.</li>
     * <li><b>NOTE 2: </b> Any previous log components are shut down and released first, because
     * every new log callback gets its own worker thread.</li>
     * </ul>
     *
     * @param drmLogCallback      The {@link DRMLogCallback} to set.
     */
	public static void setDRMLogCallback(DRMLogCallback drmLogCallback) {
		/* Shut down the current logger before setting the callback, so that its worker thread
		 * does not keep running unused */
		shutdownAndReleaseDRMLogManager();

		// With a null callback no dispatcher remains and native logging stays off, so later lines
		// go to logcat again.
		if (drmLogCallback != null) {
			/* Create a new log dispatcher instance, which in turn will create a new thread */
			mDRMLogManager = new LogDispatcher(drmLogCallback);
			// Native logging is enabled only after the worker thread is running, so native events
			// passed to storeNativeLogEvent find a live dispatcher.
			mDRMLogManager.start();
			/* Enable native logging */
			DRMAgentNativeBridge.enableNativeLogging(true);
		}
	}
	
	/**
	 * Sets the log level for the DRM agent logs.
	 */
	public static void setLogLevel(DRMLogLevel logLevel) {
		// A null level throws NullPointerException and keeps the previous level.
		mLogLevel = logLevel.ordinal(); 
	}
	
	/**
	 * Enables or disables appending the calling method name and line number to the tag
	 * of verbose log statements.
	 *
	 * @param errLog Pass true to append the method name and line number.
	 */
	public static void setLogClassMethodNames (boolean errLog) {
		mLogClassMethodNames = errLog;
	}

	/**
	 * Shuts down the current logger instance (e.g. waits for the log queue
	 * to be empty and frees all remaining resources).
	 */
	public static void shutdownAndReleaseDRMLogManager() {
		/* Disable native logging */
		DRMAgentNativeBridge.enableNativeLogging(false);
		/* Close the logger if any instance already exists */
		if (mDRMLogManager != null) {
			// Blocks until the queue is drained. Native logging was switched off just before this,
			// so no native events are added during the wait.
			mDRMLogManager.shutdown();
			mDRMLogManager = null;
		}
	}

	/**
	 * Forwards a native log event to the callback specified by the platform application,
	 * if one is set.
	 * 
	 * @param logLevelOrdinal The log level ordinal that specifies the log entry information.
	 * @param tag             The tag of the log that is to be processed.
	 * @param msg             The single/multi line message
	 */
	public static void storeNativeLogEvent(int logLevelOrdinal, String tag, String msg) {
	    /* Use the logger if a user specified a callback. */
	    if (mDRMLogManager != null) {
	        // The ordinal must be a valid DRMLogLevel index, or ArrayIndexOutOfBoundsException is
	        // thrown. mLogLevel is not applied here, and without a callback the event is dropped.
	        mDRMLogManager.log(DRMLogLevel.values()[logLevelOrdinal], tag, msg);
	    }
	}
}
