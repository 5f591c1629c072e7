/*
 * Compile-only stand-in: only BridgeTask's default branch, which no job reaches, names it.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

public final class RescheduleTask implements Runnable {
    public RescheduleTask(Uploader worker, TransportContext context, int attempt) {
    }

    @Override
    public void run() {
    }
}
