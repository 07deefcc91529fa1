package ads.appnext;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the scanning screens: the result page is prepared while the scan runs.
 */
public class ScanBaseActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareResultPage(getIntent());
    }

    protected void prepareResultPage(Intent loadAdIntent) {
    }

    protected void exitScan() {
        finish();
    }
}
