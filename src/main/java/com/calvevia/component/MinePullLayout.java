/*
 * A ScrollView whose header shrinks as the content scrolls up, and which can be pulled down at the
 * top with a fifth of the finger's travel. Once laid out, range holds the header height. Touch
 * handling turns drags and releases into scroll offsets, and ObjectAnimator drives the property
 * "t", which reaches setT, for snap-back, close and open. The flag isTouchOrRunning is shared by
 * the touch code, the animators and onScrollChanged. It decides whether a scroll inside the header
 * scales the header image or snaps back to the top.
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

public class MinePullLayout extends ScrollView
{
    /**
     * Set when a touch is turned into an UP, either during an animation or on a second pointer.
     * While it is set, onTouchEvent drops every event except DOWN.
     */
    private boolean isActionCancel;
    /**
     * lastY is the y of the last touch; deltaY is the downward drag distance.
     */
    private float lastY = -1, deltaY = -1;
    // headers
    private int range;

    private RelativeLayout head_box;
    private RelativeLayout head_img_box;
    private ImageView mine_cycle;
    private RelativeLayout nickname_box;
    protected LinearLayout icons_box ;
    private View list;
    /**
     * The one animator shared by reset, close and open. Each of them does nothing while it runs,
     * and a touch during it ends the gesture.
     */
    private ObjectAnimator oa;
    private int headerWidth ;
    private Integer headerHeight;
    // The view starts at the top, which is its open position.
    private Status status = Status.Open;
    public enum Status{Open,Close} ;
    /**
     * True during a drag and while close or open animates. With it set, onScrollChanged scales the
     * header instead of snapping back to 0.
     */
    private boolean  isTouchOrRunning;    // 是否触摸

    /**
     * Must be called before open runs, because open calls setVisibility on icons_box with no null
     * check.
     */
    public void setIconBox(LinearLayout ibox){
        this.icons_box = ibox;
    }

    public LinearLayout getIconBox(){
        return this.icons_box;
    }


    public MinePullLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MinePullLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public MinePullLayout(Context context)
    {
        super(context);

    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        setVerticalScrollBarEnabled(false);

        nickname_box = (RelativeLayout) findViewById(R.id.nickname_box);

        //可移动区域
        list = findViewById(R.id.list);

        head_box =(RelativeLayout) findViewById(R.id.head_box);
        head_img_box =(RelativeLayout) findViewById(R.id.head_img_box);
        mine_cycle = (ImageView) findViewById(R.id.mine_cycle);
        mine_cycle.getHeight();

        // The header height is unknown until layout, so range is read in a global layout listener
        // that removes itself after its first run. Until then range is 0.
        head_box.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout()
            {
                head_box.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                range = head_box.getHeight() ;

                scrollTo(0, 0);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {

        // lastY is recorded here because a child that consumes the DOWN keeps it from reaching
        // onTouchEvent, while interception still sees it. Returning super leaves the intercept
        // decision to ScrollView.
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                isActionCancel = false;
                isTouchOrRunning = true;
                lastY = ev.getY();
                break ;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (oa != null && oa.isRunning()){ //动画中单击让动画停止
            ev.setAction(MotionEvent.ACTION_UP);
            isActionCancel = true ;
        }

        // After a cancel, every later non-DOWN event returns false until a new DOWN arrives.
        if(isActionCancel && ev.getAction() !=  MotionEvent.ACTION_DOWN ){ //动画停止中  执行一次
            return  false ;
        }else if ( ev.getActionIndex() != 0 &&  getScrollY() < range){ // 多点触控
            ev.setAction(MotionEvent.ACTION_UP);
            isActionCancel = true ;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchOrRunning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isTouchOrRunning = true;
                if (getScrollY() != 0){
                    deltaY = 0;
                    lastY = ev.getY();
                }else{ //下拉变化变量
                    // lastY is not advanced while at the top, so deltaY is the distance from the
                    // last recorded y. For example, a drag of 103.7px gives (int)-103.7 = -103,
                    // and -103/5 = -20, so setT(-20) scrolls 20px above the top. Returning true
                    // keeps ScrollView from also scrolling.
                    deltaY = ev.getY() - lastY;
                    if (deltaY > 0) {
                        setT( (int) -deltaY/5) ;
                        return true ;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouchOrRunning = false;
                // Release only counts while the scroll is above range minus the circle height
                // minus 150px. deltaY != 0 means there was a pull, so it springs back; otherwise a
                // tap toggles.
                if(getScrollY() < range - mine_cycle.getLayoutParams().height -150) {
                    if (deltaY != 0) { //向上拉动重置
                        reset();
                    } else { //状态切换
                        toggle();
                    }
                    // Consuming the UP keeps ScrollView from starting a fling from a position the
                    // animators are about to take over.
                    return true;
                }
                break ;
            case MotionEvent.ACTION_OUTSIDE:
                isTouchOrRunning = false;
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        Log.i("" , "onScrollChanged: "+l+"-"+t+"-"+oldl+"-"+oldt);
        //滚动的超过了头的高度
        if (t > range){
            // Scroll positions past the header go to flexHeader, which only computes a ratio and
            // changes nothing on screen.
            flexHeader(t);
        }
        else if(isTouchOrRunning || t == range){
            animateScroll(t) ;
        }
        //规整
        else{
              // A scroll that stops inside the header with no touch or animation snaps back to the
              // top.
              scrollTo(0,0);//规整
        }
    }

    /**
     * Public so ObjectAnimator can find it for the property "t". Negative values scroll above the
     * top.
     */
    public void setT(int t){
        scrollTo(0,t) ;
        if (t < 0) {
            animatePull(t);
        }
    }
    private void animateScroll (int t){
        float percent = (float) t / range ;
        // The scaling is applied only while t is below range/4. With range 400, t=50 gives a scale
        // of 0.875, and a pull of t=-20 gives 1.05. Past t=100 the last scale stays in place.
        if (t < range / 4){
            ViewHelper.setScaleX(head_img_box, 1 - percent);
            ViewHelper.setScaleY(head_img_box, 1 - percent);
        }
    }

    private void animatePull (int t){
        Log.v("d","rrr");
        float percent = (float) t / range ;
    }

    private void flexHeader(int t){
        float percent = (float) t / range ;
    }

    public void toggle(){
        if(isOpen()){
            close();
        }else{
            open();
        }
    }

    public boolean isOpen(){
        return status == Status.Open ;
    }

    private void reset(){
        if (!( oa != null && oa.isRunning()) ){
            // The animation starts from the same -deltaY/5 offset that the last MOVE applied and
            // returns to 0 in 150ms.
            oa = ObjectAnimator.ofInt(this, "t", new int[] { (int) -deltaY / 5 , 0 });
            oa.setDuration(150);
            oa.start() ;
        }
    }

    public void close(){  //回去
        if (!( oa != null && oa.isRunning()) ){
            // The end value matches the release threshold in onTouchEvent. For example, with range
            // 600 and a circle height of 120, that is 600-120-150 = 330.
            oa = ObjectAnimator.ofInt(this, "t", new int[] { this.getScrollY() , range - mine_cycle.getLayoutParams().height - 150 });
            oa.setInterpolator(new DecelerateInterpolator());
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Keeping the flag set for the whole animation stops onScrollChanged from
                    // snapping the intermediate offsets back to 0.
                    isTouchOrRunning = true ;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isTouchOrRunning = false;
                    status = Status.Close ;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            oa.setDuration(250);
            oa.start() ;
        }

    }

    public void open(){ //向下伸展
        if (!( oa != null && oa.isRunning()) ){
            // The middle keyframe overshoots above the top by a fifth of the start offset before
            // settling. From 330 the path is 330, -66, 0.
            oa = ObjectAnimator.ofInt(this, "t", new int[] { this.getScrollY() , (int) (-this.getScrollY()/5) , 0 });
            oa.setInterpolator(new DecelerateInterpolator());
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isTouchOrRunning = true ;
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                    isTouchOrRunning = false ;
                    status = Status.Open ;
                    icons_box.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
                // icons_box is shown before the animation starts, and again when it ends.
                icons_box.setVisibility(View.VISIBLE);
            oa.setDuration(400);
            oa.start() ;
        }
    }
}
