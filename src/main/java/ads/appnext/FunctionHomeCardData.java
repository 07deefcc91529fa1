/*
 * Home-screen model for the function card. The constructor draws three distinct entries from a
 * fixed set of five function beans and keeps them in draw order, not array order.
 */
package ads.appnext;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.FunctionCardBean;
import com.ixvidex.security.view.card.model.BaseHomeCardData;
import com.obvivik.smart.security.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionHomeCardData extends BaseHomeCardData {

    /**
     * Package-private and returned by getCards without copying. Only the no-arg constructor
     * assigns it.
     */
    List<FunctionCardBean> cards;
    private AppEntity.ProcessType processType;

    /**
     * Three random slots, drawn from all five types the home holder handles, as
     * FunctionCardData.fillCards draws its own.
     */
    public FunctionHomeCardData() {
        // Each bean's array position equals its third constructor argument, 0 through 4.
        FunctionCardBean[] all = {
                new FunctionCardBean(R.string.card_function_deep_scan, R.drawable.card_bottom_deep_scan, 0),
                new FunctionCardBean(R.string.card_function_junk, R.drawable.card_bottom_clean, 1),
                new FunctionCardBean(R.string.card_function_booster, R.drawable.card_bottom_booster, 2),
                new FunctionCardBean(R.string.card_function_battery, R.drawable.card_bottom_battery, 3),
                new FunctionCardBean(R.string.card_function_cpu, R.drawable.card_boottom_cpu_cooling, 4)};
        cards = new ArrayList<>();
        // The range 0..4 holds five values, so a draw of three never returns null and never
        // repeats a card. Example: indices [4, 0, 2] give cpu, deep scan and booster, in that
        // order.
        for (int i : FunctionCardData.pickRandomIndices(0, 4, 3)) {
            cards.add(all[i]);
        }
    }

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
