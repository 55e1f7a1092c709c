/*
 * Binds a phone number using a verification code. The code button checks that the phone field is
 * non-empty, starts a 60-second countdown that locks the button, and asks the server to send a
 * code. The done button posts the phone and the typed code over https, then shows a toast and goes
 * back on success. The countdown is a single field shared by these clicks, and onDestroy cancels
 * it.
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
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;

public class BindPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context ctx;
    private EditText vcode;
    private TextView done;
    private ImageView back;
    private EditText phone;
    private TextView vc_btn;
    /**
     * The countdown runs for 60000 ms in 1000 ms steps, so the label counts down from about 60秒
     * before the button unlocks.
     */
    private TimeCount time = new TimeCount(60000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_bind_phone);
        phone = (EditText) findViewById(R.id.phone);
        vcode = (EditText) findViewById(R.id.vcode);
        done = (TextView) findViewById(R.id.done);
        back = (ImageView) findViewById(R.id.back);
        vc_btn = (TextView) findViewById(R.id.vc_btn);

        vc_btn.setOnClickListener(this);
        back.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    private void postData() {
        BaseRequestParams params = new BaseRequestParams(ctx);
        // The log is written before phone and verify_code are added, so it shows only the base
        // parameters.
        Log.i(TAG, params.toString());
        params.put("phone", phone.getText().toString());
        params.put("verify_code", vcode.getText().toString());
        HttpService.https(ctx, Urls.getSSLUrl(Urls.BINDPHONE, false), params.entityStringify(), new BaseHttpResponseHandler(ctx) {
            @Override
            public void done(JSONObject responseData) {
                Utils.toast(ctx, "绑定成功");
                Utils.goBack();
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
            // The countdown starts before the request is sent, and it keeps running whether or not
            // the request succeeds.
            time.start();
            BaseRequestParams params = new BaseRequestParams(ctx);
            params.put("phone", phone.getText().toString());
            HttpService.https(ctx, Urls.getSSLUrl(Urls.PHONE_VCODE, false), params.entityStringify(), new BaseHttpResponseHandler(ctx) {
                // The empty done means a successful send gives no feedback beyond the running
                // countdown.
                @Override
                public void done(JSONObject responseData) {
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
        // Cancelling stops further onTick and onFinish calls from touching vc_btn after the
        // activity is gone.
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
            // The button is locked again on every tick, so it cannot be clicked until onFinish.
            vc_btn.setClickable(false);
            // Integer division drops the remainder, so 59400 ms left shows as 59秒.
            vc_btn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
