/*
 * Labels each match row's action as chat and forwards action taps to onChatClick; delete and
 * unlock come from the base listener that ActionListener extends.
 */
package com.pelbelia.main.adapter;

import android.content.Context;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.MeMeetMatchBean;

/**
 * The user's matches; a row's action opens the chat.
 */
public class MyMeetMeMatchAdapter extends AbsMyMeetAdapter<MeMeetMatchBean, MyMeetMeMatchAdapter.ActionListener> {

    public MyMeetMeMatchAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getActionText(MeMeetMatchBean bean) {
        return R.string.meet_chat;
    }

    @Override
    protected void onAction(MeMeetMatchBean bean) {
        mActionListener.onChatClick(bean);
    }

    public interface ActionListener extends AbsMyMeetAdapter.Listener<MeMeetMatchBean> {
        void onChatClick(MeMeetMatchBean bean);
    }
}
