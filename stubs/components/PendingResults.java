/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package components;

import java.util.HashSet;
import java.util.Set;

public final class PendingResults {
    public Set<Object> values;
    public final Set<Object> pending = new HashSet<>();
}
