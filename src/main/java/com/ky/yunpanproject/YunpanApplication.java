/*
 * Application subclass that, at process start, hands the application context to the util library
 * and to LitePal before any component uses them.
 */
package com.ky.yunpanproject;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.litepal.LitePal;

/**
 * 应用入口：初始化用到的库
 */
public class YunpanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LitePal.initialize(this);
    }
}
