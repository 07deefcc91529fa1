/*
 * Maps each ScanResultItem's type string to one of four view types, and builds every row from the
 * same item_scan_result layout. onBindViewHolder fills the text, icon, progress bar and buttons
 * through show, then wires the clicks through bindClicks. The items list is the caller's own:
 * updatePrivacyItem writes into it and rebinds just that row. Both listeners are called directly
 * from the click handlers, so they must be set before any card can be clicked.
 */
package com.ixvidex.security.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dr.avl.entity.info.AppInfo;
import com.ixvidex.security.entity.AppEntity;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.locker.act.MessageLockActivity;

import java.util.List;

import ads.appnext.CommonUtils;
import ads.appnext.ScanResultItem;

/**
 * The cards of the scan result page, one per finding. Cards that open a screen or a dialog
 * report onItemClick; the others report their action button as onFinshed and their Ignore button
 * as onIgnore, with the card's position at click time.
 */
public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ItemViewHolder> {

    public interface OnRecycleViewItemClickListener {
        void onItemClick(View view, String tag);
    }

    public interface OnProcessDangerListener {
        void onFinshed(String tag, int index);

        void onIgnore(String tag, int index);
    }

    /**
     * TYPE_PRIVACY and TYPE_PROGRESS rows open something on click. TYPE_VULNERABILITY and
     * TYPE_PROGRESS rows show the progress bar.
     */
    private static final int TYPE_ITEM = 0, TYPE_VULNERABILITY = 1, TYPE_PRIVACY = 2, TYPE_PROGRESS = 3;

    private final Context context;
    private final List<ScanResultItem> items;
    private final AppEntity.ProcessType processType;
    private OnRecycleViewItemClickListener itemClickListener;
    private OnProcessDangerListener processDangerListener;
    private boolean needRefresh;

    public ScanResultAdapter(Context context, List<ScanResultItem> items, AppEntity.ProcessType processType) {
        this.context = context;
        this.items = items;
        this.processType = processType;
    }

    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnProcessDangerListener(OnProcessDangerListener listener) {
        processDangerListener = listener;
    }

    /**
     * Replaces the apps list of the card at index and notifies only that row. index must be a
     * valid position in items.
     */
    public void updatePrivacyItem(List<AppInfo> apps, int index) {
        items.get(index).setData(apps);
        notifyItemChanged(index);
    }

    /** While set, a rebind empties the row's progress bar, which a processed row may have left. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public int getItemViewType(int position) {
        // A switch on a String compares with equals, so the type must not be null. Any unlisted
        // type, e.g. TROJAN or APPLOCK_ONE, falls to TYPE_ITEM.
        switch (items.get(position).getType()) {
            case "VULNERABILITY":
                return TYPE_VULNERABILITY;
            case "PRIVACY":
                return TYPE_PRIVACY;
            case "BROWSING":
            case "SEARCH":
            case "CLIPBOARD":
            case "GARBAGE":
                return TYPE_PROGRESS;
            default:
                return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All four holder classes inflate this one layout and look up the same views. They differ
        // only in their class.
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_result, parent, false);
        switch (viewType) {
            case TYPE_VULNERABILITY:
                return new VulnerabilityViewHolder(view);
            case TYPE_PRIVACY:
                return new PrivacyViewHolder(view);
            case TYPE_PROGRESS:
                return new ProgressViewHolder(view);
            default:
                return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        ScanResultItem item = items.get(position);
        Object data = item.getData();
        int viewType = getItemViewType(position);
        // Visibility is set on every bind because holders are recycled. For example, a row last
        // used for a GARBAGE card and reused for a TROJAN card would otherwise keep its bar.
        holder.progressBar.setVisibility(viewType == TYPE_VULNERABILITY || viewType == TYPE_PROGRESS ? View.VISIBLE : View.GONE);
        // Only while needRefresh is set is the progress value reset. Otherwise a rebound row keeps
        // whatever progress it held.
        if (needRefresh) {
            holder.progressBar.setProgress(0);
        }
        // The icon is hidden first, and only the TROJAN and TROJAN_FILE cases show it again, so a
        // recycled row never keeps an earlier app icon.
        holder.icon.setVisibility(View.GONE);
        switch (item.getType()) {
            case "APPLOCK_ONE":
                // The last argument of show controls the Ignore button. Only APPLOCK_TWO, USEAGE
                // and TROJAN pass true.
                show(holder, text(R.string.card_applock_one), null, R.string.btn_lock, false);
                break;
            case "APPLOCK_TWO":
                show(holder, text(R.string.card_applock_two), null, R.string.btn_allow, true);
                break;
            case "USEAGE":
                show(holder, text(R.string.card_usage), text(R.string.card_usage_desc), R.string.btn_allow, true);
                break;
            case "PROTECTION":
                show(holder, text(R.string.card_protection), null, R.string.btn_enable, false);
                break;
            case "TROJAN":
                // TROJAN and TROJAN_FILE expect an AppInfo in data. Any other object throws
                // ClassCastException here.
                AppInfo app = (AppInfo) data;
                Drawable appIcon = MessageLockActivity.getAppIcon(context, app.getPackageName());
                holder.icon.setVisibility(View.VISIBLE);
                if (appIcon != null) {
                    holder.icon.setImageDrawable(appIcon);
                } else {
                    holder.icon.setImageResource(R.drawable.default_trojan_icon);
                }
                show(holder, app.getAppName(), text(R.string.card_trojan_desc), R.string.btn_uninstall, true);
                break;
            case "TROJAN_FILE":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.default_trojan_icon);
                show(holder, ((AppInfo) data).getFilePath(), text(R.string.card_trojan_desc), R.string.btn_delete, false);
                break;
            case "VULNERABILITY":
                show(holder, text(R.string.card_vulnerability), text(R.string.card_vulnerability_desc), R.string.btn_details, false);
                break;
            case "PRIVACY":
                // PRIVACY data is a list of AppInfo. Two apps named A and B give the description
                // "A, B", and the count 2 is formatted into the card_privacy title.
                List<?> apps = (List<?>) data;
                StringBuilder names = new StringBuilder();
                for (Object privacyApp : apps) {
                    names.append(names.length() > 0 ? ", " : "").append(((AppInfo) privacyApp).getAppName());
                }
                show(holder, context.getString(R.string.card_privacy, apps.size()), names.toString(), R.string.btn_view, false);
                break;
            case "BROWSING":
                // BROWSING and SEARCH expect lists whose size goes into the title. CLIPBOARD below
                // expects a String, and GARBAGE a Long byte count passed to
                // CommonUtils.formatSize.
                show(holder, context.getString(R.string.card_browsing, ((List<?>) data).size()), null, R.string.btn_clean, false);
                break;
            case "SEARCH":
                show(holder, context.getString(R.string.card_search, ((List<?>) data).size()), null, R.string.btn_clean, false);
                break;
            case "CLIPBOARD":
                show(holder, text(R.string.card_clipboard), (String) data, R.string.btn_clean, false);
                break;
            case "GARBAGE":
                show(holder, text(R.string.card_garbage), CommonUtils.formatSize((Long) data), R.string.btn_clean, false);
                break;
            case "VIRUS":
                // VIRUS and PERMISSION pass action 0, which hides the action button, and they show
                // no Ignore button.
                show(holder, text(R.string.card_virus), null, 0, false);
                break;
            case "PERMISSION":
                show(holder, text(R.string.card_permission), null, 0, false);
                break;
        }
        // Privacy and progress rows open on click. Every other row is handled in place through its
        // buttons.
        bindClicks(holder, viewType == TYPE_PRIVACY || viewType == TYPE_PROGRESS);
    }

    private String text(int id) {
        return context.getString(id);
    }

    /**
     * A null desc hides the description. An action of 0 hides the action button and skips setText,
     * since 0 is never a valid resource id.
     */
    private void show(ItemViewHolder holder, String title, String desc, int action, boolean ignore) {
        holder.titleText.setText(title);
        holder.descText.setText(desc);
        holder.descText.setVisibility(desc == null ? View.GONE : View.VISIBLE);
        holder.actionButton.setVisibility(action == 0 ? View.GONE : View.VISIBLE);
        if (action != 0) {
            holder.actionButton.setText(action);
        }
        holder.ignoreButton.setVisibility(ignore ? View.VISIBLE : View.GONE);
    }

    /**
     * Listeners are set again on every bind because a recycled holder may have served the other
     * kind of row.
     */
    private void bindClicks(final ItemViewHolder holder, boolean opensItem) {
        if (opensItem) {
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time with getAdapterPosition rather than
                    // captured at bind, so rows inserted or removed since the bind do not yield a
                    // stale index.
                    itemClickListener.onItemClick(v, items.get(holder.getAdapterPosition()).getType());
                }
            };
            holder.itemView.setOnClickListener(open);
            holder.actionButton.setOnClickListener(open);
            // Returning early leaves the Ignore button's old listener in place. This is harmless
            // because show hid that button for every row of these types.
            return;
        }
        // setOnClickListener turns clickable on even when given null, so clickable is switched off
        // afterwards. Without that, a recycled row that used to open something would still react
        // to taps.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setClickable(false);
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                processDangerListener.onFinshed(items.get(index).getType(), index);
            }
        });
        holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                processDangerListener.onIgnore(items.get(index).getType(), index);
            }
        });
    }

    /**
     * Holds the six views every card uses, looked up once per inflated row. The three subclasses
     * below add nothing but their class.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView titleText;
        public TextView descText;
        public ProgressBar progressBar;
        public Button actionButton;
        public Button ignoreButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            progressBar = itemView.findViewById(R.id.progress_bar);
            actionButton = itemView.findViewById(R.id.btn_action);
            ignoreButton = itemView.findViewById(R.id.btn_ignore);
        }
    }

    public static class ProgressViewHolder extends ItemViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class VulnerabilityViewHolder extends ItemViewHolder {
        public VulnerabilityViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PrivacyViewHolder extends ItemViewHolder {
        public PrivacyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
