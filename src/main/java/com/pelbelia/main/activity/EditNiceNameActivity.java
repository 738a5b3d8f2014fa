/*
 * Lets the user change their nickname, starting from the name in the cached user bean. A text
 * watcher keeps the next button enabled only while the field holds at least two characters.
 * Pressing it trims the text and sends it to checkFirstName; only on code 0 is a second request
 * made to update user_nickname. On that request's success it posts UpdateFieldEvent, stores the
 * name returned by the server in the cached bean, hands it back to the caller under "nickname"
 * with RESULT_OK and closes.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.UpdateFieldEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;

public class EditNiceNameActivity extends AbsActivity implements View.OnClickListener{

    private TextView btn_next;
    private EditText et_name;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, EditNiceNameActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nicename;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.edit_nicename));
        btn_next = (TextView)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        et_name = (EditText)findViewById(R.id.et_name);
        // The prefill happens before the watcher is attached, so it does not change the button
        // state; that comes from the layout.
        et_name.setText(CommonAppConfig.getInstance().getUserBean().getUserNiceName());
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts untrimmed characters, so two spaces enable the button; submit then trims
                // them to "" and shows the nickname prompt instead of sending.
                if (s.length()>=2){
                    btn_next.setEnabled(true);
                }else {
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        int id= v.getId();
        if (id == R.id.btn_next){
            submit();
        }
    }

    private void submit() {
        // Final so both nested callbacks can read it.
        final String nicename = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(nicename)) {
            ToastUtil.show(R.string.set_profile_nickname);
            return;
        }


        // First request only validates the name; the update below is sent only when this returns
        // code 0.
        MainHttpUtil.checkFirstName(nicename, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code == 0){
                    // Built with fastjson rather than by joining strings, so quotes or backslashes
                    // in the name are escaped.
                    JSONObject params = new JSONObject();
                    params.put("user_nickname", nicename);
                    String json = params.toJSONString();
                    MainHttpUtil.updateUserInfo(json, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                EventBus.getDefault().post(new UpdateFieldEvent());
                                if (info.length > 0) {
                                    JSONObject obj = JSON.parseObject(info[0]);
                                    // This local shadows the typed name; the cache and the result
                                    // carry the server's value, not the text in the field.
                                    String nicename = obj.getString("user_nickname");
                                    CommonAppConfig.getInstance().getUserBean().setUserNiceName(nicename);
                                    Intent intent = new Intent();
                                    intent.putExtra("nickname",nicename);
                                    // A caller that started this screen for a result receives the
                                    // new name under "nickname".
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }

                            }
                            // Shown after both success and failure of the update request.
                            ToastUtil.show(msg);
                        }
                    });
                }else{
                    // Shows the check's message when the name is refused, and no update request is
                    // made.
                    ToastUtil.show(msg);
                }

            }
        });

    }
}
