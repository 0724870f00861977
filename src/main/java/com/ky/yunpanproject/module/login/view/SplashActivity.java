/*
 * Launch screen that fades its root layout in over two seconds and routes the user when the fade
 * ends. redirectTo sends a first launch to the guide screen and clears the first-login flag so the
 * guide appears once. Later launches go to login when no cookies are stored, otherwise to the main
 * screen. The splash then finishes so Back does not return to it.
 */
package com.ky.yunpanproject.module.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.common.rtlib.base.RTActivity;
import com.common.rtlib.systembar.StatusBarUtil;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.UserUtil;

public class SplashActivity extends RTActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        goAnimation();
    }

    private void goAnimation() {
        // Opacity goes from 0.3 to 1.0 over 2000 ms; onAnimationEnd is the only path that triggers
        // navigation.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(2000);
        findViewById(R.id.layout).startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                redirectTo();
            }
        });
    }

    private void redirectTo() {
        Intent intent = new Intent();
        // 判断是否是第一次登录
        if (UserUtil.getFirstLogin()) {
            // Cleared before navigating, so the next launch takes the cookie check instead of the
            // guide.
            UserUtil.setFirstLogin(false);
            intent.setClass(SplashActivity.this, GuideActivity.class);
        } else {
            if (null == CookieUtil.getCookies()) {
                intent.setClass(SplashActivity.this, LoginActivity.class);
            } else {
                intent.setClass(SplashActivity.this, MainActivity.class);
                // Tells the main screen it was reached from the splash with stored cookies rather
                // than from the login screen.
                intent.putExtra("isfromlogin",false);
            }
        }
        startActivity(intent);
        finish();
    }

}
