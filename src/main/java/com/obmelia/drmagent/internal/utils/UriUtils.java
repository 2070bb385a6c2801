/*
 * Gives a string form of a URI. For URIs that AgentUtils.isHttpUri accepts, it rebuilds only the
 * scheme, host, optional port and path, dropping user info, query and fragment; any other URI is
 * returned whole through toString.
 */
package com.obmelia.drmagent.internal.utils;

import com.obmelia.drmagent.internal.AgentUtils;

import java.net.URI;

import lua.StringLookup;

public final class UriUtils
{
    public static String toUriWithoutQuery(final URI uri)
    {
        if (AgentUtils.isHttpUri(uri))
        {
            // Strip fragment, query and user info
            final StringBuilder location = new StringBuilder(uri.getScheme());
            location.append(StringLookup.lookup(1216));
            location.append(uri.getHost());
            // getPort returns -1 when the URI has no explicit port, so no colon is written in that
            // case.
            if (uri.getPort() != -1)
            {
                location.append(':');
                location.append(uri.getPort());
            }
            location.append(uri.getPath());
            return location.toString();
        }
        else
        {
            return uri.toString();
        }
    }
}
