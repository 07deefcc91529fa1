package ads.appnext;

import android.support.v7.widget.Toolbar;

/**
 * A screen that sets its own Toolbar as the action bar gets the home arrow when it uses the
 * toolbar or asks for a back button.
 */
public class ToolbarActivity extends BaseActivity {

    protected boolean useToolbar() {
        return false;
    }

    protected boolean showBackButton() {
        return false;
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(useToolbar() || showBackButton());
    }
}
