/*
 * Card model of type ScanSummerCard exposing an item count, a problem count and a scan time; the
 * fields have getters but no setters.
 */
package ads.appnext;

import com.ixvidex.security.view.card.model.BaseCardData;

//扫描结果
public class ScanSummaryCardData extends BaseCardData {

    private int itemCount;
    private int problemCount;
    private long scanTime;

    @Override
    public CardType getType() {
        return CardType.ScanSummerCard;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getProblemCount() {
        return problemCount;
    }

    public long getScanTime() {
        return scanTime;
    }
}
