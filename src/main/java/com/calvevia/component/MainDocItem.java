/*
 * Builds one home-feed entry for a DocModel and picks one of five layouts from the document's
 * selected flag and its image count. It then fills the entry with the author, title, summary, like
 * count, images and an animated first tag. The caller sets the model with setDocModel and then
 * calls initData, which runs init to inflate the layout and look up its views before filling them;
 * the no-image type is inflated but hidden and skipped. Clicking the author opens the author's
 * space, clicking the body or an image stores the model in ApplicationComponents and opens the
 * detail page, and clicking the heart sends a like request whose reply updates the model's like
 * fields.
 */
package com.calvevia.component;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseAdapter;
import com.calvevia.base.BaseCacheService;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Config;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.databinding.CompMainDocItem1Binding;
import com.calvevia.databinding.CompMainDocItem2Binding;
import com.calvevia.databinding.CompMainDocItem6Binding;
import com.calvevia.databinding.CompMainFocusItemBinding;
import com.calvevia.model.DocModel;
import com.calvevia.model.TagModel;
import com.calvevia.service.HttpService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import medusa.theone.waterdroplistview.view.WaterDropListView;

/**
 * 首页文档项
 */

public class MainDocItem extends LinearLayout implements View.OnClickListener {
    private DocModel docModel;
    private RelativeLayout box;
    private ImageView headimg;
    private TextView nickname;
    private TextView title;
    private TextView summary;
    private TextView heart ;
    private FollowIcon follow;
    private LinearLayout tagList;
    private WaterDropListView listView;
    /**
     * Image views in fixed slot order, where slot i shows entry i of the model's image list; slots
     * that the chosen layout lacks are null.
     */
    private List<ImageView> imgList;
    /**
     * Ids of the image views that got a click listener, so the default branch of onClick can tell
     * an image click from any other click.
     */
    private List<Integer> imageListId;
    private ImageView heart_img;
    private Context ctx;
    private BaseAdapter adapter;
    private boolean is_follow;
    private ImageView image_1 = null;
    private ImageView image_2 = null;
    private ImageView image_3 = null;
    private ImageView image_4 = null;
    private ImageView image_5 = null;
    private ImageView image_6 = null;
    private MainDocFocusItemImageView img;
    private LinearLayout isSelect;
    private ImageView select_img = null;

    private ImageView tag_img;
    private TextView tag_label;
    private LinearLayout tag_label_box;

    /**
     * Held as Object because the generated binding class depends on the layout type; each use
     * casts it to the class that init inflated.
     */
    private Object binding;
    /**
     * Root view of the inflated layout; init searches under it for most views.
     */
    private View viewHolder;

    /**
     * 文档类型
     * SIX 大于等于6张图
     * TWO 大于等于2小于6张图
     * ONE 一张图
     * ZERO 无图
     * JINGXUAN 精选
     */
    public enum ListType{ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, JINGXUAN}

    /**
     * 五种类型枚举
     */
    private ListType type;

    /**
     * Only stores its arguments and inflates nothing, so the model can be set before initData. The
     * list view must be a WaterDropListView, or the cast throws.
     */
    public MainDocItem(Context context, BaseAdapter adapter, View listView) {
        super(context);
        this.adapter = adapter ;
        this.listView = (WaterDropListView)listView ;
        this.ctx = context;

    }

