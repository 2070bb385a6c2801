package com.obmelia.drmagent.internal.utils;

import android.os.Looper;
import android.text.TextUtils;

import java.util.Objects;

import lua.StringLookup;

/**
 * A utility class used to perform various validations and checks. The checks are only performed if
 * {@link #enabled} is true.
 */
@SuppressWarnings({"SameParameterValue", "JavadocReference"})
public final class Assertions
{
    /**
     * A flag which indicates that the assertion checks are performed.
     */
    static boolean enabled;

    // Runs once when the class loads, before any check reads enabled.
    static
    {
        StringLookup.initFields(Assertions.class, 1163);
    }

    /**
     * Disables the constructor.
     */
    private Assertions()
    {
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param  expression   a boolean expression
     *
     * @throws              IllegalArgumentException if {@code expression} is false
     */
    @SuppressWarnings("UnusedParameters")
    public static void checkArgument(boolean expression)
    {
        // When the checks are disabled, every method here is a no-op. The caller still evaluates
        // the expression it passes, but nothing is ever thrown.
        if (enabled)
        {
            if (!expression)
            {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param  expression        a boolean expression
     * @param  errorMessage      the exception message to use if the check fails. The message is converted to a string
     *     using {@link String#valueOf(Object)}.
     *
     * @throws IllegalArgumentException if {@code expression} is false
     */
    @SuppressWarnings({"UnusedParameters", "UnusedDeclaration"})
    public static void checkArgument(boolean expression, Object errorMessage)
    {
        if (enabled)
        {
            if (!expression)
            {
                // String.valueOf turns a null message into the text "null" instead of failing.
                throw new IllegalArgumentException(String.valueOf(errorMessage));
            }
        }
    }

    /**
     * Checks whether {@link Looper#myLooper()} is the main looper.
     *
     * @throws IllegalStateException if {@link Looper#myLooper()} is not the main looper.
     */
    public static void checkMainThread()
    {
        if (enabled)
        {
            // myLooper() returns null on a thread without a looper, and such a thread counts as
            // not being the main thread.
            if (Looper.myLooper() != Looper.getMainLooper())
            {
                throw new IllegalStateException(StringLookup.lookup(1563));
            }
        }
    }

    /**
     * Ensures that a String passed as a parameter to the calling method is not empty.
     *
     * @param  string the string to check
     * @return the string which was validated
     *
     * @throws IllegalArgumentException if {@code string} is null or empty.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static String checkNotEmpty(String string)
    {
        if (enabled)
        {
            // TextUtils.isEmpty treats null and "" the same way. A string of only spaces passes
            // the check.
            if (TextUtils.isEmpty(string))
            {
                throw new IllegalArgumentException();
            }
        }
        // Returns the argument unchanged, so the check can wrap an expression inline.
        return string;
    }

    /**
     * Ensures that a String passed as a parameter to the calling method is not empty.
     *
     * @param  string the string to check
     * @param  errorMessage      the exception message to use if the check fails; will be converted to a string using
     *     {@link String#valueOf(Object)}
     * @return the string which was validated
     *
     * @throws IllegalArgumentException if {@code string} is null or empty
     */
    @SuppressWarnings("UnusedParameters")
    public static String checkNotEmpty(String string, Object errorMessage)
    {
        if (enabled)
        {
            if (TextUtils.isEmpty(string))
            {
                throw new IllegalArgumentException(String.valueOf(errorMessage));
            }
        }
        return string;
    }

    /**
     * Checks whether {@link Looper#myLooper()} is not the main looper.
     *
     * @throws IllegalStateException if {@link Looper#myLooper()} is the main looper.
     */
    public static void checkNotMainThread()
    {
        if (enabled)
        {
            // A thread without a looper passes this check.
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                throw new IllegalStateException("In applications main thread");
            }
        }
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param  reference an object reference
     * @return the non-null reference that was validated
     *
     * @throws NullPointerException if {@code reference} is null
     */
    @SuppressWarnings("UnnecessaryInitCause")
    public static <T> T checkNotNull(T reference)
    {
        if (enabled)
        {
            // Throws a NullPointerException without a message.
            Objects.requireNonNull(reference);
        }
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param  reference    an object reference
     * @param  errorMessage the exception message to use if the check fails; will be converted to a string using {@link
     *     String#valueOf(Object)}
     * @return the non-null reference that was validated
     *
     * @throws NullPointerException if {@code reference} is null
     */
    @SuppressWarnings("UnusedParameters")
    public static <T> T checkNotNull(T reference, Object errorMessage)
    {
        if (enabled)
        {
            if (reference == null)
            {
                throw new NullPointerException(String.valueOf(errorMessage));
            }
        }
        return reference;
    }

    /**
     * Ensures the truth of an expression involving the state of the calling instance, but not involving any parameters
     * to the calling method.
     *
     * @param  expression a boolean expression
     *
     * @throws            IllegalStateException if {@code expression} is false
     */
    @SuppressWarnings("UnusedParameters")
    public static void checkState(boolean expression)
    {
        if (enabled)
        {
            // Meant for object state, not arguments; the failure type is IllegalStateException
            // rather than IllegalArgumentException.
            if (!expression)
            {
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Ensures the truth of an expression involving the state of the calling instance, but not involving any parameters
     * to the calling method.
     *
     * @param  expression   a boolean expression
     * @param  errorMessage the exception message to use if the check fails; will be converted to a string using
     *     {@link String#valueOf(Object)}
     *
     * @throws              IllegalStateException if {@code expression} is false
     */
    @SuppressWarnings("UnusedParameters")
    public static void checkState(boolean expression, Object errorMessage)
    {
        if (enabled)
        {
            if (!expression)
            {
                throw new IllegalStateException(String.valueOf(errorMessage));
            }
        }
    }
}
