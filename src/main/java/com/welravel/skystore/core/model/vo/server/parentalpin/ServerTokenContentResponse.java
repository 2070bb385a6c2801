package com.welravel.skystore.core.model.vo.server.parentalpin;

import com.welravel.skystore.core.model.vo.server.ServerResponse;

/**
 * Answer to a PIN check: content.token is set when the PIN was accepted.
 */
public class ServerTokenContentResponse extends ServerResponse {
}
