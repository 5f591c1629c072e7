/*
 * Compile-only stand-in: only TaskRunnable kinds that no job reaches name it.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public abstract class JobInfoSchedulerService extends android.app.job.JobService {
}
