package com.welravel.skystore.core.model.vo.client.enumeration;

/**
 * What a button or deep link asks for. Parcelled by ordinal, so new constants go at the end.
 */
public enum Action {
    PLAY,
    PLAY_TRAILER,
    RENT,
    BUY,
    SEND_TO_STB,
    START_DOWNLOAD,
    PAUSE_DOWNLOAD,
    RESUME_DOWNLOAD,
    RESUME_DOWNLOAD_ON_3G,
    RETRY_DOWNLOAD,
    CANCEL_DOWNLOAD
}
