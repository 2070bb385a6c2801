package com.welravel.skystore.core.model.vo.server.signin;

import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;

/**
 * Answer to a device registration; callers read nothing but its success.
 */
public class ServerCreateDeviceContent extends ServerMetaOnlyResponse {
}