    /**
     * 初始化对象，记录文档
     */
    private void init(){
        // Reset on each init, so image ids from an earlier fill do not linger. Each call inflates
        // another layout into this view, because inflation attaches to it.
        imageListId = new ArrayList<>();
        int size = docModel.getImg_list().size();    //获取文章图片数
        // The selected flag wins over the image count, so a selected document with 8 images is
        // JINGXUAN. Otherwise 7 images give SIX, 4 give TWO, 1 gives ONE and 0 gives ZERO; THREE,
        // FOUR and FIVE are never chosen here.
        if(docModel.getIs_select()==1){
            type = ListType.JINGXUAN;
        }else if(size>=6){
            type = ListType.SIX;
        }else if(size>=2 && size<6){
            type = ListType.TWO;
        }else if(size==1){
            type = ListType.ONE;
        }else{
            type = ListType.ZERO;
        }
        // Inflates the layout for the type with attach set to true, which makes the layout a child
        // of this item, and hands the model to the binding.
        switch (type){
            case SIX:
                binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.comp_main_doc_item_6, this, true);
                ((CompMainDocItem6Binding) binding).setDoc(this.docModel);
                viewHolder = ((CompMainDocItem6Binding) binding).getRoot();
                // Only the six-image layout has slots three to six, so for the other types those
                // fields stay null.
                image_1 = (ImageView)viewHolder.findViewById(R.id.image_1);
                image_2 = (ImageView)viewHolder.findViewById(R.id.image_2);
                image_3 = (ImageView)viewHolder.findViewById(R.id.image_3);
                image_4 = (ImageView)viewHolder.findViewById(R.id.image_4);
                image_5 = (ImageView)viewHolder.findViewById(R.id.image_5);
                image_6 = (ImageView)viewHolder.findViewById(R.id.image_6);
                break;
            case TWO:
                binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.comp_main_doc_item_2, this, true);
                ((CompMainDocItem2Binding) binding).setDoc(this.docModel);
                viewHolder = ((CompMainDocItem2Binding) binding).getRoot();
                // The two-image layout has only the first two slots, so a document with 5 images
                // shows just images 0 and 1.
                image_1 = (ImageView)findViewById(R.id.image_1);
                image_2 = (ImageView)findViewById(R.id.image_2);
            break;
            case ONE:
                binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.comp_main_doc_item_1, this, true);
                ((CompMainDocItem1Binding) binding).setDoc(this.docModel);
                viewHolder = ((CompMainDocItem1Binding) binding).getRoot();
                image_1 = (ImageView)viewHolder.findViewById(R.id.image_1);
            break;
            // A document without images gets a placeholder layout and the item is hidden.
            // Returning here leaves every view field null, which is why initData stops on ZERO.
            case ZERO:
                LayoutInflater.from(ctx).inflate(R.layout.comp_main_doc_item_0, this);
                this.setVisibility(GONE);
                return;
            case JINGXUAN:
                binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.comp_main_focus_item, this, true);
                ((CompMainFocusItemBinding) binding).setDoc(this.docModel);
                viewHolder = ((CompMainFocusItemBinding) binding).getRoot();

                break;
        }

        // Looks up the shared header and text views. The selected layout also makes the nickname a
        // click target and uses a focus image in place of the slot images.
        switch (type){
            case SIX:
            case TWO:
                nickname = (TextView)viewHolder.findViewById(R.id.nickname);
                headimg = (ImageView)viewHolder.findViewById(R.id.head_img);
                heart = (TextView)viewHolder.findViewById(R.id.heart);
                heart_img = (ImageView)viewHolder.findViewById(R.id.heart_img);
                title = (TextView)viewHolder.findViewById(R.id.title);
                summary = (TextView)viewHolder.findViewById(R.id.summary);
                follow = (FollowIcon)viewHolder.findViewById(R.id.follow);
                box = (RelativeLayout)viewHolder.findViewById(R.id.box);
                tagList = (LinearLayout)viewHolder.findViewById(R.id.tag_list);
                tagList.setVisibility(GONE);

                //注册TAG动画
                tag_label_box = (LinearLayout) viewHolder.findViewById(R.id.tag_label_box);
                tag_img = (ImageView) viewHolder.findViewById(R.id.tag_img);
                tag_label = (TextView) viewHolder.findViewById(R.id.tag_label);

                headimg.setOnClickListener(this);

                // Built the same way for SIX, TWO and ONE, so the fill loop can walk all six slots
                // and skip the null ones.
                imgList = Arrays.asList(image_1, image_2, image_3, image_4, image_5, image_6);

                break;
            case ONE:
                nickname = (TextView)viewHolder.findViewById(R.id.nickname);
                headimg = (ImageView)viewHolder.findViewById(R.id.head_img);
                heart = (TextView)viewHolder.findViewById(R.id.heart);
                heart_img = (ImageView)viewHolder.findViewById(R.id.heart_img);
                title = (TextView)viewHolder.findViewById(R.id.title);
                summary = (TextView)viewHolder.findViewById(R.id.summary);
                follow = (FollowIcon)viewHolder.findViewById(R.id.follow);
                box = (RelativeLayout)viewHolder.findViewById(R.id.box);
                tagList = (LinearLayout)viewHolder.findViewById(R.id.tag_list);
                tagList.setVisibility(GONE);

                //注册TAG动画
                tag_label_box = (LinearLayout) viewHolder.findViewById(R.id.tag_label_box);
                tag_img = (ImageView) viewHolder.findViewById(R.id.tag_img);
                tag_label = (TextView) viewHolder.findViewById(R.id.tag_label);

                headimg.setOnClickListener(this);

                imgList = Arrays.asList(image_1, image_2, image_3, image_4, image_5, image_6);
            break;

            case JINGXUAN:
                nickname = (TextView)viewHolder.findViewById(R.id.nickname);
                title = (TextView)viewHolder.findViewById(R.id.title);
                summary = (TextView)viewHolder.findViewById(R.id.summary);
                box = (RelativeLayout)viewHolder.findViewById(R.id.box);
                headimg = (UserHeadImageView)viewHolder.findViewById(R.id.head_img);
                img = (MainDocFocusItemImageView)viewHolder.findViewById(R.id.focus_img);
                isSelect = (LinearLayout)viewHolder.findViewById(R.id.isSelect);
                heart = (TextView)viewHolder.findViewById(R.id.heart);
                heart_img = (ImageView)viewHolder.findViewById(R.id.heart_img);
                select_img = (ImageView)viewHolder.findViewById(R.id.select_img);

                nickname.setOnClickListener(this);
                headimg.setOnClickListener(this);

                //注册TAG动画
                tag_label_box = (LinearLayout) viewHolder.findViewById(R.id.tag_label_box);
                tag_img = (ImageView) viewHolder.findViewById(R.id.tag_img);
                tag_label = (TextView) viewHolder.findViewById(R.id.tag_label);

            break;
        }

        // These run for every type but ZERO, which returned above.
        box.setOnClickListener(this);
        heart_img.setOnClickListener(this);
        heart.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    public void initData(){
        // init must run first because it decides the type and finds every view used below. The
        // model must already be set, or init cannot read its images.
        init();
        if (type == ListType.ZERO) return;
        String _nickname = null;

        switch (type){
            case SIX:
            case TWO:
            case ONE:
                _nickname = docModel.getUser_info().getNickname();
                nickname.setText(_nickname!=null?_nickname:"小蜜蜂");
                follow.gone();

                ImageUtils.loadImage(ctx, headimg, docModel.getUser_info().getUser_img());
                // count follows the slot position, null slots included, so slot i always takes
                // entry i of the image list. The list must hold an entry for every non-null slot.
                int count = 0;
                for (ImageView iv : imgList){
                    if(iv!=null){
                        iv.setOnClickListener(this);   //绑定图片点击事件
                        imageListId.add(iv.getId());   //组记录图片ID
                        ImageUtils.loadImage(ctx, iv, docModel.getImg_list().get(count));
                    }
                    count ++;
                }


                String _title = docModel.getTitle()!=null? docModel.getTitle() : "美好的标题，它居然不写";
                String _summary = docModel.getSummary()!=null? docModel.getSummary() : "美好的摘要，它居然不屑于写！";
                // A missing like count shows as "0"; the value goes to setFollow, which parses it
                // back to an int.
                String _heart = docModel.follow_num.get()!=null?String.valueOf(docModel.follow_num.get()):"0";

                // Caps title and summary length with per-layout limits from Config and appends
                // "..." when text is cut. SIX and TWO pass the summary to Utils.stringLineFix with
                // the weights {4,2}, while ONE uses plain stringfix for both.
                switch (type){
                    case SIX:
                        _title = Utils.stringfix(_title,Config.MAIN_HW_SIX_TITLE_MAX_SIZE,null,"...");
                        _summary = Utils.stringLineFix(_summary,Config.MAIN_HW_SIX_SUMMARY_MAX_SIZE, new float[]{4,2}, null,"...");
                        break;
                    case TWO:
                        _title = Utils.stringfix(_title,Config.MAIN_HW_TWO_TITLE_MAX_SIZE,null,"...");
                        _summary = Utils.stringLineFix(_summary,Config.MAIN_HW_TWO_SUMMARY_MAX_SIZE, new float[]{4,2}, null,"...");
                        break;
                    case ONE:
                        _title = Utils.stringfix(_title,Config.MAIN_HW_ONE_TITLE_MAX_SIZE,null,"...");
                        _summary = Utils.stringfix(_summary,Config.MAIN_HW_ONE_SUMMARY_MAX_SIZE,null,"...");
                        break;
                }
                title.setText(_title);
                summary.setText(_summary);


                // Writes the model's own like values back into it, the same routine the like reply
                // uses later.
                setFollow(_heart,docModel.is_follow.get());

                break;

            case JINGXUAN:
                _nickname = docModel.getUser_info().getNickname();
                nickname.setText(_nickname!=null?_nickname:"小蜜蜂");

                ImageUtils.loadImage(ctx, headimg, docModel.getUser_info().getUser_img());
                title.setText(Utils.stringfix(docModel.getTitle(), Config.MAIN_JX_TITLE_MAX_SIZE,null,"..."));
                // The text is set to white and the cover gets a gray multiply filter. The select
                // icon is tinted white with SRC_IN, which keeps its shape but replaces its colour.
                title.setTextColor(Color.parseColor("#ffffff"));
                summary.setText(Utils.stringfix(docModel.getSummary(), Config.MAIN_JX_SUMMARY_MAX_SIZE,null, "..."));
                summary.setTextColor(Color.parseColor("#ffffff"));
                ImageUtils.loadImage(ctx,img,docModel.getFront_img());
                img.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                select_img.setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_IN);

                // A missing role id counts as 0, and only role 2 centers the nickname vertically.
                Integer _role_id = docModel.getUser_info().getRole_id() !=null ? docModel.getUser_info().getRole_id() : 0;
                if(_role_id==2){
                    nickname.setGravity(Gravity.CENTER_VERTICAL);
                }

                setFollow(docModel.follow_num.get()!=null?String.valueOf(docModel.follow_num.get()):"0",docModel.is_follow.get());

                break;
        }

        //标签动画
        if(docModel.getTags().size()>0){
            // Only the first tag is shown. Its icon and background resource ids are read from the
            // Config.tagsLabelIcon JSON, keyed by the tag id as a string.
            TagModel tag = docModel.getTags().get(0);
            Map<Integer,JSONObject> maps = (Map<Integer, JSONObject>) JSONObject.parse(Config.tagsLabelIcon);
            tag_img.setImageResource((int) maps.get(String.valueOf(tag.getId())).get("icon"));
            tag_label.setText(tag.getName());
            tag_label_box.setBackgroundResource((int) maps.get(String.valueOf(tag.getId())).get("bg"));

            tag_img.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tag_label.measure(0,0);

            // The box width is the measured icon width plus the label width plus 30dp of extra
            // space. At density 2 the extra is 60px, so a 40px icon and a 100px label give 200px.
            int w = (int) (tag_img.getMeasuredWidth()+tag_label.getMeasuredWidth() + 30 * Utils.getDisplayMetrics(ctx).density);

            tag_label_box.getLayoutParams().width = w;
            tag_label_box.requestLayout();
            // The box starts shifted left by its own width and animates back to 0, so it slides in
            // from the left, starting after 500 ms and lasting 800 ms.
            ViewHelper.setTranslationX(tag_label_box,-w);
            ViewPropertyAnimator.animate(tag_label_box).setStartDelay(500L).setDuration(800L).translationX(0);
        }
    }

    /**
     * Writes the flag and the count into the model's holders, which the layout was given through
     * setDoc. The count string must parse as an integer, or Integer.valueOf throws.
     */
    private void setFollow(String _heart,boolean is_follow){
        docModel.is_follow.set(is_follow);
        docModel.follow_num.set(Integer.valueOf(_heart));
    }

    public DocModel getDocModel() {
        return docModel;
    }

    public void setDocModel(DocModel docModel) {
        this.docModel = docModel;
    }

    @Override
    public void onClick(View v) {
        // Logs the clicked view with this item's document id, user id and title, taken from
        // toString.
        Log.i(v.toString(), toString());
        switch (v.getId()){
            case R.id.nickname:
            case R.id.head_img:
                NavService.from(ctx).toUri(Urls.getAppHost() + "/mitan_space?uid=" + docModel.getUser_info().getId());
                break;
            case R.id.heart_img:
            case R.id.heart:
                clickFollow();
                break;
            case R.id.box:
                // The model is placed in ApplicationComponents.tempDocModel before the detail page
                // opens, the same as for an image click below.
                ApplicationComponents.getInstance().tempDocModel = docModel;
                NavService.from(ctx).toUri(Urls.getAppHost() + "/doc_detail?id=" + docModel.getId());
                break;
            default:
                android.util.Log.i("", "onClick: ");
                /*
                 * 判断头部图片点击事件
                 * 在此改变全局变量TempDocModel
                 */


                if(imageListId.contains(v.getId())){
                    //注册临时的文章模型
                    ApplicationComponents.getInstance().tempDocModel = this.docModel;
                    // Only ids recorded during initData count as image clicks, and any other id
                    // falls through with no action.
                    NavService.from(ctx).toUri(Urls.getAppHost() + "/doc_detail?id=" + docModel.getId());
                }

                break;
        }
    }

    private void clickFollow(){
        // A cached user id of 0 is treated as not logged in: a toast is shown and no request is
        // sent.
        if(BaseCacheService.getUserId(ctx)== 0){
            Utils.toast(ctx,"请登录");
            return;
        }

        BaseRequestParams params = new BaseRequestParams(ctx);
        params.append("doc_id",docModel.getId());
        // Posts the document id to the like URL. The same call likes or unlikes, and the handler
        // picks the direction from the model's current flag.
        HttpService.https(ctx, Urls.getSSLUrl(Urls.DOC_LIKE,false), params.entityStringify(), new BaseHttpResponseHandler(ctx){
            @Override
            public void done(JSONObject responseData) {
                // Only an "ok" value whose text is "true" changes state. Any other reply, or a
                // failure passed to the base handler, leaves the flag and the count as they were.
                String ok = String.valueOf(responseData.get("ok"));
                if(ok.equals("true")){
                    if(docModel.is_follow.get()){
                        Utils.toast(ctx,"已取消");
                        // The new count comes from the number in the heart view. Showing 12 while
                        // liked gives 11 and unliked, and showing 12 while not liked gives 13 and
                        // liked.
                        int num = Integer.parseInt(((String)heart.getText()));
                        setFollow(String.valueOf(num-1),false);
                    }else{
                        Utils.toast(ctx,"已点赞");
                        int num = Integer.parseInt(((String)heart.getText()));
                        setFollow(String.valueOf(num+1),true);
                    }
                }
            }

            @Override
            public void fail(int statusCode, Header[] headers, byte[] responseBody, @Nullable Throwable error, @Nullable ValidateResult validateResult, @Nullable String customErrMsg) {
                super.fail(statusCode, headers, responseBody, error, validateResult, customErrMsg);
            }
        });
    }

    @Override
    public String toString() {
        // Reads the model and its user info, so the model must be set before toString runs, as it
        // is when onClick logs.
        return "    cid:"+docModel.getId()+
                "    userid:"+docModel.getUser_info().getId()+
                "    title:"+docModel.getTitle();
    }
}
