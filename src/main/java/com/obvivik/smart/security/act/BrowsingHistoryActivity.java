/*
 * Shows the browsing records returned by ScanManager.getBrowsingHistory() in a vertical list and
 * lets the user ignore or clear them. onCreate loads the list before it builds any views, so the
 * inner adapter sees the filled historyList on its first layout. Tapping a row opens that row's
 * URL with an ACTION_VIEW intent, at most once per second, using the shared lastClickTime. Either
 * button calls ScanManager, sets result code 33 and closes the screen.
 */
package com.obvivik.smart.security.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.R;

import java.util.ArrayList;
import java.util.List;

import ads.appnext.BrowsingRecord;
import android.support.v7.widget.DefaultItemAnimator;
import ads.appnext.ToolbarActivity;

public class BrowsingHistoryActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * The adapter reads this field on every bind and count, so it always shows whichever list the
     * field holds at that moment.
     */
    private List<BrowsingRecord> historyList = new ArrayList<>();
    private ScanManager scanManager;
    private RecyclerView historyRecycler;
    private HistoryAdapter adapter;
    /**
     * Time of the last row tap that opened a URL. All rows share it, so a tap on a different row
     * within 1000 ms is dropped as well.
     */
    private long lastClickTime;
    private Button ignoreButton;
    private Button clearButton;

    /**
     * Returned to the caller after either button action.
     */
    private final int resultCode = 33;

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and initViews so the adapter's first getItemCount already
        // sees the scanned list.
        loadHistory();
        setContentView(R.layout.activity_browsing_history);
        setupToolbar();
        initViews();
        bindListeners();
    }

    private void loadHistory() {
        scanManager = ScanManager.getInstance();
        historyList = scanManager.getBrowsingHistory();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.browsing_history));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void initViews() {
        historyRecycler = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BrowsingHistoryActivity.this);
        historyRecycler.setLayoutManager(layoutManager);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new HistoryAdapter();
        historyRecycler.setAdapter(adapter);

        ignoreButton = findViewById(R.id.btn_igonre);
        clearButton = findViewById(R.id.btn_clear);
    }

    private void bindListeners() {
        ignoreButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Neither branch refreshes the list, because the screen closes right after the call.
            case R.id.btn_igonre://忽略
                ScanManager.getInstance().ignoreBrowsingHistory();
                break;
            case R.id.btn_clear://清除
                ScanManager.getInstance().clearBrowsingHistory();
                break;
        }
        // Reached for any view routed here, including an id that matches neither case, so result
        // 33 is set and the screen closes.
        setResult(resultCode, new Intent());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only the home arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * A raw adapter. onBindViewHolder casts to HistoryViewHolder, and the cast holds because
     * createHolder is the only source of holders.
     */
    public class HistoryAdapter extends RecyclerView.Adapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((HistoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HistoryViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BrowsingHistoryActivity.this).inflate(R.layout.item_browsing_history, parent, false);
            return new HistoryViewHolder(view);
        }

        public void bindHolder(HistoryViewHolder holder, int position) {
            // Final, so the click listener keeps the URL of this position at bind time. Rebinding
            // a recycled holder installs a new listener with the new URL.
            final String url = historyList.get(position).getUrl();
            holder.icon.setImageResource(R.drawable.browsing_history_icon);
            holder.content.setText(url);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lastClickTime starts at 0, so the first tap passes. A second tap 600 ms
                    // later is ignored, and one at 1000 ms or later opens the URL.
                    if (System.currentTimeMillis() - lastClickTime >= 1000) {
                        lastClickTime = System.currentTimeMillis();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts straight from historyList, with no copy held by the adapter.
            return historyList.size();
        }

        /**
         * Looks up the icon and text views once per inflated row, so binding only sets their
         * values.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView content;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
                content = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
