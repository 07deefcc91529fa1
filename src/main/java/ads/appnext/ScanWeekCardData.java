/*
 * Card model of type ScanWeekCard exposing an item count, a problem count and the last scan time,
 * through getters only.
 */
package ads.appnext;

import com.ixvidex.security.view.card.model.BaseCardData;

public class ScanWeekCardData extends BaseCardData {

    private int itemCount;
    private long lastScanTime;
    private int problemCount;

    @Override
    public CardType getType() {
        return CardType.ScanWeekCard;
    }

    public int getItemCount() {
        return itemCount;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public int getProblemCount() {
        return problemCount;
    }
}
