/*
 * Shows a paged list of meet visit records, with a lock flag that arrives on every server page.
 * init connects a CommonRefreshView to a DataHelper. The helper builds the adapter once, fetches
 * pages by a time cursor through MainHttpUtil.getMeVisit and parses each reply. While parsing, it
 * updates the unlock button and the adapter's lock state. Unlocking and deleting reload the list
 * from the start, while the invisible toggle changes one row in place from the server's answer.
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
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyMeetMeVisitAdapter;
import com.pelbelia.main.bean.MyMeetBean;
import com.pelbelia.main.dialog.MeetMeVisitChargeDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

public class MyMeetMeVisitViewHolder extends AbsMeetListViewHolder implements MyMeetMeVisitAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private MyMeetMeVisitAdapter mAdapter;
    /**
     * Unlock button, shown only while the most recent reply says the list is locked.
     */
    private View mBtnUnlock;
    /**
     * True only when the latest reply carried "isunlock" equal to 1; a missing key reads as 0 and
     * counts as locked.
     */
    private boolean mIsUnLock;

    public MyMeetMeVisitViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_meet_me_visit;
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
        mRefreshView.setEmptyLayoutTips(WordUtil.getString(R.string.meet_6));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MyMeetBean>() {
            @Override
            public RefreshAdapter<MyMeetBean> getAdapter() {
                // Built once and reused, with this holder receiving the row delete, invisible and
                // unlock taps.
                if (mAdapter == null) {
                    mAdapter = new MyMeetMeVisitAdapter(mContext);
                    mAdapter.setActionListener(MyMeetMeVisitViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                // Paging goes by time, not page number: page 1 sends an empty addtime, and later
                // pages send the addtime of the last bean already in the adapter as the cursor.
                if (p == 1) {
                    MainHttpUtil.getMeVisit("", httpCallback);
                } else {
                    MyMeetBean bean = mAdapter.getLastBean();
                    // With no rows loaded, getLastBean returns null, so the request falls back to
                    // the empty cursor, the same as a first page.
                    String addtime = bean != null ? bean.getAddtime() : "";
                    MainHttpUtil.getMeVisit(addtime, httpCallback);
                }
            }

            @Override
            public List<MyMeetBean> processData(String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                // Example: "isunlock":0 shows the unlock button and marks the adapter rows locked;
                // 1 hides the button and unlocks them.
                mIsUnLock = obj.getIntValue("isunlock") == 1;
                if (!mIsUnLock) {
                    mBtnUnlock.setVisibility(View.VISIBLE);
                } else {
                    mBtnUnlock.setVisibility(View.GONE);
                }
                mAdapter.setLockStatus(mIsUnLock);
                // Only the "list" field becomes beans; the lock flag has already been consumed
                // above.
                return JSON.parseArray(obj.getString("list"), MyMeetBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MyMeetBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MyMeetBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();

    }


    @Override
    public void loadData() {
        super.loadData();
        // The null check skips the reload when loadData is called before init has assigned
        // mRefreshView.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    private void unLock() {
        MeetMeVisitChargeDialogFragment fragment = new MeetMeVisitChargeDialogFragment();
        fragment.setActionListener(new MeetMeVisitChargeDialogFragment.ActionListener() {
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
    public void onDeleteClick(MyMeetBean bean) {
        // Deletes by record id. On code 0 the list reloads from the start, and the server message
        // is shown either way.
        MainHttpUtil.delMeetRecord(2, bean.getId(), new HttpCallback() {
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
    public void onInVisibleClick(final MyMeetBean bean) {
        // The request names the user id from userinfo, but the adapter row is found by the record
        // id bean.getId(). On code 0 the returned "isinvisible" string is written into that row
        // without a reload.
        MainHttpUtil.setInvisible(bean.getUserinfo().getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String isinvisible = obj.getString("isinvisible");
                    if (mAdapter != null) {
                        mAdapter.updateItem(bean.getId(), isinvisible);
                    }
                }
                // The server message is shown whether or not the toggle succeeded.
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onUnLockClick() {
        unLock();
    }
}
