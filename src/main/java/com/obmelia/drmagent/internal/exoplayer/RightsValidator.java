/*
 * Decides on each call whether protected content still has usable rights. It refreshes the rights
 * from the content at most once per check interval and otherwise uses the cached copy. Near
 * expiry, PlayReady content gets a NO_RIGHTS error while Widevine content is left alone. Rights
 * with no end date are accepted once and then skipped. RightsCheckState holds the settings and the
 * memory between calls, so the throttle and that acceptance only carry over when the same instance
 * is passed each time.
 */
package com.obmelia.drmagent.internal.exoplayer;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMRights;

import java.util.Date;

import lua.StringLookup;

public class RightsValidator {
	private static final String TAG = null;

	static {
		StringLookup.init(RightsValidator.class, 841);
	}

	public static final class RightsCheckState {
		public DRMContentImpl content;
		public int checkIntervalMs;
		public int expiryThresholdMs;
		public long lastCheckTime;
		public boolean rightsUnverified;
		public RightsCheckState(DRMContentImpl content, int checkIntervalMs, int expiryThresholdMs) {
			super();
			this.content = content;
			this.checkIntervalMs = checkIntervalMs;
			// With lastCheckTime 0 and an interval of 5000, the first call refreshes, because the
			// current time is far past 5000.
			this.lastCheckTime = 0;
			this.expiryThresholdMs = expiryThresholdMs;
		}
	}

	public static boolean validateRights(RightsCheckState state, boolean isEnabled) {
		if (!isEnabled) {
			return false;
		}

		if(!state.content.isProtected() || state.content.isHeadlessHLS()) {
			return false;
		}

		if (state.content.isAquireRightsPending()) {
			return true;
		}

		DRMRights rights = state.content.getCachedDRMRights();
		if (state.rightsUnverified) {
			// Rights without an end date were already accepted
			return false;
		}

		if (state.lastCheckTime + state.checkIntervalMs < System.currentTimeMillis()) {
			state.lastCheckTime = System.currentTimeMillis();
			rights = state.content.getDRMRights();
		}

		switch (rights.getDRMRightsType()) {
		case VALID:
			Date endDate = rights.getEndDate();
			if(endDate != null){
				long remainingTimeMs = endDate.getTime() - System.currentTimeMillis();
				// Example: an end date 20000 ms away, against a threshold of 30000, counts as
				// expiring and reaches the scheme check below.
				if(remainingTimeMs < state.expiryThresholdMs){
					switch (state.content.getSelectedDRMScheme()) {
					case PLAYREADY:
						state.content.handleError(DRMError.NO_RIGHTS, null);
						break;
						
					case WIDEVINE:
						// Nothing to enforce
						break;
						
					default:
						throw new DRMAgentException(StringLookup.get(426), DRMError.NOT_SUPPORTED);
					}
				} else {
					return false;
				}
			}else {
				if (!rights.isExpiresOnFirstUse()) {
					state.rightsUnverified = true;
				}
				return false;
			}
			break;
		case RIGHTS_IN_FUTURE:
			// Nothing to do
			break;
		default:
			state.content.handleError(DRMError.NO_RIGHTS, null);
			break;
		}
		return true;
	}
}
