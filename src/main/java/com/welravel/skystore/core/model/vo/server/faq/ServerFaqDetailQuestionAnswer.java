/*
 * Holds one FAQ entry (question text, answer text, slug and rel) as an element of
 * ServerFaqDetail's faqs list; values are set only through the constructor.
 */
package com.welravel.skystore.core.model.vo.server.faq;

public class ServerFaqDetailQuestionAnswer {
    private String question;
    private String answer;
    private String slug;
    private String rel;

    /**
     * Leaves all four fields null.
     */
    public ServerFaqDetailQuestionAnswer() {
    }

    public ServerFaqDetailQuestionAnswer(final String question, final String answer, final String slug, final String rel) {
        this.question = question;
        this.answer = answer;
        this.slug = slug;
        this.rel = rel;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getRel() {
        return rel;
    }

    public String getSlug() {
        return slug;
    }
}
