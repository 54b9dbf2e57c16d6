/*
 * Mutable holder for one update's details; the click listener reads only version and forced.
 */
package app.executor;

import java.util.ArrayList;

public final class UpdateInfo {
    public boolean available;
    public int version;
    public String title;
    public String message;
    public String url;
    public String checksum;
    public int sizeBytes;
    public boolean forced;
    public final ArrayList entries = new ArrayList();
}
