/*
 * Holds the settings a DRM agent is configured with: HTTP timeouts, certificate handling, a window
 * for ignoring repeated errors, cache location, a domain join name, analytics endpoint, user
 * agent, device properties, offline mode and an optional HTTP connection helper. Each setting is a
 * plain field read and written through getter/setter pairs, with no validation of the values
 * passed in. The two cache-path setters interact: setting the relative path clears the absolute
 * one, while the deprecated absolute setter leaves the relative path in place. Device properties
 * are copied when set and created lazily when read. equals and hashCode combine the fields one by
 * one, treating a null reference as equal only to null.
 */
package com.lannebex.drmagent;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

public class DRMAgentConfiguration {

    public static final int DEFAULT_HTTP_CONNECTION_DATA_TIMEOUT = 0;
    public static final int DEFAULT_HTTP_CONNECTION_TIMEOUT = 0;

    private int _httpConnectionTimeout = 15;
    private int _httpConnectionDataTimeout = 15;
    private boolean _httpsTrustAllSSLCertificates = false;
    /**
     * Read only through getNumSecondsToIgnoreSameError; the setter accepts any int, including zero
     * or negative values, without checks.
     */
    private int _numSecondsToIgnoreSameError = 3; // 3 seconds
    /**
     * Has no setter here, so it stays true, yet it still takes part in equals, hashCode and
     * toString.
     */
    private boolean _ignoreMimetypeValidationErrors = true;
    /**
     * Set by setContentRelativeCachePath, which clears _contentCachePath in the same call.
     */
    private String _relativeCachePath;
    /**
     * Reached only through the deprecated accessors, each of which logs a warning every time it is
     * called.
     */
    private String _contentCachePath;
    private String _joinDomainFriendlyName;
    private String _analyticsServerURL;
    private String _analyticsSubscriberID;
    private String _userAgent;
    private boolean _acceptUnsupportedByteRangeServers = false;

    /**
     * Null until getDeviceProperties or setDeviceProperties creates a map.
     */
    private Map<String, Object> _deviceProperties;

    private boolean _offlineMode = false;

    private HTTPConnectionHelper _httpConnectionHelper;

    static {
        // Registers this class with StringLookup when the class loads, which happens before any
        // instance method can call StringLookup.get.
        StringLookup.register(DRMAgentConfiguration.class, 929);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The instanceof test also rejects null and accepts subclasses.
        if (!(o instanceof DRMAgentConfiguration))
            return false;

        DRMAgentConfiguration that = (DRMAgentConfiguration) o;

        if (_httpConnectionDataTimeout != that._httpConnectionDataTimeout)
            return false;
        if (_httpConnectionTimeout != that._httpConnectionTimeout)
            return false;
        if (_httpsTrustAllSSLCertificates != that._httpsTrustAllSSLCertificates)
            return false;
        if (_ignoreMimetypeValidationErrors != that._ignoreMimetypeValidationErrors)
            return false;
        if (_numSecondsToIgnoreSameError != that._numSecondsToIgnoreSameError)
            return false;
        if (_offlineMode != that._offlineMode)
            return false;
        // Reference fields use the null-safe pattern: two nulls are equal, otherwise the
        // comparison is delegated to equals on this object's value.
        if (_contentCachePath != null ? !_contentCachePath.equals(that._contentCachePath) : that._contentCachePath != null)
            return false;
        if (_deviceProperties != null ? !_deviceProperties.equals(that._deviceProperties) : that._deviceProperties != null)
            return false;
        if (_httpConnectionHelper != null ? !_httpConnectionHelper.equals(that._httpConnectionHelper) : that._httpConnectionHelper != null)
            return false;
        if (_joinDomainFriendlyName != null ? !_joinDomainFriendlyName.equals(that._joinDomainFriendlyName) : that._joinDomainFriendlyName != null)
            return false;
        if (_userAgent != null ? !_userAgent.equals(that._userAgent) : that._userAgent != null)
            return false;
        if (_acceptUnsupportedByteRangeServers != that._acceptUnsupportedByteRangeServers)
            return false;
        if (_analyticsServerURL != null ? !_analyticsServerURL.equals(that._analyticsServerURL) : that._analyticsServerURL != null)
            return false;
        return _analyticsSubscriberID != null ? _analyticsSubscriberID.equals(that._analyticsSubscriberID) : that._analyticsSubscriberID == null;
    }

