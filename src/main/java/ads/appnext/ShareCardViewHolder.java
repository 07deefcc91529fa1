/*
 * Shows a share card with the virus count, privacy count and junk size from ShareCardData. Tapping
 * OK reports SHARE to MainCardStatistics and passes the share_app.png path from the asset store,
 * fixed text arguments and the R.string.share_title string to AppUtils.shareImage.
 */
package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivik.smart.security.R;

import dr.security.drlibrary.LibConstants;

public class ShareCardViewHolder extends BaseCard<ShareCardData> {
    public ShareCardViewHolder(Context context, ShareCardData shareCardData) {
        super(context, shareCardData);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public void bindViews() {
        TextView virusTextView = rootView.findViewById(R.id.tv_virus);
        TextView privateTextView = rootView.findViewById(R.id.tv_private);
        TextView junkTextView = rootView.findViewById(R.id.tv_junk);

        // Concatenating with "" hands setText a String, so the count is shown as text;
        // TextView.setText(int) would instead look the number up as a string resource id.
        virusTextView.setText("" + data.getVirusCount());
        privateTextView.setText("" + data.getPrivacyCount());

        // The value and the unit come from two separate AppUtils calls on the same size and are
        // joined with no space between them.
        junkTextView.setText(AppUtils.formatSizeValue(data.getJunkSize()) + AppUtils.formatSizeUnit(data.getJunkSize()));

        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainCardStatistics.report(LibConstants.AnalyseMainCardEnum.SHARE);
                AppUtils.shareImage(context, FileManager.getInstance().getAssetStore().getPath("share_app.png"), "message",
                        "title",
                        "subject",
                        context.getString(R.string.share_title)
                );
                // Runs after shareImage returns, and in this class onRecycle has an empty body.
                onRecycle();
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup container) {
        rootView = inflater.inflate(R.layout.main_item_card_share, container, false);
    }
}
