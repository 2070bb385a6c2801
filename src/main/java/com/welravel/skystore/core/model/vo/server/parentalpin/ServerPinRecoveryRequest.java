package com.welravel.skystore.core.model.vo.server.parentalpin;

/**
 * Body of a forgotten-PIN request; it carries nothing but the request itself.
 */
public class ServerPinRecoveryRequest {
}
