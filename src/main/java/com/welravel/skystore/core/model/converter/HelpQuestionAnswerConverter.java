/*
 * Builds the help screen's question-and-answer list from an FAQ detail response by copying each
 * entry's question and answer into a HelpQuestionAnswerVO.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.HelpQuestionAnswerVO;
import com.welravel.skystore.core.model.vo.server.faq.ServerFaqDetailContent;
import com.welravel.skystore.core.model.vo.server.faq.ServerFaqDetailQuestionAnswer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One question and answer per FAQ entry, in the server's order; no entries give an empty list.
 */
public class HelpQuestionAnswerConverter implements Converter<ServerFaqDetailContent, List<HelpQuestionAnswerVO>> {

    @Override
    public List<HelpQuestionAnswerVO> convertFromServerVO(ServerFaqDetailContent serverVO, Map<String, String> headers) {
        // A new list on each call, so the caller may change it.
        List<HelpQuestionAnswerVO> vos = new ArrayList<>();
        // Only the FAQ list may be null; the response content itself is dereferenced without a
        // check and must be present.
        List<ServerFaqDetailQuestionAnswer> faqs = serverVO.getContent().getFaqs();
        if (faqs != null) {
            for (ServerFaqDetailQuestionAnswer faq : faqs) {
                vos.add(HelpQuestionAnswerVO.Builder.aHelpQuestionAnswerVO()
                        .question(faq.getQuestion())
                        .answer(faq.getAnswer())
                        .build());
            }
        }
        return vos;
    }
}
