/*
 * Wraps the text value of the compatible-devices response in a TextItemVO; the content must be
 * present, because getContent() is dereferenced without a check.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.TextItemVO;
import com.welravel.skystore.core.model.vo.server.faq.ServerCompatibleDevices;

import java.util.Map;

public class CompatibleDevicesConverter implements Converter<ServerCompatibleDevices, TextItemVO> {

    @Override
    public TextItemVO convertFromServerVO(ServerCompatibleDevices serverVO, Map<String, String> headers) {
        return new TextItemVO(serverVO.getContent().getValue());
    }
}
