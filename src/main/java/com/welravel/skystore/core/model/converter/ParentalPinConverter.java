/*
 * Maps server parental-PIN content to a client PIN state object, always starting in the Confirm
 * change state.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerParentalPin;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerParentalPinContent;

import java.util.Map;

public class ParentalPinConverter implements Converter<ServerParentalPinContent, ParentalPinStateVO> {

    /**
     * The PIN counts as enabled only when the server flag is set and a verification rate limit is
     * present. For example, enabled=true with a null limit gives false.
     */
    private boolean getEnabled(ServerParentalPin content) {
        return content.isEnabled() && content.getVerificationRateLimit() != null;
    }

    @Override
    public ParentalPinStateVO convertFromServerVO(ServerParentalPinContent serverVO, Map<String, String> headers) {
        ServerParentalPin content = serverVO.getContent();
        // The rate limit, hash and attempt counts are passed through unchanged.
        return new ParentalPinStateVO(getEnabled(content),
                content.getVerificationRateLimit(),
                content.getHash(),
                PinChangeState.Confirm,
                content.getAvailableAttempts(),
                content.getTotalAttempts());
    }
}
