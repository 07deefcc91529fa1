/*
 * Lists the adapter positions now on screen by walking every index from the first visible to the
 * last visible position of the list's LinearLayoutManager.
 */
package ads.appnext;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewUtils {

    /** The adapter positions that the list's LinearLayoutManager shows now. */
    public static List<Integer> getVisiblePositions(Context context, RecyclerView recyclerView) {
        List<Integer> positions = new ArrayList<>();
        // The cast needs a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // NO_POSITION is returned when nothing is laid out, which gives an empty list.
        if (first != RecyclerView.NO_POSITION) {
            for (int i = first; i <= last; i++) {
                positions.add(i);
            }
        }
        return positions;
    }
}
