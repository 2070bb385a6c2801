/*
 * Reads the text value out of a structured-content response and builds a HelpSummaryVO from it;
 * the response content must be non-null, because it is dereferenced without a check.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.HelpSummaryVO;
import com.welravel.skystore.core.model.vo.server.faq.ServerStructuredContent;

import java.util.Map;

/**
 * The help summary is the structured content's text.
 */
public class HelpSummaryConverter implements Converter<ServerStructuredContent, HelpSummaryVO> {

    @Override
    public HelpSummaryVO convertFromServerVO(ServerStructuredContent serverVO, Map<String, String> headers) {
        return HelpSummaryVO.Builder.aHelpSummaryVO()
                .value(serverVO.getContent().getValue())
                .build();
    }
}
