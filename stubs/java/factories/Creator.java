// Stands in for Firebase components' ComponentFactory as merged by R8 (not served here).
package factories;

import dialogs.MessageDialog;

/** Creates a component from its container. */
public interface Creator {
    Object create(MessageDialog container);
}
