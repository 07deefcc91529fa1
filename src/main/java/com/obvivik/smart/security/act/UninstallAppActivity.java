/*
 * Lists the names of ScanManager's privacy-risk apps; tapping one starts the system uninstall
 * prompt for its package. When that prompt returns and the package is gone, the app is dropped
 * from both lists and the view is refreshed. Once none remain, the activity returns 55 and closes.
 */
package com.obvivik.smart.security.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dr.avl.entity.info.AppInfo;
import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.R;

import java.util.ArrayList;
import java.util.List;

import ads.appnext.PackageUtils;
import ads.appnext.ToolbarActivity;

/**
 * Lists the apps that hold risky permissions; a tap offers to uninstall the app. Result 55 once
 * none is left.
 */
public class UninstallAppActivity extends ToolbarActivity {

    private List<AppInfo> apps;
    /**
     * Parallel to apps: entry i is the name of apps.get(i), and both removals rely on that.
     */
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The app whose uninstall prompt is open, so onActivityResult knows which package to check.
     */
    private AppInfo uninstalling;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_app);
        setSupportActionBar(findViewById(R.id.toolbar));
        apps = ScanManager.getInstance().getPrivacyRiskApps();
        for (AppInfo app : apps) {
            labels.add(app.getAppName());
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        ListView list = findViewById(R.id.lv_apps);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                uninstalling = apps.get(position);
                startActivityForResult(new Intent(Intent.ACTION_DELETE,
                        Uri.parse("package:" + uninstalling.getPackageName())), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used; whether the package is still installed decides, so a
        // cancelled prompt leaves the lists unchanged.
        if (requestCode == 1 && uninstalling != null && !PackageUtils.isInstalled(this, uninstalling.getPackageName())) {
            // indexOf must run before apps.remove, while the two lists still line up; because it
            // returns an int, the remove(int) overload drops the label at that position.
            labels.remove(apps.indexOf(uninstalling));
            apps.remove(uninstalling);
            adapter.notifyDataSetChanged();
            if (apps.isEmpty()) {
                setResult(55);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
