/*
 * Returns the endpoint with parameters added; the given string is left unchanged, as Java strings
 * are immutable.
 */
package com.welravel.skystore.core.model.url;

public interface UrlParameterAdder {

    String addParamsToEndpoint(String endpoint);
}
