/*
 * Compound view showing a follow state as an icon plus a text label. setFollow swaps the label
 * text, tints both the text and the icon yellow or gray, and records the state that isFollow
 * returns. Each constructor stores the context and runs init, which inflates the layout only
 * outside the layout editor. init then makes the whole view clickable, handing taps to
 * Utils.tobedone.
 */
package com.calvevia.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.service.Utils;

/**
 * 关注公共控件ctrl <br />
 * 
 */
public class FollowIcon extends LinearLayout implements View.OnClickListener {

	private boolean isFollow = false;
	private ImageView icon_follow;
	private TextView is_follow;
	private Context ctx;
	
	public FollowIcon(Context context) {
		super(context);
		ctx = context;
		init();
	}
	
	public FollowIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		init();
	}
	
	public FollowIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		init();
	}
	
	@TargetApi(21) 
	public FollowIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		ctx = context;
		init();
	}
	
	private void init() {
		// In the layout editor nothing is inflated, so is_follow and icon_follow stay null and
		// setFollow must not be called there.
		if (!isInEditMode()) {
			LayoutInflater.from(ctx).inflate(R.layout.follow_icon, this);
			is_follow = (TextView) findViewById(R.id.is_follow);
			icon_follow = (ImageView) findViewById(R.id.icon_follow);
			setFollow(false);
		}
		// The listener sits on the view itself, so a tap anywhere in it reaches onClick, and this
		// also happens in edit mode.
		setOnClickListener(this);
	}
	
	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(boolean follow) {
		if (follow) {
			is_follow.setText("\u5df2\u8ddf\u8e2a");
			is_follow.setTextColor(ctx.getResources().getColor(R.color.main_yellow));
			// The icon is tinted with the same color as the text.
			icon_follow.setColorFilter(ctx.getResources().getColor(R.color.main_yellow), PorterDuff.Mode.SRC_IN);
		} else {
			is_follow.setText("\u8ddf\u8e2a");
			// SRC_IN keeps the icon's alpha shape and replaces its colors with the given one, so
			// the icon matches the text color.
			is_follow.setTextColor(ctx.getResources().getColor(R.color.main_gray));
			icon_follow.setColorFilter(ctx.getResources().getColor(R.color.main_gray), PorterDuff.Mode.SRC_IN);
		}
		isFollow = follow;
	}
	
	/**
	 * GONE also removes the view's space from the layout, unlike INVISIBLE.
	 */
	public void gone() {
		setVisibility(View.GONE);
	}
	
	public void visible() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Taps do not toggle the follow state; they only call Utils.tobedone with the stored
		// context.
		Utils.tobedone(ctx);
	}
	
}
