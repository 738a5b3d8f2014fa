/*
 * Base for call view holders: a click on the close button calls cancleAndBrocast, and a click on
 * the narrow button calls finishChat, which runs cancle and then onExitRoom. Those hooks are empty
 * here, so they do nothing unless a subclass overrides them. An optional CallWaitViewHolder is
 * torn down by removeWait, and onDestroy always runs removeWait before the parent's teardown.
 */
package com.pelbelia.im.views.call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.im.R;

public abstract class AbsAudioMatchlViewHolder extends AbsViewHolder implements View.OnClickListener {

    private static final String TAG = "AbsAudioMatchlViewHolder";
    protected CallWaitViewHolder callWaitViewHolder;

    public AbsAudioMatchlViewHolder(Context context, ViewGroup parentView, int layoutRes, UserBean mUser) {
        super(context, parentView, layoutRes,mUser);
    }

    @Override
    public void init() {
    }


    public abstract int stateCall();

    protected void removeWait() {
        L.e(TAG, "removeWait--->");
        if (callWaitViewHolder != null) {
            callWaitViewHolder.removeFromParent();
            callWaitViewHolder.onDestroy();
            // Clearing the field makes a second removeWait call, such as the one in onDestroy, a
            // no-op instead of destroying the wait view twice.
            callWaitViewHolder = null;
        }
    }



    public void accept(){
    }


    public void onExitRoom(){}

    public void cancle(){}

    public void cancleAndBrocast(){}
    public void finishChat(){
        cancle();
        onExitRoom();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            cancleAndBrocast();
        } else if (id == R.id.btn_narrow) {
            finishChat();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        removeWait();
        super.onDestroy();
    }
}
