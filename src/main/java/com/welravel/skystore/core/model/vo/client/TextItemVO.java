package com.welravel.skystore.core.model.vo.client;

/**
 * A text shown as it is (legal texts, the compatible devices list).
 */
public class TextItemVO {

    private final String value;

    public TextItemVO(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
