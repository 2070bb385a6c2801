/*
 * Wraps the text value of a legal menu item's content in a TextItemVO; the content is dereferenced
 * without a null check.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.TextItemVO;
import com.welravel.skystore.core.model.vo.server.legal.ServerMenuLegalItem;

import java.util.Map;

public class LegalItemConverter implements Converter<ServerMenuLegalItem, TextItemVO> {

    @Override
    public TextItemVO convertFromServerVO(ServerMenuLegalItem serverVO, Map<String, String> headers) {
        return new TextItemVO(serverVO.getContent().getValue());
    }
}
