/*
 * Builds the transaction PIN info from the server content, carrying over only whether the PIN is
 * enabled; the headers are not used, and the content must be non-null.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.TransactPinInfoVO;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionPinInfoContent;

import java.util.Map;

public class TransactPinInfoConverter implements Converter<ServerTransactionPinInfoContent, TransactPinInfoVO> {

    @Override
    public TransactPinInfoVO convertFromServerVO(ServerTransactionPinInfoContent serverVO, Map<String, String> headers) {
        return TransactPinInfoVO.Builder.aTransactPinInfoVO()
                .enabled(serverVO.getContent().isEnabledPin())
                .build();
    }
}
