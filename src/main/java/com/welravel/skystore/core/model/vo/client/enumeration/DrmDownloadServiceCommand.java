/*
 * Lists download service commands: starting and stopping the service, queueing, pausing, resuming
 * and three kinds of delete.
 */
package com.welravel.skystore.core.model.vo.client.enumeration;

public enum DrmDownloadServiceCommand {
    SERVICE_START,
    SERVICE_STOP,
    QUEUE,
    PAUSE,
    RESUME,
    DELETE,
    DELETE_ALL,
    DELETE_LICENSES
}
