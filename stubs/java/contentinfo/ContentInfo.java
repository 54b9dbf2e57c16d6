// Stands in for androidx.core's ContentInfoCompat as built by its private builders.
package contentinfo;

/** A content payload. */
public class ContentInfo {
}
