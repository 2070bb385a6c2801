/*
 * Dispatches an email-us message for a listener; cancelAll cancels any that are outstanding.
 */
package com.welravel.skystore.core.model.dispatcher;

public interface EmailUsDispatcher<T> {

    void dispatch(T listener, String emailAddress, String subject, String message);

    void cancelAll();
}
