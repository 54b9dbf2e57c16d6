// Stands in for a media3-session internal (LegacyConversions): converts a folder type to its legacy value.
package session;

/** Converts media metadata values to their legacy form. */
public final class MetadataConverter {
    private MetadataConverter() {
    }

    public static long toFolderType(Integer folderType) {
        return folderType;
    }
}
