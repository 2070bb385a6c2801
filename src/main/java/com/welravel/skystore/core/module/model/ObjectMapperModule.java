package com.welravel.skystore.core.module.model;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjectMapperModule {

    /**
     * One shared mapper; properties that a model does not declare are skipped.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper objectMapper() {
        return objectMapper;
    }
}
