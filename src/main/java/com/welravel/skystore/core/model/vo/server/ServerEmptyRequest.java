package com.welravel.skystore.core.model.vo.server;

/**
 * Body type of requests that send no body.
 */
public class ServerEmptyRequest {
}
