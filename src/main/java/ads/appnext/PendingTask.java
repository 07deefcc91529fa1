package ads.appnext;

import java.util.TimerTask;

/**
 * A task a screen may schedule and must cancel when it goes away.
 */
public abstract class PendingTask extends TimerTask {
}
