/*
 * Hint bubble that slides in from the right inside a given parent. setModel stores the model and
 * runs initData, which loads the image and title, sizes the box and starts the slide-in. destroy
 * slides the bubble back out and removes it from the parent. A tap on the box navigates to an
 * answer URI built from the model id.
 */
package com.calvevia.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.QuestionPointModel;
import com.calvevia.service.NavService;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Description:问号提示
 */
public class QuestionPoint extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout point_box;
	private RelativeLayout img_box;
	private Context ctx;
	private QuestionPointModel model;
	private UserHeadImageView img;
	private TextView title;
	private ObjectAnimator oa;
	private int ww;
	private RelativeLayout parent;
	private int point_box_width;
	/**
	 * Lets the anonymous listener in destroy remove this view from parent.
	 */
	private QuestionPoint that;

	public QuestionPoint(Context context, RelativeLayout parent) {
		super(context);
		ctx = context;
		that = this;
		this.parent = parent;
		init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.comp_baike_question_point,
				this);
		point_box = (RelativeLayout) findViewById(R.id.point_box);
		img_box = (RelativeLayout) findViewById(R.id.img_box);
		img = (UserHeadImageView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);
	}

	public void initData() {
		ImageUtils.loadImage(ctx, img, model.getImg());
		title.setText(model.getTitle());
		point_box.setOnClickListener(this);
		point_box_width = point_box.getLayoutParams().width;
		title.measure(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The bubble's width is the image width plus the title's measured width, capped below.
		int w = img.getLayoutParams().width + title.getMeasuredWidth();
		point_box.getLayoutParams().width = title.getMeasuredWidth();
		point_box.requestLayout();
		// Caps the width at two thirds of the screen: on a 1080-pixel screen dw is 720, so w = 800
		// gives ww = 720, and w = 500 keeps 500.
		int dw = ctx.getResources().getDisplayMetrics().widthPixels * 2 / 3;
		if (w > dw) {
			ww = dw;
		} else {
			ww = w;
		}

		point_box.getLayoutParams().width = ww;
		point_box.requestLayout();

		// Starts pushed right by its own width, then after 1000 ms slides to 0 over 500 ms.
		point_box.setTranslationX(ww);
		ViewPropertyAnimator.animate(point_box).setStartDelay(1000)
				.setDuration(500).translationX(0);
	}

	public void destroy() {
		ViewPropertyAnimator.animate(point_box).setDuration(500)
				.translationX(ww).setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Removal waits until the 500 ms slide-out ends.
						parent.removeView(that);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
	}

	public void setModel(QuestionPointModel model) {
		// initData runs here, so the view is filled only through setModel.
		this.model = model;
		initData();
	}

	@Override
	public void onClick(View v) {

		Log.i(v.toString(), this.toString());
		switch (v.getId()) {
		case R.id.point_box:
			NavService.from(ctx).toUri(
					Urls.getAppHost() + "/answer?id=" + model.getId());
		default:
			break;
		}

	}
}
