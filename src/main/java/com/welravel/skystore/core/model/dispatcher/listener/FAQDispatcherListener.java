/*
 * Callback contract for loading help content: success delivers the help summary and its list of
 * question-and-answer items, failure delivers the Volley error and the request.
 */
package com.welravel.skystore.core.model.dispatcher.listener;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.model.vo.client.HelpQuestionAnswerVO;
import com.welravel.skystore.core.model.vo.client.HelpSummaryVO;

import java.util.List;

public interface FAQDispatcherListener {

    /**
     * Ignores every callback, for use when nothing listens.
     */
    FAQDispatcherListener NO_OP = new FAQDispatcherListener() {
        @Override
        public void onFaqDispatchFinished(HelpSummaryVO summary, List<HelpQuestionAnswerVO> faqs) {
        }

        @Override
        public void onDispatchError(VolleyError error, Request<?> request) {
        }
    };

    void onFaqDispatchFinished(HelpSummaryVO summary, List<HelpQuestionAnswerVO> faqs);

    void onDispatchError(VolleyError error, Request<?> request);
}
