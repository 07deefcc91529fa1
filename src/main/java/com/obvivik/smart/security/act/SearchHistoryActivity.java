/*
 * Toolbar screen that lists ScanManager's search history in a plain list. Clear wipes the history
 * through ScanManager, returns result code 44 with an empty intent, and closes. Any options item
 * just closes the screen.
 */
package com.obvivik.smart.security.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.R;

import ads.appnext.ToolbarActivity;

/**
 * Lists the browser's searches; Clear deletes them and returns 44.
 */
public class SearchHistoryActivity extends ToolbarActivity {

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.search_history);
        setSupportActionBar(toolbar);
        ((ListView) findViewById(R.id.lv_search)).setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, ScanManager.getInstance().getSearchHistory()));
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history is cleared before the result is set, so a caller that receives 44
                // finds it already empty.
                ScanManager.getInstance().clearSearchHistory();
                setResult(44, new Intent());
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes for every item, not just home.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
