/*
 * Base screen with a fixed start order: tag and context, the layout from getLayoutId(), the status
 * bar, then the subclass's main(). Views already exist when main() runs, so subclasses do their
 * setup there.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected String mTag;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getClass().getSimpleName();
        mContext = this;
        setContentView(getLayoutId());
        setStatusBar();
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    protected void setStatusBar() {
        // A subclass returns true to get dark status-bar icons for a light bar.
        if (isStatusBarWhite()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected boolean isStatusBarWhite() {
        return false;
    }
}
