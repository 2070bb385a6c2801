/*
 * Validates an email address by matching the whole string against a regular expression obtained
 * from StringLookup.
 */
package com.welravel.skystore.core.model.checker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

public class AndroidEmailChecker implements EmailChecker {

    @Override
    public boolean isValidEmailAddress(String email) {
        // The pattern is compiled again on every call.
        final Pattern pattern = Pattern.compile(StringLookup.get(216));
        final Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
