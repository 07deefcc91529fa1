/*
 * Renders one shared card layout for the five feature types in CommonCardData: PHONEBOOSTER,
 * PROTECTION, FACEBOOK, POWWERSAVE and COOLDOWN. bindViews fills the title, text, button label,
 * icon and background from the data, colours the title by type, and sends taps on the background,
 * the whole card and the button to one handleClick. handleClick reports an analytics result mapped
 * from the type, then runs the type's action, then calls onRecycle.
 */
package ads.appnext;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.view.card.model.CommonCardData;
import com.obvivik.smart.security.locker.act.AppLockerActivity;
import com.facebook.R;

import dr.security.drlibrary.LibConstants;

public class CommonCard extends BaseCard<CommonCardData> {

    private TextView titleView;

    public CommonCard(Context context, CommonCardData data) {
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
        // This title id comes from the imported com.facebook.R. Every other id and layout here is
        // written with the full com.obvivik.smart.security.R name.
        titleView = rootView.findViewById(R.id.title);
        titleView.setText(data.getTitle());
        // titleView has to be assigned above before the colour can be applied to it.
        applyTitleColor();

        ((TextView) rootView.findViewById(com.obvivik.smart.security.R.id.content)).setText(data.getContent());
        ((Button) rootView.findViewById(com.obvivik.smart.security.R.id.btn_ok)).setText(data.getButtonText());

        ((ImageView) rootView.findViewById(com.obvivik.smart.security.R.id.iv_icon)).setImageResource(data.getIconRes());
        ((ImageView) rootView.findViewById(com.obvivik.smart.security.R.id.iv_bg)).setImageResource(data.getBackgroundRes());

        // All three click targets call the same handleClick, so tapping the background, the card
        // body or the button gives the same result.
        rootView.findViewById(com.obvivik.smart.security.R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleClick();

            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleClick();

            }
        });

        rootView.findViewById(com.obvivik.smart.security.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleClick();

            }
        });
    }

    private void handleClick() {

        // The analytics report is sent before any navigation, and it uses toAnalyseResult for the
        // mapping: for example, COOLDOWN is reported as SUPO_CLEAN.
        AnalyseReporter.report(toAnalyseResult(data.getType()));

        switch (data.getType()) {
            case PHONEBOOSTER:

                // The guide to launch comes from the guidClean value in the config.
                GuideLauncher.launch(context, ConfigManager.get(context).guidClean);
                break;
            case PROTECTION:
                //应用锁
                AppPreferences.getInstance().setAppLockerVisited(true);
                AppPreferences.getInstance().recordAppLockCardClick();
                AppPreferences.getInstance().recordAppLockGuide();

                Intent newIntent = new Intent(context, AppLockerActivity.class);
                newIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey
                        .ProcessTypeFromSource.fromResultCommonCard);
                context.startActivity(newIntent);
                break;
            case FACEBOOK:

                Intent facebookIntent = new Intent();
                facebookIntent.setAction(Intent.ACTION_VIEW);
                // The target URL is read from the config's protocol settings. ACTION_VIEW with
                // that data lets the system choose the app that opens it.
                facebookIntent.setData(Uri.parse(ConfigManager.get(context).getProtocolUrl().getGuidFacebook()));
                context.startActivity(facebookIntent);
                break;
            case POWWERSAVE:

                // POWWERSAVE and COOLDOWN both go through AdManager.openFeature, with the keys
                // BATTERY and BOOST.
                AdManager.getInstance().openFeature(context, "BATTERY");
                break;

            case COOLDOWN:

                AdManager.getInstance().openFeature(context, "BOOST");


        }
        // onRecycle runs after whichever action was taken; in this class it is empty.
        onRecycle();
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        rootView = inflater.inflate(com.obvivik.smart.security.R.layout.item_card_common, parent, false);
    }

    /**
     * Picks the title colour resource by card type; a type with no case here keeps the colour set
     * in the layout.
     */
    private void applyTitleColor() {

        switch (data.getType()) {
            case PHONEBOOSTER:

                titleView.setTextColor(ContextCompat.getColor(context, com.obvivik.smart.security.R.color
                        .safe_icon_phonebooster_color));
                break;
            case PROTECTION:

                titleView.setTextColor(ContextCompat.getColor(context, com.obvivik.smart.security.R.color
                        .safe_icon_applock_color));
                break;
            case FACEBOOK:

                titleView.setTextColor(ContextCompat.getColor(context, com.obvivik.smart.security.R.color
                        .safe_icon_facebook_color));
                break;
            case POWWERSAVE:

                titleView.setTextColor(ContextCompat.getColor(context, com.obvivik.smart.security.R.color
                        .safe_icon_smart_color));
                break;

            case COOLDOWN:

                titleView.setTextColor(ContextCompat.getColor(context, com.obvivik.smart.security.R.color
                        .safe_icon_cooling_color));
        }


    }

    /**
     * Maps the card type to an analytics result, starting from NONE. POWWERSAVE and COOLDOWN both
     * map to SUPO_CLEAN, FACEBOOK to FACEBOOK and PROTECTION to APPLOCK_GUIDE. PHONEBOOSTER, and
     * any type not listed, stays NONE.
     */
    private LibConstants.AnalyseDealResultEnum toAnalyseResult(CommonCardData.CommonCardType type) {

        LibConstants.AnalyseDealResultEnum result = LibConstants.AnalyseDealResultEnum.NONE;

        if (type == CommonCardData.CommonCardType.FACEBOOK) {

            result = LibConstants.AnalyseDealResultEnum.FACEBOOK;

        } else if (type == CommonCardData.CommonCardType.POWWERSAVE) {

            result = LibConstants.AnalyseDealResultEnum.SUPO_CLEAN;
        } else if (type == CommonCardData.CommonCardType.COOLDOWN) {

            result = LibConstants.AnalyseDealResultEnum.SUPO_CLEAN;
        } else if (type == CommonCardData.CommonCardType.PROTECTION) {

            result = LibConstants.AnalyseDealResultEnum.APPLOCK_GUIDE;
        }


        return result;

    }
}
