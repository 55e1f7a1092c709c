/*
 * Inflates comp_baike_point_item into itself when built and fills it from a BaikeModel.PointBean
 * in setData. The bean is kept so that a listener can read it back with getPointBean.
 */
package com.calvevia.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.ImageUtils;
import com.calvevia.model.BaikeModel;

/**
 * One point of a baike row: its picture and label. The row listens to its taps and opens the
 * point's url.
 */
public class BaikePointItem extends LinearLayout {

    private Context ctx;
    private BaikeModel.PointBean pointBean;
    private ImageView img;
    private TextView label;

    public BaikePointItem(Context context) {
        super(context);
        this.ctx = context;
        // Inflating with this as root attaches the layout's views to this LinearLayout. That is
        // why the findViewById calls below find img and label, which setData needs.
        LayoutInflater.from(ctx).inflate(R.layout.comp_baike_point_item, this);
        img = (ImageView) findViewById(R.id.img);
        label = (TextView) findViewById(R.id.label);
    }

    public void setData(BaikeModel.PointBean pointBean) {
        this.pointBean = pointBean;
        // loadImage does nothing for a null or empty img, so a reused item keeps its previous
        // picture in that case.
        ImageUtils.loadImage(ctx, img, pointBean.getImg());
        label.setText(pointBean.getLabel());
    }

    public BaikeModel.PointBean getPointBean() {
        return pointBean;
    }
}
