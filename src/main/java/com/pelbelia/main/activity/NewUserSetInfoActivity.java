/*
 * Runs a step-by-step new-user profile flow and then registers and logs the user in. Tapping a sex
 * button shows a birthday panel. setBirthday, setAvatar and setNicename each store a value and add
 * the next panel (avatar, name, tags) to the shared root. saveSelectedTags then sends either the
 * phone request or the third-party request. Boolean flags record which panels are on screen, so
 * back unwinds them in reverse order. On success, login data is stored, MainActivity opens and
 * this screen finishes.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.NewUserAvatarViewHolder;
import com.pelbelia.main.views.NewUserBirthdayViewHolder;
import com.pelbelia.main.views.NewUserNameViewHolder;
import com.pelbelia.main.views.SelectAttractiveTabViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Des: 初始化设置信息
 */
public class NewUserSetInfoActivity extends AbsActivity implements View.OnClickListener {

    private static final String TAG = "NewUserSetInfoActivity";
    private ViewGroup mRoot;
    private SelectAttractiveTabViewHolder mAttractiveTabViewHolder;
    private NewUserBirthdayViewHolder mBirthdayViewHolder;
    private NewUserAvatarViewHolder mAvatarViewHolder;
    private String mBirthday;
    private String mAvatar;
    private String mName;
    private String mLabels;
    private int mSex;
    private View btn_male;
    private View btn_female;
    private NewUserNameViewHolder mUserNameViewHolder;

    /**
     * 从手机号登录转过来
     */
    public static final int LOGIN_FROM_TYPE_PHONE = 0;

    /**
     * 第三方登录转过来
     */
    public static final int LOGIN_FROM_TYPE_THIRD = 1;

    /**
     * 手机号
     */
    private String mPhoneNum;

    /**
     * 第三方
     */
    private String mThirdId;

    /**
     * 第三方类型
     */
    private int mThirdType;

