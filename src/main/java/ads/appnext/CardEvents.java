package ads.appnext;

/**
 * Events the cards post on the event bus.
 */
public class CardEvents {

    public static class CardClickEvent {
    }
}
