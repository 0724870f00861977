package com.common.rtlib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Activity 基类：设置布局、绑定视图，再依次调用 initData 和 initView
 */
public abstract class RTActivity extends AppCompatActivity implements ICallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through the overridable method, so RTToolbarActivity can wrap the layout.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initView();
    }
}
