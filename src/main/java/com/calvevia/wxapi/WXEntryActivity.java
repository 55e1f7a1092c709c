/*
 * Receives WeChat SDK callbacks for the app. Both the launch intent and every later intent go to
 * IWXAPI.handleIntent, which calls back onReq or onResp. A successful auth code is posted with the
 * device id to the third-party login endpoint. When that call replies, the token is cached and
 * MainActivity opens. A user cancel leads back to LoginActivity.
 */
package com.calvevia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.activity.LoginActivity;
import com.calvevia.activity.MainActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Urls;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one instead of the
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
        // Every incoming request type is ignored.
        default:
            break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
        	// Every ERR_OK response is treated as a login authorization, so resp must be a
        	// SendAuth.Resp for this cast to hold.
        	String code = ((SendAuth.Resp)resp).code;
        	BaseRequestParams params = new BaseRequestParams(getApplicationContext());
        	params.append("code", code);
        	params.append("mid", Utils.getDeviceId(getApplicationContext()));
        	params.append("auth_type", "wx");
        	// The JSON object passed to done is stored as the token before MainActivity starts, so
        	// the cache is filled before the next screen reads it.
        	HttpService.https(getApplicationContext(), Urls.getSSLUrl(Urls.THIRD_LOGIN, false), params.entityStringify(), new BaseHttpResponseHandler(getApplicationContext()){
        		public void done(JSONObject object){
        			Utils.toast(WXEntryActivity.this.getApplicationContext(), "登录成功");
        			CacheService.storeToken(WXEntryActivity.this.getApplicationContext(), object);
    				Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
    				WXEntryActivity.this.startActivity(intent);
        		}
        	});
        	break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
            break;
        // Any other error code does nothing and leaves this activity showing.
        default:
            break;
        }
    }
}
