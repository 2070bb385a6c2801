/*
 * Wraps a ServerTransactionPinInfo under a content field, so the flag is reached through
 * getContent().isEnabledPin().
 */
package com.welravel.skystore.core.model.vo.server.payment;

public class ServerTransactionPinInfoContent
{

    private ServerTransactionPinInfo content;

    /**
     * Private and unused here; reflection-created instances start with content null.
     */
    @SuppressWarnings("UnusedDeclaration")
    private ServerTransactionPinInfoContent()
    {

    }

    public ServerTransactionPinInfoContent(ServerTransactionPinInfo content)
    {
        this.content = content;
    }

    public ServerTransactionPinInfo getContent()
    {
        return content;
    }

}
