package com.welravel.skystore.core.model.receiver;

/**
 * A registered broadcast receiver that hands what it receives to its listener until disabled.
 */
public interface Receiver {

    void setListener(ReceiverListener listener);

    void disable();
}
