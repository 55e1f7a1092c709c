/*
 * Entry screen that chooses between two paths using CacheService.isFirst for the current app
 * version. One path plays a bundled welcome video sized to the full display and opens the main
 * page when playback ends. The other starts WelcomeActivity and finishes at once. Both paths then
 * call init, which posts a task with an empty body to a new Handler.
 */
package com.calvevia.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.calvevia.R;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.Config;
import com.calvevia.service.CacheService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;

/**
 * Splash Activity
 */
public class StartActivity extends BaseFragmentActivity {
    private VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.gc();
        // A version already recorded by the welcome pages plays the welcome video and then goes to
        // the main page. The first launch of a version goes to WelcomeActivity and finishes right
        // away.
        if (CacheService.isFirst(context, Utils.getVersion(context, true))) {
            setContentView(R.layout.activity_start);
            videoView = (VideoView) findViewById(R.id.videoview_wel_3);
            // An android.resource URI built from the package name and the raw resource id points
            // at the video packaged with the app.
            String videoUri  = "android.resource://" +
                    getPackageName() +  "/" + R.raw.welcome;
            videoView.setVideoURI(Uri.parse(videoUri));

            // Sizes the video view to the display's full pixel width and height.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
            videoView.setLayoutParams(params);

            //播放完成回调
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Opens the main page when playback finishes; this activity is not finished
                    // here.
                    NavService.from(context).toUri(Config.URL_APP_MAIN);

                }
            });

            //开始播放视频
            videoView.requestFocus();
            videoView.start();
        } else {
            // 跳到欢迎界面
            Intent intent = new Intent(context, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }

        init();
    }

    /**
     * Runs on both branches of onCreate, including right after finish() on the welcome path.
     */
    private void init(){
        Runnable splashTask = new Runnable(){
            public void run() {

            }
        };
        new Handler().postDelayed(splashTask, R.integer.splash_time);
    }
}
