package com.pelbelia.common.custom.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Settings of the app's lists.
 */
public class RxRefreshView {

    /**
     * How a RecyclerView lays its rows out.
     */
    public static class ReclyViewSetting {

        private final Context mContext;

        private ReclyViewSetting(Context context) {
            mContext = context;
        }

        /** Rows under each other. */
        public static ReclyViewSetting createLinearSetting(Context context) {
            return new ReclyViewSetting(context);
        }

        public void settingRecyclerView(RecyclerView recyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }
}
