/*
 * Bridges player-monitor callbacks to a ClientAPI session and the PlayerStateManagerAPI it hands
 * out. createSession gets the state manager, pushes player info, registers this object as the
 * measure interface, then opens a session whose id is kept in internalSessionId. A value of -2
 * there means no session, and most methods return early on it or on a null client or state
 * manager. Metadata, error, event, seek and ad callbacks turn values stored by the base class into
 * metadata updates, custom events, error reports and ad start/end calls. endSession stops and
 * releases the manager, cleans up the session and resets both fields so a later createSession can
 * succeed.
 */
package com.conviva.sdk;

import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaConstants;
import com.conviva.api.ConvivaException;
import com.conviva.api.SystemSettings;
import com.conviva.api.player.IClientMeasureInterface;
import com.conviva.utils.Lang;
import com.conviva.utils.Logger;

import hbnwrf.j_2;

import java.util.HashMap;
import java.util.Map;

class ConvivaLegacyPlayerMonitor extends ConvivaPlayerMonitor implements IClientMeasureInterface {
  private final String TAG = getClass().getName();

  /**
   * Non-null only between createSession and endSession; createSession refuses to run while it is
   * set, and most callbacks use a null here as their "no session" guard.
   */
  PlayerStateManagerAPI playerStateManagerAPI = null;


    /**
     * Only stores the client and logger in inherited fields and marks the monitor initialized; no
     * state manager or session exists until createSession. mLogger must not be null, because it is
     * used right away.
     */
    public ConvivaLegacyPlayerMonitor(ClientAPI mClient, Logger mLogger) {
        this.mClient = mClient;
        this.mLogger = mLogger;
        this.mLogger.setModuleName(j_2.a(134));
        this.mIsInitialized = true;
        
    }

    /**
     * Builds the ad-break-end details from getAdBreakInfo and sends them as a custom event. When
     * the info map is null, the event is still sent, with a null detail map, whereas the
     * break-start path always sends a map.
     */
    private synchronized void contentAdBreakEnd() {
        if (mClient == null) return;
        if (internalSessionId == -2) return;

        Map<String, Object> adBreakInfo = getAdBreakInfo();
        Map<String, String> adBreakEndDetails = null;
        if (adBreakInfo != null) {
            adBreakEndDetails = new HashMap<>();
            String position = ConvivaUtils.getStringValue(adBreakInfo, j_2.a(135));
            if (position != null) {
                // A position equal to one of the three AdPosition names maps to a fixed pair. For
                // example, a value equal to MIDROLL.toString() yields the entry at the MIDROLL
                // branch, while any other text is stored unchanged under the fallback key.
                if (position.equals(ConvivaSdkConstants.AdPosition.PREROLL.toString())) {
                    adBreakEndDetails.put(j_2.a(136), j_2.a(137));
                } else if (position.equals(ConvivaSdkConstants.AdPosition.MIDROLL.toString())) {
                    adBreakEndDetails.put(j_2.a(138), j_2.a(139));
                } else if (position.equals(ConvivaSdkConstants.AdPosition.POSTROLL.toString())) {
                    adBreakEndDetails.put(j_2.a(140), j_2.a(141));
                } else {
                    adBreakEndDetails.put(j_2.a(142), position);
                }
            }

            // The ad id and resource are copied only when present, so missing values leave no
            // entry rather than a null one.
            String adId = ConvivaUtils.getStringValue(adBreakInfo, j_2.a(143));
            if (adId != null) {
                adBreakEndDetails.put(j_2.a(144), adId);
            }

            String adResource = ConvivaUtils.getStringValue(adBreakInfo, j_2.a(145));
            if (adResource != null) {
                adBreakEndDetails.put(j_2.a(146), adResource);
            }
        }

        try {
            mClient.sendCustomEvent(internalSessionId, j_2.a(147), adBreakEndDetails);
        } catch (ConvivaException ignored) {
        }
    }

