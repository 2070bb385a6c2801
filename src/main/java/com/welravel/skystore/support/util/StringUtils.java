/*
 * String helpers for a hex-encoded message digest, word capitalisation, joining with an optional
 * last separator, strikethrough spans and "{{key}}" template substitution. The methods are
 * independent of each other: digest relies on the private encodeHex, and every injectSeparator
 * overload ends in the varargs form.
 */
package com.welravel.skystore.support.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import lua.StringLookup;

/**
 * A class to hold any processing of strings
 */

public class StringUtils {

    /**
     * Upper-cases the first character of the trimmed word, leaving the rest unchanged.
     */
    public static String capitalizeWord(String word)
    {
        Preconditions.checkNotNull(word);
        word = word.trim();
        // The trimmed word must be non-empty, because charBuffer[0] is read unconditionally; "
        // hello" gives "Hello".
        char[] charBuffer = word.toCharArray();
        return new StringBuilder().append(Character.toUpperCase((charBuffer[0])))
                                    .append(charBuffer, 1, charBuffer.length - 1).toString();
    }

    public static String digest(String stringToDigest) {

        String resultString;

        try {
            // The algorithm name comes from StringLookup, and the input is hashed as UTF-8 bytes.
            MessageDigest messageDigest = MessageDigest.getInstance(StringLookup.get(734));
            messageDigest.update(stringToDigest.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();

            resultString = encodeHex(digest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure the input itself is returned unhashed, so the result alone does not show
            // whether hashing happened.
            resultString = stringToDigest;
        }

        return resultString;
    }

    private static String encodeHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int size = bytes.length;

        for (int i = 0; i < size; ++i) {
            // Adding 256 forces a three-digit base-16 string, and dropping its leading 1 keeps the
            // zero padding: byte 0x0A gives 266, then "10a", then "0a".
            String hexString = Integer.toString((bytes[i] & 255) + 256, 16).substring(1);
            builder.append(hexString);
        }

        return builder.toString();
    }

    public static String injectSeparator(String separator, Optional<String> finalSeparator, List<String> list) {
        String[] array = new String[list.size()];
        array = list.toArray(array);
        return injectSeparator(separator, finalSeparator, array);
    }

    public static String injectSeparator(String separator, Optional<String> finalSeparator, String... strings) {
        StringBuilder builder = new StringBuilder();
        int i=0;

        for (String str: strings) {
            // No separator goes before the first element, so an empty input yields "" and a single
            // item comes back unchanged.
            if (i>0) {
                // The final separator goes only before the last element: ["a","b","c"] with ", "
                // and " and " gives "a, b and c", and two items give "a and b".
                if (finalSeparator.isPresent() && i>=strings.length-1) {
                    builder.append(finalSeparator.get());
                } else {
                    builder.append(separator);
                }
            }
            builder.append(str);
            i++;
        }

        return builder.toString();
    }

    public static String injectSeparator(String separator, List<String> list) {
        return injectSeparator(separator, Optional.<String>absent(), list);
    }

    public static String injectSeparator(String separator, String... strings) {
        return injectSeparator(separator, Optional.<String>absent(), strings);
    }


    public static SpannableString strikethroughText(String strToStrikeThrough)
    {
        SpannableString spannableString = new SpannableString(strToStrikeThrough);
        // The span covers the whole text; INCLUSIVE_EXCLUSIVE extends it to text later inserted at
        // the start but not at the end.
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String stringFromTemplatedString(String inputString, HashMap<String, String> subStitutionVariableHash)
    {
        StringBuilder resultBuilder = new StringBuilder();


        int runningIndex = 0;


        // Each pass copies the literal text up to the next "{{", then appends the mapped value,
        // and resumes after the "}}": "Hi {{name}}!" with name=Bob gives "Hi Bob!".
        while (runningIndex < inputString.length())
        {
            final String leftBrace = "{{";
            final String rightBrace = "}}";

            int firstMatch = inputString.indexOf(leftBrace, runningIndex);
            if (firstMatch < 0) {
                resultBuilder.append(inputString.substring(runningIndex));
                break;
            }
            int lastMatch = inputString.indexOf(rightBrace, firstMatch);

            if (lastMatch >= 0) {
                int startIndex = firstMatch + leftBrace.length();
                int endIndex = lastMatch;

                String strKeyToSubstitute = inputString.substring(startIndex, endIndex);
                boolean containsSubstitutionKey = subStitutionVariableHash.containsKey(strKeyToSubstitute);

                if (!containsSubstitutionKey)
                {
                    // A placeholder with no map entry aborts the whole substitution; a key mapped
                    // to null is appended as the text "null".
                    throw new RuntimeException("missing value for key: " + strKeyToSubstitute);
                }

                int appendIndex = runningIndex;
                resultBuilder.append(inputString.substring(appendIndex,firstMatch));
                resultBuilder.append(subStitutionVariableHash.get(strKeyToSubstitute));

                runningIndex = lastMatch + rightBrace.length();
            } else {
                // A "{{" with no later "}}" is not treated as a placeholder, so the rest of the
                // input is copied literally.
                resultBuilder.append(inputString.substring(runningIndex));
                break;
            }

        }

        return resultBuilder.toString();
    }
}
