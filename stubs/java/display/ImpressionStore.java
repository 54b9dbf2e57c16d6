// Stands in for a Firebase In-App Messaging internal: the impression store (ImpressionStorageClient).
package display;

/** The impression store (ImpressionStorageClient) handed to the display callbacks. */
public class ImpressionStore {
}
