/*
 * Holds a string-keyed map of arbitrary parameter values. Jackson's any-setter hook sends each
 * JSON property without a matching field into that map through setDynamicProperty. buildFromNewDto
 * fills a fresh instance from a HypermediaLink.Parameters by copying its entries one by one.
 */
package com.welravel.skystore.core.model.vo.server;

import com.welravel.skystore.models.HypermediaLink;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * @deprecated
 *
 * <p>
 * Prefer using {@link HypermediaLink.Parameters}
 * </p>
 */
@Deprecated
public class ServerParameters {

    private Map<String, Object> values;

    public ServerParameters() {
        // HashMap accepts null values, so a null JSON value arriving in
        // setDynamicProperty, or copied by buildFromNewDto, is kept.
        values = new HashMap<>();
    }

    /**
     * Stores the given map itself rather than a copy, so later puts through setDynamicProperty
     * show up in the caller's map; it must be non-null for those puts to work.
     */
    public ServerParameters(Map<String, Object> values) {
        this.values = values;
    }

    @Deprecated
    public static ServerParameters buildFromNewDto(HypermediaLink.Parameters parameters) {
        ServerParameters res = new ServerParameters();

        // A null argument yields an instance with an empty map instead of failing.
        if (parameters != null) {
            for (Map.Entry<String, Object> item : parameters.getValues().entrySet()) {
                res.getValues().put(item.getKey(), item.getValue());
            }
        }

        return res;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    @JsonAnySetter
    public void setDynamicProperty(String key, Object value) {
        // A repeated key replaces the value stored earlier.
        values.put(key, value);
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

}
