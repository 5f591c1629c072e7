/*
 * Stand-in for a function with one argument.
 */
package functions;

public interface ValueTransform {
    Object invoke(Object value);
}
