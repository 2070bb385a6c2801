/*
 * Reads a whole stream as text, line by line, into one string. The InputStream overload wraps the
 * stream in an InputStreamReader with the default charset and delegates to the reader overload.
 */
package com.welravel.skystore.support.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import lua.StringLookup;

/**
 * File utilities class. Provides methods to work with files.
 */

public class FileUtils {

    public static String getInputStreamReaderData(InputStream inputStream) {
        return FileUtils.getInputStreamReaderData(new InputStreamReader(inputStream));
    }

    public static String getInputStreamReaderData(InputStreamReader inputStreamReader) {
        String data;

        // try-with-resources closes the reader, and with it the wrapped reader, whether reading
        // succeeds or fails.
        try (BufferedReader br = new BufferedReader(inputStreamReader)) {
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // The StringLookup separator is appended after every line, including the last,
                // because readLine strips the original line endings.
                response.append(line).append(StringLookup.get(2147));
            }

            data = response.toString();
        } catch (Exception ex) {
            // Any failure is logged and rethrown unchecked, so callers never receive a partial
            // string.
            Log.e("TAG", "Error while reading input stream data: " + ex, ex);
            throw new RuntimeException("Error while reading input stream data: " + ex.getMessage(), ex);
        }

        return data;
    }
}
