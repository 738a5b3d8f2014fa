package com.pelbelia.main.dialog;

import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * Lists a user's attraction tags.
 */
public class MyAttractiveTagListDialogFragment extends AbsDialogFragment {

    private String mToUid;

    public MyAttractiveTagListDialogFragment setToUid(String toUid) {
        mToUid = toUid;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_text;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
    }

    @Override
    public void init() {
        super.init();
        showTags(mToUid, (TextView) findViewById(R.id.tv_text));
    }

    /**
     * Loads the user's tags into the view, one a line under a title.
     */
    public static void showTags(String uid, final TextView textView) {
        MainHttpUtil.getUserTags(uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                StringBuilder tags = new StringBuilder(WordUtil.getString(R.string.attractive_tags));
                for (String tag : info) {
                    tags.append('\n').append(JSON.parseObject(tag).getString("name"));
                }
                textView.setText(tags);
            }
        });
    }
}
