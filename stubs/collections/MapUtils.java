/*
 * Stand-in for the map helpers.
 */
package collections;

public final class MapUtils {
    // A capacity that holds the given number of entries without a rehash.
    public static int mapCapacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }
}
