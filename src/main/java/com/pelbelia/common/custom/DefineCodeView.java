/*
 * Numeric text field capped at six characters. After every edit it tells the registered callback
 * either the full code or an empty string while fewer than six digits are in. Edits made before a
 * callback is set report nothing.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Entry of a six-digit code: reports the code once all six digits are in, and "" before that.
 */
public class DefineCodeView extends AppCompatEditText {

    private ResultCallBack mCallBack;

    public DefineCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter keeps the text at six characters at most, so length 6 is the only complete
        // state the watcher needs to check.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCallBack != null) {
                    // This fires on every change, so deleting one digit from a full code reports
                    // "" again. For example, typing 12345 and then 6 reports "" and then "123456".
                    mCallBack.backResult(s.length() == 6 ? s.toString() : "");
                }
            }
        });
    }

    public void setCallBack(ResultCallBack callBack) {
        mCallBack = callBack;
    }

    public interface ResultCallBack {
        void backResult(String code);
    }
}
