/*
 * One option cell in an attribute grid. setAttr binds the child at a position and forces the
 * unselected look. A click unselects the other cells and selects this one, which records the
 * choice in the shared TryResult under the attribute's label.
 */
package com.calvevia.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.activity.TryDetailActivity;
import com.calvevia.base.ImageUtils;
import com.calvevia.model.TryAttrModel;

/**
 * Description:试玩属性item
 */
public class TryAttrGroupItem extends RelativeLayout implements View.OnClickListener {
	private Context ctx;
	private CycleImageView img;
	private TextView label;
	private TryAttrModel.AttrItem attr;
	private GridView listView;
	private RelativeLayout mask;
	private int index;
	private TryAttrModel tryAttrModel;
	private TryDetailActivity.TryResult tryResult;
	/**
	 * Starts true so the unselect in setAttr passes its guard, leaving every new cell unselected
	 * with the mask hidden.
	 */
	public boolean is_select=true;
	public TryAttrModel.AttrItem getAttr() {
		return attr;
	}


	public TryAttrGroupItem(Context context, GridView listView,TryDetailActivity.TryResult tryResult) {
		super(context);
		ctx = context;
		this.listView = listView;
		this.tryResult=tryResult;
		init();
	}

	private void init() {
		LayoutInflater.from(ctx)
				.inflate(R.layout.try_attr_group_item, this);
		img = (CycleImageView) findViewById(R.id.img);
		mask = (RelativeLayout) findViewById(R.id.mask);
		label = (TextView) findViewById(R.id.label);
	}

	public void setAttr(TryAttrModel tryAttrModel,int position) {
		this.tryAttrModel=tryAttrModel;
		this.attr = tryAttrModel.getChildren().get(position);
		this.index=position;
		label.setText(attr.getLabel());
		ImageUtils.loadImage(ctx, img, attr.getIcon());
		unselect();
		this.setOnClickListener(this);
	}

	public void select() {
		label.setTextColor(ctx.getResources().getColor(R.color.main_yellow));
		// The guard stops a repeated select from replaying the fade or recording the choice again.
		if(!is_select){
			Animation animation = AnimationUtils
					.loadAnimation(ctx, R.anim.fade_in);
			mask.startAnimation(animation);
			mask.setAlpha(1.0f);
			tryResult.setAttr(tryAttrModel.getLabel(),attr);
			is_select=true;
		}
	}

	public void unselect() {
		label.setTextColor(ctx.getResources().getColor(R.color.main_gray));
		if(is_select){
			Animation animation = AnimationUtils
					.loadAnimation(ctx, R.anim.fade_out);
			mask.startAnimation(animation);
			mask.setAlpha(0.0f);
			is_select=false;
		}
	}

	@Override
	public void onClick(View v) {
		int c = listView.getChildCount();
		for (int i = 0; i < c; i++) {
			// Assumes every grid child is a TryAttrGroupItem; i is the child's index in the grid
			// and is compared with this cell's position.
			TryAttrGroupItem child = (TryAttrGroupItem) listView.getChildAt(i);
			// Every other cell is unselected, and this cell is only recoloured gray if it is not
			// yet selected; for example, clicking cell 2 while cell 0 is selected unselects cell
			// 0, recolours cell 2, then selects it.
			if (!child.is_select || index != i)
				child.unselect();
		}
		if(!is_select)
			select();
	}
}
