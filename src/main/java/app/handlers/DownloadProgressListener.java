package app.handlers;

import lantevik.welmetro.activity.DownloadService;

/** Progress of one download: the service it belongs to, the bytes read so far and at the last report. */
public final class DownloadProgressListener {

    public DownloadService service;
    public long bytesRead;
    public long lastBytes;
}
