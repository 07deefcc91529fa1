package ads.appnext;

import com.ixvidex.security.view.card.model.BaseCardData;

/**
 * The data of one ad card: where it stands, its placement and the loaded ad (null for none).
 */
public class AdCardData {

    private final String position;
    private final String adPlacement;
    private final AdData ad;
    private BaseCardData.CardViewType viewType = BaseCardData.CardViewType.NORMAL;

    public AdCardData(String position, String adPlacement, AdData ad) {
        this.position = position;
        this.adPlacement = adPlacement;
        this.ad = ad;
    }

    public String getPosition() {
        return position;
    }

    public String getAdPlacement() {
        return adPlacement;
    }

    public AdData getAd() {
        return ad;
    }

    public BaseCardData.CardViewType getViewType() {
        return viewType;
    }
}
