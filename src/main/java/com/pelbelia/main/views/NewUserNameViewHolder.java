/*
 * First-run step where a new user enters a nickname, which the server must accept before the
 * hosting NewUserSetInfoActivity receives it. A TextWatcher enables the next button only for input
 * of two or more characters. setNicename can prefill the field. The next button sends the trimmed
 * text to MainHttpUtil.checkFirstName.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.NewUserSetInfoActivity;
import com.pelbelia.main.http.MainHttpUtil;

public class NewUserNameViewHolder extends AbsViewHolder implements View.OnClickListener {

    private TextView btn_next;
    private EditText et_name;
    private String mName;

    public NewUserNameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_new_user_set_name;
    }

    @Override
    public void init() {
        btn_next = (TextView) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: "A" leaves the button disabled and "Al" enables it; the count is of raw
                // characters in the field.
                if (charSequence.length() >= 2) {
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setNicename(String name){
        this.mName = name;
        // Before init, et_name is null and only mName is stored; otherwise setText fires the
        // watcher above, which sets the button state for the given name.
        if(et_name!=null){
            et_name.setEnabled(true);
            et_name.setText(name);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_next){
            forwardTab();
        }
    }

    private void forwardTab() {
        String name = et_name.getText().toString().trim();
        // On code 0 the name is passed to the activity, provided the field still exists; any other
        // code shows the server message and the step does not advance.
        MainHttpUtil.checkFirstName(name, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code == 0){
                    if(et_name!=null){
                        ((NewUserSetInfoActivity)mContext).setNicename(name);
                    }
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
