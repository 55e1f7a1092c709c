/*
 * Base activity that gives every screen shared behaviour: a default font through Calligraphy, a
 * translucent status bar except on listed activities, and portrait-only orientation. It also adds
 * a right-swipe gesture that goes back, a double back press that exits the home activity, and page
 * and session tracking through MobclickAgent. Each filter check compares TAG, the running
 * subclass's full class name, against lists of class names. Refresh and load-more callbacks are
 * empty so subclasses can override only what they use.
 */
package com.calvevia.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.calvevia.R;
import com.calvevia.activity.BaikeDocDetailActivity;
import com.calvevia.activity.DocDetailActivity;
import com.calvevia.activity.MainActivity;
import com.calvevia.activity.MitanPlusActivity;
import com.calvevia.activity.MitanSpaceActivity;
import com.calvevia.activity.TryDoneActivity;
import com.calvevia.service.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import medusa.theone.waterdroplistview.view.WaterDropListView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 顶级Activity基类
 * 提供公共方法或函数
 */
public class BaseFragmentActivity extends AppCompatActivity implements
        PullToRefreshBase.OnRefreshListener2, View.OnTouchListener, GestureDetector.OnGestureListener,
        WaterDropListView.IWaterDropListViewListener {

    /**
     * Holds the full class name of the concrete subclass. The filter lists are filled with getName
     * values so that they match it.
     */
    protected String TAG = this.getClass().getName();
    protected GestureDetector mGestureDetector;
    protected MyGestureListener myGestureListener;
    protected FragmentManager fragm;
    protected FragmentTransaction fragt;
    protected List<String> swipeFilters = new ArrayList<String>(); //手势动作过滤器
    /**
     * For an activity listed here, backKeyFilter breaks before calling super, so its back key does
     * nothing. onCreate never adds to this list.
     */
    protected List<String> backFilters = new ArrayList<String>(); //向后操作过滤器
    protected List<String> homeFilters = new ArrayList<String>(); //向首页操作过滤器
    protected List<String> windowTranslucentFilters = new ArrayList<String>(); //状态栏透明化过滤器
    protected View root;
    protected Intent intent;
    /**
     * Largest gap in milliseconds between two back presses that exits the home activity. It is
     * read from a resource in onCreate.
     */
    private int pressBackKeyTime;

    protected void initView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 启动设置默认字体
         */
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/msyh.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        windowTranslucentFilters.add(MainActivity.class.getName());
        windowTranslucentFilters.add(TryDoneActivity.class.getName());
        windowTranslucentFilters.add(DocDetailActivity.class.getName());
        windowTranslucentFilters.add(BaikeDocDetailActivity.class.getName());
        windowTranslucentFilters.add(MitanSpaceActivity.class.getName());
        windowTranslucentFilters.add(MitanPlusActivity.class.getName());

        // The listed activities are the ones left out; every other activity gets the translucent
        // status bar.
        if(!windowTranslucentFilters.contains(TAG)){
            //透明状态栏
            Utils.windowTranslucent(this);
        }

        try{
            // Keeps the data URI the activity was launched with. The field stays null when there
            // is none.
            uri = this.getIntent().getData();
        }catch (Exception e){
            e.printStackTrace();
        }

        //强制回收内存
        Utils.gc();

        fragm = this.getSupportFragmentManager();

        //设置屏幕为纵向
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        homeFilters.add(MainActivity.class.getName());

        pressBackKeyTime = getResources().getInteger(R.integer.pressBackKeyTime);

        BaseUtils.updateDripView();
    }

    protected class MyGestureListener extends GestureListener {

        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            Log.e("test", "向左滑");
            return super.left();
        }

        @Override
        public boolean right() {
            Log.e("test", "向右滑");
            Utils.goBack();
            return super.right();
        }

    }

    /**
     * A null view is ignored. Each call replaces mGestureDetector, and earlier views use the
     * newest detector too, because the touch listener reads the field at touch time.
     */
    public void setGestureListener(View view) {
        if (view != null) {
            myGestureListener = new MyGestureListener(this);
            mGestureDetector = new GestureDetector(this, myGestureListener);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mGestureDetector.onTouchEvent(event);
                    // Returning false leaves the event unconsumed, so the view still handles its
                    // own taps and scrolls.
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always prompts.
     */
    private long firstBacktime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i(TAG, "BackKey Pressed !");
        // Every key release goes through backKeyFilter, and keys other than back fall to the
        // default case.
        return this.backKeyFilter(keyCode, event);
    }

    /**
     * BackKey滤镜
     */
    protected boolean backKeyFilter(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (backFilters.contains(TAG)) break;
                // Example with a 2000 ms limit: a press at 10000 shows the prompt and stores
                // 10000. A second press at 11500 (gap 1500) ends the process. If that second press
                // came at 12500 instead (gap 2500), it would prompt again and store 12500.
                if (homeFilters.contains(TAG)) {
                    long secondBacktime = System.currentTimeMillis();
                    if (secondBacktime - firstBacktime > pressBackKeyTime) {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        firstBacktime = secondBacktime;
                        return true;
                    } else {
                        System.exit(0);
                    }
                }
            // Back presses in an activity outside homeFilters fall through to here and get the
            // normal handling.
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    public void setNav(int index, String fragmentName) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new intent; getIntent still returns the launch intent.
        this.intent = intent;
    }

    public Context context = this;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the fontPath attribute and the default
        // font when views are inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    protected Uri uri = null;

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page that onResume started under the same class name, so start and end calls
        // stay paired.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        BaseUtils.shakeDripView();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    public void stopRefresh(WaterDropListView listView){
        try{
            listView.stopRefresh();
        }catch (Exception e){
        }
    }

    public void stopLoadMore(WaterDropListView listView){
        try{
            listView.stopLoadMore();
        }catch (Exception e){
        }
    }
}
