// Stands in for a Firebase In-App Messaging internal: the data-collection state (DataCollectionHelper).
package display;

/** The data-collection state (DataCollectionHelper) handed to the display callbacks. */
public class DataCollectionState {
}
