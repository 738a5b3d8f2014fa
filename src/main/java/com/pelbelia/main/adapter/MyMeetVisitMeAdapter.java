/*
 * Labels each visitor row's action with meet_home and forwards action taps to onGoHomeClick;
 * ActionListener adds this to the base delete and unlock callbacks.
 */
package com.pelbelia.main.adapter;

import android.content.Context;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.MyMeetBean;

/**
 * Who visited the user; a row's action opens the visitor's home.
 */
public class MyMeetVisitMeAdapter extends AbsMyMeetAdapter<MyMeetBean, MyMeetVisitMeAdapter.ActionListener> {

    public MyMeetVisitMeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getActionText(MyMeetBean bean) {
        return R.string.meet_home;
    }

    @Override
    protected void onAction(MyMeetBean bean) {
        mActionListener.onGoHomeClick(bean);
    }

    public interface ActionListener extends AbsMyMeetAdapter.Listener<MyMeetBean> {
        void onGoHomeClick(MyMeetBean bean);
    }
}
