/*
 * RecyclerView adapter for the CPU cooler's process rows. setData copies the given wrappers into
 * its own list, removeItem and removeAll shrink that copy, and isFinished reports when it is
 * empty. Each bound row shows the wrapper's icon, the app label (or the package name when the
 * label lookup fails) and a checkbox. Toggling the checkbox writes the choice straight back into
 * the wrapper's selected flag.
 */
package ads.appnext;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.entity.AppEntity;
import com.obvivik.smart.security.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The CPU cooler's process rows: icon, app label and a checkbox bound to the wrapper's selected
 * flag. It keeps its own copy of the list, so removing rows leaves the caller's list whole.
 */
public class ProcessListAdapter extends RecyclerView.Adapter<ProcessListAdapter.ViewHolder> {

    private final Context context;
    /**
     * A private copy, so removing rows never changes the list the caller passed in.
     */
    private final List<AppEntity.ProcessInfoWrapper> items = new ArrayList<>();

    public ProcessListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AppEntity.ProcessInfoWrapper> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index in the copy; notifyItemRemoved lets the list animate only
     * that row instead of rebinding all of them.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * True once every row has been removed or no data was set.
     */
    public boolean isFinished() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_process, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppEntity.ProcessInfoWrapper wrapper = items.get(position);
        String packageName = wrapper.processInfo.getPackageName();
        holder.icon.setImageDrawable(wrapper.appIcon);
        PackageManager pm = context.getPackageManager();
        try {
            // The label comes from the installed package; NameNotFoundException means the package
            // is gone, and the raw package name is shown instead.
            holder.name.setText(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            holder.name.setText(packageName);
        }
        // A recycled holder still carries the listener of its previous row; it is removed first so
        // that setChecked cannot write into the old wrapper.
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setChecked(wrapper.selected);
        holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                wrapper.selected = checked;
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CheckBox select;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            select = itemView.findViewById(R.id.cb_select);
        }
    }
}
