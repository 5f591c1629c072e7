/*
 * Stand-in for the sparse array of loaders.
 */
package sparse;

public final class LoaderInfoMap {
    public int size;
    public int[] keys = new int[0];
    public Object[] values = new Object[0];
}
