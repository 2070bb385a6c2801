/*
 * Tells whether a string is a valid email address.
 */
package com.welravel.skystore.core.model.checker;

public interface EmailChecker {

    boolean isValidEmailAddress(String email);
}
