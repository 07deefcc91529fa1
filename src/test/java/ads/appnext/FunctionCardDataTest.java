/*
 * Tests FunctionCardData. pickRandomIndices must return the requested number of distinct values
 * from the inclusive range, or null when the range is reversed or holds too few values. A CPU
 * cooler card must hold three distinct feature types.
 */
package ads.appnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.FunctionCardBean;
import com.obvivik.smart.security.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionCardDataTest {

    @Test
    public void pickGivesDistinctValuesInRangeAndNullForABadRange() {
        // The picks are random, so the test repeats 200 times. The range 5..8 holds four values,
        // of which three are drawn each round.
        for (int round = 0; round < 200; round++) {
            int[] picked = FunctionCardData.pickRandomIndices(5, 8, 3);
            assertEquals(3, picked.length);
            Set<Integer> seen = new HashSet<>();
            for (int v : picked) {
                assertTrue("in range: " + v, v >= 5 && v <= 8);
                assertTrue("distinct: " + v, seen.add(v));
            }
        }
        // Asking for all four values of 0..3 must return each once, so the set has size four.
        assertEquals(4, new HashSet<>(java.util.Arrays.asList(box(FunctionCardData.pickRandomIndices(0, 3, 4))))
                .size());
        // 3..2 is an empty range, and 0..3 has only four values for five requests, so both return
        // null.
        assertNull(FunctionCardData.pickRandomIndices(3, 2, 1));
        assertNull(FunctionCardData.pickRandomIndices(0, 3, 5));
    }

    @Test
    public void functionCardHoldsThreeDistinctFeatureSlots() {
        FunctionCardData data = new FunctionCardData(AppEntity.ProcessType.CPU_COOLER);
        assertEquals(3, data.getCards().size());
        Set<Integer> types = new HashSet<>();
        for (FunctionCardBean bean : data.getCards()) {
            // Types lie in 1..4, and type 4 must carry the CPU title string.
            assertTrue(bean.getType() >= 1 && bean.getType() <= 4);
            assertTrue(types.add(bean.getType()));
            if (bean.getType() == 4) assertEquals(R.string.card_function_cpu, bean.getTitleId());
        }
        assertEquals(AppEntity.ProcessType.CPU_COOLER, data.getProcessType());
    }

    private static Integer[] box(int[] a) {
        Integer[] r = new Integer[a.length];
        for (int i = 0; i < a.length; i++) r[i] = a[i];
        return r;
    }
}
