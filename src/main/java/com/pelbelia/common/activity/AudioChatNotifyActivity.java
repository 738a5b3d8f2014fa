/*
 * Routes the user when this activity opens, based on call data stored as JSON in SpUtil under
 * "AudioChatDataJson". Fresh data with a "type" extra of 0 goes to the chat screen through
 * RouteUtil. Stale data, missing data or any other type only starts the main activity, by explicit
 * class name, when the app is not yet launched. Every path calls finish, so this activity never
 * stays on screen.
 */
package com.pelbelia.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.audiochat.AudioChatUserData;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.SpUtil;

public class AudioChatNotifyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = SpUtil.getInstance().getStringValue("AudioChatDataJson");
        if (!TextUtils.isEmpty(json)) {
            AudioChatUserData data = JSON.parseObject(json, AudioChatUserData.class);
            // msgTime is multiplied by 1000 and subtracted from elapsedRealtime. For example,
            // 100000 ms minus 30 × 1000 gives 70000, which is above the 60000 limit, so the data
            // counts as expired.
            long time = SystemClock.elapsedRealtime() - data.getMsgTime() * 1000;
            if (time > 60 * 1000) {
                // Clearing the stored JSON sends the next opening down the empty-data branch.
                SpUtil.getInstance().setStringValue("AudioChatDataJson", "");
                if (!CommonAppConfig.getInstance().isLaunched()) {
                    Intent intent = new Intent();
                    intent.setClassName("com.sevendaylove.phonelive", "com.pelbelia.main.activity.MainActivity");
                    startActivity(intent);
                }
                finish();
            } else {
                int type = getIntent().getIntExtra("type", 0);
                if (type == 0) {
                    RouteUtil.forwardAudioChat(this, data, 0);
                    finish();
                } else {
                    if (!CommonAppConfig.getInstance().isLaunched()) {
                        Intent intent = new Intent();
                        intent.setClassName("com.sevendaylove.phonelive", "com.pelbelia.main.activity.MainActivity");
                        startActivity(intent);
                    }
                    finish();
                }
            }
        } else {
            if (!CommonAppConfig.getInstance().isLaunched()) {
                Intent intent = new Intent();
                intent.setClassName("com.sevendaylove.phonelive", "com.pelbelia.main.activity.MainActivity");
                startActivity(intent);
            }
            finish();
        }
    }
}
