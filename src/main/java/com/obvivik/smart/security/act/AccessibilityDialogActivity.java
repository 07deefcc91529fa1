/*
 * Shows the accessibility toast layout and fills tv_content with the intent's "content" extra.
 * When that extra is empty or missing, the layout's own text stays.
 */
package com.obvivik.smart.security.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obvivik.smart.security.R;

public class AccessibilityDialogActivity extends Activity {
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessibility_toast_view);
        tvContent = findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            tvContent.setText(getIntent().getStringExtra("content"));
        }

    }
}
