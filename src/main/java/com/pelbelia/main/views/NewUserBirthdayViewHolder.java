/*
 * Shows the sex chosen earlier and a date picker for the birthday. Next formats the picked date as
 * yyyy-MM-dd and passes it to the hosting NewUserSetInfoActivity. The sex reaches the holder
 * through the constructor's extra argument, and processArguments stores it. init then shows it
 * once the views are found.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.NewUserSetInfoActivity;

import java.util.Locale;

/**
 * Birthday step of the new user setup: shows the chosen sex and a date; Next hands the date
 * (yyyy-MM-dd) to the NewUserSetInfoActivity host.
 */
public class NewUserBirthdayViewHolder extends AbsViewHolder implements View.OnClickListener {

    private TextView mTvSex;
    private DatePicker mDatePicker;
    /**
     * The code 1 means male and any other value means female; see setSexString.
     */
    private int mSex;

    public NewUserBirthdayViewHolder(Context context, ViewGroup parentView, int sex) {
        super(context, parentView, sex);
    }

    @Override
    protected void processArguments(Object... args) {
        // The unboxing cast throws if the first argument is missing or is not an Integer.
        mSex = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_new_user_set_birthday;
    }

    @Override
    public void init() {
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);
        // DatePicker months are zero-based, so this starts the picker on 1 January 2000.
        mDatePicker.updateDate(2000, 0, 1);
        setOnClickListner(R.id.btn_next, this);
        // This must come after mTvSex is found above, because setSexString writes into that view.
        setSexString(mSex);
    }

    public void setSexString(int sex) {
        mTvSex.setText(sex == 1 ? R.string.new_user_male : R.string.new_user_female);
    }

    /**
     * The picker's month is zero-based, hence the +1; for example 2000, 0, 1 becomes "2000-01-01".
     * Locale.US keeps the digits ASCII. The cast requires the holder's context to be
     * NewUserSetInfoActivity.
     */
    @Override
    public void onClick(View v) {
        ((NewUserSetInfoActivity) mContext).setBirthday(String.format(Locale.US, "%04d-%02d-%02d",
                mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
    }
}
