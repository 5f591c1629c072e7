/*
 * Stand-in for a failed result.
 */
package stdlib;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
