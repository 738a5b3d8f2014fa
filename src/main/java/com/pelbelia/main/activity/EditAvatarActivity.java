/*
 * Lets the current user pick a preset avatar from a three-column grid and save it. On start it
 * requests avatars for the sex stored in the cached user bean and binds them to a
 * NewUserAvatarAdapter. Tapping an item stores that item's id in mAvatarId and enables the done
 * button. Done sends the id as a one-field update; on success it posts UpdateFieldEvent, copies
 * the returned avatar and thumbnail into the cached UserBean and closes.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.UpdateFieldEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.NewUserAvatarAdapter;
import com.pelbelia.main.bean.NewUserAvatarBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditAvatarActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<NewUserAvatarBean> {

    private RecyclerView rlv_avatar;
    private NewUserAvatarAdapter mAdapter;
    private View btn_done;
    /**
     * Id of the most recently tapped avatar; null until onItemClick runs, and setAvatar sends
     * whatever value it holds.
     */
    private String mAvatarId;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, EditAvatarActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_avatar;
    }

    @Override
    protected void main() {
        super.main();
        rlv_avatar = (RecyclerView) findViewById(R.id.rlv_avatar);

        rlv_avatar.setHasFixedSize(true);
        // Three columns, vertical scrolling, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3,GridLayoutManager.VERTICAL,false);
        rlv_avatar.setLayoutManager(gridLayoutManager);
        getAvatars();
        btn_done =  findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void getAvatars(){
            // The sex comes from the cached user bean, so a user bean must already be stored
            // before this screen opens.
            MainHttpUtil.getNewUserAvatars(CommonAppConfig.getInstance().getUserBean().getSex(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0){
                        // Arrays.toString joins the response strings into one array text, e.g.
                        // {"{\"id\":\"1\"}","{\"id\":\"2\"}"} becomes [{"id":"1"}, {"id":"2"}],
                        // which fastjson parses into two beans.
                        List<NewUserAvatarBean> newUserAvatarBeanList = JSON.parseArray(Arrays.toString(info), NewUserAvatarBean.class);
                        // The adapter is built only once, so if this callback ran again the old
                        // adapter would be reattached and the new list ignored.
                        if (mAdapter ==null){
                            mAdapter = new NewUserAvatarAdapter(mContext, newUserAvatarBeanList);
                            mAdapter.setOnItemClickListener(EditAvatarActivity.this);
                        }
                        rlv_avatar.setAdapter(mAdapter);
                    }

                }
            });
    }

    @Override
    public void onItemClick(NewUserAvatarBean item, int position) {
        mAvatarId = item.getId();
        if (null != btn_done){
            btn_done.setEnabled(true);
        }
        if (null != mAdapter){
            // Redraws every cell after a tap, not just the tapped one.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_done){
            setAvatar();
        }else if (id == R.id.btn_back) {
            onBackPressed();
        }

    }

    private void setAvatar() {
        // The request body wraps mAvatarId in a single avatar field.
        String json = StringUtil.contact("{\"avatar\":\"", mAvatarId, "\"}");
        MainHttpUtil.updateUserInfo(json, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Posted as soon as the code is 0, before the response data is checked.
                    EventBus.getDefault().post(new UpdateFieldEvent());
                    // With code 0 but an empty info array the screen stays open and only the toast
                    // below appears.
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        UserBean u = CommonAppConfig.getInstance().getUserBean();
                        u.setAvatar(obj.getString("avatar"));
                        u.setAvatarThumb(obj.getString("avatar_thumb"));
                        finish();
                    }

                }
                // Shown for success and failure alike, since it sits outside the code check.
                ToastUtil.show(msg);
            }
        });
    }
}
