/*
 * Shows a paged list of meet match records, with a lock state that comes back in every server
 * reply. init connects a CommonRefreshView to a DataHelper. The helper builds the adapter once,
 * fetches pages with MainHttpUtil.getMatchList and parses each reply. While parsing, it also shows
 * or hides the unlock button and passes the lock flag to the adapter. Unlocking, deleting a record
 * or an outside loadData call each reload the list through initData. A chat tap first checks the
 * block status and only then opens the chat room.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyMeetMeMatchAdapter;
import com.pelbelia.main.bean.MeMeetMatchBean;
import com.pelbelia.main.dialog.MeetMatchChargeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

public class MyMeetMeMatchViewHolder extends AbsMeetListViewHolder implements MyMeetMeMatchAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private MyMeetMeMatchAdapter mAdapter;
    /**
     * Unlock button from the layout; it is visible only while the last parsed reply reported the
     * list as locked.
     */
    private View mBtnUnlock;
    /**
     * Lock flag from the latest reply: true only when "isunlock" equals 1, so any other value or a
     * missing key counts as locked.
     */
    private boolean mIsUnLock;

    public MyMeetMeMatchViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_meet_me_match;
    }

    @Override
    public void init() {
        mBtnUnlock = findViewById(R.id.btn_unlock);
        mBtnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unLock();
            }
        });
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutTips(WordUtil.getString(R.string.meet_7));
        // The helper supplies the adapter, requests a page and turns each raw reply into beans;
        // the four result callbacks below do nothing.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MeMeetMatchBean>() {
            @Override
            public RefreshAdapter<MeMeetMatchBean> getAdapter() {
                // Created on first request and reused, with this holder registered for the row
                // delete, chat and unlock taps.
                if (mAdapter == null) {
                    mAdapter = new MyMeetMeMatchAdapter(mContext);
                    mAdapter.setActionListener(MyMeetMeMatchViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p from the refresh view goes unchanged into the match list
                // request.
                MainHttpUtil.getMatchList(p, callback);
            }

            @Override
            public List<MeMeetMatchBean> processData(String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                // Example: "isunlock":0 makes mIsUnLock false, shows the unlock button and tells
                // the adapter the rows are locked, while 1 hides the button.
                mIsUnLock = obj.getIntValue("isunlock") == 1;
                if (!mIsUnLock) {
                    mBtnUnlock.setVisibility(View.VISIBLE);
                } else {
                    mBtnUnlock.setVisibility(View.GONE);
                }
                mAdapter.setLockStatus(mIsUnLock);
                return JSON.parseArray(obj.getString("list"), MeMeetMatchBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MeMeetMatchBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MeMeetMatchBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load as soon as the helper is wired, so the list fills during setup.
        mRefreshView.initData();

    }


    @Override
    public void loadData() {
        super.loadData();
        // mRefreshView is only assigned in init, so this check skips the reload when loadData runs
        // before init.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    private void unLock() {
        MeetMatchChargeDialogFragment fragment = new MeetMatchChargeDialogFragment();
        fragment.setActionListener(new MeetMatchChargeDialogFragment.ActionListener() {
            @Override
            public void onUnlock() {
                if (mRefreshView != null) {
                    mRefreshView.initData();
                }
            }
        });
        fragment.show(getActivity().getSupportFragmentManager());
    }


    @Override
    public void onDeleteClick(MeMeetMatchBean bean) {
        // Deletes by record id. On code 0 the whole list reloads rather than removing the row
        // locally, and the server message is shown in either case.
        MainHttpUtil.delMeetRecord(3, bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                }
                ToastUtil.show(msg);
            }


        });

    }

    @Override
    public void onChatClick(final MeMeetMatchBean bean) {
        CommonHttpUtil.checkBlack(bean.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    int t2u = obj.getIntValue("t2u");
                    int u2t = obj.getIntValue("u2t");
                    // Blocking in either direction counts: t2u=0 with u2t=1 still gives isBlack
                    // true, which goes to the chat screen along with the follow state.
                    boolean isBlack = t2u != 0 || u2t != 0;
                    ChatRoomActivity.forward(mContext, bean.getUserinfo(), bean.getUserinfo().getIsFollow() == 1, isBlack, false);
                }
            }
        });
    }

    @Override
    public void onUnLockClick() {
        unLock();
    }
}
