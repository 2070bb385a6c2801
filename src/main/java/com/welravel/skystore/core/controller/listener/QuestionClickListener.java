/*
 * Receives the text of a clicked question.
 */
package com.welravel.skystore.core.controller.listener;

public interface QuestionClickListener {

    void onQuestionClicked(String question);
}
