package com.ky.yunpanproject.module.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;

/**
 * @description 引导页的一页：一张图和两行文字，最后一页有进入登录的按钮
 */
public class GuideFragment extends RTFragment {
    @BindView(R.id.guide_image)
    ImageView guide_image;
    @BindView(R.id.guide_text1)
    TextView guide_text1;
    @BindView(R.id.guide_text2)
    TextView guide_text2;
    @BindView(R.id.guide_start)
    TextView guide_start;

    public static GuideFragment newInstance(int textRes1, int textRes2, int imageRes, boolean isLast) {
        Bundle bundle = new Bundle();
        bundle.putInt("textRes1", textRes1);
        bundle.putInt("textRes2", textRes2);
        bundle.putInt("imageRes", imageRes);
        bundle.putBoolean("isLast", isLast);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        guide_image.setImageResource(bundle.getInt("imageRes"));
        guide_text1.setText(bundle.getInt("textRes1"));
        guide_text2.setText(bundle.getInt("textRes2"));
        guide_start.setVisibility(bundle.getBoolean("isLast") ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.guide_start)
    void goLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }
}
