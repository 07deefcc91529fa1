/*
 * CPU cooler home card. bindViews fills in the description when the data has one and makes the
 * whole card clickable. A tap opens either the cooler or, if the cooler ran in the last five
 * minutes, the result screen directly, then logs analytics and posts a CardClickEvent. This file
 * only reads the last-run time; it never writes it.
 */
package ads.appnext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.obvivik.smart.security.act.CpuCoolActivity;
import com.obvivik.smart.security.act.ResultSafetyActivity;
import com.appnext.R;
import de.greenrobot.event.EventBus;

public class CpuCardHolder extends BaseCard<CpuCardData> {

    public CpuCardHolder(Context context, CpuCardData data) {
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
        super.bindViews();
        // A null or empty description leaves the layout's own text in place. The desc id comes
        // from com.appnext.R, while the layout comes from com.obvivik.smart.security.R.
        if (!TextUtils.isEmpty(data.getDescription())) {
            final TextView descTV = rootView.findViewById(R.id.desc);
            descTV.setText(data.getDescription());
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCpuCooler();
                Analytics.getInstance().logEvent("main_card_cpu");
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        rootView = inflater.inflate(com.obvivik.smart.security.R.layout.item_card_home_cpu_layout, parent, false);
    }

    //启动 CPU 降温
    private void openCpuCooler() {
        // A missing key defaults to 0, so the first tap measures from the epoch and always opens
        // the cooler.
        final long lastCPUCoolDate = AppPreferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L);
        final long between = (System.currentTimeMillis() - lastCPUCoolDate);
        // 5 * 60 * 1000 is 300000 ms. Example: a run two minutes ago gives between = 120000, which
        // is not above the limit, so the result screen opens. Exactly 300000, or a stored time in
        // the future (negative between), also goes to the else branch.
        if (between > 5 * 60 * 1000) {
            final Intent intent = new Intent(context, CpuCoolActivity.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
            context.startActivity(intent);
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(0, 0);
        } else {
            final Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuUtils.getCpuTemperature());
            // The dropped temperature is fixed at 0 on this path, while the current reading comes
            // from CpuUtils.
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
            intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
            context.startActivity(intent);
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
