/*
 * Reply to an "email us" message; it inherits everything from ServerMetaOnlyResponse and adds no
 * fields.
 */
package com.welravel.skystore.core.model.vo.server.user;

import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;

public class ServerEmailUsResponse extends ServerMetaOnlyResponse {
}
