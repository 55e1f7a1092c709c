/*
 * List row showing one DocModel as a title, a summary, a darkened cover image and its first tag's
 * name. Tapping the row box opens the document's detail page. The constructor only stores the
 * context, adapter and list view. A caller must call setHwDocItem and then initData, which
 * inflates the layout and binds the views. Before navigating, the tapped model is put in the
 * shared ApplicationComponents instance so the detail screen can pick it up.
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
import com.calvevia.model.DocModel;
import com.calvevia.model.TagModel;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;

import medusa.theone.waterdroplistview.view.WaterDropListView;

/**
 * 活动文章子对象
 *
 */
public class HwDocItem extends LinearLayout implements View.OnClickListener {
	private DocModel docModel;
	private LinearLayout doc_item_box;
	private TextView title;
	private TextView summary;
	private TextView tag_label;
	private ImageView img;
	private Context ctx;
	private WaterDropListView listView;
	private BaseAdapter adapter;

	/**
	 * The view argument must be a WaterDropListView, or the cast throws ClassCastException.
	 */
	public HwDocItem(Context context, BaseAdapter adapter, View view) {
		super(context);
		this.adapter = adapter;
		this.listView = (WaterDropListView) view;
		this.ctx = context;
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.activity_hw_item, this);
		doc_item_box = (LinearLayout) findViewById(R.id.doc_item_box);
		title = (TextView) findViewById(R.id.title);
		summary = (TextView) findViewById(R.id.summary);
		tag_label = (TextView) findViewById(R.id.tag_label);
		img = (ImageView) findViewById(R.id.img);
		tag_label = (TextView) findViewById(R.id.tag_label);
		doc_item_box.setOnClickListener(this);
	}

	/**
	 * Needs a model set through setHwDocItem, with non-null user info and tag list. Each call
	 * inflates the layout again and adds another copy of the children to this view.
	 */
	public void initData() {
		init();
		this.docModel.getUser_info().getNickname();
		// Utils.stringfix shortens the title and summary to their configured maximum sizes, using
		// "..." as the suffix.
		this.title.setText(Utils.stringfix(this.docModel.getTitle(), Config.HW_TITLE_MAX_SIZE, null, "..."));
		this.summary.setText(Utils.stringfix(this.docModel.getSummary(), Config.HW_SUMMARY_MAX_SIZE, null, "..."));
		ImageUtils.loadImage(this.ctx, this.img, this.docModel.getFront_img());
		// MULTIPLY with gray darkens every pixel of the loaded image.
		this.img.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		// With no tags, the tag label keeps its layout text; with several tags, only the first is
		// shown.
		if (this.docModel.getTags().size() > 0) {
			TagModel tag = this.docModel.getTags().get(0);
			this.tag_label.setText(tag.getName());
		}
	}

	public DocModel getHwDocItem() {
		return docModel;
	}

	public void setHwDocItem(DocModel docModel) {
		this.docModel = docModel;
	}

	@Override
	public void onClick(View v) {
		Log.i(v.toString(), this.toString());
		switch (v.getId()) {
			case R.id.doc_item_box:
				// The whole model goes through this shared field, alongside the id carried in the
				// URI.
				ApplicationComponents.getInstance().tempDocModel = this.docModel;
				NavService.from(this.ctx).toUri(Urls.getAppHost() + "/doc_detail?id="+ this.docModel.getId());
				break;
			default:
				break;
		}
	}
	
	@Override
	public String toString() {
		// onClick logs this string, so docModel and its user info must be set before any tap.
		return "    cid:"+this.docModel.getId()
				+"    userid:"+this.docModel.getUser_info().getId()
				+"    title:"+this.docModel.getTitle();
	}
}
