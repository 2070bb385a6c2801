/*
 * Read-only holder for one FAQ category, with no setters: an id, category, slug and rel string
 * plus its list of ServerFaqDetailQuestionAnswer entries, wrapped by ServerFaqDetailContent.
 */
package com.welravel.skystore.core.model.vo.server.faq;

import java.util.List;

public class ServerFaqDetail {
    private String id;
    private String category;
    private String slug;
    private List<ServerFaqDetailQuestionAnswer> faqs;
    private String rel;

    /**
     * Leaves every field null.
     */
    public ServerFaqDetail() {
    }

    /**
     * The faqs list is kept by reference, not copied, so later changes to it show through getFaqs.
     */
    public ServerFaqDetail(final String id, final String category, final String slug, final List<ServerFaqDetailQuestionAnswer> faqs, final String rel) {
        this.id = id;
        this.category = category;
        this.slug = slug;
        this.faqs = faqs;
        this.rel = rel;
    }

    public String getCategory() {
        return category;
    }

    public List<ServerFaqDetailQuestionAnswer> getFaqs() {
        return faqs;
    }

    public String getId() {
        return id;
    }

    public String getRel() {
        return rel;
    }

    public String getSlug() {
        return slug;
    }
}