    public int getHttpConnectionTimeout() {
        return _httpConnectionTimeout;
    }

    public int getHttpConnectionDataTimeout() {
        return _httpConnectionDataTimeout;
    }

    public boolean isHttpsTrustAllSSLCertificates() {
        return _httpsTrustAllSSLCertificates;
    }

    public int getNumSecondsToIgnoreSameError() {
        return _numSecondsToIgnoreSameError;
    }

    @Deprecated
    public String getContentCachePath() {
        // The log tag comes from StringLookup rather than from a literal, unlike the tag used in
        // the setter.
        Log.w(StringLookup.get(2242), "Please, consider using setContentRelativeCachePath()/getContentRelativeCachePath() methods instead of setContentCachePath()/getContentCachePath() if you are targeting SDK level 29 or higher.");
        return _contentCachePath;
    }

    public String getContentRelativeCachePath(){
        return _relativeCachePath;
    }

    public String getJoinDomainFriendlyName(){
        return _joinDomainFriendlyName;
    }

    public String getAnalyticsServerURL()  {
        return _analyticsServerURL;
    }

    public String getAnalyticsSubscriberID() {
        return _analyticsSubscriberID;
    }

    public Map<String, Object> getDeviceProperties() {
        // Creating an empty map here means callers never receive null; the returned map is the
        // field itself, so entries added to it change this configuration and its equals and
        // hashCode.
        if(_deviceProperties == null)
            _deviceProperties = new HashMap<>();
        return _deviceProperties;
    }

    public boolean isOfflineMode() {
        return _offlineMode;
    }

    public void setHttpConnectionTimeout(int _connectionTimeout) {
        this._httpConnectionTimeout = _connectionTimeout;
    }

    public void setHttpConnectionDataTimeout(int _connectionDataTimeout) {
        this._httpConnectionDataTimeout = _connectionDataTimeout;
    }

    public void setHttpsTrustAllSSLCertificates(boolean httpsTrustAllSSLCertificates) {
        this._httpsTrustAllSSLCertificates = httpsTrustAllSSLCertificates;
    }

    public void setNumSecondsToIgnoreSameError(int numSecondsToIgnoreSameError) {
        this._numSecondsToIgnoreSameError = numSecondsToIgnoreSameError;
    }

    /**
     * Sets cache relative path and clears any absolute content cache path.
     *
     * @param _relativeCachePath the relative cache path.
     */
    public void setContentRelativeCachePath(String _relativeCachePath) {
        this._relativeCachePath = _relativeCachePath;
        // Clearing the absolute path leaves the relative path as the only cache location, so
        // getContentCachePath returns null afterwards.
        this._contentCachePath = null;
    }

    /**
     * @deprecated
     * Sets cache absolute path. Consider using setContentRelativeCachePath() instead.
     * @param _contentCachePath the absolute content cache path.
     */
    @Deprecated
    public void setContentCachePath(String _contentCachePath) {
        Log.w("DRMAgentConfiguration", "Please, consider using setContentRelativeCachePath()/getContentRelativeCachePath() methods instead of setContentCachePath()/getContentCachePath() if you are targeting SDK level 29 or higher.");
        // Leaves _relativeCachePath unchanged, so both paths can be set at once if this is called
        // after setContentRelativeCachePath.
        this._contentCachePath = _contentCachePath;
    }

    public void setJoinDomainFriendlyName(String joinDomainFriendlyName){
        _joinDomainFriendlyName = joinDomainFriendlyName;
    }

    /**
     * The URL and subscriber ID are always replaced together; either may be null.
     */
    public void setAnalytics(String analyticsServerURL, String analyticsSubscriberID) {
        _analyticsServerURL = analyticsServerURL;
        _analyticsSubscriberID = analyticsSubscriberID;
    }

