/*
 * Adds one radio button per string of report_reasons. On submit it sends the checked button's
 * text, the target type and the id extra to the report call. The type comes from getTargetType, so
 * a subclass can report another kind of target through the same screen.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * Reports a user: pick a reason and submit; the screen closes once the report is taken.
 */
public class UserReportActivity extends AbsActivity implements View.OnClickListener {

    public static void forward(Context context, String uid) {
        context.startActivity(new Intent(context, UserReportActivity.class).putExtra("id", uid));
    }

    /** What the "id" extra names. */
    protected String getTargetType() {
        // Sent as the report type; the report call takes "user" or "dynamic".
        return "user";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(R.string.report);
        RadioGroup group = findViewById(R.id.rg_reason);
        for (String reason : getResources().getStringArray(R.array.report_reasons)) {
            RadioButton button = new RadioButton(mContext);
            button.setText(reason);
            group.addView(button);
        }
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int checked = ((RadioGroup) findViewById(R.id.rg_reason)).getCheckedRadioButtonId();
        // -1 means no button is checked, so nothing is sent.
        if (checked == -1) {
            ToastUtil.show(R.string.report_pick);
            return;
        }
        // The reason sent is the button's shown text, so it follows whichever report_reasons
        // resource the device's language selects.
        String reason = ((RadioButton) findViewById(checked)).getText().toString();
        MainHttpUtil.report(getTargetType(), getIntent().getStringExtra("id"), reason, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The message is shown either way, and the screen stays open on failure so the
                // user can submit again.
                ToastUtil.show(msg);
                if (code == 0) {
                    finish();
                }
            }
        });
    }
}
