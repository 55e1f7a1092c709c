/*
 * Runs the login screen, where a user signs in with phone and password or through QQ, WeChat or
 * Sina Weibo authorization, and can open a settings dialog. onCreate binds the views and sends
 * every click to onClick, which dispatches on the view id. Password login posts through postData.
 * Third-party buttons start an OAuth flow through mShareAPI, and its result reaches
 * umAuthListener, which posts the platform credentials to the third-party login URL. Each success
 * path caches the returned token through CacheService and then moves to the main screen. Opening
 * the settings dialog fills the dialog-only view fields and runs checkUpgrade.
 */
package com.calvevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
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
import com.calvevia.model.UpdateModel;
import com.calvevia.plugins.AndroidBug5497Workaround;
import com.calvevia.plugins.ext.dmEditText;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登陆
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These views live inside the settings dialog, not the activity layout. They stay null until
     * the set button first opens the dialog, and each new opening reassigns them.
     */
    private TextView be_mitan, rules, about_us, clear_cache, chk_upgrade;
    /**
     * Version indicator in the settings dialog; checkUpgrade makes it visible when the server
     * reports a different version.
     */
    private ImageView yellow_line;
    private TextView register, forgot_pwd;
    private TextView login_btn;
    private dmEditText phone, password;
    private ImageView qq_login_img;
    private LinearLayout qq_login, wb_login, wx_login;
    /**
     * Holds this same activity so that anonymous listeners and HTTP callbacks can pass it as a
     * Context.
     */
    private Context ctx;
    /**
     * Social SDK entry point used to start OAuth; it relies on onActivityResult forwarding results
     * to it to finish an authorization.
     */
    private UMShareAPI mShareAPI;
    private ImageView back, set;
    /**
     * Keyboard helper; its hidden callback takes focus away from both input fields.
     */
    private AndroidBug5497Workaround keyboardWorkaround;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_login);

        back = (ImageView) findViewById(R.id.back);
        set = (ImageView) findViewById(R.id.set);

        phone = (dmEditText) findViewById(R.id.phone);
        password = (dmEditText) findViewById(R.id.password);
        forgot_pwd = (TextView) findViewById(R.id.forgot_pwd);
        register = (TextView) findViewById(R.id.register);
        login_btn = (TextView) findViewById(R.id.login_btn);


        forgot_pwd.setOnClickListener(this);
        register.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        back.setOnClickListener(this);
        set.setOnClickListener(this);

        // Obtained here because onClick and onActivityResult both use it without a null check.
        mShareAPI = UMShareAPI.get(this);

        qq_login_img = (ImageView) findViewById(R.id.qq_login_img);

        qq_login = (LinearLayout) findViewById(R.id.qq_login);
        wx_login = (LinearLayout) findViewById(R.id.wx_login);
        wb_login = (LinearLayout) findViewById(R.id.wb_login);

        qq_login.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        wb_login.setOnClickListener(this);


        // Showing the keyboard does nothing, but hiding it clears focus from the phone and
        // password fields.
        keyboardWorkaround = new AndroidBug5497Workaround(this);
        keyboardWorkaround.setKeyboardListener(new AndroidBug5497Workaround.IKeyboardListener() {
            @Override
            public void notifyKeyboardShowed() {
            }

            @Override
            public void notifyKeyboardHidden() {
                phone.clearFocus();
                password.clearFocus();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The platform authorization screens return here; forwarding the result lets the SDK
        // finish the flow started by doOauthVerify and then call umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the update endpoint for the current version and compares it with the installed one. Any
     * string difference shows yellow_line, not only a newer version. For example, installed
     * "1.2.0" against server "1.3.0" shows it, while equal strings leave the layout as it is.
     */
    private void checkUpgrade() {
        final String oldVersion = Utils.getVersion(context, false);
        BaseRequestParams params = new BaseRequestParams(context);
        HttpService.http(context, Urls.getHostUrl(Urls.UPDATE, true), params, new BaseHttpResponseHandler(context) {
            @Override
            public void done(JSONObject responseData) {
                super.done(responseData);
                UpdateModel updateModel = UpdateModel.parseObject(responseData, UpdateModel.class);
                if (!updateModel.getVersion().equals(oldVersion)) {
                    yellow_line.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 登录
     */
    private void postData() {
        // No local check is made, so empty fields are posted as empty strings, along with the
        // device id as mid.
        BaseRequestParams params = new BaseRequestParams(ctx);
        params.put("name", phone.getText().toString());
        params.put("password", password.getText().toString());
        params.put("mid", Utils.getDeviceId(ctx));
        // The body is built with entityStringifyNoData, while the third-party logins use
        // entityStringify.
        HttpService.https(ctx, Urls.getSSLUrl(Urls.LOGIN, false), params.entityStringifyNoData(), new BaseHttpResponseHandler(ctx) {
            @Override
            public void done(JSONObject responseData) {
                // The token from the response is cached first, then the app navigates to the main
                // URL. This activity is not finished here.
                CacheService.storeToken(ctx, responseData);
                NavService.from(ctx).toUri(Config.URL_APP_MAIN);
            }
        });
    }

    /**
     * Receives the outcome of doOauthVerify for all three platforms. On completion it posts the
     * platform credentials, the device id and an auth_type tag to the same third-party login
     * endpoint. The keys differ by platform: QQ sends open_id and access_token, Sina sends uid and
     * access_token, and WeChat sends only a code.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // A new params object is made for each callback, and append adds only the fields of
            // the chosen platform.
            BaseRequestParams params = new BaseRequestParams(ctx);

            switch (platform) {
                case QQ:
                    // The SDK's openid key is sent to the server as open_id.
                    String openid_qq = data.get("openid").toString();
                    String token_qq = data.get("access_token").toString();

                    String mid_qq = Utils.getDeviceId(ctx);

                    params.append("open_id", openid_qq);
                    params.append("access_token", token_qq);
                    params.append("mid", mid_qq);
                    params.append("auth_type", "qq");

                    HttpService.https(ctx, Urls.getSSLUrl(Urls.THIRD_LOGIN, false), params.entityStringify(), new BaseHttpResponseHandler(ctx) {
                        @Override
                        public void done(JSONObject responseData) {
                            Utils.toast(ctx, "登录成功");
                            CacheService.storeToken(ctx, responseData);
                            NavService.from(ctx).toUri(Config.URL_APP_MAIN);
                        }
                    });
                    break;

                case SINA:
                    // Sina identifies the user by uid rather than an open id.
                    String uid_sina = data.get("uid");
                    String token_sina = data.get("access_token");
                    String mid_sina = Utils.getDeviceId(ctx);

                    params.append("uid", uid_sina);
                    params.append("access_token", token_sina);
                    params.append("mid", mid_sina);
                    params.append("auth_type", "sina");

                    HttpService.https(ctx, Urls.getSSLUrl(Urls.THIRD_LOGIN, false), params.entityStringify(), new BaseHttpResponseHandler(ctx) {
                        @Override
                        public void done(JSONObject responseData) {
                            Utils.toast(ctx, "登录成功");
                            CacheService.storeToken(ctx, responseData);
                            NavService.from(ctx).toUri(Config.URL_APP_MAIN);
                        }
                    });
                    break;

                case WEIXIN:
                    // WeChat supplies an authorization code instead of a token, and it is sent as
                    // code with auth_type wx.
                    String code_wx = data.get("code");
                    String mid_wx = Utils.getDeviceId(getApplicationContext());

                    params.append("code", code_wx);
                    params.append("mid", mid_wx);
                    params.append("auth_type", "wx");


                    // This request and its handler use the application context rather than ctx.
                    HttpService.https(getApplicationContext(), Urls.getSSLUrl(Urls.THIRD_LOGIN, false), params.entityStringify(), new BaseHttpResponseHandler(getApplicationContext()) {
                        @Override
                        public void done(JSONObject responseData) {
                            Utils.toast(getApplicationContext(), "登录成功");
                            CacheService.storeToken(getApplicationContext(), responseData);
                            // The QQ and Sina paths navigate through a NavService URI, but this
                            // WeChat path starts MainActivity directly with an explicit intent.
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // A failed or cancelled authorization only shows a short toast and stays on this
            // screen; nothing is posted.
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        // Logs every clicked view before dispatching on its id. Ids not listed below do nothing.
        Log.i("----", v.toString());
        switch (v.getId()) {
            case R.id.forgot_pwd:
                NavService.from(this).toUri(Config.URL_APP_FIND_PWD);
                Log.i("找回密码","");
                break;
            case R.id.register:
                NavService.from(this).toUri(Config.URL_APP_REG);
                break;
            case R.id.login_btn:
                postData();
                break;
            case R.id.back:
                NavService.from(this).toUri(Config.URL_APP_MAIN);
                break;
            case R.id.set:
                // The dialog must be shown before its window content is replaced. Its views are
                // then looked up in that window, not in the activity.
                final AlertDialog setWindow = new AlertDialog.Builder(this).create();
                setWindow.show();
                Window win = setWindow.getWindow();
                // The transparent background leaves only the custom layout visible.
                win.setBackgroundDrawableResource(R.color.trans);
                win.setContentView(R.layout.activity_login_set);

                clear_cache = (TextView) win.findViewById(R.id.clear_cache);
                chk_upgrade = (TextView) win.findViewById(R.id.chk_upgrade);
                about_us = (TextView) win.findViewById(R.id.about_us);
                rules = (TextView) win.findViewById(R.id.rules);
                be_mitan = (TextView) win.findViewById(R.id.be_mitan);
                yellow_line = (ImageView) win.findViewById(R.id.yellow_line);

                // Runs after yellow_line has been looked up, so the response handler can change
                // its visibility.
                checkUpgrade();

                clear_cache.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.clearCache(ctx);
                    }
                });

                chk_upgrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.update(ctx, true);
                    }
                });

                about_us.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavService.from(ctx).toUri(Config.URL_APP_ABOUTUS);
                    }
                });

                rules.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavService.from(ctx).toUri(Config.URL_APP_RULES);
                    }
                });

                be_mitan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavService.from(ctx).toUri(Config.URL_APP_BEMITAN);
                    }
                });
                break;

            case R.id.qq_login:
                SHARE_MEDIA qq = SHARE_MEDIA.QQ;
                // Starts OAuth with this activity as host. The result comes back through
                // onActivityResult and then umAuthListener; the WeChat and Weibo buttons below
                // work the same way.
                mShareAPI.doOauthVerify(this, qq, umAuthListener);
                break;

            case R.id.wx_login:
                SHARE_MEDIA wx = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(this, wx, umAuthListener);
                break;

            case R.id.wb_login:
                SHARE_MEDIA wb = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(this, wb, umAuthListener);
                break;


        }
    }
}
