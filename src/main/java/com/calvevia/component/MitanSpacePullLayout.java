/*
 * Collapses a top view of height range as the content scrolls. From 0 to range the large header
 * fades and head_img_box shrinks, and past range a compact header fades in and holds its place.
 * onScrollChanged picks the step from the offset t and the shared flag isTouchOrRunning. open and
 * close animate the int property t through setT and update status only when their animation ends.
 */
package com.calvevia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calvevia.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class MitanSpacePullLayout extends ScrollView {

	private View top, list;

	private LinearLayout header;
	private int headerHeight, headerWidth;
	private float lastY = -1;
	// topView的高度
	private int range;

	private ObjectAnimator oa;

	/**
	 * Set on each touch-down and when an open or close animation starts; cleared only when one of
	 * those animations ends.
	 */
	private boolean isTouchOrRunning;

	private boolean isActionCancel;

	private ImageView headBg;

	private RelativeLayout header_mini;
	private int headerHeight_mini;

	private float deltaY = -1;

	private RelativeLayout head_box;
	private RelativeLayout nickname_box;
	private RelativeLayout head_img_box;

	
	private int nickname_box_height;
	public enum Status {
		Open, Close
	}

	// The view starts at the top, which is its open position.
	private Status status = Status.Open;

	public MitanSpacePullLayout(Context context) {
		super(context);
	}

	public MitanSpacePullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MitanSpacePullLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 关闭滚动条显示
		setVerticalScrollBarEnabled(false);

		top = findViewById(R.id.top);
		list = findViewById(R.id.list);
		header = (LinearLayout) findViewById(R.id.header);
		header_mini = (RelativeLayout) findViewById(R.id.mini_header);
		headBg = (ImageView) findViewById(R.id.head_bg);
		
		head_box = (RelativeLayout) findViewById(R.id.head_box);
		nickname_box = (RelativeLayout) findViewById(R.id.nickname_box);
		head_img_box = (RelativeLayout) findViewById(R.id.head_img_box);

		// 得到topView的高度
		top.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						// Removed on the first call, so range and the mini header's start state
						// are taken once, from the first layout.
						top.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// 获取到topView的高度，在后面的逻辑中需要使用到
						range = top.getHeight();
						// 初始化滚动位置
						scrollTo(0, 0);
						headerHeight_mini = header_mini.getHeight();
						// Moves the mini header up by range and makes it transparent, the same
						// state that animateScroll sets at t = 0.
						ViewHelper.setTranslationY(header_mini, -range);
						ViewHelper.setAlpha(header_mini, 0);
					}
				});
		nickname_box.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						top.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// measure(0, 0) passes an UNSPECIFIED spec of size 0, so the result is the
						// view's natural height rather than one limited by its parent.
						nickname_box.measure(0, 0);
						nickname_box_height = nickname_box.getMeasuredHeight();
						header.measure(0, 0);
						headerHeight = header.getMeasuredHeight();
						
					}
				});

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isActionCancel = false;
			isTouchOrRunning = true;
			lastY = ev.getY();
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		return super.onTouchEvent(ev);

	}

	// 参数t代表y轴的偏移量
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		Log.i("scroll", "t : " + t + "   percent : " + ((float) t / range));
		// With range 400: t = 450 goes to flexHeader. t = 200 goes to animateScroll while touching
		// or animating, and otherwise snaps back to 0. t = 400 exactly also goes to animateScroll.
		if (t > range) {
			flexHeader(t);
		} else if (isTouchOrRunning || t == range) {
			// 拖动或者正在做动画
			animateScroll(t);
		} else {
			scrollTo(0, 0);
		}

		if (t == 0) {
			reset();

		}

	}

	/**
	 * Setter for the property "t" that open, close and reset animate; ObjectAnimator finds it by
	 * name, so renaming it breaks those animations.
	 */
	public void setT(int t) {
		scrollTo(0, t);
		if (t < 0) {
			animatePull(t);
		}
	}

	/**
	 * With range 400 and t = 80: percent is 0.2, so the header alpha is 0.8. Since 80 is below
	 * range / 4 = 100, head_img_box is scaled to 0.8, and the mini header's translation is -320.
	 */
	private void animateScroll(int t) {
		float percent = (float) t / range;
		ViewHelper.setAlpha(header, 1 - percent);
		if (t < range / 4) {
			ViewHelper.setScaleX(head_img_box, 1 - percent);
			ViewHelper.setScaleY(head_img_box, 1 - percent);
		
		}
		ViewHelper.setTranslationY(header_mini, t - range);
		if(t<range){
			ViewHelper.setAlpha(header_mini,0);
		}

	}

	// 用户向下拉动时调用的方法
	private void animatePull(int t) {
	}

	private void flexHeader(int t) {
		// Fades the mini header in over its own height past range: with range 400 and
		// headerHeight_mini 100, t = 450 gives alpha 0.5 and t = 520 gives 1.
		if (t - range < headerHeight_mini && t - range > 0) {
			ViewHelper.setAlpha(header_mini,
					(float) (t - range) / headerHeight_mini);
		}
		else
		{
			ViewHelper.setAlpha(header_mini,1);
		}

		float percent = (float) t / range;
		// The translation grows by exactly the distance scrolled past range, offsetting that
		// scroll so the mini header keeps its place on screen.
		ViewHelper.setTranslationY(header_mini, t - range);

	}

	/**
	 * status changes only when an animation ends, so a second toggle during an animation takes the
	 * same branch and is then ignored by the running-animation guard.
	 */
	public void toggle() {
		if (isOpen()) {
			close();
		} else {
			open();
		}
	}

	public boolean isOpen() {
		return status == Status.Open;
	}

	private void reset() {
		if (oa == null || !oa.isRunning()) {

			// deltaY is never changed from -1, so this animates t from 0 to 0 over 150 ms.
			oa = ObjectAnimator.ofInt(this, "t", (int) -deltaY / 5, 0);

			oa.setDuration(150);

			oa.start();
		}

	}

	public void close() {
		if (oa == null || !oa.isRunning()) {

			// Scrolls from the current offset to range, collapsing the top view; skipped if
			// another animation is running.
			oa = ObjectAnimator.ofInt(this, "t", getScrollY(), range);
			oa.setInterpolator(new DecelerateInterpolator());
			oa.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animator) {
					isTouchOrRunning = true;
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					isTouchOrRunning = false;
					status = Status.Close;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}
			});

			oa.setDuration(250);

			oa.start();
		}

	}

	public void open() {
		if (oa == null || !oa.isRunning()) {

			// Three keyframes: from scrollY 400 the values are 400, -40, 0, so a negative value
			// reaches setT and animatePull before the view settles at 0.
			oa = ObjectAnimator.ofInt(this, "t", getScrollY(),
					(int) (-getScrollY() / 10.0f), 0);
			oa.setInterpolator(new DecelerateInterpolator());
			oa.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animator) {
					isTouchOrRunning = true;
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					isTouchOrRunning = false;
					status = Status.Open;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}
			});

			oa.setDuration(400);

			oa.start();
		}
	}
}
