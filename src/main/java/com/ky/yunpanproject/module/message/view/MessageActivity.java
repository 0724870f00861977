/*
 * Shows the message list full screen under a back button and sets result code 100 at startup, so
 * the caller receives that code however this screen closes.
 */
package com.ky.yunpanproject.module.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;

/**
 * 消息列表页。总以 100 返回，MainActivity 据此刷新未读标记
 */
public class MessageActivity extends RTActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    /**
     * Runs at startup, so both the back button and the system back key finish with this result.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // MainActivity reads the result Intent's extras, so it must not be null.
        setResult(100, new Intent());
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses its own new list fragment rather than the shared MessageFragment instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_message, new MessageListFragment()).commit();
    }
}
