/*
 * Runs an Assignment or Operation inside a try block that catches only null, index and cast
 * exceptions. A caught exception has its stack trace printed, and then the optional alternative
 * runs. Any other exception type propagates to the caller.
 */
package com.welravel.skystore.support.util;

import com.welravel.skystore.support.arrow.functions.Assignment;
import com.welravel.skystore.support.arrow.functions.Operation;

/**
 * Runs code that may fail with null, index or cast errors, falling back to an alternative when it does.
 */

public class NullUtils {

    public static <T> T performUnsafeAssignment(Assignment<T> assignment) {
        return performUnsafeAssignment(assignment, null);
    }

    public static <T> T performUnsafeAssignment(Assignment<T> assignment, Assignment<T> altAssignment) {
        // Stays null when the primary fails and either no alternative is given or the alternative
        // also fails with one of the three caught types.
        T assignedResult = null;

        try {
            assignedResult = assignment.apply();
        } catch (NullPointerException |
                IndexOutOfBoundsException |
                ClassCastException e) {
            e.printStackTrace();

            if (altAssignment != null) {
                try {
                    assignedResult = altAssignment.apply();
                } catch (NullPointerException |
                        IndexOutOfBoundsException |
                        ClassCastException altException) {
                    altException.printStackTrace();
                }
            }
        }

        return assignedResult;
    }

    public static boolean performUnsafeOperation(Operation operation, Operation altOperation) {
        // Tells whether the primary operation succeeded; it is false even when the alternative
        // then runs without error, and exceptions thrown by altOperation are not caught here.
        boolean success = true;

        try {
            operation.apply();
        } catch (NullPointerException |
                IndexOutOfBoundsException |
                ClassCastException e) {
            e.printStackTrace();
            success = false;

            if (altOperation != null) {
                altOperation.apply();
            }
        }

        return success;
    }
}
