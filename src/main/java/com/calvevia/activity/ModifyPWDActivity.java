/*
 * Lets the user change their password. onCreate binds the two inputs and two buttons, and done
 * sends old_pwd and new_pwd as a stringified entity over HTTPS. A successful response navigates to
 * the main app URI, while back calls Utils.goBack().
 */
package com.calvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ModifyPWDActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private EditText old_pwd, new_pwd;
    private TextView done;
    private ImageView back;
    private LinearLayout mod_pwd_bg;
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;

        setContentView(R.layout.activity_modify_pwd);
        mod_pwd_bg = (LinearLayout) findViewById(R.id.mod_pwd_bg);
        old_pwd = (EditText) findViewById(R.id.old_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        done = (TextView) findViewById(R.id.done);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    /**
     * Both values are read from the fields at tap time and sent exactly as typed, empty strings
     * included.
     */
    private void postData()
    {
        BaseRequestParams params = new BaseRequestParams(ctx);
        params.put("old_pwd", old_pwd.getText().toString());
        params.put("new_pwd", new_pwd.getText().toString());

        HttpService.https(
                ctx,
                Urls.getSSLUrl(Urls.RESETPWD, false),
                params.entityStringify(),
                new BaseHttpResponseHandler(ctx) {

                    // Only success is overridden; a failed request is handled entirely by
                    // BaseHttpResponseHandler.
                    @Override
                    public void done(JSONObject responseData) {
                        NavService
                                .from(ModifyPWDActivity.this.ctx)
                                .toUri(Config.URL_APP_MAIN);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Log.i("----", v.toString());
        switch (v.getId()) {
            case R.id.back:
                Utils.goBack();
                break;
            case R.id.done:
                // Each tap on done sends a new request.
                postData();
                break;
        }
    }
}
