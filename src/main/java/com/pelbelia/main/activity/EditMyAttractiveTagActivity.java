package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.MyAttractiveTagListDialogFragment;

/**
 * The user's own attraction tags.
 */
public class EditMyAttractiveTagActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, EditMyAttractiveTagActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_text;
    }

    @Override
    protected void main() {
        super.main();
        MyAttractiveTagListDialogFragment.showTags(CommonAppConfig.getInstance().getUid(), (TextView) findViewById(R.id.tv_text));
    }
}
