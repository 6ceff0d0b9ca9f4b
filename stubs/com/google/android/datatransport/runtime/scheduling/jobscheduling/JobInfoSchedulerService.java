/*
 * Stand-in for Google Android DataTransport (not served here): the job service that uploads
 * stored events (com.google.android.datatransport.runtime.scheduling.jobscheduling
 * .JobInfoSchedulerService). There is no upload backend here, so a job has no work and ends at
 * once.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
