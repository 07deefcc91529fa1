package ads.appnext;

import com.supo.applock.entity.MsgDetailInfo;
import com.supo.applock.entity.NotiMsgInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import de.greenrobot.event.EventBus;

/**
 * The locked notifications, kept in memory and grouped per package. Each new one is posted on the
 * event bus, where open lists hear of it. Used on the main thread only.
 */
public class NotiMsgManager {

    private static final NotiMsgManager INSTANCE = new NotiMsgManager();

    private final Map<String, NotiMsgInfo> messages = new LinkedHashMap<>();

    public static NotiMsgManager getInstance() {
        return INSTANCE;
    }

    public Map<String, NotiMsgInfo> getMessages() {
        return messages;
    }

    public void clearAll() {
        messages.clear();
    }

    public void addListener(Object listener) {
        if (!EventBus.getDefault().isRegistered(listener)) {
            EventBus.getDefault().register(listener);
        }
    }

    /** Stores the message at the top of its app's group, creating the group on first use. */
    public void addMessage(String pkgName, String appName, MsgDetailInfo info) {
        NotiMsgInfo group = messages.get(pkgName);
        if (group == null) {
            group = new NotiMsgInfo();
            group.setPkgName(pkgName);
            group.setAppName(appName);
            group.setMsgDetailInfos(new ArrayList<MsgDetailInfo>());
            messages.put(pkgName, group);
        }
        group.getMsgDetailInfos().add(0, info);
        EventBus.getDefault().post(info);
    }
}
