/*
 * Signs a user up with a phone number, password and SMS code, or logs them in through QQ, WeChat
 * or Sina Weibo. The code button checks that a phone number was typed, starts a 60-second
 * countdown that locks the button, and asks the server to send a code. The register button posts
 * the form and opens the main screen on success. The social buttons start OAuth through
 * UMShareAPI, whose result comes back through onActivityResult to umAuthListener. That listener
 * posts the platform's credentials to the third-party login URL, caches the returned token and
 * moves on to the main screen.
 */
package com.calvevia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Config;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class RegistryActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout reg_head_bg;
    private EditText phone;
    private EditText password;
    private EditText vcode;
    private ImageView back;
    private TextView reg_btn;
    private TextView to_login;
    private TextView vc_btn;
    private Context ctx;
    /**
     * Built along with the activity, before onCreate runs: it lasts 60000 ms and ticks every 1000
     * ms, so the code button is locked for 60 seconds per start.
     */
    private TimeCount time= new TimeCount(60000, 1000);
    private LinearLayout qq_login;
    private LinearLayout wx_login;
    private LinearLayout wb_login;
    /**
     * Obtained once in onCreate. The same instance starts OAuth in onClick and receives the
     * returned result in onActivityResult.
     */
    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_registry);
        mShareAPI = UMShareAPI.get(this);

        reg_head_bg = (LinearLayout) findViewById(R.id.reg_head_bg);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        vcode = (EditText) findViewById(R.id.vcode);
        reg_btn = (TextView) findViewById(R.id.reg_btn);
        to_login = (TextView) findViewById(R.id.to_login);
        vc_btn = (TextView) findViewById(R.id.vc_btn);
        back = (ImageView) findViewById(R.id.back);
        qq_login = (LinearLayout) findViewById(R.id.qq_login);
        wx_login = (LinearLayout) findViewById(R.id.wx_login);
        wb_login = (LinearLayout) findViewById(R.id.wb_login);
        back.setOnClickListener(this);
        reg_btn.setOnClickListener(this);
        to_login.setOnClickListener(this);
        vc_btn.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        wb_login.setOnClickListener(this);
     }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the returned result to the SDK that launched the authorization, so it can finish
        // the flow and report to umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private Boolean validate(){
        // Only emptiness is checked: any non-empty text, even "abc", passes and is sent as the
        // phone number.
        String phoneNum = phone.getText().toString();
        if(phoneNum.equalsIgnoreCase("")||phoneNum==null){
            return  false;
        }else{
            return true;
        }
    }

    private void genVcode(){
        if(validate()){
            // The countdown starts before the request is sent and does not depend on the reply, so
            // the button stays locked for the full 60 seconds even if sending fails.
            time.start();
            BaseRequestParams params = new BaseRequestParams(ctx);
            params.put("phone", phone.getText().toString());
            HttpService.https(ctx, Urls.getSSLUrl(Urls.PHONE_VCODE, false), params.entityStringifyNoData(),
                    new BaseHttpResponseHandler(ctx) {
                        @Override
                        public void done(JSONObject responseData) {

                        }
                    });
        }else{
            Utils.toast(ctx,"请输入手机号码");
        }

    }

    private void postData(){
        // Unlike genVcode, no field is checked here, so empty inputs are sent as empty strings.
        // mid carries the same device id that the third-party logins send.
        BaseRequestParams params = new BaseRequestParams(ctx);
        params.put("phone",phone.getText().toString());
        params.put("password",password.getText().toString());
        params.put("code",vcode.getText().toString());
        params.put("port",3);
        params.put("mid",Utils.getDeviceId(ctx));
        HttpService.https(ctx, Urls.getSSLUrl(Urls.REGISTRY, false), params.entityStringifyNoData(),
                new BaseHttpResponseHandler(ctx) {
                    @Override
                    public void done(JSONObject responseData) {
                        Utils.toast(ctx,"注册成功");
                        NavService.from(ctx).toUri(Config.URL_APP_MAIN);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update vc_btn
        // after the activity has gone.
        time.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // The only place the button becomes clickable again once a countdown has run.
            vc_btn.setText("重新获取");
            vc_btn.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            vc_btn.setClickable(false);
            // Integer division truncates the remaining time: with 45500 ms left the label shows
            // "45秒". Clickable is set to false again on every tick.
            vc_btn.setText(millisUntilFinished /1000 +"秒");
        }
    }

    @Override
    public void onClick(View v) {
        Log.i("----", v.toString());
        switch (v.getId()) {
            case R.id.back: {
                Utils.goBack();
            }
            break;
            case R.id.vc_btn: {
                genVcode();
            }
            break;
            case R.id.qq_login: {
                SHARE_MEDIA qq = SHARE_MEDIA.QQ;

                mShareAPI.doOauthVerify(this, qq, umAuthListener);
            }
            break;
            case R.id.wx_login: {
                SHARE_MEDIA wx = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(this, wx, umAuthListener);
            }
            break;
            case R.id.wb_login: {
                SHARE_MEDIA wb = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(this, wb, umAuthListener);
            }
            break;
            case R.id.reg_btn: {
                postData();
            }
            break;
            case R.id.to_login: {
                // The link is recolored before navigating, and nothing resets the color if the
                // user comes back to this screen.
                to_login.setTextColor(Color.parseColor("#ffbe00"));
                NavService.from(this).toUri(Config.URL_APP_LOGIN);
            }
            break;
        }
    }

    /**
     * Handles the OAuth outcome for whichever social button started it. Each branch sends its own
     * set of credentials to the same THIRD_LOGIN endpoint, along with the device id as mid and an
     * auth_type tag naming the platform.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            BaseRequestParams params = new BaseRequestParams(ctx);
            // Platforms other than QQ, WEIXIN and SINA match no case, so nothing is sent for them.
            switch (platform) {
                case QQ: {
                    // QQ's result supplies openid and access_token, which are sent under the keys
                    // open_id and access_token.
                    String openid = data.get("openid").toString();
                    String accessToken = data.get("access_token").toString();
                    String mid = Utils.getDeviceId(ctx);
                    params.append("open_id", openid);
                    params.append("access_token", accessToken);
                    params.append("mid", mid);
                    params.append("auth_type", "qq");

                    HttpService.https(ctx, Urls.getSSLUrl(Urls.THIRD_LOGIN, false),
                            params.entityStringify(), new BaseHttpResponseHandler(ctx) {
                                @Override
                                public void done(JSONObject responseData) {
                                    Utils.toast(ctx, "登录成功");
                                    // The token from the response is cached before navigating
                                    // away.
                                    CacheService.storeToken(ctx,responseData);
                                    NavService.from(ctx).toUri(Config.URL_APP_MAIN);
                                }
                            });
                }
                break;


                case WEIXIN: {
                        // From WeChat only the authorization code is sent. This branch also uses
                        // the application context and opens MainActivity with an explicit Intent,
                        // where the other branches use ctx and NavService.
                        params.append("code", data.get("code"));
                        params.append("mid",Utils.getDeviceId(getApplicationContext()));
                        params.append("auth_type","wx");
                        HttpService.https(getApplicationContext(), Urls.getSSLUrl(Urls.THIRD_LOGIN, false),
                                params.entityStringify(), new BaseHttpResponseHandler(getApplicationContext()) {
                                    @Override
                                    public void done(JSONObject responseData) {

                                        Utils.toast(getApplicationContext(), "登录成功");
                                        CacheService.storeToken(getApplicationContext(), responseData);
                                        Intent intent = new Intent(RegistryActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    }
                                });

                }
                break;

                case SINA: {
                        // Sina's result is sent as its uid together with its access_token.
                        params.append("uid", data.get("uid"));
                        params.append("access_token", data.get("access_token"));
                        String mid = Utils.getDeviceId(ctx);
                        params.append("mid", mid);
                        params.append("auth_type", "sina");
                        HttpService.https(ctx, Urls.getSSLUrl(Urls.THIRD_LOGIN, false),
                                params.entityStringify(), new BaseHttpResponseHandler(ctx) {
                                    @Override
                                    public void done(JSONObject responseData) {
                                        Utils.toast(ctx, "登录成功");
                                        CacheService.storeToken(ctx, responseData);
                                        NavService.from(ctx).toUri(Config.URL_APP_MAIN);
                                    }
                                });

                }
                break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancellations only show a toast. The user stays on this screen and can
            // start another login.
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    };



}
