package com.welravel.skystore.core.phenix.model.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The server's answer to a template request: the template under "content".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerTemplateObject {
    private Template content;

    public Template getContent() {
        return content;
    }
}
