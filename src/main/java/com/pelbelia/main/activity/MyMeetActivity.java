/*
 * Switches between three meet lists inside one container. Each tab id's index in mTabIds is also
 * the slot in mViewHolders that holds that tab's list, so the two arrays must stay in the same
 * order. showTab recolors the tabs, detaches the shown list, builds the chosen list on first use
 * or reloads it on later visits, and then attaches it.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsMeetListViewHolder;
import com.pelbelia.main.views.MyMeetMeMatchViewHolder;
import com.pelbelia.main.views.MyMeetMeVisitViewHolder;
import com.pelbelia.main.views.MyMeetVisitMeViewHolder;

/**
 * The user's meet lists as tabs: who visited me, whom I visited, my matches. A list is created
 * (and loaded) when its tab is first shown and reloaded when it is shown again.
 */
public class MyMeetActivity extends AbsActivity implements View.OnClickListener {

    private final int[] mTabIds = {R.id.tab_visit_me, R.id.tab_me_visit, R.id.tab_match};
    /**
     * Slots start null; each slot is filled the first time its tab is shown and kept after that.
     */
    private final AbsMeetListViewHolder[] mViewHolders = new AbsMeetListViewHolder[3];
    /**
     * The attached list, which is null until the first showTab.
     */
    private AbsMeetListViewHolder mShown;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyMeetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_meet;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.my_meet));
        for (int id : mTabIds) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
    }

    private void showTab(int index) {
        for (int i = 0; i < mTabIds.length; i++) {
            ((TextView) findViewById(mTabIds[i])).setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.tab_normal));
        }
        if (mShown != null) {
            mShown.removeFromParent();
        }
        AbsMeetListViewHolder vh = mViewHolders[index];
        if (vh == null) {
            ViewGroup container = (ViewGroup) findViewById(R.id.container);
            vh = index == 0 ? new MyMeetVisitMeViewHolder(mContext, container)
                    : index == 1 ? new MyMeetMeVisitViewHolder(mContext, container) : new MyMeetMeMatchViewHolder(mContext, container);
            mViewHolders[index] = vh;
        } else {
            // A reused holder is reloaded, so every revisit of a tab fetches its list again.
            vh.loadData();
        }
        vh.addToParent();
        mShown = vh;
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab already shown still calls showTab, which detaches, reloads and
        // reattaches the same list.
        for (int i = 0; i < mTabIds.length; i++) {
            if (v.getId() == mTabIds[i]) {
                showTab(i);
            }
        }
    }
}
