// Stands in for androidx.work's Processor (WorkManagerImpl constructor argument, a library internal).
package work;

/** Runs work for the work manager. */
public class ConfigSource {
}
