package ads.appnext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivik.smart.security.R;
import com.supo.applock.entity.MsgDetailInfo;
import com.supo.applock.entity.NotiMsgInfo;

import java.util.List;

/**
 * The locked notifications: one group per app (icon and name), one row per message (title and
 * text). A tap on a row goes to the click listener.
 */
public class MsgListAdapter extends BaseExpandableListAdapter {

    public interface MsgItemClickListener {
        void onItemClick(int groupPosition, int childPosition);
    }

    private final Context context;
    private final List<NotiMsgInfo> list;
    private final MsgItemClickListener listener;

    public MsgListAdapter(Context context, List<NotiMsgInfo> list, MsgItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MsgDetailInfo> details = list.get(groupPosition).getMsgDetailInfos();
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getMsgDetailInfos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_group, parent, false);
        NotiMsgInfo info = list.get(groupPosition);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(info.getAppIcon());
        ((TextView) view.findViewById(R.id.tv_app_name)).setText(info.getAppName());
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_child, parent, false);
        MsgDetailInfo info = (MsgDetailInfo) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.tv_content)).setText(info.getContent());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(groupPosition, childPosition);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
