/*
 * Toolbar screen with a back button that loads the page named by the "url" extra into a WebView,
 * titled by the "title" extra; any options item closes it.
 */
package com.obvivik.smart.security.act;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.obvivik.smart.security.R;

import ads.appnext.ToolbarActivity;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class TermsAndPrivacyActivity extends ToolbarActivity {

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back button and any other item are handled the same way.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
