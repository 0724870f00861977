/*
 * Hosts a new personal-center fragment full screen, with a back button that only finishes this
 * activity.
 */
package com.ky.yunpanproject.module.personal.view;

import android.os.Bundle;
import android.view.View;

import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;

/**
 * 个人中心页（头像点击进入）
 */
public class PersonalActivity extends RTActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A new fragment each time, not the shared PersonalFragment instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_personal, new PersonalFragment()).commit();
    }
}
