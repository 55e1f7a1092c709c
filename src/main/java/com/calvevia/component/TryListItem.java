/*
 * Renders one trial list entry in one of two layouts chosen from the model's status, then routes a
 * tap on its image to a detail or results page. setTryListModel must run first: it stores the
 * model and sets status, and both init and initData switch on status. initData then inflates the
 * layout for that status, binds its child views into the fields, and fills them from the model.
 * ING shows brand, title, count and a date-time range, while OVER shows result counts and a
 * date-only range. This view itself is the click listener for the image.
 */
package com.calvevia.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.Config;
import com.calvevia.base.ImageUtils;
import com.calvevia.model.TryListModel;
import com.calvevia.service.NavService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TryListItem extends LinearLayout implements View.OnClickListener {

    private Context ctx;
    private ImageView brand_img = null;
    private MainDocFocusItemImageView img = null;
    private MainDocFocusItemImageView mask = null;
    private TextView title, brand_label, status_label, time, summary, try_num, total, report, best;
    private TryListModel tryListModel;

    private enum STATUS {
        ING, OVER
    }

    /**
     * Null until setTryListModel runs, so a switch on it in init or initData would throw before
     * that.
     */
    private STATUS status;
    private View sView;
    private RelativeLayout title_box;

    /**
     * None of the constructors inflate anything; the child views come from init, which only
     * initData calls.
     */
    public TryListItem(Context context) {
        super(context);
        ctx = context;
    }

    public TryListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    public TryListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
    }

    /**
     * 初始化界面
     */
    private void init() {
        // Each branch binds only the views its layout has, so fields used by the other branch stay
        // null. img, title, summary and time are bound in both branches and are the only fields
        // initData touches outside its own status case.
        switch (status) {
            case ING:
                sView = LayoutInflater.from(ctx).inflate(R.layout.comp_try_item, this);
                brand_img = (ImageView) findViewById(R.id.brand_img);
                brand_label = (TextView) findViewById(R.id.brand_label);
                img = (MainDocFocusItemImageView) findViewById(R.id.img);
                mask = (MainDocFocusItemImageView) findViewById(R.id.mask);
                title = (TextView) findViewById(R.id.title);
                title_box = (RelativeLayout) findViewById(R.id.title_box);
                time = (TextView) findViewById(R.id.time);
                summary = (TextView) findViewById(R.id.summary);
                try_num = (TextView) findViewById(R.id.try_num);
                break;
            case OVER:
                sView = LayoutInflater.from(ctx).inflate(R.layout.comp_try_item_over, this);
                img = (MainDocFocusItemImageView) findViewById(R.id.img);
                title = (TextView) findViewById(R.id.title);
                summary = (TextView) findViewById(R.id.summary);
                time = (TextView) findViewById(R.id.time);
                status_label = (TextView) findViewById(R.id.status_label);
                total = (TextView) findViewById(R.id.total);
                report = (TextView) findViewById(R.id.report);
                best = (TextView) findViewById(R.id.best);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件数据
     */
    public void initData() {
        // Call once per instance: init inflates into this view, so every call appends another set
        // of children.
        init();

        ImageUtils.loadImage(ctx, img, tryListModel.getImage());
        summary.setText(tryListModel.getSummary());

        // Date(long) reads the model's start and end values as milliseconds since the epoch.
        Date _start = new Date(tryListModel.getTimestart());
        Date _end = new Date(tryListModel.getTimeend());
        switch (status) {
            case ING:
                ImageUtils.loadImage(ctx, brand_img, tryListModel.getLogo());
                brand_label.setText(tryListModel.getBrand());
                title.setText(tryListModel.getTitle());
                try_num.setText(String.valueOf(tryListModel.getNumber()));

                // Multiplies the image with a grey, which darkens it; OVER uses a darker grey
                // (0x55 against 0x99 per channel).
                img.setColorFilter(0xff999999, PorterDuff.Mode.MULTIPLY);
                img.setOnClickListener(this);
                if (_start != null && _end != null) {
                    // Uses the default time zone, e.g. 7 March 09:30 to 9 March 18:00 renders as
                    // "03.07 09:30 - 03.09 18:00".
                    String _time = new SimpleDateFormat("MM.dd HH:mm").format(_start) + " - " + new SimpleDateFormat("MM.dd HH:mm").format(_end);
                    time.setText(_time);
                }
                break;
            case OVER:
                // getResult must be non-null for finished entries; each of its three counts is
                // shown as a plain decimal string.
                total.setText(String.valueOf(tryListModel.getResult().getTotal()));
                report.setText(String.valueOf(tryListModel.getResult().getReport()));
                best.setText(String.valueOf(tryListModel.getResult().getBest()));

                img.setColorFilter(0xff555555, PorterDuff.Mode.MULTIPLY);
                img.setOnClickListener(this);
                if (_start != null && _end != null) {
                    // Date only, e.g. "03.07 - 03.09", followed by a space and a fixed suffix.
                    String _time = new SimpleDateFormat("MM.dd").format(_start) + " - " + new SimpleDateFormat("MM.dd").format(_end);
                    time.setText(_time + " 已截止");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img:
                // The target is picked by the clicked view's own isOver flag, not by this item's
                // status. Either URI carries the model id, e.g. id 42 gives Config.TRY_DETAIL +
                // "?id=42".
                if(((MainDocFocusItemImageView)v).isOver()){
                    NavService.from(ctx).toUri(Config.TRY_OVER+"?id="+tryListModel.getId());
                }else{
                    NavService.from(ctx).toUri(Config.TRY_DETAIL + "?id=" + tryListModel.getId());
                }
                break;
            default:
                break;
        }
    }

    public TryListModel getTryListModel() {
        return tryListModel;
    }


    public void setTryListModel(TryListModel tryListModel) {
        // Only status 0 maps to OVER; every other value, negative included, maps to ING. A null
        // model throws here.
        if (tryListModel.getStatus() == 0) {
            status = STATUS.OVER;
        } else {
            status = STATUS.ING;
        }
        this.tryListModel = tryListModel;
    }
}
