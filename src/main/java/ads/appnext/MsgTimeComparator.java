package ads.appnext;

import com.supo.applock.entity.MsgDetailInfo;
import com.supo.applock.entity.NotiMsgInfo;

import java.util.Comparator;

/**
 * Orders app groups by their latest message, newest first.
 */
public class MsgTimeComparator implements Comparator<NotiMsgInfo> {

    @Override
    public int compare(NotiMsgInfo a, NotiMsgInfo b) {
        return Long.compare(latest(b), latest(a));
    }

    private static long latest(NotiMsgInfo info) {
        long latest = 0;
        if (info.getMsgDetailInfos() != null) {
            for (MsgDetailInfo detail : info.getMsgDetailInfos()) {
                latest = Math.max(latest, detail.getPostTime());
            }
        }
        return latest;
    }
}
