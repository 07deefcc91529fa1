package ads.appnext;

/**
 * A listener for screens: it only logs the display events; screens override what they need.
 */
public class AdStateListener<T> extends ForwardingListener<T> {

    private static final Logger LOG = LoggerFactory.getLogger("AdStateListener");

    public AdStateListener() {
        super();
    }

    @Override
    protected void logEvent(T adObject, String event) {
        LOG.debug(event + ":" + adObject);
    }
}
