/*
 * A list row showing a user and their doc, in the same way as the plain doc item but with its own
 * layout and its own title and summary limits. The layout is inflated in the constructor. initData
 * looks up the views, wires clicks and fills them from the UserModel, so setUserModel must be
 * called before it. Tapping the front image stores the doc in the shared ApplicationComponents
 * instance and then opens the doc detail URL. Tapping the avatar opens the user space URL.
 */
package com.calvevia.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseAdapter;
import com.calvevia.base.Config;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.TagModel;
import com.calvevia.model.UserModel;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MitanPlusDocItem extends LinearLayout implements View.OnClickListener{

    private FansNumberLabel fans;
    private FollowIcon follow;
    private ImageView image = null;
    private TextView nickname ;
    private ImageView headimg ;
    private TextView title ;
    private TextView summary ;
    private View mask ;
    private LinearLayout tagList;
    private BaseAdapter adapter;
    private Context ctx;
    private UserModel userModel ;
    private PullToRefreshListView listView ;

    /**
     * Leaves adapter and listView null; the row fills and works the same without them.
     */
    public MitanPlusDocItem(Context context) {
        super(context);
        this.ctx = context ;
        init();
    }

    /**
     * The view argument must be a PullToRefreshListView, or the cast throws ClassCastException.
     */
    public MitanPlusDocItem( Context context , BaseAdapter adapter , View view ){
        super(context);
        this.adapter = adapter;
        this.listView = (PullToRefreshListView)view;
        this.ctx = context ;
        init();
    }
    /**
     * Running once from each constructor means initData can find the views without inflating
     * again.
     */
    private void init(){

        LayoutInflater.from(ctx).inflate(R.layout.comp_mitan_plus_doc_item, this);

    }

    /**
     * Each call appends the tag chips to tagList again, since existing children are not removed.
     */
    public void initData(){
        image = (ImageView) findViewById(R.id.image);
        nickname = (TextView) findViewById(R.id.nickname);
        headimg = (ImageView) findViewById(R.id.head_img);
        title = (TextView) findViewById(R.id.title);
        summary = (TextView) findViewById(R.id.summary);
        fans = (FansNumberLabel) findViewById(R.id.fans);
        follow =  (FollowIcon) findViewById(R.id.follow);
        mask = findViewById(R.id.mask) ;
        tagList = (LinearLayout) findViewById(R.id.tag_list);

        nickname.setOnClickListener(this);
        headimg.setOnClickListener(this);
        image.setOnClickListener(this);
        String _nickname = userModel.getNickname();
        // The fixed fallback name replaces only null, not an empty string.
        nickname.setText(_nickname == null ? "小蜜蜂" : _nickname);
        follow.setFollow(userModel.getIs_follow() != 0);
        ImageUtils.loadImage(ctx , this.headimg , userModel.getUser_img()) ;
        // Falls back to fixed text only on a null title or summary.
        String _title = userModel.getDoc().getTitle() != null ? userModel.getDoc().getTitle() : "美好的标题，它居然不写";
        String _summary = userModel.getDoc().getSummary() != null ? userModel.getDoc().getSummary() : "美好的摘要，它居然不屑于写！";
        ImageUtils.loadImage(ctx , this.image , userModel.getDoc().getFront_img()) ;

        // MULTIPLY with gray darkens the loaded front image.
        image.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
          //截取
        _title = Utils.stringfix(_title , Config.MITANPLUS_TITLE_MAX_SIZE,null ,"..." );
        _summary = Utils.stringfix(_summary ,Config.MITANPLUS_SUMMARY_MAX_SIZE ,null , "...");

        title.setText(_title);
        summary.setText(_summary);

        // getTag_list must not be null. Tags are added in list order at text size 11.
        if(userModel.getTag_list().size() > 0){
            for(TagModel tg : userModel.getTag_list() ){
                MainFocusItemTag mainFocusItemTag = new MainFocusItemTag(ctx);
                mainFocusItemTag.setTagModel(tg);
                mainFocusItemTag.initData();
                mainFocusItemTag.setTextSize(11);
                tagList.addView(mainFocusItemTag);
            }
        }

        // the mask is only shown for role 2
        if(userModel.getRole_id() != 2){
           // Role 2 keeps the mask at its layout visibility.
           mask.setVisibility(View.GONE);
        }

    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public void onClick(View v) {
        Log.i(v.toString() , this.toString());
        switch (v.getId()){
            case R.id.image:
                // The doc is placed in the shared singleton field before toUri is called, so it is
                // set before navigation begins.
                ApplicationComponents.getInstance().tempDocModel = userModel.getDoc() ;
                NavService.from(ctx).toUri(Urls.getAppHost()+"/doc_detail?id="+userModel.getDoc().getId());
                break ;
            // The nickname also has this listener but no case of its own, so tapping it only logs.
            case R.id.head_img:
                NavService.from(ctx).toUri(Urls.getAppHost() + "/mitan_space?uid="+userModel.getId());
                break ;
            default:
                break;
        }
    }
}
