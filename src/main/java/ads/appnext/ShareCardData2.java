/*
 * Share card model of type ShareCard holding the share type, share count, total count and share
 * time given at construction.
 */
package ads.appnext;

import com.ixvidex.security.view.card.model.BaseCardData;

public class ShareCardData2 extends BaseCardData {

    private int shareType;
    private int shareCount;
    private int totalCount;
    private long shareTime;

    /**
     * The arguments come in the order count, type, time, total, which differs from the field
     * order. Mixing up the int arguments still compiles.
     */
    public ShareCardData2(int shareCount, int shareType, long shareTime, int totalCount) {
        this.shareCount = shareCount;
        this.shareType = shareType;
        this.shareTime = shareTime;
        this.totalCount = totalCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getShareType() {
        return shareType;
    }

    public long getShareTime() {
        return shareTime;
    }

    @Override
    public CardType getType() {
        return CardType.ShareCard;
    }
}
