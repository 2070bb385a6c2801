/*
 * Holds a name, slug and value string carried inside ServerStructuredContent; fields are set only
 * by the three-argument constructor and read back through getters.
 */
package com.welravel.skystore.core.model.vo.server.faq;

public class ServerStructuredValue {

    private String name;
    private String slug;
    private String value;

    public ServerStructuredValue() {
    }

    public ServerStructuredValue(final String name, final String slug, final String value) {
        this.name = name;
        this.slug = slug;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getValue() {
        return value;
    }

}
