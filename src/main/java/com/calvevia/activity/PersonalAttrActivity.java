/*
 * Collects a user's body attributes and saves them to the server. Tapping the cup or body row
 * opens a list screen for a result. onActivityResult writes the returned name into that row and
 * keeps the returned id in cup_id or body_id. Tapping done builds request params from those ids
 * and the height and weight fields, posts them to the user-update URL, and on success opens the
 * app's main screen. Back leaves through Utils.goBack().
 */
package com.calvevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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

import java.util.ArrayList;

public class PersonalAttrActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView back;
    private LinearLayout cup_area;
    private LinearLayout body_area;
    private TextView cup;
    private TextView body;
    private EditText height;
    private EditText weight;
    private TextView done;
    private Context ctx;
    /**
     * Boxed Integer so that "nothing picked yet" can be null rather than 0.
     */
    private Integer cup_id;
    private Integer body_id;
    private ArrayList<String> cupList;
    private ArrayList<String> bodyList;
    private ListView cupListView;
    private ListView bodyListView;
    private JSONArray cupJsonArray;
    private JSONArray bodyJsonArray;
    private JSONObject cJsonObj;
    private JSONObject bJsonObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_personal_attr);
        init();
    }

    private void init() {
        cup = (TextView) findViewById(R.id.cup);
        body = (TextView) findViewById(R.id.body);
        cup_area = (LinearLayout) findViewById(R.id.cup_area);
        body_area = (LinearLayout) findViewById(R.id.body_area);
        height = (EditText) findViewById(R.id.body_height);
        weight = (EditText) findViewById(R.id.body_weight);
        back = (ImageView) findViewById(R.id.back);
        done = (TextView) findViewById(R.id.done);
        cup_area.setOnClickListener(this);
        body_area.setOnClickListener(this);
        done.setOnClickListener(this);
        back.setOnClickListener(this);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies are told apart by resultCode, not requestCode: a result code of 1 fills the cup
        // row and RESULT_OK (-1) fills the body row. Any other code, such as RESULT_CANCELED (0)
        // after backing out of a list screen, changes nothing.
        switch (resultCode) {
            case 1: {
                Bundle c = data.getExtras();
                String c_name = c.getString("name");
                // Bundle.getInt returns 0 when the reply has no "id" extra, so cup_id then becomes
                // 0 rather than staying null, and 0 would be sent.
                cup_id = c.getInt("id");
                cup.setText(c_name);
            }
            break;
            case RESULT_OK: {
                //获取数据
                Bundle b = data.getExtras();
                String b_name = b.getString("name");
                // Same default as for the cup: a missing "id" extra gives body_id 0, not null.
                body_id = b.getInt("id");
                body.setText(b_name);
            }
            break;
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
            case R.id.done: {

                postData();

            }
            break;
            case R.id.cup_area: {
                // The request codes 1 and 2 passed here are not read in onActivityResult; which
                // row gets filled depends only on the result code the list screen sets.
                Intent intent = new Intent(this, PersonalCupListActivity.class);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.body_area: {
                Intent intent = new Intent(this, PersonalBodyListActivity.class);
                startActivityForResult(intent, 2);
            }
            break;
        }
    }


    /**
     * Height and weight are only sent when their fields are non-empty; a blank field leaves that
     * key out entirely. A field that is not a number sends nothing and says so.
     */
    private void postData() {
        // Params are filled in a fixed order: cup, then height and weight, then body. A parse
        // failure returns before the request is made, so no partial update goes out.
        BaseRequestParams params = new BaseRequestParams(ctx);
        // cup_id and body_id stay null until the matching list screen returns; a null value is
        // left out.
        params.put("cup", this.cup_id == null ? null : String.valueOf(this.cup_id));
        try {
        // The empty check comes first because Double.parseDouble("") would throw, which would turn
        // a blank field into the error toast.
        if(!height.getText().toString().equals(""))
        params.put("height", String.valueOf(Double.parseDouble(height.getText().toString())));
        if(!weight.getText().toString().equals(""))
        params.put("weight", String.valueOf(Double.parseDouble(weight.getText().toString())));
        } catch (NumberFormatException e) {
            Utils.toast(ctx, "请输入正确的身高和体重");
            return;
        }
        params.put("body", this.body_id == null ? null : String.valueOf(this.body_id));
        Log.i(TAG, params.toString());
        // The response body is not read. Any reply that reaches done() leads to the main screen.
        HttpService.https(ctx, Urls.getSSLUrl(Urls.USERUPDATE, false), params.entityStringify(),
                new BaseHttpResponseHandler(ctx) {
                    @Override
                    public void done(JSONObject responseData) {
                        NavService.from(ctx).toUri(Config.URL_APP_MAIN);
                    }
                });

    }


}
