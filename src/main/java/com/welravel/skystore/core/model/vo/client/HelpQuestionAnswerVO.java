/*
 * Immutable question-and-answer pair, created either directly or through a Builder that only
 * aHelpQuestionAnswerVO() can hand out.
 */
package com.welravel.skystore.core.model.vo.client;

public class HelpQuestionAnswerVO {

    private final String answer;
    private final String question;

    /**
     * Question comes first, then answer; because both are Strings, swapped arguments still
     * compile.
     */
    public HelpQuestionAnswerVO(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public static class Builder {
        private String answer;
        private String question;

        private Builder() {
        }

        public static Builder aHelpQuestionAnswerVO() {
            return new Builder();
        }

        public Builder answer(String answer) {
            this.answer = answer;
            return this;
        }

        public HelpQuestionAnswerVO build() {
            // Fields that were never set are passed on as null.
            return new HelpQuestionAnswerVO(question, answer);
        }

        public Builder question(String question) {
            this.question = question;
            return this;
        }
    }
}
