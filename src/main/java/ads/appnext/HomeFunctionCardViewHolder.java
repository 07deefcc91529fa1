/*
 * Home-screen version of the three-slot shortcut card: it binds icons and titles from the first
 * three entries of FunctionHomeCardData.getCards() and sends each arrow tap, by that slot's type
 * code, to deep scan, junk clean, phone boost, battery saver or CPU cooler. Every tap is first
 * reported to MainCardStatistics as FUNCTION, and every intent carries fromHomeHomeCard as its
 * source. Phone boost and CPU cooler go to ResultSafetyActivity when last run within five minutes,
 * and junk clean does so when ScanManager finds no garbage. Battery saver and deep scan always
 * open their own screens.
 */
package ads.appnext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.act.BatterySaverActivity;
import com.obvivik.smart.security.act.CpuCoolActivity;
import com.obvivik.smart.security.act.DeepScannerActivity;
import com.obvivik.smart.security.act.JunkCleanActivity;
import com.obvivik.smart.security.act.PhoneBoostActivity;
import com.obvivik.smart.security.act.ResultSafetyActivity;

import dr.security.drlibrary.LibConstants;

public class HomeFunctionCardViewHolder extends BaseCard<FunctionHomeCardData> implements View.OnClickListener {
    private ImageView iconOne, iconTwo, iconThree;
    private TextView descOne, descTwo, descThree;
    private AppEntity.ProcessType processType;

    public HomeFunctionCardViewHolder(Context context, FunctionHomeCardData data) {
        super(context, data);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Needs rootView from inflateView. The view lookups must come before bindCardData, which
     * writes into these fields.
     */
    @Override
    public void bindViews() {
        processType = data.getProcessType();

        iconOne = rootView.findViewById(R.id.iv_icon_one);
        iconTwo = rootView.findViewById(R.id.iv_icon_two);
        iconThree = rootView.findViewById(R.id.iv_icon_three);
        descOne = rootView.findViewById(R.id.tv_desc_one);
        descTwo = rootView.findViewById(R.id.tv_desc_two);
        descThree = rootView.findViewById(R.id.tv_desc_three);

        bindCardData();
        // Only the arrows get this listener, and onClick maps their ids to slots 0, 1 and 2.
        rootView.findViewById(R.id.iv_to_one).setOnClickListener(this);
        rootView.findViewById(R.id.iv_to_two).setOnClickListener(this);
        rootView.findViewById(R.id.iv_to_three).setOnClickListener(this);
    }

    @Override
    protected void inflateView(ViewGroup container) {
        rootView = inflater.inflate(R.layout.item_card_function, container, false);
    }

    @Override
    public void onClick(View view) {
        // Sent before the id check, so every tap on an arrow is counted, whether or not a screen
        // opens.
        MainCardStatistics.report(LibConstants.AnalyseMainCardEnum.FUNCTION);
        switch (view.getId()) {
            case R.id.iv_to_one:
                onCardItemClick(0);
                break;
            case R.id.iv_to_two:
                onCardItemClick(1);
                break;
            case R.id.iv_to_three:
                onCardItemClick(2);
                break;
            default:
                break;
        }
    }

    /**
     * A type code outside 0 to 4 hits default and does nothing. position must index an existing
     * entry of getCards().
     */
    private void onCardItemClick(int position) {
        switch (data.getCards().get(position).getType()) {
            case 0: // deep scan
                startDeepScan();
                break;
            case 1: // junk clean
                startJunkClean();
                break;
            case 2: // phone boost
                startPhoneBoost();
                break;
            case 3: // battery saver
                startBatterySaver();
                break;
            case 4: // cpu cooler
                startCpuCool();
                break;
            default:
                break;
        }
    }

    /**
     * A missing preference yields 0, so the first run always opens PhoneBoostActivity. Example:
     * last run at T and a tap at T+240000 gives 240000, which is not above 300000, so the result
     * screen opens. A tap at T+301000 starts a new boost.
     */
    private void startPhoneBoost() {
        long time = AppPreferences.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L);
        // boost again only if the last run is more than 5 minutes ago
        if (System.currentTimeMillis() - time > 300000L) {
            Intent intent = new Intent(context, PhoneBoostActivity.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            context.startActivity(intent);
            // The cast is guarded because overridePendingTransition is an Activity method. Passing
            // 0 and 0 removes the enter and exit animations.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } else {
            Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            // The result screen gets PHONE_BOOST with 0 for the cleaned-space and used-memory
            // extras, since no boost ran.
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    private void startJunkClean() {
        // When garbage exists, the cleaner opens with the card-click intent type and process type
        // CLEAN. Otherwise the result screen gets CLEAN and 0 under the Booster clean-space key.
        // Both branches drop the transition animation for an Activity context.
        if (com.ixvidex.security.mgr.ScanManager.getInstance().hasGarbage()) {
            Intent intent = new Intent(context, JunkCleanActivity.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } else {
            Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * There is no last-run check here: each tap opens BatterySaverActivity, and no transition
     * override is applied.
     */
    private void startBatterySaver() {
        Intent intent = new Intent(context, BatterySaverActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
        context.startActivity(intent);
    }

    /**
     * Each tap opens DeepScannerActivity with no cooldown, tagged with the card-click intent type
     * and the fromHomeHomeCard source.
     */
    private void startDeepScan() {
        Intent intent = new Intent(context, DeepScannerActivity.class);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
        context.startActivity(intent);
    }

    /**
     * Uses the same strict 300000 ms test as phone boost, but reads CPU_COOLER_LAST_TIME. A
     * missing value of 0 always starts CpuCoolActivity.
     */
    private void startCpuCool() {
        long time = AppPreferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L);
        // cool again only if the last run is more than 5 minutes ago
        if (System.currentTimeMillis() - time > 300000L) {
            Intent intent = new Intent(context, CpuCoolActivity.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } else {
            Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
            // The result screen shows the live reading from CpuUtils.getCpuTemperature() with a
            // drop of 0 and DoneWithType EMPTY, because no cooling ran.
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuUtils.getCpuTemperature());
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
            intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Uses entries 0 to 2 of getCards(), so a list shorter than three throws
     * IndexOutOfBoundsException while binding.
     */
    private void bindCardData() {
        setIcons(data.getCards().get(0).getImgId(), data.getCards().get(1).getImgId(), data.getCards().get(2).getImgId());
        setDescriptions(data.getCards().get(0).getTitleId(), data.getCards().get(1).getTitleId(), data.getCards().get(2).getTitleId());
    }

    private void setIcons(int icon1_id, int icon2_id, int icon3_id) {
        iconOne.setImageResource(icon1_id);
        iconTwo.setImageResource(icon2_id);
        iconThree.setImageResource(icon3_id);
    }

    /**
     * Titles are string resource ids resolved through context, and an unknown id makes getString
     * throw Resources.NotFoundException.
     */
    private void setDescriptions(int desc1_id, int desc2_id, int desc3_id) {
        descOne.setText(context.getResources().getString(desc1_id));
        descTwo.setText(context.getResources().getString(desc2_id));
        descThree.setText(context.getResources().getString(desc3_id));
    }
}
