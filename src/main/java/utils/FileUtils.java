package utils;

import java.io.File;

/** File deletion for the cache clearing and cleanup steps. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file, or a directory with everything in it; true when it is gone. */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    public static boolean delete(File file) {
        return deleteDir(file);
    }
}
