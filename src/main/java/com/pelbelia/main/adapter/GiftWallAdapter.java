package com.pelbelia.main.adapter;

import android.content.Context;

import com.pelbelia.common.adapter.GiftAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.GiftWallBean;

/**
 * The gift wall's cells: gift image, name and how many were received.
 */
public class GiftWallAdapter extends GiftAdapter<GiftWallBean> {

    public GiftWallAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getInfo(GiftWallBean bean) {
        return mContext.getString(R.string.gift_nums, bean.getNums());
    }
}
