/*
 * Opens the shared user report screen for a dynamic. forward passes the dynamic's id as the "id"
 * extra, and getTargetType tells the inherited screen that the target is a "dynamic".
 */
package com.pelbelia.dynamic.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.main.activity.UserReportActivity;

/**
 * Reports a dynamic, on the report screen of users.
 */
public class DynamicReportActivity extends UserReportActivity {

    public static void forward(Context context, String dynamicId) {
        context.startActivity(new Intent(context, DynamicReportActivity.class).putExtra("id", dynamicId));
    }

    @Override
    protected String getTargetType() {
        return "dynamic";
    }
}