    /**
     * Set when a panel is added and cleared when back removes it; onBackPressed checks them from
     * the last step to the first.
     */
    private boolean mIsTabShow;
    private boolean mIsBirthdayShow;
    private boolean mIsAvatarShow;
    private boolean mIsNameShow;
    /**
     * Holds the value of the "from" extra; if the extra is missing it is 0, which is the phone
     * path.
     */
    private int mFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_set_info;
    }


    /**
     * 跳转到第三方创建用户
     * @param context
     * @param type
     */
    public static void forward(Context context, int type, String nickname, String thirdId, int thirdType) {
        // The "type" extra carries thirdType, not the login source; the source goes under "from".
        // main reads the same keys back.
        Intent intent = new Intent(context, NewUserSetInfoActivity.class);
        intent.putExtra("from", type);
        intent.putExtra("type", thirdType);
        intent.putExtra("nickname", nickname);
        intent.putExtra("thirdId", thirdId);
        context.startActivity(intent);
    }


    /**
     * 跳转到手机号创建用户
     * @param context
     * @param phoneNum
     */
    public static void forward(Context context, int type, String phoneNum) {
        // Sets only "from" and "phone", so main takes the phone branch unless the type passed is
        // LOGIN_FROM_TYPE_THIRD.
        Intent intent = new Intent(context, NewUserSetInfoActivity.class);
        intent.putExtra("from", type);
        intent.putExtra("phone", phoneNum);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        super.main();
        Intent intent = getIntent();
        // With no intent, no listeners or panels are set up and the screen stays inert.
        if (intent == null) {
            return;
        }
        // Any value other than LOGIN_FROM_TYPE_THIRD, including the default 0, is treated as a
        // phone signup.
        mFrom = intent.getIntExtra("from", 0);
        if (mFrom == LOGIN_FROM_TYPE_THIRD) {//第三方
            mName = intent.getStringExtra("nickname");
            mThirdId = intent.getStringExtra("thirdId");
            mThirdType = intent.getIntExtra("type", 0);
        } else {//手机号
            mPhoneNum = intent.getStringExtra("phone");
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_male  = findViewById(R.id.btn_male);
        btn_female  = findViewById(R.id.btn_female);
        mRoot = (ViewGroup) findViewById(R.id.root);
        btn_male.setOnClickListener(this);
        btn_female.setOnClickListener(this);
        // The name and tag holders are built here but not shown; setAvatar and setNicename add
        // them to the root later.
        mUserNameViewHolder = new NewUserNameViewHolder(mContext,mRoot);
        mAttractiveTabViewHolder = new SelectAttractiveTabViewHolder(mContext, mRoot,false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_male) {//男
            // Sex is 1 for male and 2 for female. The birthday holder is created once and reused;
            // a later tap only updates its sex and adds it again.
            mSex = 1;
            if (mBirthdayViewHolder == null) {
                mBirthdayViewHolder = new NewUserBirthdayViewHolder(mContext, mRoot, mSex);
            } else {
                mBirthdayViewHolder.setSexString(mSex);
            }
            mBirthdayViewHolder.addToParent();
            mIsBirthdayShow = true;
        } else if (id == R.id.btn_female) {//女
            mSex = 2;
            if (mBirthdayViewHolder == null) {
                mBirthdayViewHolder = new NewUserBirthdayViewHolder(mContext, mRoot, mSex);
            } else {
                mBirthdayViewHolder.setSexString(mSex);
            }
            mBirthdayViewHolder.addToParent();
            mIsBirthdayShow = true;
        }
    }

    /**
     * 生日选择完毕
     */
    public void setBirthday(String birthday) {
        mBirthday = birthday;
        // The avatar holder is built once, with the sex chosen at the first birthday. Later
        // birthdays only add it again.
        if (mAvatarViewHolder == null) {
            mAvatarViewHolder = new NewUserAvatarViewHolder(mContext, mRoot, mSex);
        }
        if (mAvatarViewHolder != null) {
            mAvatarViewHolder.addToParent();
            mIsAvatarShow = true;
        }
    }

    /**
     * 完善信息填写昵称
     */
    public void setAvatar(String url) {
        mAvatar = url;
        if (mUserNameViewHolder != null) {
            mUserNameViewHolder.addToParent();
            // For third-party signups the name field is prefilled with the nickname from the
            // intent; phone signups start empty.
            if(mFrom == LOGIN_FROM_TYPE_THIRD) {//第三方直接显示
                mUserNameViewHolder.setNicename(mName);
            }
            mIsNameShow = true;
        }
    }

    /**
     * 昵称+头像配置完毕
     */
    public void setNicename(String name) {
        mName = name;
        if (mAttractiveTabViewHolder != null) {
            mAttractiveTabViewHolder.addToParent();
            mIsTabShow = true;
        }
    }




    /**
     * 标签添加完毕
     */
    public void saveSelectedTags(String tags) {
        // The last step: the labels are stored and the request matching the login source is sent
        // with all collected fields.
        mLabels = tags;
        if (mFrom == LOGIN_FROM_TYPE_THIRD) {
            loginByThird();
        } else {
            loginByPhone();
        }
    }

    /**
     * 手机号登录
     */
    private void loginByPhone() {
        // The parameter order differs from loginByThird, so check each call separately when adding
        // a field.
        MainHttpUtil.login(mPhoneNum,mSex, mBirthday, mAvatar, mName, mLabels,new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                onLoginSuccess(code, msg, info);
            }

        });
    }


    /**
     * 第三方登录
     */
    private void loginByThird() {
        MainHttpUtil.loginByThird(mThirdId,mName, mAvatar,mSex,mBirthday,mLabels, mThirdType, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                onLoginSuccess(code, msg, info);
            }

        });
    }

    private void onLoginSuccess(int code, String msg, String[] info) {
        // Code 0 means success. Any other code shows the server message as a toast. A success with
        // an empty info array does nothing.
        if (code == 0) {
            if (info.length > 0) {
                try {
                    // The first info entry must be a JSON object with id, token, isvip and
                    // usersig. If parsing or any later step throws, the exception is swallowed and
                    // the user stays on this screen with no message.
                    JSONObject obj = JSON.parseObject(info[0]);
                    String userId = obj.getString("id");
                    String token = obj.getString("token");
                    CommonAppConfig appConfig = CommonAppConfig.getInstance();
                    appConfig.setLoginInfo(userId, token, true);
                    UserBean user = JSON.toJavaObject(obj, UserBean.class);
                    // The VIP info is rebuilt from the top-level isvip field only, then set on the
                    // user before it is stored.
                    UserBean.VipBean vipBean = new UserBean.VipBean();
                    vipBean.setIsvip(obj.getString("isvip"));
                    user.setVipinfo(vipBean);
                    appConfig.setUserBean(user);
                    Map<String, String> map = new HashMap<>();
                    // The serialized user and the IM signature are written together in a single
                    // setMultiStringValue call.
                    map.put("userInfo", JSON.toJSONString(user));
                    map.put("txImUserSign", obj.getString("usersig"));
                    SpUtil.getInstance().setMultiStringValue(map);
                    // MainActivity starts first, then LoginSuccessEvent is posted, then this
                    // screen finishes.
                    MainActivity.forward(mContext);
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    finish();
                } catch (Exception e) {
                }
            }
        } else {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press removes only the topmost panel, in the order tags, name, avatar,
        // birthday. For example, after sex and birthday are chosen, the first press removes the
        // avatar panel, the second removes the birthday panel, and the third leaves the activity.
        if (mAttractiveTabViewHolder != null && mIsTabShow) {
            mAttractiveTabViewHolder.removeFromParent();
            mIsTabShow = false;
            return;
        }
        if (mUserNameViewHolder != null && mIsNameShow) {
            mUserNameViewHolder.removeFromParent();
            mIsNameShow = false;
            return;
        }
        if (mAvatarViewHolder != null && mIsAvatarShow) {
            mAvatarViewHolder.removeFromParent();
            mIsAvatarShow = false;
            return;
        }
        if (mBirthdayViewHolder != null && mIsBirthdayShow) {
            mBirthdayViewHolder.removeFromParent();
            mIsBirthdayShow = false;
            return;
        }
        // This point is reached only when no panel is showing.
        L.e(TAG, "onBackPressed---->");
        super.onBackPressed();
    }
}
