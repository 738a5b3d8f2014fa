/*
 * A bottom menu for one dynamic, holding a single report button. setDynamicBean installs that
 * button and returns the fragment for chaining. A click opens the report screen with the id of the
 * bean passed in.
 */
package com.pelbelia.dynamic.ui.dialog;

import android.view.View;

import com.pelbelia.common.dialog.BottomDealFragment;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.ui.activity.DynamicReportActivity;

/**
 * The menu of a dynamic: report it.
 */
public class DynamicMoreDialogFragment extends BottomDealFragment {

    public DynamicMoreDialogFragment setDynamicBean(final DynamicBean bean) {
        setDialogButtonArray(new DialogButton(WordUtil.getString(R.string.report), new ClickListnter() {
            @Override
            public void click(View v) {
                DynamicReportActivity.forward(mContext, bean.getId());
            }
        }));
        return this;
    }
}
