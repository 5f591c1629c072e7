/*
 * Stand-in for the result helper that turns a throwable into a failed result.
 */
package support;

import stdlib.Failure;

public final class ErrorLogger {
    public static Failure createFailure(Throwable exception) {
        return new Failure(exception);
    }
}
