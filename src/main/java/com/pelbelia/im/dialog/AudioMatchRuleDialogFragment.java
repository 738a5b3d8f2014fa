/*
 * A cancelable dialog that shows a list of text lines fetched from the server. init sets the title
 * from getTitle, then calls loadData, and on success fills the list from the "list" array in
 * info[0]. Subclasses override only getTitle and loadData, which is how the tag list reuses this
 * dialog.
 */
package com.pelbelia.im.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.AudioMatchRulesAdapter;
import com.pelbelia.im.http.ImHttpUtil;

/**
 * The rules of matched chats, as the server gives them, one line a row.
 */
public class AudioMatchRuleDialogFragment extends AbsDialogFragment {

    /**
     * Read only by subclasses' loadData; this class's own request does not use it.
     */
    protected String mToUid;

    public AudioMatchRuleDialogFragment setToUid(String toUid) {
        mToUid = toUid;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_audio_match_list;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.Theme_AppCompat_Light_Dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Left empty, so this dialog changes no window attributes, unlike the bottom gift dialog.
     */
    @Override
    protected void setWindowAttributes(Window window) {
    }

    @Override
    public void init() {
        super.init();
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        final RecyclerView list = (RecyclerView) findViewById(R.id.rlv_list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        // The list has a layout manager but no adapter until this answer arrives. A code other
        // than 0 leaves it empty and shows no message.
        loadData(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // For example, {"list":["a","b"]} produces two rows, "a" and "b".
                    list.setAdapter(new AudioMatchRulesAdapter(JSON.parseObject(info[0]).getJSONArray("list").toJavaList(String.class), mContext));
                }
            }
        });
    }

    protected int getTitle() {
        return R.string.audio_match_rules;
    }

    protected void loadData(HttpCallback callback) {
        ImHttpUtil.getAudioMatchRules(callback);
    }
}
