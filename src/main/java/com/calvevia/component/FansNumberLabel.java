/*
 * Compound view showing a fans count as text. It inflates a layout with a number and a label view,
 * and setFans writes the count into the number view and stores the fans flag.
 */
package com.calvevia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;

/**
 * 粉丝按钮组件
 * 
 */
public class FansNumberLabel extends LinearLayout {

	private Context ctx;

	/**
	 * 是否已经粉了
	 */
	private boolean isFans;
	private TextView number;
	private TextView label;

	public FansNumberLabel(Context context) {
		super(context);
		ctx = context;
		init();
	}
	
	public FansNumberLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		init();
	}
	
	public FansNumberLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		init();
	}

	
	
	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.funs_number_label, this);
		label = (TextView) findViewById(R.id.label);
		number = (TextView) findViewById(R.id.number);
		// Every instance starts at a count of 0 with the flag cleared, so the number view shows
		// "0" until setFans is called again.
		setFans(0, false);
	}

	public void setFans(int number, boolean isFans) {
		this.isFans = isFans;
		// String.valueOf gives plain decimal text, so a count of 1200 shows as "1200", with no
		// grouping or abbreviation.
		this.number.setText(String.valueOf(number));
	}
	
	
}
