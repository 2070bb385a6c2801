/*
 * Holds a single flag saying whether a transaction PIN is enabled; it is set through the public
 * constructor and read via isEnabledPin().
 */
package com.welravel.skystore.core.model.vo.server.payment;

public class ServerTransactionPinInfo
{

    private boolean enabledPin;

    /**
     * Private and unused here; reflection-created instances have enabledPin false.
     */
    @SuppressWarnings("UnusedDeclaration")
    private ServerTransactionPinInfo()
    {

    }

    public ServerTransactionPinInfo(boolean enabledPin)
    {
        this.enabledPin = enabledPin;
    }

    public boolean isEnabledPin()
    {
        return enabledPin;
    }

}
