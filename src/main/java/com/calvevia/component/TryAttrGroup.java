/*
 * One page of attribute choice. setTryAttrModel shows the attribute's description, clears its
 * entry in the shared TryResult, and fills the grid with a TryAttrAdapter over the same model and
 * result. The back button pages the parent ViewPager one step back.
 */
package com.calvevia.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.activity.TryDetailActivity;
import com.calvevia.adapter.TryAttrAdapter;
import com.calvevia.model.TryAttrModel;

/**
 * Description:试玩属性列表
 */
public class TryAttrGroup extends RelativeLayout {
	public TryAttrModel getTryAttrModel() {
		return tryAttrModel;
	}

	private Context ctx;
	private TextView title;
	private GridView gridView;

	/**
	 * Relies on init having run, which the constructor does, since it uses title, gridView and
	 * re_select.
	 */
	public void setTryAttrModel(TryAttrModel tryAttrModel, int index, int total) {
		this.tryAttrModel = tryAttrModel;
		title.setText(this.tryAttrModel.getDesc());
		// Clears the stored choice for this attribute's label, so an earlier pick does not remain
		// after the page is bound again.
		tryResult.setAttr(this.tryAttrModel.getLabel(), null);
		TryAttrAdapter adapter = new TryAttrAdapter(ctx, gridView,
				this.tryAttrModel,tryResult);
		gridView.setAdapter(adapter);

		// The first page has no earlier page to go back to, so its back button is removed.
		if (index == 0) {
			this.hideBackButton();
		}
	}

	private void hideBackButton() {
		re_select.setVisibility(View.GONE);
	}

	private TryAttrModel tryAttrModel;
	private TryDetailActivity.TryResult tryResult;
	private LinearLayout re_select;

	private TryAttrModel.AttrItem attr;

	public TryAttrGroup(Context context,TryDetailActivity.TryResult tryResult) {
		super(context);
		ctx = context;
		this.tryResult=tryResult;
		init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.try_attr_group, this);
		title = (TextView) findViewById(R.id.title);
		gridView = (GridView) findViewById(R.id.attr_box);
		re_select= (LinearLayout) findViewById(R.id.back_btn);
		// 重选: the group sits in the attribute ViewPager; show the previous attribute page.
		re_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewPager pager = (ViewPager) getParent();
				pager.setCurrentItem(pager.getCurrentItem() - 1);
			}
		});
	}

}
