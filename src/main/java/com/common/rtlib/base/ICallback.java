/*
 * Declares the three hooks a screen supplies: its layout id, its view setup and its data setup.
 */
package com.common.rtlib.base;

import android.os.Bundle;

/**
 * 所有生命周期
 */
interface ICallback {

    void initView();

    void initData(Bundle savedInstanceState);

    int getLayoutId();


}
