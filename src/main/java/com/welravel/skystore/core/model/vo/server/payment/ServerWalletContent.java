/*
 * Wraps a list of PaymentAccountModel entries under a content field; the public constructor stores
 * the list and getContent() returns that same reference.
 */
package com.welravel.skystore.core.model.vo.server.payment;

import com.welravel.skystore.models.user.details.PaymentAccountModel;

import java.util.List;

public class ServerWalletContent {

    private List<PaymentAccountModel> content;

    /**
     * Private and unused here; reflection-created instances have content null.
     */
    @SuppressWarnings("unused")
    private ServerWalletContent() {
    }

    public ServerWalletContent(List<PaymentAccountModel> content) {
        this.content = content;
    }

    public List<PaymentAccountModel> getContent()
    {
        return content;
    }
}
