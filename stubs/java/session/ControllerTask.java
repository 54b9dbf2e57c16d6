// Stands in for a media3-session internal (MediaSessionStub.ControllerPlayerTask): work run on the player for a controller.
package session;

import java.util.List;

/** Work applied to the player on behalf of a controller. */
public interface ControllerTask {
    void apply(Object player, ControllerEntry controller, List items);
}
