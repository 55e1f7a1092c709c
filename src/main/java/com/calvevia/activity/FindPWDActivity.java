/*
 * Resets a password using a verification code sent to a phone number. The code button checks that
 * the phone field is non-empty, starts a 60-second countdown that locks the button, and requests a
 * code. The done button sends the phone, the code and the new password over https, and on success
 * it navigates to the main app uri. Parameters are added with append, and onDestroy cancels the
 * shared countdown.
 */
package com.calvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Config;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.service.HttpService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;

public class FindPWDActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context ctx;
    private TextView done;
    private ImageView back;
    private EditText vcode;
    private EditText phone;
    private EditText password;
    private TextView vc_btn;
    /**
     * The countdown runs for 60000 ms with a tick every 1000 ms, and the same object is restarted
     * on each valid code request.
     */
    private TimeCount time = new TimeCount(60000, 1000);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_find_pwd);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        vcode = (EditText) findViewById(R.id.vcode);
        vc_btn = (TextView) findViewById(R.id.vc_btn);
        done = (TextView) findViewById(R.id.done);
        back = (ImageView) findViewById(R.id.back);

        vc_btn.setOnClickListener(this);
        done.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void postData() {
        BaseRequestParams params = new BaseRequestParams(ctx);
        // All three values are read from the fields as they stand at the moment done is tapped,
        // with no check that any of them is filled.
        params.append("phone", phone.getText().toString());
        params.append("verify_code", vcode.getText().toString());
        params.append("new_pwd", password.getText().toString());
        Log.i(TAG, params.toString());
        HttpService.https(ctx, Urls.getSSLUrl(Urls.FINDPWD, false), params.entityStringify(), new BaseHttpResponseHandler(ctx) {
            @Override
            public void done(JSONObject responseData) {
                // On success the app navigates to Config.URL_APP_MAIN instead of going back to the
                // screen that opened this one.
                NavService.from(ctx).toUri(Config.URL_APP_MAIN);
            }
        });
    }

    private Boolean validate() {
        String phoneNum = phone.getText().toString();
        // Returns true only for non-empty text. A field holding only spaces still passes.
        if (!phoneNum.equalsIgnoreCase("") && phoneNum != null)
            return true;
        else
            return false;
    }

    private void genVcode() {
        if (validate()) {
            // The countdown starts before the request goes out and runs whatever the server
            // answers.
            time.start();
            BaseRequestParams params = new BaseRequestParams(ctx);
            params.append("phone", phone.getText().toString());
            HttpService.https(ctx, Urls.getSSLUrl(Urls.VERIFYCODE, false), params.entityStringify(), new BaseHttpResponseHandler(ctx) {
                @Override
                public void done(JSONObject responseData) {
                    // Only the base response handling runs for a sent code; this screen adds
                    // nothing of its own.
                    super.done(responseData);
                }
            });
        } else {
            Utils.toast(ctx, "请输入手机号码");
        }
    }

    @Override
    public void onClick(View v) {
        Log.i("----", v.toString());
        switch (v.getId()) {
            case R.id.back:
                Utils.goBack();
                break;
            case R.id.done:
                postData();
                break;
            case R.id.vc_btn:
                genVcode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the timer from updating vc_btn after the activity is destroyed.
        time.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); //时间到了的操作onFinish();第一个参数时间，第二个就是施行 onTick(long millisUntilFinished)的间隔时间。以毫秒为单位
        }

        @Override
        public void onFinish() {
            vc_btn.setText("获取验证码");
            vc_btn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable for the whole countdown and is unlocked only in
            // onFinish.
            vc_btn.setClickable(false);
            // Integer division truncates, so 30900 ms left shows as 30秒.
            vc_btn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
