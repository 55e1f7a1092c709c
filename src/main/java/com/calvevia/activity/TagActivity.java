package com.calvevia.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.BaseRequestParams;

/**
 * 标签文章列表：带该标签的文章（/tag?name=），与更多好物同样的列表
 */
public class TagActivity extends HwListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(uri.getQueryParameter("name"));
    }

    @Override
    protected void filter(BaseRequestParams params) {
        // HAOWU gives the docs that carry the tag of this name.
        params.put("tag", uri.getQueryParameter("name"));
    }
}
