/*
 * Bottom navigation entry that inflates its layout in every constructor and offers setters that
 * restyle its icon, label, label colour and badge image; idx is a position the caller stores and
 * reads back.
 */
package com.calvevia.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;

/**
 * Description:底导航boxItem
 */
public class NavBarItem extends RelativeLayout {
	private final String TAG = getClass().getSimpleName();
	private RelativeLayout mView;
	private ImageView icon;
	private TextView label;
	private ImageView isnew;
	private int idx;

	private Context ctx;

	public NavBarItem(Context context) {
		super(context);
		ctx = context;
		this.init();
	}

	public NavBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		this.init();
	}

	public NavBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ctx = context;
		this.init();
	}

	private void init() {
		mView = (RelativeLayout) LayoutInflater.from(ctx).inflate(
				R.layout.nav_bar_item, this);
		// Inflating with this as root returns this item itself, so mView is this view, and it gets
		// LinearLayout params, which fit a LinearLayout parent.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(p);
		icon = (ImageView) mView.findViewById(R.id.nav_icon);
		isnew = (ImageView) mView.findViewById(R.id.nav_new);
		label = (TextView) mView.findViewById(R.id.nav_label);
	}

	/**
	 * Looks the drawable up by name in the app package; getIdentifier returns 0 when no drawable
	 * has that name.
	 */
	public void setIcon(String _icon) {
		int rid = ctx.getResources().getIdentifier(_icon, "drawable",
				ctx.getPackageName());
		icon.setImageResource(rid);
	}

	public void setLabel(String _label) {
		label.setText(_label);
	}

	/**
	 * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
	 * IllegalArgumentException on a string it cannot parse.
	 */
	public void setLabelColor(String _color){
		int color=Color.parseColor(_color);
		label.setTextColor(color);
	}
	public void setIconFilter(@Nullable String _color,@Nullable PorterDuff.Mode mode){
		// A null colour removes any filter, whatever the mode.
		if(_color==null){
			icon.clearColorFilter();
			return;
		}
		int color = Color.parseColor(_color);
		// A null mode takes SRC_ATOP, the mode ImageView.setColorFilter(int) uses.
		icon.setColorFilter(color, mode != null ? mode : PorterDuff.Mode.SRC_ATOP);
	}

	public void setNew(boolean _new) {
		if (_new) {
			isnew.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			isnew.setVisibility(View.INVISIBLE);
		}
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

}
