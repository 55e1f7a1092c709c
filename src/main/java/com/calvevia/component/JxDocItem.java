/*
 * List row showing one DocModel with its author's nickname and avatar, a title, a summary, a
 * darkened cover image, and a colored tag badge that slides in. setJxDocItem must be called before
 * initData, which inflates the layout and binds the data. Tapping the cover stores the model in
 * ApplicationComponents and opens the document detail page. Tapping the avatar opens the author's
 * space page by user id.
 */
package com.calvevia.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseAdapter;
import com.calvevia.base.Config;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.DocModel;
import com.calvevia.model.TagModel;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Map;

import medusa.theone.waterdroplistview.view.WaterDropListView;

/**
 * 精选文章子对象
 *
 */
public class JxDocItem extends LinearLayout implements View.OnClickListener {
	private DocModel docModel;
	private LinearLayout doc_item_box;
	private ImageView head_img;
	private TextView nickname;
	private TextView title;
	private TextView summary;
	private LinearLayout tag_label_box;
	private ImageView tag_img;
	private TextView tag_label;
	private ImageView img;
	private Context ctx;
	private WaterDropListView listView;
	private BaseAdapter adapter;

	public JxDocItem(Context context, BaseAdapter adapter, View view) {
		super(context);
		this.adapter = adapter;
		this.listView = (WaterDropListView) view;
		this.ctx = context;
	}

	private void init() {
		LayoutInflater.from(this.ctx).inflate(R.layout.activity_jx_item, this);
		this.nickname = (TextView) findViewById(R.id.nickname);
		this.title = (TextView) findViewById(R.id.title);
		this.summary = (TextView) findViewById(R.id.summary);
		this.head_img = (ImageView) findViewById(R.id.head_img);
		this.doc_item_box = (LinearLayout) findViewById(R.id.doc_item_box);
		this.tag_label_box = (LinearLayout) findViewById(R.id.tag_label_box);
		this.tag_img = (ImageView) findViewById(R.id.tag_img);
		this.tag_label = (TextView) findViewById(R.id.tag_label);
		this.img = (ImageView) findViewById(R.id.img);
		// Only the avatar and the cover image get listeners; doc_item_box is looked up, but taps
		// on it reach nothing here.
		this.head_img.setOnClickListener(this);
		this.img.setOnClickListener(this);
		this.tag_label_box = (LinearLayout) findViewById(R.id.tag_label_box);
		this.tag_img = (ImageView) findViewById(R.id.tag_img);
		this.tag_label = (TextView) findViewById(R.id.tag_label);
	}

	public void initData() {
		init();
		String nickname = this.docModel.getUser_info().getNickname();
		// A null nickname is replaced by a fixed placeholder name; an empty string is shown as is.
		this.nickname.setText(nickname == null ? "小蜜蜂" : nickname);
		ImageUtils.loadImage(this.ctx, this.head_img, this.docModel.getUser_info().getUser_img());
		this.title.setText(Utils.stringfix(this.docModel.getTitle(), Config.JX_TITLE_MAX_SIZE, null, "..."));
		this.summary.setText(Utils.stringfix(this.docModel.getSummary(), Config.JX_SUMMARY_MAX_SIZE, null, "..."));
		ImageUtils.loadImage(this.ctx, this.img, this.docModel.getFront_img());
		this.img.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

		if (this.docModel.getTags().size() > 0) {
			TagModel tag = this.docModel.getTags().get(0);
			// Config.tagsLabelIcon is parsed as JSON on every call into a map keyed by the tag id
			// as a string. Each entry is a map whose "icon" and "bg" values are used as drawable
			// resource ids. The first tag's id must have an entry, since a missing one leaves null
			// to be dereferenced.
			Map tagsLabelCfg = (Map) JSONObject.parse(Config.tagsLabelIcon);
			this.tag_img.setImageResource((Integer) ((Map) tagsLabelCfg.get(String.valueOf(tag.getId()))).get("icon"));
			this.tag_label.setText(tag.getName());
			this.tag_label_box.setBackgroundResource((Integer) ((Map) tagsLabelCfg.get(String.valueOf(tag.getId()))).get("bg"));
			// The badge parts are measured before layout so their widths are known here.
			// measure(0, 0) passes an UNSPECIFIED spec, which lets the text take its natural
			// width.
			this.tag_img.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.tag_label.measure(0, 0);
			// Box width is the icon width plus the text width plus 30 dp. For example, at density
			// 2.0 with a 40 px icon and 100 px text, w = 40 + 100 + 60 = 200 px.
			int w = (int) (this.tag_img.getMeasuredWidth() + this.tag_label.getMeasuredWidth() + Utils.getDisplayMetrics(this.ctx).density * 30);
			// The box comes from the inflated layout, so it has layout params; requestLayout
			// applies the new width.
			this.tag_label_box.getLayoutParams().width = w;
			this.tag_label_box.requestLayout();
			// slide the tag label in from the right
			ViewHelper.setTranslationX(this.tag_label_box, w);
			// The box starts shifted right by its full width. After 500 ms it moves over 800 ms to
			// 20 px right of its laid-out position and stays at that offset.
			ViewPropertyAnimator.animate(this.tag_label_box).setStartDelay(500).setDuration(800).translationX(20);
		}

	}

	public DocModel getJxDocItem() {
		return docModel;
	}

	public void setJxDocItem(DocModel docModel) {
		this.docModel = docModel;
	}

	@Override
	public void onClick(View v) {
		Log.i(v.toString(), this.toString());
		switch (v.getId()) {
			case R.id.img:
				ApplicationComponents.getInstance().tempDocModel = this.docModel;
				NavService.from(this.ctx).toUri(Urls.getAppHost() + "/doc_detail?id=" + this.docModel.getId());

				break;
			case R.id.head_img:
				// The avatar path does not set the shared model; only the user id travels in the
				// URI.
				NavService.from(this.ctx).toUri(Urls.getAppHost() + "/mitan_space?uid="+ this.docModel.getUser_info().getId());
				break;
			default:
				break;
		}
	}

	@Override
	public String toString() {
		// Needs docModel and its user info set, because onClick logs this string on every tap.
		return "    cid:" + docModel.getId() + "    userid:" + docModel.getUser_info().getId() + "    title:" + docModel.getTitle();
	}
}
