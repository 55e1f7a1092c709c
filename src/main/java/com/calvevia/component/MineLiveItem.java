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
import com.calvevia.model.MineLiveModel;

/**
 * One row in the live list. The layout depends on the model, so setMineLiveModel must be called
 * before initData.
 */
public class MineLiveItem extends LinearLayout implements View.OnClickListener{
    private ImageView image = null;
    private ListView listView = null;
    private BaseAdapter adapter;
    private MineLiveModel mineLiveModel ;
    private TextView title ;
    private TextView name ;
    private TextView content ;
    private TextView time ;
    private Context ctx ;

    public MineLiveItem( Context context , BaseAdapter adapter , View view ){
        super(context);
        this.adapter = adapter ;
        this.listView = (ListView) view;
        this.ctx = context ;
    }
    private void init(){
        String _img = this.mineLiveModel.getImg() ;
        String _title = this.mineLiveModel.getTitle() ;
        String _content = this.mineLiveModel.getContent() ;
        int type ;
        // An empty string counts as missing for image, title and content, so "" and null choose
        // the same layout. An image with a title or content takes layout 1, which has both views.
        if(_img != null && !_img.equalsIgnoreCase("") && (_title != null && !_title.equalsIgnoreCase("")
                || _content != null && !_content.equalsIgnoreCase(""))){
            type = 1 ;
        }else if (_img != null && !_img.equalsIgnoreCase("")){   // only has image
            type = 2 ;
        }else if (
                _title != null && !_title.equalsIgnoreCase("")){   //only has content
            type = 3 ;
        }else{
            type = 3 ;
        }

        switch(type){
            case 1: //type1 has a image and a title or content (one of them can be null)
                LayoutInflater.from(ctx).inflate(R.layout.mine_live_clue1, this);
                image = (ImageView) findViewById(R.id.image);
                title = (TextView) findViewById(R.id.title);
                content = (TextView) findViewById(R.id.content);

                break ;
            // Only image is assigned here, so title and content stay null for this layout.
            case 2: //type2 only can has a image
                LayoutInflater.from(ctx).inflate(R.layout.mine_live_clue2, this);
                image = (ImageView) findViewById(R.id.image);
                break ;
            case 3: //type3 only has title or content
                LayoutInflater.from(ctx).inflate(R.layout.mine_live_clue3, this);
                title = (TextView) findViewById(R.id.title);
                content = (TextView) findViewById(R.id.content);
                break ;

        }
        // name and time are looked up after every layout, so each of the three layouts must
        // contain these ids.
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
    }

    /**
     * Each call inflates again, so one instance should get initData only once.
     */
    public void initData(){
        init();

        String _title = this.mineLiveModel.getTitle() ;
        String _name = this.mineLiveModel.getName() ;
        String _content = this.mineLiveModel.getContent() ;
        String _time = this.mineLiveModel.getTime() ;
        String _img = this.mineLiveModel.getImg() ;
        if (_img != null &&  !_img.equalsIgnoreCase("") ){
            ImageUtils.loadImage(ctx, image, _img);
        }
        if (_title != null &&  !_title.equalsIgnoreCase("") ){
            // title is set only when non-empty. That matches layouts 1 and 3, where title was
            // found.
            title.setText(_title);
        }
        if (_content != null &&  !_content.equalsIgnoreCase("") ){
            // Content is applied only when non-empty, which layout 2 (image only) never gets.
            content.setText(_content);
        }
        // Name and time are set without a null check. setText(null) just shows empty text.
        name.setText(_name);
        time.setText(_time);
    }

    public MineLiveModel getMineLiveModel() {
        return mineLiveModel;
    }

    public void setMineLiveModel(MineLiveModel mineLiveModel) {
        this.mineLiveModel = mineLiveModel;
    }

    @Override
    public void onClick(View view) {
        Log.i(view.toString() , this.toString());
        switch (view.getId()){
              default: break;
        }
    }
}
