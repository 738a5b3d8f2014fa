/*
 * Loads the signed-in user's labels from the server and shows them in one text view, one label per
 * line.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.http.ImHttpUtil;
import com.pelbelia.main.R;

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
        final TextView textView = (TextView) findViewById(R.id.tv_text);
        // The labels asked for are always the signed-in user's own, by their uid.
        ImHttpUtil.getUserLabels(CommonAppConfig.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] is an object whose "list" array is joined with line breaks: ["kind",
                    // "funny"] shows as "kind" over "funny"; a failure shows only the message.
                    textView.setText(TextUtils.join("\n", JSON.parseObject(info[0]).getJSONArray("list")));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
