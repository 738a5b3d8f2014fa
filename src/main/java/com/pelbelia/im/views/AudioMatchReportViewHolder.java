/*
 * A report form placed over the chat screen. It keeps the matched uid from the constructor, reads
 * the typed reason when submit is clicked and posts it. Cancel removes the form, and so does a
 * report the server accepts with code 0.
 */
package com.pelbelia.im.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.im.R;
import com.pelbelia.im.http.ImHttpUtil;

/**
 * Reports the matched user, inside the chat screen: a reason, then send (or cancel).
 */
public class AudioMatchReportViewHolder extends AbsViewHolder implements View.OnClickListener {

    private String mToUid;
    private EditText mContent;

    public AudioMatchReportViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_audio_match_report;
    }

    @Override
    public void init() {
        mContent = (EditText) findViewById(R.id.et_content);
        setOnClickListner(R.id.btn_submit, this);
        setOnClickListner(R.id.btn_cancel, this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so any click other than cancel is a submit.
        if (v.getId() == R.id.btn_cancel) {
            removeFromParent();
            return;
        }
        // The reason is sent as typed, and the server's answer decides whether it is accepted.
        ImHttpUtil.audioMatchReport(mToUid, mContent.getText().toString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The message appears for either outcome. On a nonzero code the form stays open,
                // so the reason can be edited and sent again.
                ToastUtil.show(msg);
                if (code == 0) {
                    removeFromParent();
                }
            }
        });
    }
}
