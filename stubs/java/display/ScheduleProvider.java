// Stands in for a Firebase In-App Messaging internal: the scheduler provider (Schedulers).
package display;

/** The scheduler provider (Schedulers) handed to the display callbacks. */
public class ScheduleProvider {
}
