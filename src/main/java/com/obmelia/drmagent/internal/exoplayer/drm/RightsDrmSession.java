/*
 * Reports the player's DRM session state from the rights held by the content rather than from a
 * platform media DRM session. Each getState call checks the rights again, using cached rights
 * except when the reload interval has passed, and switches between STATE_OPENED and
 * STATE_OPENED_WITH_KEYS. The rights' end date and the selected scheme decide whether an error is
 * raised. Rights with no end date can stop being checked after a grace period. The remaining
 * DrmSession methods return fixed values or a media crypto object that is created once and then
 * reused.
 */
package com.obmelia.drmagent.internal.exoplayer.drm;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.lannebex.android.xoplayer.drm.DrmSession;
import com.lannebex.android.xoplayer.drm.DrmSessionEventListener;
import com.lannebex.android.xoplayer.drm.ExoMediaCrypto;
import com.lannebex.android.xoplayer.drm.FrameworkMediaCrypto;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMRights;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import lua.StringLookup;

/**
 * This DRM session relies on {@link DRMContentImpl} to perform DRM actions.
 */
public class RightsDrmSession<T extends ExoMediaCrypto> implements DrmSession {
    private static final String tag = null;

    static {
        // Runs once when the class loads, so it happens before any instance can reach
        // StringLookup.get in getState.
        StringLookup.init(RightsDrmSession.class, 1088);
    }

    private int state;
    /**
     * Long.MAX_VALUE means no grace deadline has been set yet; the first evaluation of rights sets
     * it to one second later.
     */
    private long graceDeadlineMillis = Long.MAX_VALUE;
    private final DRMContentImpl content;
    private final int reloadIntervalMs;
    private final int awaitDecryptionDelayMs;
    /**
     * Starts at 0, so the first evaluation always reloads the rights from the content instead of
     * using the cache.
     */
    private long lastRightsCheckMillis;
    /**
     * Once set, getState skips all further checks and keeps returning the last state.
     */
    private boolean expired;

    /**
     * @param content               The DRM content for this session
     * @param reloadIntervalMs      Rights that expire sooner than this interval put the session back into the opened state.
     * @param awaitDecryptionDelayMs Minimum amount of time between consecutive reloads of the rights from the content.
     */
    public RightsDrmSession(DRMContent content, int reloadIntervalMs, int awaitDecryptionDelayMs) {
        this.content = (DRMContentImpl) content;
        this.reloadIntervalMs = reloadIntervalMs;
        this.awaitDecryptionDelayMs = awaitDecryptionDelayMs;

        // The session starts without keys; only getState moves it to STATE_OPENED_WITH_KEYS.
        this.state = STATE_OPENED;
    }

    private void setState(int state) {
        this.state = state;
    }

    /**
     * Acquire and release do nothing, so the session keeps no reference count and is never torn
     * down through these calls.
     */
    public void acquire(DrmSessionEventListener.EventDispatcher eventDispatcher) {

    }

    @Override
    public void release(DrmSessionEventListener.EventDispatcher eventDispatcher) {

    }

    public int getState() {
        // Only the two opened states are checked again; the state changes only when this method
        // runs.
        if ((this.state == STATE_OPENED || this.state == STATE_OPENED_WITH_KEYS)) {
            if (!content.isAquireRightsPending()) {
                // Cached rights are used unless the throttle below lets a fresh reload through.
                DRMRights rights = content.getCachedDRMRights();
                if (!expired) {
                    if (graceDeadlineMillis == Long.MAX_VALUE) {
                        graceDeadlineMillis = System.currentTimeMillis() + 1000;        // defer expiry detection for cached DRM Rights
                    }
                    // Example: with awaitDecryptionDelayMs 500 and the last check at t=10000, a
                    // call at t=10400 uses cached rights and a call at t=10600 reloads them.
                    if (lastRightsCheckMillis + awaitDecryptionDelayMs < System.currentTimeMillis()) {
                        lastRightsCheckMillis = System.currentTimeMillis();
                        rights = content.getDRMRights();
                    }
                    switch (rights.getDRMRightsType()) {
                        // Rights that start in the future keep the session open without keys and
                        // raise no error.
                        case RIGHTS_IN_FUTURE: {
                            setState(STATE_OPENED);
                            break;
                        }
                        case VALID: {
                            Date endDate = rights.getEndDate();
                            if (endDate != null) {
                                long endTime = endDate.getTime();
                                long now = System.currentTimeMillis();
                                long diff = endTime - now;
                                // Example: with reloadIntervalMs 60000 and an end date 30000 ms
                                // away, diff is 30000, which is less than 60000, so the keys are
                                // withdrawn. PlayReady also reports NO_RIGHTS, Widevine changes
                                // only the state, and any other scheme throws NOT_SUPPORTED.
                                if (diff < reloadIntervalMs) {
                                    setState(STATE_OPENED);
                                    switch (content.getSelectedDRMScheme()) {
                                        case PLAYREADY:
                                            content.handleError(DRMError.NO_RIGHTS, null);
                                            break;
                                        case WIDEVINE:
                                            break;
                                        default:
                                            throw new DRMAgentException(StringLookup.get(1661), DRMError.NOT_SUPPORTED);
                                    }
                                } else {
                                    setState(STATE_OPENED_WITH_KEYS);
                                }
                            } else {                            // Rights without an end date
                                // Both branches grant keys. Only rights that do not expire on
                                // first use are marked expired once the grace deadline has passed,
                                // which freezes the state at STATE_OPENED_WITH_KEYS.
                                if (rights.isExpiresOnFirstUse()) {
                                    setState(STATE_OPENED_WITH_KEYS);
                                } else {
                                    setState(STATE_OPENED_WITH_KEYS);
                                    if (graceDeadlineMillis < System.currentTimeMillis()) {
                                        expired = true;
                                    }
                                }
                            }
                            break;
                        }
                        // Any other rights type removes the keys and reports NO_RIGHTS to the
                        // content.
                        default: {
                            setState(STATE_OPENED);
                            content.handleError(DRMError.NO_RIGHTS, null);
                            break;
                        }
                    }
                }
            } else {
                setState(STATE_OPENED);          // acquire rights pending
            }
        }
        return this.state;
    }

    public UUID getSchemeUuid() {
        return null;
    }

    public T mediaCrypto;
    /**
     * Created on first use and reused after that. The cast to T is unchecked, so a caller
     * expecting a different ExoMediaCrypto subtype fails only when it uses the result.
     */
    public T getMediaCrypto() {
        if (mediaCrypto == null) {
            mediaCrypto = (T) new FrameworkMediaCrypto(null, null, true);
        }
        return mediaCrypto;
    }

    public Map<String, String> queryKeyStatus() {
        return null;
    }

    public byte[] getOfflineLicenseKeySetId() {
        // Returns an empty array rather than null.
        return new byte[0];
    }

    public DrmSessionException getError() {
        return null;
    }
}
