/*
 * Loads the bundled environment list. It reads the raw config resource into a string, and Jackson
 * binds that string into the public environments list of Environment objects.
 */
package com.welravel.skystore.core.phenix.devtools.admin.model;

import android.content.Context;

import com.welravel.skystore.core.R;
import com.welravel.skystore.support.util.FileUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import lua.StringLookup;

public class LocalConfig {

    @SuppressWarnings("unused")
    public ArrayList<Environment> environments;

    /**
     * Returns null when reading throws, because environmentJson keeps its initial value. The
     * try-with-resources closes the reader, and the finally block then closes the stream itself.
     */
    private static String getEnvironmentJson(Context context) {
        InputStream inputStream = context.getResources().openRawResource(R.raw.config);
        String environmentJson = null;
        try (InputStreamReader reader = new InputStreamReader(inputStream)) {
            environmentJson = FileUtils.getInputStreamReaderData(reader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return environmentJson;
    }

    /**
     * Every Jackson IOException is logged and turned into a null result, so callers must handle a
     * missing config. A fresh ObjectMapper is created on each call.
     */
    public static LocalConfig loadFromFile(Context context) {
        String environmentJson = getEnvironmentJson(context);
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.readValue(environmentJson, LocalConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
