package com.pelbelia.common;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.RelayClient;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.WordUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Login state (uid, token, user) and the app's settings.
 */
public class CommonAppConfig {

    // Where saved pictures go: the camera folder of the shared storage.
    public static final String CAMERA_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";

    private static CommonAppConfig sInstance;
    private String mUid;
    private String mToken;
    private UserBean mUserBean;
    private boolean mFloatButtonShowing;
    private boolean mInPartyRoom;

    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * The API server's address. The "phonelive.api" setting points it at another server.
     */
    public String getApiUrl() {
        return System.getProperty("phonelive.api", "http://localhost:8080/api");
    }

    public int getAppIconRes() {
        return R.mipmap.ic_launcher;
    }

    /**
     * The name of the app's coins, shown after amounts.
     */
    public String getCoinName() {
        return WordUtil.getString(R.string.coin_name);
    }

    /**
     * The relay's address (IM and audio rooms). The "phonelive.relay" setting points it at another one.
     */
    public String getRelayUrl() {
        return System.getProperty("phonelive.relay", "ws://localhost:8081");
    }

    /**
     * Whether a screen of the app is started.
     */
    public boolean isLaunched() {
        return CommonAppContext.sInstance.mStartedCount > 0;
    }

    public String getUid() {
        if (TextUtils.isEmpty(mUid)) {
            mUid = SpUtil.getInstance().getStringValue(SpUtil.UID);
        }
        return mUid;
    }

    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            mToken = SpUtil.getInstance().getStringValue(SpUtil.TOKEN);
        }
        return mToken;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    /**
     * Keeps the login; save also writes it to the preferences for the next start.
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        mUid = uid;
        mToken = token;
        if (save) {
            Map<String, String> map = new HashMap<>();
            map.put(SpUtil.UID, uid);
            map.put(SpUtil.TOKEN, token);
            SpUtil.getInstance().setMultiStringValue(map);
        }
        RelayClient.getInstance().connect();
    }

    public UserBean getUserBean() {
        if (mUserBean == null) {
            String json = SpUtil.getInstance().getStringValue(SpUtil.USER_INFO);
            if (!TextUtils.isEmpty(json)) {
                mUserBean = JSON.parseObject(json, UserBean.class);
            }
        }
        return mUserBean;
    }

    public void setUserBean(UserBean bean) {
        mUserBean = bean;
    }

    public String getAppName() {
        return WordUtil.getString(R.string.app_name);
    }

    /**
     * Whether the floating button of a minimized live room shows.
     */
    public boolean isFloatButtonShowing() {
        return mFloatButtonShowing;
    }

    public void setFloatButtonShowing(boolean showing) {
        mFloatButtonShowing = showing;
    }

    /**
     * Whether a party room screen is open.
     */
    public void setInPartyRoom(boolean inPartyRoom) {
        mInPartyRoom = inPartyRoom;
    }
}
