package ads.appnext;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus.
 */
public class EventBusRegistry {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
