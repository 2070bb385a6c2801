/*
 * Reads, writes and deletes text files in the app's private file storage through the given
 * Context, logging errors instead of throwing them.
 */
package com.welravel.skystore.core.util;

import android.content.Context;

import com.welravel.skystore.support.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import lua.StringLookup;

public class FileUtils {

    public static void deleteFile(Context context, String filename) {
        // Returns nothing, so callers are not told whether a file was actually removed.
        context.deleteFile(filename);
    }

    public static String readStringFromFile(Context context, String fileName) {
        String tag = StringLookup.get(1111);
        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(fileName);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String receiveString = "";

                // Lines are appended without their line breaks, so "a\nb" reads back as "ab". A
                // missing or unreadable file also yields an empty string, which callers cannot
                // tell apart from an empty file.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e(tag, "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(tag, "Can not read file: " + e.toString());
        }

        return ret;
    }

    public static void writeStringToFile(String string, Context context, String fileName) {
        // MODE_PRIVATE replaces any existing content, and try-with-resources closes the writer
        // even when the write fails.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            outputStreamWriter.write(string);
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }


}
