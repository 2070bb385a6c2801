/*
 * Models one hypermedia link: its rel, href, HTTP method, an authentication flag, an external
 * flag, free-form parameters, navigation id and class, and href variables. Static helpers find a
 * link in a list by rel text, ignoring case, and convert links to and from JSON with an
 * ObjectMapper the caller supplies. getHRef builds a concrete href by swapping href pieces that
 * match map keys. The rel constants and the Parameters keys are filled at class load through
 * StringLookup. Parcel reads and writes follow one fixed field order.
 */
package com.welravel.skystore.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class HypermediaLink implements Parcelable {
    public static final String SELF = null;
    public static final String IMAGE_REL = null;

    public static final String START_PLAYBACK_REL = null;
    public static final String PLAYBACK_POSITON_REL = null;

    public static final String VIDEO_OPTIONS_REL = null;
    public static final String REMOTE_DOWNLOAD_REL = null;
    public static final String CONCURRENCY_CONTROL_REL = null;
    public static final String CONCURRENCY_CONTROL_RELEASE_REL = null;
    public static final String DEVICE_STATUS_REL = null;

    public static final String PAYMENT_ACCOUNTS_REL = null;
    public static final String PAYMENT_ACCOUNT_DETAILS = null;
    public static final String PAY_WITH_ACCOUNT_REL = null;
    public static final String SETUP_PAYMENT_ACCOUNT = null;
    public static final String PENDING_ACTIONS_REL = null;

    public static final String DOWNLOAD_STATE = null;

    // Fills the constants above at class load
    static {
        StringLookup.initFields(HypermediaLink.class, 311);
    }

    /**
     * Static initialisers run in source order, so EMPTY is built after the constants have been
     * filled. Its parameters wrap Collections.emptyMap(), which is immutable, so
     * setDynamicProperty on EMPTY's parameters throws UnsupportedOperationException. Its hrefVars
     * is null.
     */
    public static final HypermediaLink EMPTY = new HypermediaLink("", "", "", false, new Parameters(Collections.<String, Object>emptyMap()), "", "", false, null);

    private String rel;
    private String href;
    private String method;
    private boolean needsAuthentication;
    private boolean external;
    private Parameters parameters;
    private String navId;
    private String navClass;
    private HrefVars hrefVars;

    private HypermediaLink() {
    }

    public HypermediaLink(String rel, String href, String method, boolean needsAuthentication, Parameters params, String navId, String navClass, boolean external, HrefVars hrefVars) {
        this.rel = rel;
        this.href = href;
        this.method = method;
        this.external = external;
        this.needsAuthentication = needsAuthentication;
        this.parameters = params;
        this.navId = navId;
        this.navClass = navClass;
        this.hrefVars = hrefVars;
    }

    //Deprecated method for searching link using string rel type
    @Deprecated
    public static HypermediaLink findWithRelType(List<HypermediaLink> links, String rel) {
        // A null list gives null. Otherwise the first link whose rel equals the argument, ignoring
        // case, is returned, so "Self" matches "self". Every link in the list must have a non-null
        // rel.
        if (links != null) {
            for (HypermediaLink link : links) {
                if (link.getRel().equalsIgnoreCase(rel)) {
                    return link;
                }
            }
        }
        return null;
    }

    //Method to find link using RelType. Recommended way to look up links
    public static Optional<HypermediaLink> findWithRelType(List<HypermediaLink> links, RelType rel) {
        // Unlike the String overload, this one requires both links and rel to be non-null.
        Preconditions.checkNotNull(links);
        Preconditions.checkNotNull(rel);

        // The search uses rel.toString(), and a miss gives an empty Optional.
        return Optional.fromNullable(findWithRelType(links, rel.toString()));
    }

    public static HypermediaLink fromJson(ObjectMapper objectMapper, String json) {
        HypermediaLink link = null;
        // A null or empty string returns null without using the mapper. A parse error is printed
        // and also returns null, so callers can't tell the two cases apart.
        if (!TextUtils.isEmpty(json)) {
            try {
                link = objectMapper.readerFor(HypermediaLink.class).readValue(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return link;
    }

    public static String toJson(ObjectMapper objectMapper, HypermediaLink link) {
        // A null link and a serialization error both return null.
        if (link != null) {
            try {
                return objectMapper.writer().writeValueAsString(link);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getRel() {
        return this.rel;
    }

    @JsonIgnore
    public String getConcreteHRef() {
        // An empty map makes getHRef return href unchanged, so the result equals getHRef().
        // @JsonIgnore keeps this getter out of JSON output.
        return getHRef(Collections.<String, String> emptyMap());
    }

    /**
     * Returns the path as a string, irrespective of any url replacement variables
     * @return href
     */
    public String getHRef() {
        return this.href;
    }

    /**
     * Returns the href with replacement variables
     *
     * Not all replacement variables need to be provided, i.e. if replacements.size() > than the number of url replacements, extra/unused replacements will be ignored
     * Conversely, if replacements.size() < the number of url replacements, only matching replacements will be applied, while non-matching are left as is
     *
     * @param replacements map of replacement variables, keys are the variable placeholder, values are the replacement substitutions
     * @return the href with the matching parts replaced
     */
    public String getHRef(Map<String, String> replacements) {

        // Without replacements, the raw href is returned and nothing is split.
        if (replacements == null || replacements.size() <= 0) {
            return this.href;
        }

        // The capacity is only a starting size, and the builder grows as needed.
        StringBuilder sb = new StringBuilder(this.href.length());

        // String.split treats its argument as a regular expression, drops the matched separators
        // and drops trailing empty pieces. Each piece is appended with nothing between pieces.
        // Example: if a piece equals the key "k" and the map holds "k" to "v", then "v" is
        // appended in its place.
        String[] paths = this.href.split(StringLookup.get(416));
        for (String path : paths) {
            if (replacements.containsKey(path)) {
                // A key that maps to null appends the text "null".
                sb.append(replacements.get(path));
            } else {
                sb.append(path);
            }

        }

        return sb.toString();
    }

    public String getMethod() {
        return this.method;
    }

    public boolean getNeedsAuthentication() {
        return needsAuthentication;
    }

    public Parameters getParameters() {
        return this.parameters;
    }

    public boolean isExternal() {
        return this.external;
    }

    /**
     * Serializable because writeToParcel stores it with writeSerializable. Every value in the map
     * must therefore be serializable when the link is parcelled.
     */
    public static class Parameters implements Serializable {
        public static final String HOOK_NAME_KEY = null;
        public static final String CONCURRENCY_VALUES_KEY = null;

        // Fills the constants above at class load
        static {
            StringLookup.initFields(Parameters.class, 607);
        }

        /**
         * HashMap accepts null values, so a null JSON value sent to setDynamicProperty is kept.
         * A map passed to the constructor or setValues is kept as given, not copied.
         */
        private Map<String, Object> values = new HashMap<>();

        /**
         * The map is kept as given, so an immutable map, such as the one EMPTY uses, rejects later
         * puts.
         */
        public Parameters(Map<String, Object> values) {
            this.values = values;
        }

        private Parameters() {

        }

        /**
         * Jackson routes each JSON property that no other setter handles to this method, so those
         * extra keys collect in values.
         */
        @JsonAnySetter
        public void setDynamicProperty(String key, Object value) {
            values.put(key, value);
        }

        public Map<String, Object> getValues() {
            return values;
        }

        public void setValues(Map<String, Object> values) {
            this.values = values;
        }
    }


    public String getNavId() {
        return SanitizationUtils.sanitizeString(navId);
    }

    public String getNavClass() {
        return SanitizationUtils.sanitizeString(navClass);
    }

    public HrefVars getHrefVars() {
        return hrefVars;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor field for field. Booleans go out as
        // bytes 1 or 0, parameters go through Java serialization, and hrefVars is always written
        // with flags 0.
        dest.writeString(this.rel);
        dest.writeString(this.href);
        dest.writeString(this.method);
        dest.writeByte(this.needsAuthentication ? (byte) 1 : (byte) 0);
        dest.writeByte(this.external ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.parameters);
        dest.writeString(this.navId);
        dest.writeString(this.navClass);
        dest.writeParcelable(this.hrefVars, 0);
    }

    protected HypermediaLink(Parcel in) {
        this.rel = in.readString();
        this.href = in.readString();
        this.method = in.readString();
        // Any nonzero byte reads back as true.
        this.needsAuthentication = in.readByte() != 0;
        this.external = in.readByte() != 0;
        this.parameters = (Parameters) in.readSerializable();
        this.navId = in.readString();
        this.navClass = in.readString();
        this.hrefVars = in.readParcelable(HrefVars.class.getClassLoader());
    }

    public static final Creator<HypermediaLink> CREATOR = new Creator<HypermediaLink>() {
        @Override
        public HypermediaLink createFromParcel(Parcel source) {
            return new HypermediaLink(source);
        }

        @Override
        public HypermediaLink[] newArray(int size) {
            return new HypermediaLink[size];
        }
    };
}
