/*
 * Shows the about screen with the installed version name, a tip icon when UpdateChecker reports a
 * newer version, and two text links. The terms and policy links both open TermsAndPrivacyActivity
 * with a url extra and a title extra. Tapping the update row opens the store page for this package
 * when an update exists, and otherwise shows a toast.
 */
package com.obvivik.smart.security.act;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivik.smart.security.MyApp;
import com.obvivik.smart.security.R;

import ads.appnext.MarketUtils;
import ads.appnext.ToolbarActivity;
import ads.appnext.UpdateChecker;

public class AboutSettingActivity extends ToolbarActivity implements View.OnClickListener {

    private TextView tvTerms,tvPolicy;

    private RelativeLayout layoutItem;

    private TextView  tvVersion;

    private ImageView ivTips;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_setting);
        setupToolbar();
        bindViews();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.about_setting);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar on the line
        // above, so these two calls must stay in this order.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void bindViews() {
        tvTerms = findViewById(R.id.tv_terms);
        tvPolicy = findViewById(R.id.tv_policy);
        layoutItem = findViewById(R.id.layout_item);
        tvVersion = findViewById(R.id.content_detail);
        ivTips = findViewById(R.id.iv_tips);
        // Looks up the version of this app's own package; on failure the stack trace is printed
        // and tvVersion keeps the text from the layout.
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            String version = pi.versionName;
            tvVersion.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tip is shown or hidden only once, at creation, while the row's click handler checks
        // UpdateChecker again each time it is tapped.
        if (UpdateChecker.getInstance(this).hasNewVersion()) {
            ivTips.setVisibility(View.VISIBLE);
        } else {
            ivTips.setVisibility(View.GONE);
        }

        tvTerms.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);
        layoutItem.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Both links share this branch, so they open the same page with the same about_terms
            // title.
            case R.id.tv_terms: case R.id.tv_policy:
                Intent intent = new Intent(this,TermsAndPrivacyActivity.class);
                intent.putExtra("url","https://policy.example/privacy-policy");
                intent.putExtra("title",getResources().getString(R.string.about_terms));
                startActivity(intent);
                break;
            case R.id.layout_item:

                if (UpdateChecker.getInstance(this).hasNewVersion()) {
                    // need update
                    MarketUtils.openMarket(this, MyApp.getContext().getPackageName());
                } else {
                    // app is up to date
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
                    // The toast sits at the bottom of the screen, raised 30 pixels from the edge.
                    toast.setGravity(Gravity.BOTTOM, 0, 30);
                    toast.show();
                }

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including the toolbar's home arrow, closes the screen before the
        // default handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }


}
