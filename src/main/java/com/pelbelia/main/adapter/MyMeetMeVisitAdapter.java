package com.pelbelia.main.adapter;

import android.content.Context;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.MyMeetBean;

/**
 * Whom the user visited; a row's action shows and toggles whether the visit is hidden.
 */
public class MyMeetMeVisitAdapter extends AbsMyMeetAdapter<MyMeetBean, MyMeetMeVisitAdapter.ActionListener> {

    public MyMeetMeVisitAdapter(Context context) {
        super(context);
    }

    /**
     * Sets the record's hidden state and redraws only its row.
     */
    public void updateItem(String id, String isinvisible) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(id)) {
                mList.get(i).setIsinvisible(isinvisible);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    protected int getActionText(MyMeetBean bean) {
        return "1".equals(bean.getIsinvisible()) ? R.string.meet_invisible : R.string.meet_visible;
    }

    @Override
    protected void onAction(MyMeetBean bean) {
        mActionListener.onInVisibleClick(bean);
    }

    public interface ActionListener extends AbsMyMeetAdapter.Listener<MyMeetBean> {
        void onInVisibleClick(MyMeetBean bean);
    }
}
