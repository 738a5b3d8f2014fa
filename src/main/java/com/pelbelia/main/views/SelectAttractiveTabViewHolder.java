/*
 * Loads the attraction tags from the server and shows each as a CheckBox in one LinearLayout, with
 * the tag's id kept as the box's view tag. Done walks the boxes and joins the ids of the checked
 * ones with commas. It then hands the result to the hosting NewUserSetInfoActivity. The boxes
 * arrive asynchronously, so a Done pressed before the response lands sends an empty string.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.NewUserSetInfoActivity;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Attraction tag step of the new user setup: the server's tags, several may be picked; Done hands
 * the picked tag ids (comma separated) to the NewUserSetInfoActivity host.
 */
public class SelectAttractiveTabViewHolder extends AbsViewHolder implements View.OnClickListener {

    /**
     * This layout holds only the generated CheckBoxes, one per server tag, in server order;
     * onClick relies on that when it casts every child.
     */
    private LinearLayout mLlTags;

    /**
     * The setup passes false for the flag.
     */
    public SelectAttractiveTabViewHolder(Context context, ViewGroup parentView, boolean edit) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_select_attractive_tab;
    }

    @Override
    public void init() {
        mLlTags = (LinearLayout) findViewById(R.id.ll_tags);
        setOnClickListner(R.id.btn_done, this);
        // The request starts as soon as the views are bound; the boxes are added later, in the
        // callback.
        MainHttpUtil.getAttractiveTags(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code adds no boxes, so the user can only submit an empty selection.
                if (code == 0) {
                    for (String s : info) {
                        // Each element is a JSON object string; its "name" labels the box and its
                        // "id" is what gets submitted.
                        JSONObject tag = JSON.parseObject(s);
                        CheckBox box = new CheckBox(mContext);
                        box.setText(tag.getString("name"));
                        // Storing the id on the box itself means no separate list has to be kept
                        // in step with the views.
                        box.setTag(tag.getString("id"));
                        mLlTags.addView(box);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // For example, if the boxes for ids "3" and "7" are checked, join gives "3,7"; with none
        // checked it gives "".
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < mLlTags.getChildCount(); i++) {
            CheckBox box = (CheckBox) mLlTags.getChildAt(i);
            if (box.isChecked()) {
                ids.add(box.getTag());
            }
        }
        ((NewUserSetInfoActivity) mContext).saveSelectedTags(TextUtils.join(",", ids));
    }
}
