// Stands in for Firebase components' ComponentContainer (not served here), under the name the R8-merged code uses.
package dialogs;

/** Gives components their dependencies. */
public interface MessageDialog {
}
