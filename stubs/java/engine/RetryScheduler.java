// Stands in for a media3 playback-engine internal that schedules a restart.
package engine;

import core.DownloadHelper;

/** Schedules a restart of its helper. */
public class RetryScheduler {
    public DownloadHelper helper;
    public Object pendingTask;
}
