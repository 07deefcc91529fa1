package ads.appnext;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.FunctionCardBean;
import com.ixvidex.security.view.card.model.BaseHomeCardData;

import java.util.List;

public class FunctionHomeCardData extends BaseHomeCardData {

    /**
     * Package-private and returned by getCards without copying. This class never assigns it.
     */
    List<FunctionCardBean> cards;
    private AppEntity.ProcessType processType;

    @Override
    public HomeCardType getHomeType() {
        return HomeCardType.FunctionCard;
    }

    public AppEntity.ProcessType getProcessType() {
        return processType;
    }

    public List<FunctionCardBean> getCards() {
        return cards;
    }

}
