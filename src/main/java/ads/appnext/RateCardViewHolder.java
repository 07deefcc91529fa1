/*
 * Shows a rating card whose OK button reports SCORE to MainCardStatistics and then runs onRecycle.
 * onRecycle stores IS_ALREADY_SCORE as true in AppPreferences and opens the market page for the
 * given package through MarketUtils. A one-second guard keeps quick repeat taps from running
 * onRecycle twice.
 */
package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvivik.smart.security.MyApp;
import com.obvivik.smart.security.R;

import dr.security.drlibrary.LibConstants;

public class RateCardViewHolder extends BaseCard<ScoreHomeCardData> {
    /**
     * Time of the last tap that passed the guard. Its starting value of 0 lets the first tap
     * through.
     */
    private long lastClickTime;

    public RateCardViewHolder(Context context, ScoreHomeCardData data) {
        super(context, data);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onRecycle() {
        AppPreferences.getInstance().putBoolean("IS_ALREADY_SCORE", true);
        MarketUtils.openMarket(context, "com.obvivik.smart.security");
    }

    @Override
    public void bindViews() {
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reported on every tap, before the guard. Example: taps at T, T+400 and T+1000
                // run onRecycle at T and at T+1000, because the check is >=.
                MainCardStatistics.report(LibConstants.AnalyseMainCardEnum.SCORE);
                // ignore repeated clicks within one second
                if (System.currentTimeMillis() - lastClickTime >= 1000L) {
                    lastClickTime = System.currentTimeMillis();
                    onRecycle();
                }
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup container) {
        rootView = inflater.inflate(R.layout.main_item_card_rate, container, false);
    }
}
