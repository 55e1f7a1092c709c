/*
 * Shows one answer row with an avatar, a name and a text body. The row is built in code with its
 * adapter and list, but its layout is inflated only when initData runs, so setAnswerModel must be
 * called before initData. Fields whose value is null or empty leave the layout's default content
 * in place.
 */
package com.calvevia.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.BaseAdapter;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Log;
import com.calvevia.model.AnswerModel;

public class AnswerItem extends LinearLayout implements View.OnClickListener {


    private Context ctx;
    private BaseAdapter adapter;
    private ListView listView;

    private AnswerModel answerModel;

    private ImageView image = null;
    private TextView name;
    private TextView content;

    public AnswerItem(Context context, BaseAdapter adapter, View v) {
        super(context);
        this.adapter = adapter;
        // The passed view is cast to ListView, so callers must pass the list that hosts this row.
        this.listView = (ListView) v;
        this.ctx = context;
    }

    /**
     * Inflates into this LinearLayout itself, so calling it more than once appends a second copy
     * of the row layout.
     */
    private void init() {
        LayoutInflater.from(ctx).inflate(R.layout.comp_baike_questions_item, this);
        this.image = (ImageView) this.findViewById(R.id.head_img);
        this.name = (TextView) this.findViewById(R.id.name);
        this.content = (TextView) this.findViewById(R.id.content);

    }

    /**
     * Reads from answerModel without a null check, so it throws if setAnswerModel has not been
     * called first.
     */
    public void initData() {
        init();
        String _name = answerModel.getName();
        String _content = answerModel.getContent();
        String _img = answerModel.getImg();

        // equalsIgnoreCase("") is true only for the empty string, so this amounts to a non-empty
        // check; the image is loaded only when a url is present.
        if (_img != null && !_img.equalsIgnoreCase("")) {
            ImageUtils.loadImage(ctx, image, _img);
        }
        if (_name != null && !_name.equalsIgnoreCase("")) {
            name.setText(_name);
        }
        if (_content != null && !_content.equalsIgnoreCase("")) {
            content.setText(_content);
        }

    }

    public AnswerModel getAnswerModel() {
        return answerModel;
    }

    public void setAnswerModel(AnswerModel answerModel) {
        this.answerModel = answerModel;
    }

    @Override
    public void onClick(View v) {
        Log.i(v.toString(), this.toString());
        switch (v.getId()) {

        }
    }
}
