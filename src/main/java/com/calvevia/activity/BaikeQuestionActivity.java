/*
 * Shows one question and its answers. init reads the question id from the launch uri, binds the
 * views and puts the shared title bar in place. It then starts two independent requests that both
 * carry that id: one fills the header text and image, and the other builds the answer list
 * adapter. The responses may arrive in either order, because each callback writes only its own
 * views. Clicks show or hide the answer list, and the edit button opens an answer dialog.
 */
package com.calvevia.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.adapter.AnswerAdapter;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Urls;
import com.calvevia.model.AnswerModel;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;

import java.util.List;

/**
 * 问题详情
 */
public class BaikeQuestionActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context ctx;
    private LinearLayout edit;
    private LinearLayout expand;
    private LinearLayout collapse;
    private TextView follow;
    private TextView question;
    private TextView content;
    private TextView follow_num;
    private TextView comments_num;
    private ListView listView;
    private ImageView head_img;

    private AnswerAdapter answerAdapter;
    private TextView confirm;
    private TextView cancel;
    /**
     * The id is sent with both requests. It stays empty when the activity has no uri, and it
     * becomes null when the uri has no id query parameter.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comp_baike_question);
        ctx = this;
        init();
    }

    private void init() {
        if (uri != null) {
            id = uri.getQueryParameter("id");
        }
        listView = (ListView) findViewById(R.id.list);
        head_img = (ImageView) findViewById(R.id.head_img);
        question = (TextView) findViewById(R.id.question);
        follow = (TextView) findViewById(R.id.follow);
        content = (TextView) findViewById(R.id.content);
        follow_num = (TextView) findViewById(R.id.follow_num);
        comments_num = (TextView) findViewById(R.id.comments_num);
        edit = (LinearLayout) findViewById(R.id.edit);
        expand = (LinearLayout) findViewById(R.id.expand);
        collapse = (LinearLayout) findViewById(R.id.collapse);

        follow.setOnClickListener(this);
        edit.setOnClickListener(this);
        expand.setOnClickListener(this);
        collapse.setOnClickListener(this);
        // The title bar fragment from ApplicationComponents replaces whatever is in the titlebar
        // container. commitAllowingStateLoss lets the commit go through even after state has been
        // saved, at the cost of losing the change on a restore.
        fragt = fragm.beginTransaction();
        fragt.replace(R.id.titlebar, ApplicationComponents.getInstance().getTitleBar());
        fragt.commitAllowingStateLoss();
        // Both loads start only after every view is bound, because their callbacks write straight
        // into these fields.
        getQuestionData();
        getAnswerData();
    }

    /**
     * Loads the header of the question whose id the uri carries.
     */
    private void getQuestionData() {
        BaseRequestParams param = new BaseRequestParams(ctx);
        param.put("id", id);
        HttpService.http(ctx, Urls.getHostUrl(Urls.BAIKE_QUESTION, true), param, new BaseHttpResponseHandler(ctx) {
            @Override
            public void done(JSONObject responseData) {
                // The header image is loaded only when the text of the img value is non-empty. The
                // four text fields are set from the same response in either case.
                if (!String.valueOf(responseData.get("img")).isEmpty()) {
                    ImageUtils.loadImage(ctx, head_img, String.valueOf(responseData.get("img")));
                }
                question.setText(String.valueOf(responseData.get("question")));
                content.setText(String.valueOf(responseData.get("content")));
                follow_num.setText(String.valueOf(responseData.get("follow_num")));
                comments_num.setText(String.valueOf(responseData.get("comments_num")));
            }
        });
    }

    /**
     * Loads the answers list of the same question.
     */
    private void getAnswerData() {
        BaseRequestParams param = new BaseRequestParams(ctx);
        param.put("id", id);
        HttpService.http(ctx, Urls.getHostUrl(Urls.BAIKE_ANSWERS, true), param, new BaseHttpResponseHandler(ctx) {
            @Override
            public void done(JSONArray responseData) {
                super.done(responseData);
                // The raw List cast lets the parsed result be assigned as List<AnswerModel>
                // without a compile error.
                List<AnswerModel> list = (List) AnswerModel.parseArray(responseData, AnswerModel.class);
                renderListView(list);
            }
        });
    }

    /**
     * The generic T is cast to List<AnswerModel> without a check. Each call builds a new adapter
     * over the whole list, so the list shows only the most recent load and does not add to earlier
     * rows.
     */
    private <T> void renderListView(T list) {
        answerAdapter = new AnswerAdapter(this, listView, (List<AnswerModel>) list);
        listView.setAdapter(answerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                // The dialog is shown before its window gets the custom layout, because
                // AlertDialog installs its own layout when it is first shown and would replace one
                // set earlier. confirm and cancel are then looked up in that window, not in the
                // activity.
                final AlertDialog answerWindow = new AlertDialog.Builder(this).create();
                answerWindow.show();
                Window win = answerWindow.getWindow();
                win.setBackgroundDrawableResource(R.color.trans);
                win.setContentView(R.layout.comp_baike_pop_answer);
                confirm = (TextView) win.findViewById(R.id.confirm);
                cancel = (TextView) win.findViewById(R.id.cancel);
                // Confirm recolors its label, dismisses the dialog and shows a success toast.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm.setTextColor(Color.parseColor("#ffbe00"));
                        answerWindow.dismiss();

                        Utils.toast(ctx, "提交成功");
                    }
                });
                // cancel() closes the dialog as dismiss() does, but it also runs any cancel
                // listener; none is set here.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel.setTextColor(Color.parseColor("#ffbe00"));
                        answerWindow.cancel();
                    }
                });
                break;
            case R.id.follow:
                Utils.tobedone(ctx);
                break;
            // Expand and collapse mirror each other. Each sets the list to the state it names and
            // swaps which of the two buttons is visible, so the other button becomes the way back.
            case R.id.expand:
                listView.setVisibility(View.VISIBLE);
                collapse.setVisibility(View.VISIBLE);
                expand.setVisibility(View.GONE);
                break;
            case R.id.collapse:
                listView.setVisibility(View.GONE);
                collapse.setVisibility(View.GONE);
                expand.setVisibility(View.VISIBLE);
                break;
        }
    }
}
