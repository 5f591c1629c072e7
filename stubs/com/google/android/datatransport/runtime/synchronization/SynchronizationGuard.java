/*
 * Compile-only stand-in: only BridgeTask's default branch, which no job reaches, names it.
 */
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    void runCriticalSection(Runnable runnable);
}
