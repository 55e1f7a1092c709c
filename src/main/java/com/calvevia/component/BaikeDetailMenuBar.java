/*
 * Implements the bottom bar of a detail page with back, buchong, zhaocha and youyong buttons. Each
 * constructor inflates the bar's layout and registers this view as the click handler for all four
 * buttons. Back returns through Utils.goBack; the other three only show Utils.tobedone. setData
 * stores the document and its id, and the buttons do not read them yet.
 */
package com.calvevia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.model.DocModel;
import com.calvevia.service.Utils;

public class BaikeDetailMenuBar extends RelativeLayout implements View.OnClickListener{


    private DocModel doc;
    private long docid;
    private LinearLayout back;
    private LinearLayout buchong;
    private ImageView back_img;
    private TextView buchong_label;
    private TextView zhaocha_label;
    private TextView youyong_label;
    private LinearLayout zhaocha;
    private LinearLayout youyong;

    private Context ctx;
    public BaikeDetailMenuBar(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    public BaikeDetailMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public BaikeDetailMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    /**
     * Runs from every constructor, so the buttons are bound however the view is created, in code
     * or from XML.
     */
    private void init(){
        LayoutInflater.from(ctx).inflate(R.layout.baike_doc_detail_menu_bar, this);
        this.back = ((LinearLayout) this.findViewById(R.id.back));
        this.buchong = ((LinearLayout) this.findViewById(R.id.buchong));
        this.zhaocha = ((LinearLayout) this.findViewById(R.id.zhaocha));
        this.youyong = ((LinearLayout) this.findViewById(R.id.youyong));
        this.back_img = ((ImageView) this.findViewById(R.id.back_img));
        this.buchong_label = ((TextView) this.findViewById(R.id.buchong_label));
        this.zhaocha_label = ((TextView) this.findViewById(R.id.zhaocha_label));
        this.youyong_label = ((TextView) this.findViewById(R.id.youyong_label));

        this.back.setOnClickListener(this);
        this.buchong.setOnClickListener(this);
        this.zhaocha.setOnClickListener(this);
        this.youyong.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Buchong, zhaocha and youyong share one branch, so all three produce the same message.
        switch (v.getId()){
            case R.id.back:
                Utils.goBack();
                break;
            case R.id.buchong:
            case R.id.zhaocha:
            case R.id.youyong:
                Utils.tobedone(ctx);
                break;
        }
    }
    /**
     * Reads doc.getId() at once, so a null document throws here.
     */
    public void setData(DocModel doc) {

        this.doc = doc;
        this.docid = doc.getId();
    }
}
