/*
 * Compile-only stand-in: only BridgeTask's default branch, which no job reaches, names it.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class Uploader {
    public Context a;
    public Object c;
    public SynchronizationGuard f;
    public WorkScheduler workScheduler;

    public static final class WorkScheduler {
        public void schedule(TransportContext context, int attempt, boolean force) {
        }
    }

    public void a(TransportContext context, int attempt) {
    }
}
