package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;

/**
 * Placeholder so this branch compiles; the real screen of the meet lists replaces it at merge.
 */
public class MyMeetActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyMeetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_text;
    }
}
