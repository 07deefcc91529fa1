/*
 * Shows the apps held in the card data in a one-row grid, with a button that opens the app locker
 * screen. bindViews wires the button, then sets a GridLayoutManager and an AppAdapter backed by
 * the same app list. The button reports an analytics event, marks the locker as visited and starts
 * AppLockerActivity with a source extra. getView must have inflated rootView before bindViews
 * runs.
 */
package ads.appnext;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.locker.act.AppLockerActivity;
import com.supo.applock.entity.AppInfo;

import dr.security.drlibrary.LibConstants;

import java.util.List;

public class AppLockCard extends BaseCard<AppLockCardData> {
    public AppLockCard(Context context, AppLockCardData data) {
        super(context, data);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public void bindViews() {
        final RecyclerView appList = rootView.findViewById(R.id.recyclerView);


        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The analytics report is sent before the visited flag is stored and before the
                // activity starts.
                AnalyseReporter.report(LibConstants.AnalyseDealResultEnum.APPLOCK_MORE_APPS);

                AppPreferences.getInstance().setAppLockerVisited(true);
                Intent newIntent = new Intent(context, AppLockerActivity.class);
                // The source extra is fromResultCard, which tells this launch apart from
                // CommonCard's fromResultCommonCard launch of the same activity.
                newIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey
                        .ProcessTypeFromSource.fromResultCard);
                context.startActivity(newIntent);


            }
        });

        // The span count equals the number of apps, so every app sits in a single row: for
        // example, 4 apps give 4 columns. GridLayoutManager needs a span count of at least one, so
        // the list must not be empty.
        appList.setLayoutManager(new GridLayoutManager(context,data.getApps().size()));


        appList.setAdapter(new AppAdapter(data.getApps()));
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_applock_open, parent, false);
    }


    /**
     * Keeps the list reference it is given, so the item count and the bound rows follow that same
     * list.
     */
    class AppAdapter extends RecyclerView.Adapter {

        private List<AppInfo> apps;

        private AppAdapter(List<AppInfo> apps) {
            this.apps = apps;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AppViewHolder createHolder(ViewGroup parent, int viewType) {

            View appView = LayoutInflater.from(context).inflate(R.layout.item_applock,
                    parent, false);

            return new AppViewHolder(appView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null entry skips binding, so a recycled holder keeps whatever label and icon it
            // showed before.
            AppInfo item = apps.get(position);

            if (item != null) {
                AppViewHolder appHolder = (AppViewHolder) holder;
                appHolder.name.setText(item.getAppLabel());
                // The default drawable stands in for any app whose icon comes back null. A
                // non-null icon is fetched a second time to set it.
                if (item.getAppIcon(context) != null) {
                    appHolder.icon.setImageDrawable(item.getAppIcon(context));
                } else {
                    appHolder.icon.setImageResource(R.drawable.default_trojan_icon);
                }
            }
        }


        @Override
        public int getItemCount() {
            return apps.size();
        }

        /**
         * Looks up the icon and label views once for each inflated item, so onBindViewHolder only
         * sets their content.
         */
        class AppViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            public AppViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
                name = itemView.findViewById(R.id.tv_app_name);
            }
        }
    }
}
