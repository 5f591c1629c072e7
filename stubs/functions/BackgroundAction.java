/*
 * Stand-in for a function with no arguments.
 */
package functions;

public interface BackgroundAction {
    Object invoke();
}
