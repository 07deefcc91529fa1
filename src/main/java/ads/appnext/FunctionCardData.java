/*
 * Card model holding three function shortcuts picked at random from four: battery, junk, booster
 * and cpu. The constructor stores the process type and then calls fillCards. fillCards relies on
 * pickRandomIndices to draw distinct positions without repeats.
 */
package ads.appnext;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.FunctionCardBean;
import com.ixvidex.security.view.card.model.BaseCardData;
import com.obvivik.smart.security.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionCardData extends BaseCardData {

    List<FunctionCardBean> cards = new ArrayList<>();
    private AppEntity.ProcessType processType;

    public FunctionCardData(AppEntity.ProcessType processType) {
        this.processType = processType;
        fillCards(processType);
    }

    @Override
    public CardType getType() {
        return CardType.FuncitonCard;
    }

    public AppEntity.ProcessType getProcessType() {
        return processType;
    }

    public List<FunctionCardBean> getCards() {
        return cards;
    }

    /**
     * Returns count distinct values from left..right inclusive, in random order. Returns null when
     * the range is reversed or has fewer values than count; a count of 0 yields an empty array.
     */
    public static int[] pickRandomIndices(int left, int right,
                                          int count) {
        int i = 0;

        int size = (right - left) + 1;
        if (right < left || count > size) {
            return null;
        }

        int[] src = new int[size];
        for (i = left; i < left + size; i++) {
            src[i - left] = i;
        }

        int[] result = new int[count];

        java.util.Random rnd = new java.util.Random();
        i = 0;
        while (i < result.length) {
            // randomly pick an existing number
            int next = rnd.nextInt();
            // next % size lies in (-size, size), so its absolute value is a valid index. Applying
            // abs after the remainder also avoids Math.abs(Integer.MIN_VALUE) staying negative.
            int j = Math.abs(next % size);
            result[i] = src[j];
            // replace the picked number with the last one in range
            src[j] = src[size - 1];

            // exclude the last slot from the range
            i++;
            size--;
        }// end while
        return result;
    }


    /**
     * Appends to cards without clearing it, so each further call adds three more entries.
     */
    public void fillCards(AppEntity.ProcessType processType) {

        List<FunctionCardBean> functionCardBeanList = new ArrayList<>();

        FunctionCardBean batteryCard = new FunctionCardBean(R.string.card_function_battery, R.drawable.card_bottom_battery, 3);
        FunctionCardBean junkCard = new FunctionCardBean(R.string.card_function_junk, R.drawable.card_bottom_clean, 1);
        FunctionCardBean boosterCard = new FunctionCardBean(R.string.card_function_booster, R.drawable.card_bottom_booster, 2);
        FunctionCardBean cpuCard = new FunctionCardBean(R.string.card_function_cpu, R.drawable.card_boottom_cpu_cooling, 4);
        functionCardBeanList.add(batteryCard);
        functionCardBeanList.add(junkCard);
        functionCardBeanList.add(boosterCard);
        functionCardBeanList.add(cpuCard);

        // Four values with count 3 means picked is never null and holds three distinct indices
        // into the list above.
        int[] picked = pickRandomIndices(0, 3, 3);

        cards.add(functionCardBeanList.get(picked[0]));
        cards.add(functionCardBeanList.get(picked[1]));
        cards.add(functionCardBeanList.get(picked[2]));


    }
}
