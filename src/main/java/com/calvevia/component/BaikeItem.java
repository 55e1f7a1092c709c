/*
 * Implements one row of the article list, in one of two forms chosen by the data's type: a
 * two-option vote card (TOUPIAO) or an article card with a row of points and a summary (BAIKE).
 * init converts the list element into the matching bean and then calls initData, which inflates
 * that form's layout, binds its views and fills them. onClick sends point taps to a baike detail
 * page and summary taps to a doc detail page. Vote buttons only show a toast message for now.
 */
package com.calvevia.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.BaseAdapter;
import com.calvevia.base.BaseModel;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Urls;
import com.calvevia.model.BaikeModel;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表中，文章结构
 */
public class BaikeItem extends LinearLayout implements View.OnClickListener{

    // TYPE 定义
    private enum TYPE {
        /**
         * Set from the model's numeric type in init: 1 maps to TOUPIAO and 2 maps to BAIKE.
         */
        BAIKE,
        TOUPIAO
    }

    private Context ctx;
    private BaseAdapter adapter;
    private PullToRefreshListView listView;

    // 列表json的单个元素
    private BaikeModel model;

    private TYPE type;

    /**
     * Only one of these two beans is filled, depending on type; the other stays null.
     */
    private BaikeModel.ToupiaoBean toupiaoModel;
    private BaikeModel.BaikeBean baikeModel;
    // 控件声明
    private MainDocFocusItemImageView img;

    private TextView option1;
    private TextView option2;
    private TextView title;
    private TextView summary;
    private LinearLayout point_box;
    private TextView percent;
    private RelativeLayout vs_box;
    private RelativeLayout vs;
    private ImageView left_arrow;
    private ImageView right_arrow;


    private LinearLayout summary_box;
    private TextView summary_label;
    private TextView summary_content;

    private List<BaikePointItem> point_list;



    public BaikeItem(Context context, BaseAdapter adapter, View v) {
        super(context);
        this.adapter = adapter;
        listView = (PullToRefreshListView) v;
        this.ctx = context;
    }

    public void init(BaikeModel data) {

        this.model = data;

        Log.i("BaikeItem", "init: ");
        // Any other type value leaves type null, and the switch in initData then throws a
        // NullPointerException.
        switch (data.getType()) {
            case 1:
                type = TYPE.TOUPIAO;
                this.toupiaoModel = BaseModel.parseObject(data, BaikeModel.ToupiaoBean.class);
                break;
            case 2:
                type = TYPE.BAIKE;
                this.baikeModel = BaseModel.parseObject(data, BaikeModel.BaikeBean.class);
                break;

        }
        initData();
    }



    /**
     * Must run after init has set type and the matching bean. Each call inflates a new layout into
     * this view.
     */
    public void initData(){
        switch (type) {
            case TOUPIAO:
                LayoutInflater.from(ctx).inflate(R.layout.comp_baike_item_toupiao, this);

                img = (MainDocFocusItemImageView) findViewById(R.id.image);
                option1 = (TextView) findViewById(R.id.option1);
                option2 = (TextView) findViewById(R.id.option2);
                title = (TextView) findViewById(R.id.title);
                summary = (TextView) findViewById(R.id.summary);
                percent = (TextView) findViewById(R.id.percent);
                vs_box = (RelativeLayout) findViewById(R.id.vs_box);
                vs = (RelativeLayout) findViewById(R.id.vs);
                left_arrow = (ImageView) findViewById(R.id.left_arrow);
                right_arrow = (ImageView) findViewById(R.id.right_arrow);

                ImageUtils.loadImage(ctx, img, toupiaoModel.getImg());
                // MULTIPLY with 0xff555555 darkens every pixel to about a third of its brightness,
                // so the white title and options stay readable on top of the image.
                img.setColorFilter(0xff555555, PorterDuff.Mode.MULTIPLY);
                // Assumes the vote has at least two options; index 0 and index 1 are read without
                // a size check.
                option1.setText(toupiaoModel.getOptions().get(0).getLabel());
                option2.setText(toupiaoModel.getOptions().get(1).getLabel());
                title.setText(toupiaoModel.getTitle());
                summary.setText(toupiaoModel.getSummary());
                if (toupiaoModel.isJoin()) {
                    int _p1 = toupiaoModel.getOptions().get(0).getValue();
                    int _p2 = toupiaoModel.getOptions().get(1).getValue();
                    // The share of the leading option. For 30 and 10 votes this gives 30 / 40 =
                    // 0.75, shown as "75%" with the box aligned right. A tie leaves the layout's
                    // gravity unchanged.
                    float _percent = (float) Math.max(_p1, _p2) / (_p1 + _p2);
                    if (_p1 > _p2) {
                        vs_box.setGravity(Gravity.RIGHT);
                    } else if (_p1 < _p2) {
                        vs_box.setGravity(Gravity.LEFT);
                    }
                    // The "0" pattern prints no decimals and rounds half-even, so 66.666...
                    // becomes "67".
                    DecimalFormat decimalFormat=new DecimalFormat("0");
                    String p = decimalFormat.format(100 * _percent);
                    percent.setText(p + "%");
                    left_arrow.setVisibility(GONE);
                    right_arrow.setVisibility(GONE);
                }
                // Listeners are attached whether or not the user has voted; onClick decides what a
                // tap does.
                option1.setOnClickListener(this);
                option2.setOnClickListener(this);
                break;
            case BAIKE:
                LayoutInflater.from(ctx).inflate(R.layout.comp_baike_item_baike, this);
                title = (TextView) findViewById(R.id.title);
                summary_box= (LinearLayout) findViewById(R.id.summary_box);
                summary_label = (TextView) findViewById(R.id.summary_label);
                summary_content = (TextView) findViewById(R.id.summary_content);

                title.setText(baikeModel.getTitle());
                point_box = (LinearLayout) findViewById(R.id.point_box);

                List<BaikeModel.PointBean> points = baikeModel.getPoint();
                point_list = new ArrayList<>();
                // Each point gets weight 1, so the points split the box's space equally along its
                // orientation.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.MATCH_PARENT, 1);
                for (BaikeModel.PointBean point:points) {
                    BaikePointItem baikePointItem = new BaikePointItem(ctx);
                    baikePointItem.setData(point);
                    point_box.addView(baikePointItem, params);
                    point_list.add(baikePointItem);
                    baikePointItem.setOnClickListener(this);
                }
                summary_label.setText(baikeModel.getSummary().getLabel());
                summary_content.setText(baikeModel.getSummary().getContent());

                summary_box.setOnClickListener(this);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Point items are checked by type first, because they are added in code and have no id to
        // switch on.
        if(v instanceof BaikePointItem){
            BaikePointItem _v = (BaikePointItem) v;
            // The point's url value is used as the id query parameter of the baike detail route.
            NavService.from(ctx).toUri(Urls.getAppHost() + "/baike_detail?id="
                    + _v.getPointBean().getUrl());
        }else {
            switch (v.getId()){
                case R.id.option1:
                case R.id.option2:
                    // These ids exist only in the TOUPIAO layout, so toupiaoModel is set whenever
                    // this branch runs.
                    if(toupiaoModel.isJoin()){
                        Utils.toast(ctx, "您已经参加过投票");
                    }else{
                        // 暂不开通
                        Utils.tobedone(ctx);
                    }

                    break;
                case R.id.summary_box:
                    // Opens the document page using the id of the whole list element, not the id
                    // of a point.
                    NavService.from(ctx).toUri(Urls.getAppHost() + "/doc_detail?id="+ model.getId());
                    break;
                default:
                    break;
            }
        }
    }
}
