// Stand-in for the UMeng share SDK's WXCallbackActivity, written from the app's callers.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

// WeChat's callback screen; with no WeChat client here it has nothing to report and closes.
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
