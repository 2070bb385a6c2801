/*
 * Response to a transaction confirmation, adding no fields to the common server response.
 */
package com.welravel.skystore.core.model.vo.server.payment;

import com.welravel.skystore.core.model.vo.server.ServerResponse;

public class ServerTransactionConfirmResponse extends ServerResponse {
}
