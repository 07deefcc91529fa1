/*
 * Shows one home card whose title, description, done text and icon come from HomeGeneralCardData,
 * and makes the whole card tappable. A tap first reports the card type to MainCardStatistics,
 * after toAnalyseCardEnum maps it. It then opens BatterySaverActivity for BATTERY or
 * DeepScannerActivity for SDSCAN, each carrying fromHomeHomeCard as its source and the card-click
 * intent type.
 */
package ads.appnext;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.view.card.model.HomeGeneralCardData;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.act.BatterySaverActivity;
import com.obvivik.smart.security.act.DeepScannerActivity;

import dr.security.drlibrary.LibConstants;

public class GeneralCardViewHolder extends BaseCard<HomeGeneralCardData> {
    public GeneralCardViewHolder(Context context, HomeGeneralCardData data) {
        super(context, data);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Depends on inflateView having assigned rootView. The listener sits on the root view, so a
     * tap anywhere on the card counts.
     */
    @Override
    public void bindViews() {
        TextView titleView = rootView.findViewById(R.id.tv_title);
        TextView descView = rootView.findViewById(R.id.tv_desc);
        TextView doneView = rootView.findViewById(R.id.tv_done);
        ImageView icon = rootView.findViewById(R.id.iv_icon);

        titleView.setText(data.getTitle());
        descView.setText(data.getDescription());
        doneView.setText(data.getDoneText());
        icon.setImageResource(data.getIconResId());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report is sent before the switch, so a type with no case below,
                // NOTIFICATION_CLEANER among them, is still counted even though nothing opens.
                MainCardStatistics.report(toAnalyseCardEnum(data.getCardType()));
                switch (data.getCardType()) {
                    case BATTERY:// 电池管家 go to battery manager
                        Intent intent = new Intent(view.getContext(), BatterySaverActivity.class);
                        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
                        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
                        context.startActivity(intent);
                        break;
                    case SDSCAN:// 深度扫描
                        Intent deepScanIntent = new Intent(view.getContext(), DeepScannerActivity.class);
                        deepScanIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
                        deepScanIntent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
                        context.startActivity(deepScanIntent);
                        break;
                }
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup container) {
        rootView = inflater.inflate(R.layout.main_item_card_general, container, false);
    }

    /**
     * Maps BATTERY to BATTERY, SDSCAN to DEEP_SCAN and NOTIFICATION_CLEANER to
     * NOTIFICATION_CLEANER, and any other value stays NONE. Because the checks use == rather than
     * a switch, a null type also returns NONE without throwing.
     */
    private LibConstants.AnalyseMainCardEnum toAnalyseCardEnum(HomeGeneralCardData.GeneralCardType cardType) {
        LibConstants.AnalyseMainCardEnum card = LibConstants.AnalyseMainCardEnum.NONE;
        if (cardType == HomeGeneralCardData.GeneralCardType.BATTERY) {
            card = LibConstants.AnalyseMainCardEnum.BATTERY;
        } else if (cardType == HomeGeneralCardData.GeneralCardType.SDSCAN) {
            card = LibConstants.AnalyseMainCardEnum.DEEP_SCAN;
        } else if (cardType == HomeGeneralCardData.GeneralCardType.NOTIFICATION_CLEANER) {
            card = LibConstants.AnalyseMainCardEnum.NOTIFICATION_CLEANER;
        }

        return card;
    }
}