    public void setUserAgent(String userAgent) {
        _userAgent = userAgent;
    }

    public String getUserAgent() { return _userAgent; }

    public boolean isAcceptUnsupportedByteRangeServers() {
        return _acceptUnsupportedByteRangeServers;
    }

    public void setAcceptUnsupportedByteRangeServers(boolean acceptUnsupportedByteRangeServers) {
        _acceptUnsupportedByteRangeServers = acceptUnsupportedByteRangeServers;
    }

    public void setDeviceProperties(final Map<String, Object> _deviceProperties) {
        // Copies the map so that later changes to the caller's map do not reach this
        // configuration; a null argument makes the HashMap constructor throw NullPointerException.
        this._deviceProperties = new HashMap<>(_deviceProperties);
    }

    public void setOfflineMode(boolean _offlineMode) {
        this._offlineMode = _offlineMode;
    }

    public HTTPConnectionHelper getHttpConnectionHelper() {
        return _httpConnectionHelper;
    }

    public void setHttpConnectionHelper(HTTPConnectionHelper _httpConnectionHelper) {
        // The helper is stored as given and compared with its own equals in equals.
        this._httpConnectionHelper = _httpConnectionHelper;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier chain: each step multiplies the running value by 31 and
        // adds the next field's hash, with booleans counting as 1 or 0 and null references as 0.
        // For example, a null helper and a null user agent give 0, and a connection timeout of 15
        // then gives 31*0+15 = 15.
        int result = _httpConnectionHelper != null ? _httpConnectionHelper.hashCode() : 0;
        result = 31 * result + (_userAgent != null ? _userAgent.hashCode() : 0);
        result = 31 * result + _httpConnectionTimeout;
        result = 31 * result + _httpConnectionDataTimeout;
        result = 31 * result + (_httpsTrustAllSSLCertificates ? 1 : 0);
        result = 31 * result + _numSecondsToIgnoreSameError;
        result = 31 * result + (_ignoreMimetypeValidationErrors ? 1 : 0);
        result = 31 * result + (_contentCachePath != null ? _contentCachePath.hashCode() : 0);
        result = 31 * result + (_joinDomainFriendlyName != null ? _joinDomainFriendlyName.hashCode() : 0);
        result = 31 * result + (_deviceProperties != null ? _deviceProperties.hashCode() : 0);
        result = 31 * result + (_offlineMode ? 1 : 0);
        result = 31 * result + (_acceptUnsupportedByteRangeServers ? 1 : 0);
        result = 31 * result + (_analyticsServerURL != null ? _analyticsServerURL.hashCode() : 0);
        result = 31 * result + (_analyticsSubscriberID != null ? _analyticsSubscriberID.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field that equals compares, in the same order that hashCode folds them.
        return "DRMAgentConfiguration{" +
                ", _httpConnectionHelper=" + _httpConnectionHelper +
                ", _userAgent='" + _userAgent + '\'' +
                ", _httpConnectionTimeout=" + _httpConnectionTimeout +
                ", _httpConnectionDataTimeout=" + _httpConnectionDataTimeout +
                ", _httpsTrustAllSSLCertificates=" + _httpsTrustAllSSLCertificates +
                ", _numSecondsToIgnoreSameError=" + _numSecondsToIgnoreSameError +
                ", _ignoreMimetypeValidationErrors=" + _ignoreMimetypeValidationErrors +
                ", _contentCachePath='" + _contentCachePath + '\'' +
                ", _joinDomainFriendlyName='" + _joinDomainFriendlyName + '\'' +
                ", _deviceProperties=" + _deviceProperties +
                ", _offlineMode=" + _offlineMode +
                ", _acceptUnsupportedByteRangeServers=" + _acceptUnsupportedByteRangeServers +
                ", _analyticsServerURL=" + _analyticsServerURL +
                ", _analyticsSubscriberID=" + _analyticsSubscriberID +
                '}';
    }
}