    /**
     * Uses the same position, id and resource mapping as contentAdBreakEnd, then adds the stream
     * kind. The detail map is created before the null check, so the event carries an empty map
     * when there is no ad-break info.
     */
    private synchronized void contentAdBreakStart(ConvivaConstants.AdStream adStream) {
        if (mClient == null) return;
        if (internalSessionId == -2) return;

        Map<String, Object> adBreakInfo = getAdBreakInfo();
        Map<String, String> adBreakDetails = new HashMap<>();
        if (adBreakInfo != null) {
            String position = ConvivaUtils.getStringValue(adBreakInfo, j_2.a(148));
            if (position != null) {
                if (position.equals(ConvivaSdkConstants.AdPosition.PREROLL.toString())) {
                    adBreakDetails.put(j_2.a(149), j_2.a(150));
                } else if (position.equals(ConvivaSdkConstants.AdPosition.MIDROLL.toString())) {
                    adBreakDetails.put(j_2.a(151), j_2.a(152));
                } else if (position.equals(ConvivaSdkConstants.AdPosition.POSTROLL.toString())) {
                    adBreakDetails.put(j_2.a(153), j_2.a(154));
                } else {
                    adBreakDetails.put(j_2.a(155), position);
                }
            }

            String adId = ConvivaUtils.getStringValue(adBreakInfo, j_2.a(156));
            if (adId != null) {
                adBreakDetails.put(j_2.a(157), adId);
            }
            String adResource = ConvivaUtils.getStringValue(adBreakInfo, j_2.a(158));
            if (adResource != null) {
                adBreakDetails.put(j_2.a(159), adResource);
            }
        }
        // Only CONTENT and SEPARATE add an entry; any other value, including null, leaves the
        // stream kind out of the event.
        if (adStream == ConvivaConstants.AdStream.CONTENT) {
            adBreakDetails.put(j_2.a(160), j_2.a(161));
        } else if (adStream == ConvivaConstants.AdStream.SEPARATE) {
            adBreakDetails.put(j_2.a(162), j_2.a(163));
        }

        try {
            mClient.sendCustomEvent(internalSessionId, j_2.a(164), adBreakDetails);
        } catch (ConvivaException ignored) {
        }
    }

    private synchronized void contentAdEnd() {
        if (mClient == null) return;
        if (internalSessionId == -2) return;
        try {
            mClient.adEnd(internalSessionId);
        } catch (ConvivaException ignored) {
        }
    }

    /**
     * The position string goes to AdPosition.valueOf, so it must match a constant name exactly;
     * when no position is stored, PREROLL is used.
     */
    private synchronized void contentAdStart(ConvivaConstants.AdPlayer adPlayer, ConvivaConstants.AdStream adStream) {
        if (mClient == null) return;
        if (internalSessionId == -2) return;
        try {
            Map<String, Object> adBreakInfo = getAdBreakInfo();
            String position = ConvivaUtils.getStringValue(adBreakInfo, j_2.a(165));

            ConvivaConstants.AdPosition adPosition;
            if (position != null) {
                adPosition = ConvivaConstants.AdPosition.valueOf(position);
            } else {
                adPosition = ConvivaConstants.AdPosition.PREROLL;
            }
            // The player constant is looked up again by its toString name before being passed to
            // adStart.
            ConvivaConstants.AdPlayer player = ConvivaConstants.AdPlayer.valueOf(adPlayer.toString());
            mClient.adStart(internalSessionId, adStream , player, adPosition);
        } catch (ConvivaException ignored) {
        }
    }

    /**
     * Merges contentTags into contentMetadata.custom, and a tag overwrites any custom entry with
     * the same key. The merge happens even without a session, so tags gathered earlier are
     * included when createSession passes contentMetadata. The update is sent to the client only
     * once a session exists.
     */
    private synchronized void updateContentMetadata() {
        HashMap<String, String> combinedMap = new HashMap<>();
        if (contentTags != null) {
            combinedMap.putAll(contentTags);
        }

        if (contentMetadata == null) {
            return;
        }
        if (contentMetadata.custom == null) {
            // Copies the merged map rather than storing it directly, so later changes to
            // combinedMap cannot reach the metadata.
            contentMetadata.custom = new HashMap<>(combinedMap);
        } else {
            contentMetadata.custom.putAll(combinedMap);
        }

        if (internalSessionId == -2) return;
        if (mClient == null) return;
        try {
            mClient.updateContentMetadata(internalSessionId, contentMetadata);
        } catch (ConvivaException ignored) {
        }
    }

    @Override
    public synchronized void attach() {
        // Guards on the state manager before the session id, so a monitor with no manager returns
        // without logging.
        if (playerStateManagerAPI == null) return;
        if (internalSessionId == -2) {
            mLogger.log(j_2.a(166), SystemSettings.LogLevel.ERROR);
            return;
        }
        try {
            // End any running ad before reattaching the player.
            contentAdEnd();
            mClient.attachPlayer(internalSessionId, playerStateManagerAPI);
            // Re-sends the current player state, bitrate, size, CDN and language values after
            // reattaching, so the manager reflects the player's current values.
            updatePlayerStateManagerState();

        } catch (ConvivaException ignored) {
        }
    }

