/*
 * Shows a card with three shortcut slots, each made of an icon, a title and an arrow, and sends a
 * tap on an arrow to one of five tools. bindViews caches the six slot views and fills them from
 * the first three entries of data.getCards(). It then registers this object as the click listener
 * on the three arrows. onClick reports the tap, turns the arrow into slot index 0 to 2, and
 * onCardItemClick picks a tool by that slot's type code. Phone boost, battery saver and CPU cooler
 * read a last-run time from AppPreferences and open ResultSafetyActivity instead while still
 * inside their cooldown, and junk clean makes the same choice from ScanManager.hasGarbage().
 */
package ads.appnext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

import java.util.List;

public class FunctionCardViewHolder extends BaseCard<FunctionCardData> implements View.OnClickListener {
    /**
     * The slot views are kept as fields because bindCardData, setIcons and setDescriptions write
     * to them after bindViews has looked them up.
     */
    private ImageView iconOne, iconTwo, iconThree;
    private TextView descOne, descTwo, descThree;
    private AppEntity.ProcessType processType;

    public FunctionCardViewHolder(Context context, FunctionCardData data) {
        super(context, data);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Reads rootView, so inflateView must have assigned it first. The six lookups must come before
     * bindCardData, because setIcons and setDescriptions write to these fields, which stay null
     * until then.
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
        // Only the three arrow views get this listener, and onClick tells them apart by view id.
        rootView.findViewById(R.id.iv_to_one).setOnClickListener(this);
        rootView.findViewById(R.id.iv_to_two).setOnClickListener(this);
        rootView.findViewById(R.id.iv_to_three).setOnClickListener(this);

        logLanguage();
    }

    @Override
    protected void inflateView(ViewGroup container) {
        rootView = inflater.inflate(R.layout.item_card_function, container, false);
    }

    /**
     * Logs the result of AppUtils.getLanguage(context) at error level under the tag Language each
     * time the card binds.
     */
    private void logLanguage() {
        Log.e("Language", AppUtils.getLanguage(context));
    }

    @Override
    public void onClick(View view) {
        // The report goes out before the id switch, so a tap is counted even when the id matches
        // no arrow and nothing opens.
        AnalyseReporter.report(LibConstants.AnalyseDealResultEnum.FUNCTION_CARD);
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
     * position comes from onClick as 0, 1 or 2 and must be a valid index into getCards(). A type
     * code outside 0 to 4 falls to default and opens nothing.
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
     * With no stored time the default 0 makes the difference the full epoch milliseconds, so the
     * first run always opens PhoneBoostActivity. Example: last run at T and a tap at T+200000
     * gives 200000, which is not above 300000, so the result screen opens. A tap at exactly
     * T+300000 also lands there, because the test is strictly greater.
     */
    private void startPhoneBoost() {
        long time = AppPreferences.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L);
        // boost again only if the last run is more than 5 minutes ago
        if (System.currentTimeMillis() - time > 300000L) {
            Intent intent = new Intent(context, PhoneBoostActivity.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            context.startActivity(intent);
        } else {
            // No boost runs in this branch, so the result screen gets PHONE_BOOST as the process
            // type and 0 for both the cleaned-space extra and the used-memory extra.
            Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            context.startActivity(intent);
        }
    }

    private void startJunkClean() {
        // hasGarbage alone decides between running the cleaner and going straight to the result
        // screen. The cleaner intent carries only the source extra.
        if (com.ixvidex.security.mgr.ScanManager.getInstance().hasGarbage()) {
            Intent intent = new Intent(context, JunkCleanActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            // The result screen gets CLEAN as the process type, with 0 under the Booster
            // clean-space key.
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            context.startActivity(intent);
        }
    }

    /**
     * Example: last run at T and a tap at T+181000 gives 181000, which is above 180000, so
     * BatterySaverActivity opens. A tap at T+60000 shows the result screen instead. A missing
     * preference defaults to 0 and always passes.
     */
    private void startBatterySaver() {
        long time = AppPreferences.getInstance().getLong("Battery_LAST_TIME", 0L);
        // scan again only if the last run is more than 3 minutes ago
        if ((System.currentTimeMillis() - time) > 180000L) {
            Intent intent = new Intent(context, BatterySaverActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ResultSafetyActivity.class);
            // getSaveTime must return at least two values: index 0 is sent as the saved hours and
            // index 1 as the saved minutes, and a shorter list throws at get.
            List<Integer> power = BatteryUtils.getSaveTime(context);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
            // This branch runs no scan. Scan type 0, plus the phone, Wi-Fi and video on-times read
            // from BatteryUtils, fill the result screen directly.
            intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, power.get(0));
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, power.get(1));
            intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtils.getPhoneTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtils.getWifiTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtils.getVideoTimeOn(context));
            context.startActivity(intent);
            // overridePendingTransition exists only on Activity, hence the type check. Passing 0
            // for both animations switches screens with no transition, and a non-Activity context
            // skips this step.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Deep scan has no cooldown and no result shortcut, so each tap opens DeepScannerActivity with
     * the card-click intent type and the fromFunctionCard source.
     */
    private void startDeepScan() {
        Intent intent = new Intent(context, DeepScannerActivity.class);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
        context.startActivity(intent);
    }

    /**
     * Uses the same 300000 ms cooldown as phone boost, but reads CPU_COOLER_LAST_TIME. Both
     * branches drop the transition animation when context is an Activity.
     */
    private void startCpuCool() {
        long time = AppPreferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L);
        // cool again only if the last run is more than 5 minutes ago
        if (System.currentTimeMillis() - time > 300000L) {
            Intent intent = new Intent(context, CpuCoolActivity.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }

        } else {
            Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
            // No cooling ran, so the result screen gets the current reading from
            // CpuUtils.getCpuTemperature(), a drop of 0, and DoneWithType EMPTY.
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
     * Reads entries 0 to 2 of getCards(), so fewer than three entries throws
     * IndexOutOfBoundsException during bindViews. Entry i's image and title go to the i-th icon
     * and text view.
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
     * Each id is resolved as a string resource through context, and an id with no matching string
     * makes getString throw Resources.NotFoundException.
     */
    private void setDescriptions(int desc1_id, int desc2_id, int desc3_id) {
        descOne.setText(context.getResources().getString(desc1_id));
        descTwo.setText(context.getResources().getString(desc2_id));
        descThree.setText(context.getResources().getString(desc3_id));
    }
}
