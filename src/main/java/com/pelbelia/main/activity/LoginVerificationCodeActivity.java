/*
 * Second step of phone login: the user enters the code sent for the phone number and country
 * passed as extras, and the screen closes at once if either is missing. A 60-second resend
 * countdown starts on open, driven by a Handler that posts itself one message per second. When
 * DefineCodeView reports a code, isUserReg checks it; registered users are logged in through
 * justLogin, others go to NewUserSetInfoActivity. A successful login stores the uid, token, user
 * bean and IM signature, opens MainActivity, posts LoginSuccessEvent and closes. The activity
 * subscribes to that event between main() and onDestroy, so it also closes when a login succeeds
 * in another screen.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.DefineCodeView;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginVerificationCodeActivity extends AbsActivity implements  View.OnClickListener{

    private TextView mBtnGetCode;

    private DefineCodeView mCodeView;

    /**
     * Countdown length in seconds, also the value mCount is reset to.
     */
    private int TOTAL = 60;
    /**
     * Seconds left; each tick decrements before displaying, so the first tick shows 59.
     */
    private int mCount = TOTAL;
    private String mGetCodeAgain;
    private Handler mHandler;
    /**
     * Created on the first resend and reused for later ones.
     */
    private HttpCallback mGetCodeCallback;


    private String mPhoneNum;
    private String mPhoneCountry;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_verification_code;
    }

    public static void forward(Context context,String num, String country) {
        Intent intent=new Intent(context, LoginVerificationCodeActivity.class);
        intent.putExtra("phone",num);
        intent.putExtra("intentPhoneCpuntryCode",country);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        super.main();
        mPhoneNum=getIntent().getStringExtra("phone");
        mPhoneCountry=getIntent().getStringExtra("intentPhoneCpuntryCode");
        // Both the phone and the country code are needed by the requests below.
        if(TextUtils.isEmpty(mPhoneNum)||TextUtils.isEmpty(mPhoneCountry)){
            finish();
            return;
        }
        ImageView iconImageView = (ImageView) findViewById(R.id.app_icon);
        ImgLoader.display(mContext, CommonAppConfig.getInstance().getAppIconRes(), iconImageView);
        mBtnGetCode = (TextView) findViewById(R.id.btn_code);
        mBtnGetCode.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mCodeView=(DefineCodeView)findViewById(R.id.code_view);
        mCodeView.setCallBack(new DefineCodeView.ResultCallBack() {
            @Override
            public void backResult(String code) {
                // An empty code sends nothing.
                if(TextUtils.isEmpty(code)){
                    return;
                }
                MainHttpUtil.isUserReg(mPhoneNum,code,"-1",new HttpCallback(){
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if(code==0){
                            JSONObject obj=JSON.parseObject(info[0]);
                            String isreg=obj.getString("isreg");
                            if("1".equals(isreg)){//isreg 1已注册 0注册
                                justLogin();
                            }else {
                                // This screen is not finished here; it closes later through
                                // onLoginSuccessEvent if that flow posts LoginSuccessEvent.
                                NewUserSetInfoActivity.forward(mContext, NewUserSetInfoActivity.LOGIN_FROM_TYPE_PHONE, mPhoneNum);
                            }
                        }else {
                            ToastUtil.show(msg);
                        }

                    }
                });
            }
        });
        mGetCodeAgain = WordUtil.getString(R.string.login_get_code_again);
        // Created on the main thread in main(), so ticks run on the UI thread. Trace: the first
        // message drops mCount to 59 and shows "(59)", each tick reposts after 1000 ms, and the
        // 60th tick, about 59 s after the first, reaches 0, restores the plain text and re-enables
        // the button.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    mBtnGetCode.setText(mGetCodeAgain + "(" + mCount + ")");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000L);
                    }
                } else {
                    mBtnGetCode.setText(mGetCodeAgain);
                    // Reset so the next countdown starts again from TOTAL.
                    mCount = TOTAL;
                    if (mBtnGetCode != null) {
                        mBtnGetCode.setEnabled(true);
                    }
                }
            }
        };
        // The countdown starts on open without requesting a code here, so resending is blocked
        // until it ends.
        mBtnGetCode.setEnabled(false);
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
        EventBus.getDefault().register(this);

    }

    private void getLoginCode() {
        if (mGetCodeCallback == null) {
            mGetCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // 1002 is handled like 0: the button is disabled again and a new countdown
                    // starts.
                    if (code == 0 || code == 1002) {
                        mBtnGetCode.setEnabled(false);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(0);
                        }
                        ToastUtil.show(msg);
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            };
        }
        MainHttpUtil.getLoginCode(mPhoneNum, mPhoneCountry, mGetCodeCallback);
    }




    private void justLogin() {
        // Logs in with only the phone number; the remaining arguments are 0 and empty strings.
        MainHttpUtil.login(mPhoneNum, 0, "", "", "", "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                onLoginSuccess(code, msg, info);
            }
        });
    }



    private void onLoginSuccess(int code, String msg, String[] info) {
        if (code == 0) {
            // With code 0 and empty info nothing happens and no message is shown.
            if (info.length > 0) {
                try {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String uid = obj.getString("id");
                    String token = obj.getString("token");
                    CommonAppConfig appConfig = CommonAppConfig.getInstance();
                    appConfig.setLoginInfo(uid, token, true);
                    UserBean bean = JSON.toJavaObject(obj, UserBean.class);
                    // isvip is copied from the top-level field into a new VipBean, replacing
                    // whatever vipinfo the JSON mapping produced.
                    UserBean.VipBean vipInfo = new UserBean.VipBean();
                    vipInfo.setIsvip(obj.getString("isvip"));
                    bean.setVipinfo(vipInfo);
                    appConfig.setUserBean(bean);

                    // Saves the user JSON and the IM signature in one call.
                    Map<String, String> map = new HashMap<>();
                    map.put("userInfo", JSON.toJSONString(bean));
                    map.put("txImUserSign", obj.getString("usersig"));
                    SpUtil.getInstance().setMultiStringValue(map);

                    MainActivity.forward(mContext);
                    // This activity is itself subscribed, so onLoginSuccessEvent also calls finish
                    // when this is posted.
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_code) {
            getLoginCode();
        }  else if (id == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call at the end of main().
        EventBus.getDefault().unregister(this);
        // Stops the countdown, which would otherwise keep ticking on the closed screen.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        finish();
    }
}