    @Override
    public  synchronized void attachPlayer(boolean proxy) {
        if (playerStateManagerAPI == null) return;
        if(internalSessionId == -2) return;
        try {
            mClient.attachPlayer(internalSessionId, playerStateManagerAPI, proxy);
        } catch (ConvivaException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void cleanupPlayerMonitor() { super.cleanupPlayerMonitor(); onPlayerMonitorCleanUp();}

    @Override
    public void createSession() {
        synchronized (this) {
            if (mClient == null) {
                mLogger.log(j_2.a(169), SystemSettings.LogLevel.ERROR);
                return;
            }
            // A second createSession is refused while either a session id or a state manager
            // exists; endSession clears both.
            if (internalSessionId != -2 || playerStateManagerAPI != null) {
                mLogger.log(j_2.a(170), SystemSettings.LogLevel.ERROR);
                return;
            }
            try {
                playerStateManagerAPI = mClient.getPlayerStateManager();
                // Must follow getPlayerStateManager, because onPlayerInfoChanged does nothing
                // while the manager is null.
                onPlayerInfoChanged();
                // The measure interface is registered before the session is created, so it is
                // already in place when createSession receives the manager.
                playerStateManagerAPI.setClientMeasureInterface(this);
                internalSessionId = mClient.createSession(contentMetadata, playerStateManagerAPI);
                // If the client returns -2, the manager stays assigned, so later createSession
                // calls are refused until endSession releases it.
                if (internalSessionId == -2) {
                    mLogger.log(j_2.a(168) + internalSessionId, SystemSettings.LogLevel.INFO);
                }
            } catch (ConvivaException e) {
                mLogger.log(j_2.a(167) + e.getMessage(), SystemSettings.LogLevel.WARNING);
            }
        }
    }

    @Override
    public synchronized void detach(ConvivaConstants.AdPlayer adPlayer, ConvivaConstants.AdStream adStream) {
        if (playerStateManagerAPI == null) return;
        if (internalSessionId == -2) return;
        try {
            // Detach the player, then report the ad start.
            mClient.detachPlayer(internalSessionId);
            contentAdStart(adPlayer, adStream);
        } catch (ConvivaException ignored) {
        }
    }

    @Override
    public  synchronized  void detachPlayer(int sessionId) {
        if (playerStateManagerAPI == null) return;
        if(internalSessionId == -2 ) return;
        try {
            mClient.detachPlayer(sessionId, true);
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void endSession() {
        if (mClient == null) return;

        // The manager is set to STOPPED before release, and the finally block clears the field
        // even if either call throws.
        if (playerStateManagerAPI != null) {
            try {
                playerStateManagerAPI.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
                mClient.releasePlayerStateManager(playerStateManagerAPI);
            } catch (ConvivaException e) {
            } finally {
                playerStateManagerAPI = null;
            }
        }

        // Resetting to -2 in finally ensures the monitor reads as having no session even when
        // cleanup fails, which lets createSession run again.
        if (internalSessionId != -2) {
            try {
                mClient.cleanupSession(internalSessionId);
            } catch (ConvivaException e) {
            } finally {
                internalSessionId = -2;
            }
        }
    }

    @Override
    public int getBufferLength() {
        // The buffer head time is narrowed to an int by a cast.
        return (int)getBufferHeadTime();
    }

    @Override
    public void getCDNServerIP() {
        getCDNServerIPAdress();
    }

    @Override
    public int getFrameRate() {
        return getVideoFrameRate();
    }

    @Override
    public long getPHT() {
        return (long) getPlayHeadTime();
    }

    /**
     * Returns -2 on failure, the same value used for "no session" elsewhere in this class.
     */
    @Override
    public int getSessionId() {
        try {
            return mClient.getSessionId(internalSessionId);
        } catch (ConvivaException e) {
            e.printStackTrace();
            return -2;
        }
    }

    @Override
    public double getSignalStrength() {
        // Always reports -1.0, whatever the device's connection.
        return -1.0;
    }

    @Override
    public synchronized void onAdBreakEndInfoSet() {
        contentAdBreakEnd();
    }

    @Override
    public synchronized void onAdBreakStartInfoSet(ConvivaConstants.AdStream adStream) {
        contentAdBreakStart(adStream);
    }

    /**
     * The base class handles the error first; the error is then reported only with a live session
     * and a non-null last error.
     */
    @Override
    public synchronized void onError() {
        super.onError();
        if (mClient == null || internalSessionId == -2) {
            mLogger.log(j_2.a(171), SystemSettings.LogLevel.ERROR);
            return;
        }
        Error error = getLastError();
        if (error == null) return;
        try {
            mClient.reportError(internalSessionId, error.getErrorMsg(), error.getErrorSeverity());
        } catch (ConvivaException ignored) {
        }
    }

    @Override
    public synchronized void onEvent() {
        super.onEvent();
        if (internalSessionId == -2) {
            mLogger.log(j_2.a(172), SystemSettings.LogLevel.ERROR);
            return;
        }
        if (mClient== null) return;

        try {
            mClient.sendCustomEvent(internalSessionId, getLastEventType(), getLastEventDetail());
        } catch (ConvivaException ignored) {
        }
    }

    /**
     * Routes each metadata entry by key: four keys go to playerTags, a set of keys fill
     * contentMetadata fields, and all remaining keys go to contentTags. Entries with an invalid
     * key or a null value are skipped. Afterwards, the player info is pushed to the manager and
     * the merged content metadata is sent.
     */
    @Override
    public synchronized void onMetadataInfoChanged() {
        super.onMetadataInfoChanged();
        Map<String, Object> contentInfo = getMetadataInfo();
        for (Map.Entry<String, Object> entry : contentInfo.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (!Lang.isValidString(key) || null == value) continue;
            if (key.equals(j_2.a(173)) || key.equals(j_2.a(178))
                    || key.equals(j_2.a(179)) || key.equals(j_2.a(182))) {
                if (playerTags!=null) {
                    playerTags.put(key, value.toString());
                }
            } else if (key.equals(j_2.a(174))) {
                contentMetadata.defaultResource = value.toString();
            } else if (key.equals(j_2.a(175))) {
                contentMetadata.viewerId = value.toString();
            } else if (key.equals(j_2.a(176))) {
                contentMetadata.streamUrl = value.toString();
            } else if (key.equals(j_2.a(177))) {
                // Boolean.parseBoolean is true only for "true", ignoring case; any other text sets
                // offline playback to false.
                contentMetadata.isOfflinePlayback = Boolean.parseBoolean(value.toString());
                mLogger.log(j_2.a(186) + contentMetadata.isOfflinePlayback, SystemSettings.LogLevel.INFO);
            } else if (key.equals(j_2.a(180))) {
                try {
                    // Parsing through Double accepts decimals and truncates them. For example,
                    // "29.97" becomes 29, while non-numeric text logs an error and leaves the
                    // field unchanged.
                    int encodedFrameRate = Double.valueOf(value.toString()).intValue();
                    contentMetadata.encodedFrameRate = encodedFrameRate;
                } catch (NumberFormatException exception) {
                    mLogger.log(j_2.a(187), SystemSettings.LogLevel.ERROR);
                }
            } else if (key.equals(j_2.a(181))) {
                contentMetadata.assetName = value.toString();
            } else if (key.equals(j_2.a(183))) {
                // Accepts a boolean live flag or a stream type name
                try {
                    // Checked in order: text that parses as true, then the LIVE name, then the two
                    // VOD spellings; any other text becomes UNKNOWN, as does a runtime failure.
                    if (Boolean.parseBoolean(value.toString())) {
                        contentMetadata.streamType = ContentMetadata.StreamType.LIVE;
                    } else if (value.toString().equals(ConvivaSdkConstants.StreamType.LIVE.toString())) {
                        contentMetadata.streamType = ContentMetadata.StreamType.LIVE;
                    } else if (value.toString().equals(j_2.a(188))
                            || value.toString().equals(ConvivaSdkConstants.StreamType.VOD.toString())) {
                        contentMetadata.streamType = ContentMetadata.StreamType.VOD;
                    } else {
                        contentMetadata.streamType = ContentMetadata.StreamType.UNKNOWN;
                    }
                } catch (RuntimeException exception) {
                    contentMetadata.streamType = ContentMetadata.StreamType.UNKNOWN;
                    mLogger.log(j_2.a(189), SystemSettings.LogLevel.ERROR);
                }
            } else if (key.equals(j_2.a(184))) {
                try {
                    // Same truncation as the frame rate: for example, "120.9" gives a duration of
                    // 120.
                    int duration = Double.valueOf(value.toString()).intValue();
                    contentMetadata.duration = duration;
                } catch (NumberFormatException exception) {
                    mLogger.log(j_2.a(190), SystemSettings.LogLevel.ERROR);
                }
            } else if (key.equals(j_2.a(185))) {
                contentMetadata.applicationName = value.toString();
            } else {
                // Put all other keys into content tags
                if (contentTags!=null){
                    contentTags.put(key, value.toString());
                }
            }

        }
        onPlayerInfoChanged();
        updateContentMetadata();
    }

    /**
     * Pushes module name and version, player type and player version from playerTags to the state
     * manager. It does nothing without a manager or with no tags, and is called from createSession
     * and after each metadata change.
     */
    public synchronized void onPlayerInfoChanged() {
        if (playerStateManagerAPI == null) return;

        if (playerTags == null || playerTags.isEmpty()) {
            return;
        }
        // Check if the keys are valid, and set the corresponding player information
        if (playerTags.containsKey(j_2.a(191)) && playerTags.containsKey(j_2.a(192))) {
            String sdkModuleName = playerTags.get(j_2.a(193));
            String sdkModuleVersion = playerTags.get(j_2.a(194));
            // Both strings must pass Lang.isValidString; if either fails, the manager keeps
            // whatever module name and version it had.
            if (Lang.isValidString(sdkModuleName) && Lang.isValidString(sdkModuleVersion)) {
                playerStateManagerAPI.setModuleNameAndVersion(sdkModuleName, sdkModuleVersion);
            }
        }

        if (playerTags.containsKey(j_2.a(195))) {
            String playerType = playerTags.get(j_2.a(196));
            if (Lang.isValidString(playerType)) {
                playerStateManagerAPI.setPlayerType(playerType);
            }
        }

        if (playerTags.containsKey(j_2.a(197))) {
            String playerVersion = playerTags.get(j_2.a(198));
            if (Lang.isValidString(playerVersion)) {
                playerStateManagerAPI.setPlayerVersion(playerVersion);
            }
        }
    }

    @Override
    public synchronized void onSeekingChanged() {
        if (playerStateManagerAPI == null) return;
        if (internalSessionId == -2) return;
        try {
            // A true seeking flag starts a seek toward getSeekToPos; a false one ends it, so each
            // change of the flag sends one call.
            if (isSeeking()) {
                playerStateManagerAPI.setPlayerSeekStart(getSeekToPos());
            } else {
                playerStateManagerAPI.setPlayerSeekEnd();
            }
        } catch (ConvivaException ignored) {
        }
    }

    @Override
    public synchronized void setDroppedFrameCount() {
        if (playerStateManagerAPI == null) return;
        try {
            playerStateManagerAPI.setDroppedFrameCount(getDroppedFrameCount());
        } catch (ConvivaException ignored) {
        }
    }

    @Override
    public synchronized void setRenderedFramerate() {
        if (playerStateManagerAPI == null) return;
        // The value comes from getFrameRate, which returns getVideoFrameRate; unlike its
        // neighbours, this call has no ConvivaException handler.
        playerStateManagerAPI.setRenderedFrameRate(getFrameRate());
    }

    /**
     * Sets the session id only if no session is set yet and the given id is a valid one.
     */
    public void setSessionId(int sessionId){
        // For example, with a stored id of 5, setSessionId(7) is ignored; with -2 stored,
        // setSessionId(7) sets it to 7, and setSessionId(-2) never changes anything. This method
        // is not synchronized.
        if(internalSessionId != -2 || sessionId == -2) return;
        internalSessionId = sessionId;
    }

    @Override
    public void updatePlayerStateManagerState() {
        synchronized (this) {
            if (playerStateManagerAPI != null) {
                try {
                    playerStateManagerAPI.setPlayerState(getConvivaPlayerState());
                    if (getBitrate(false) > 0) {
                        playerStateManagerAPI.setBitrateKbps(getBitrate(false));
                    }
                    if (getBitrate(true) > 0) {
                        playerStateManagerAPI.setAverageBitrateKbps(getBitrate(true));
                    }
                    if (getVideoWidth() > 0) {
                        playerStateManagerAPI.setVideoWidth(getVideoWidth());
                    }
                    if (getVideoHeight() > 0) {
                        playerStateManagerAPI.setVideoHeight(getVideoHeight());
                    }
                    // The CDN resource is sent together with the IP and only when an IP is known.
                    if (getCdnip() != null) {
                        playerStateManagerAPI.setCDNServerIP(getCdnip(), getCdnResource());
                    }
                    if (getAudioLanguage() != null) {
                        playerStateManagerAPI.setAudioLanguage(getAudioLanguage());
                    }
                    if (getSubtitlesLanguage() != null) {
                        playerStateManagerAPI.setSubtitleLanguage(getSubtitlesLanguage());
                    }
                    if (getClosedCaptionsLanguage() != null) {
                        playerStateManagerAPI.setClosedCaptionsLanguage(getClosedCaptionsLanguage());
                    }
                } catch (ConvivaException ignored) {
                }
            } else {
                // Without a manager, the state that would have been sent is logged as a warning
                // instead.
                mLogger.log(j_2.a(199) + getConvivaPlayerState(), SystemSettings.LogLevel.WARNING);
            }
        }
    }
}
