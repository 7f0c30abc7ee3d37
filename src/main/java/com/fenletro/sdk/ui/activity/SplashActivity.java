/*
 * Splash screen that fades an image in, holds it, fades it out, then starts the activity for a
 * configured action and finishes. The image is matched to the screen orientation. startFlow reads
 * the timings and target from this activity's manifest meta-data. fadeInThenForward runs the
 * fade-in and uses the handler to schedule fadeOutAndForward, whose end clears the image and
 * forwards. onDestroy drops any step still pending.
 */
package com.fenletro.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.fenletro.sdk.utils.FileUtil;

/**
 * SplashActivity
 * 
 * 闪屏页.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Posts the delayed fade-out on the thread that built the activity; its queue is emptied in
     * onDestroy.
     */
    private Handler handler = new Handler ();
    private ImageView splashImage;

    @Override
    public void readIntentExtras (Bundle data) {

    }

    @Override
    public int getLayoutId () {
        return FileUtil.getResIdFromFileName (SplashActivity.this, "layout", "splash_activity");
    }

    @Override
    public void initView (View viewRoot) {
        splashImage = (ImageView) findViewById (getResId ("id", "splash_view"));
    }

    @Override
    public void bindViewListener () {

    }

    @Override
    public void startFlow (Context context) {

        ActivityInfo activityInfo = null;
        try {
            // If the component cannot be found, activityInfo stays null and the defaults below are
            // used.
            activityInfo = getPackageManager ().getActivityInfo (this.getComponentName (), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace ();
        }

        final String packageName = this.getPackageName ();

        if (activityInfo != null && activityInfo.metaData != null) {
            // Each missing key falls back on its own: 1000 ms for each timing and the app's
            // package name as the action.
            fadeInThenForward (
                    activityInfo.metaData.getInt ("splash_time", 1000),
                    activityInfo.metaData.getInt ("splash_time_in", 1000),
                    activityInfo.metaData.getInt ("splash_time_out", 1000),
                    activityInfo.metaData.getString ("forward_action", packageName)
            );
        } else {
            // With no meta-data at all, the splash fades in for 1000 ms, holds for 1000 ms and
            // fades out for 1000 ms, about 3 s before forwarding.
            fadeInThenForward (1000, 1000, 1000, packageName);
        }
    }

    /**
     * fade-in, wait, then fade-out and forward.
     *
     * @param splashTime fade-in duration and delay before fading out
     */
    public void fadeInThenForward(final int splashTime, final int timeIn, final int timeOut, final String forwardAction) {
        // splashTime is used twice, as the fade-in length here and as the hold before fading out;
        // splash_time 1500 with splash_time_out 500 gives 1500 + 1500 + 500 = 3500 ms.
        AlphaAnimation alphaAnim = new AlphaAnimation (0.0F, 1.0F);
        alphaAnim.setDuration (splashTime);
        alphaAnim.setAnimationListener (new Animation.AnimationListener () {
            @Override
            public void onAnimationStart (Animation animation) {
                if (null != splashImage) {
                    // The drawable depends on the current orientation: lewan_splash_vertical in
                    // portrait, lewan_splash_horizon otherwise; a timeIn of 0 is passed on as
                    // 1000.
                    g_2.a (SplashActivity.this)
                            .a (Integer.valueOf (getResources ().getConfiguration ().orientation == Configuration.ORIENTATION_PORTRAIT ? getResId ("drawable", "lewan_splash_vertical") : getResId ("drawable", "lewan_splash_horizon")))
                            .a (true)
                            .a (timeIn == 0 ? 1000 : timeIn)
                            .a (splashImage);
                }
            }

            @Override
            public void onAnimationRepeat (Animation animation) {

            }

            @Override
            public void onAnimationEnd (Animation animation) {
                handler.postDelayed (new Runnable () {
                    @Override
                    public void run () {
                        fadeOutAndForward (timeOut, forwardAction);
                    }
                }, splashTime);
            }
        });
        splashImage.startAnimation (alphaAnim);
    }

    /**
     * fade-out, and then forward.
     */
    public void fadeOutAndForward (int timeOut, final String action) {
        AlphaAnimation alphaAnim = new AlphaAnimation (1.0F, 0.0F);
        alphaAnim.setDuration (timeOut);
        alphaAnim.setAnimationListener (new Animation.AnimationListener () {
            @Override
            public void onAnimationStart (Animation animation) {

            }

            @Override
            public void onAnimationRepeat (Animation animation) {

            }

            @Override
            public void onAnimationEnd (Animation animation) {

                // Clearing the bitmap and then the field lets go of the image once the splash is
                // over.
                splashImage.setImageBitmap (null);

                // The next screen is found by action string, so forward_action must match some
                // activity's intent filter, or startActivity throws.
                Intent intent = new Intent (action);
                SplashActivity.this.startActivity (intent);
                SplashActivity.this.finish ();

                splashImage = null;
            }
        });
        splashImage.startAnimation (alphaAnim);
    }


    @Override
    protected void onDestroy () {
        // a splash left before its time forwards nowhere
        handler.removeCallbacksAndMessages (null);
        super.onDestroy ();
    }
}
