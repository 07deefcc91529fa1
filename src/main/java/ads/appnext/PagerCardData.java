/*
 * Card model that always reports PagerCard as its own type. It also carries a separate settable
 * cardType and a package-private children list that getChildren returns as is.
 */
package ads.appnext;

import com.ixvidex.security.view.card.model.BaseCardData;

import java.util.List;

public class PagerCardData extends BaseCardData {

    private BaseCardData.CardType cardType;

    public void setCardType(BaseCardData.CardType cardType) {
        this.cardType = cardType;
    }

    public BaseCardData.CardType getCardType() {
        return cardType;
    }

    List<BaseCardData> children;

    @Override
    public BaseCardData.CardType getType() {
        return BaseCardData.CardType.PagerCard;
    }

    public List<BaseCardData> getChildren() {
        return children;
    }
}
