/*
 * Fills one article row in a list from a DocModel. The caller sets the model with setDocModel and
 * then calls initData, which inflates the layout, fills the author image and name, the cover
 * image, the shortened title and summary and the click count, and registers this item as click
 * listener. onClick builds a doc_detail URI for a tap on the cover, or a mitan_space URI for a tap
 * on the author image, on Urls.getAppHost(), and hands it to NavService.
 */
package com.calvevia.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.BaseAdapter;
import com.calvevia.base.Config;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.DocModel;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;

/**
 * Description:蜜探空间内文章列表项
 */
public class MitanSpaceDocItem extends LinearLayout implements View.OnClickListener {
	private ImageView image = null;
	private TextView title = null;
	private TextView summary = null;
	private UserHeadImageView head_img = null;
	private TextView nickname = null;
	private TextView time = null;
	private DocModel docModel = null;
	private BaseAdapter adapter;
	private ListView listView;
	private Context ctx = null;

	/**
	 * Only stores its arguments, and nothing is inflated until initData runs. The listView
	 * argument must be a ListView, or the cast throws ClassCastException.
	 */
	public MitanSpaceDocItem(Context context, BaseAdapter adapter, View listView) {
		super(context);
		this.adapter = adapter;
		this.listView = (ListView) listView;
		this.ctx = context;
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.comp_mitan_space_doc_item,
				this);
		image = (ImageView) findViewById(R.id.image);
		title = (TextView) findViewById(R.id.title);
		summary = (TextView) findViewById(R.id.summary);
		head_img = (UserHeadImageView) findViewById(R.id.head_img);
		nickname = (TextView) findViewById(R.id.nickname);
		time = (TextView) findViewById(R.id.timeline);
	}

	/**
	 * Must run after setDocModel, because every step reads docModel, and getUser_info() must also
	 * be non-null.
	 */
	public void initData() {
		init();
		ImageUtils.loadImage(ctx, head_img, docModel.getUser_info()
				.getUser_img());
		String _nickname = docModel.getUser_info().getName() != null ? docModel
				.getUser_info().getName() : "AnyName";
		nickname.setText(_nickname);
		String _title = docModel.getTitle() != null ? docModel.getTitle()
				: "美好的标题，它居然不写";
		String _summary = docModel.getSummary() != null ? docModel.getSummary()
				: "美好的摘要，它居然不屑于写！";
		// The view with id timeline shows the click count, not a time: a count of 12 becomes "12",
		// and a null count becomes "0".
		String _time = docModel.getClick_num() != null ? docModel.getClick_num()
				+ "":"0";

		ImageUtils.loadImage(ctx, image, docModel.getFront_img());
		// MULTIPLY with gray scales each colour channel of the cover down, darkening it.
		image.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		image.setOnClickListener(this);
		head_img.setOnClickListener(this);
		// Both texts pass through Utils.stringfix with their Config limit and a "..." suffix
		// before they are shown.
		_title = Utils.stringfix(_title, Config.MITANSPACE_TITLE_MAX_SIZE,
				null, "...");
		_summary = Utils.stringfix(_summary,
				Config.MITANSPACE_SUMMARY_MAX_SIZE, null, "...");
		title.setText(_title);
		summary.setText(_summary);
		time.setText(_time);
	}

	public DocModel getDocModel() {
		return docModel;
	}

	public void setDocModel(DocModel docModel) {
		this.docModel = docModel;
	}

	@Override
	public void onClick(View v) {
		Log.i(v.toString(), this.toString());
		// The image opens the doc and the head image the author's space.
		switch (v.getId()) {
		case R.id.head_img:
			NavService
					.from(ctx)
					.toUri(
							Urls.getAppHost() + "/mitan_space?uid="
									+ docModel.getUser_info().getId());
			break;
		case R.id.image:
			NavService.from(ctx).toUri(
					Urls.getAppHost() + "/doc_detail?id=" + docModel.getId());
			break;
		default:
			break;
		}
	}

	@Override
	public String toString() {
		// Logged as the message in onClick; it throws NullPointerException if docModel or its user
		// info is null.
		return "    cid:" + docModel.getId()
				+ "    userid:" + docModel.getUser_info().getId()
				+ "    title:" + docModel.getTitle();

	}
}
