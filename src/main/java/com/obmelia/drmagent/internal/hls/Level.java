package com.obmelia.drmagent.internal.hls;

import lua.StringLookup;

/**
 * Level
 * 
 * 
 */
public final class Level {

	/** <p>The first constant.</p> */
	public static final int FIRST;
	/** <p>The second constant.</p> */
	public static final int SECOND;

	private static final int[] VALUES;

	/** Protected constructor */
	protected Level() {
		/* Do nothing. */
	}

	static {
		FIRST = 0;
		SECOND = 0;
		StringLookup.initConstants(Level.class, 208);
		VALUES = new int[] { 1, 2 };
	}

	/**
	 * Returns a copy of all constant values.
	 *
	 * @return the values
	 */
	public static int[] values() {
		// A clone is returned so callers cannot alter the shared VALUES array.
		return VALUES.clone();
	}
}
