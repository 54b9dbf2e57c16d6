package model;

/**
 * A movie download: its name, stream id, icon, video location and container; tempName is the
 * file name under the temp folder.
 */
public final class DownloadItem {

    public final String name;
    public final String streamId;
    public String streamIcon;
    public String videoUrl;
    public final String container;
    public String tempName;

    public DownloadItem(String name, String streamId, String streamIcon, String videoUrl, String container) {
        this.name = name;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.videoUrl = videoUrl;
        this.container = container;
    }
}
