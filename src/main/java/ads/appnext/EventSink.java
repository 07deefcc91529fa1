package ads.appnext;

import java.util.Map;

/**
 * Ad event reporting is a remote service; its plain form writes one log line per event.
 */
public class EventSink {

    private static final Logger LOG = LoggerFactory.getLogger("EventSink");

    public static class EventSinkConfig {

        public void send(String event, Map<String, Object> args) {
            LOG.debug(event + " " + args);
        }

        public void track(String category, String action, String label) {
            LOG.debug(category + "/" + action + "/" + label);
        }
    }
}
