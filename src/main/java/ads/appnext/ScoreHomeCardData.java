/*
 * Stateless home card model that reports the ScoreCard home type.
 */
package ads.appnext;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

public class ScoreHomeCardData extends BaseHomeCardData {

    @Override
    public HomeCardType getHomeType() {
        return HomeCardType.ScoreCard;
    }


}
