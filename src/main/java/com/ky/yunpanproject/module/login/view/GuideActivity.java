/*
 * Shows a three-page introductory pager, then takes the user to LoginActivity. Each page is a
 * GuideFragment built from two string resources and an image. When the page changes, a separate
 * image2 view is swapped to match, and the skip button is hidden on the last page.
 */
package com.ky.yunpanproject.module.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.rtlib.base.RTActivity;
import com.common.rtlib.base.RTFragmentPagerAdapter;
import com.ky.yunpanproject.R;

public class GuideActivity extends RTActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.guide_skip)
    TextView guide_skip;
    @BindView(R.id.image2)
    ImageView image2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // Only the third page is built with true as the last argument.
        GuideFragment fragment1 = GuideFragment.newInstance(R.string.splash_text_1_1, R.string.splash_text_1_2, R.drawable.splash_1, false);
        GuideFragment fragment2 = GuideFragment.newInstance(R.string.splash_text_2_1, R.string.splash_text_2_2, R.drawable.splash_2, false);
        GuideFragment fragment3 = GuideFragment.newInstance(R.string.splash_text_3_1, R.string.splash_text_3_2, R.drawable.splash_3, true);
        Fragment[] fragments = new Fragment[]{fragment1, fragment2, fragment3};
        RTFragmentPagerAdapter fragmentPagerAdapter = new RTFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(fragmentPagerAdapter);
        // Setting the offscreen limit to fragments.length keeps all three fragments alive while
        // the user swipes.
        viewpager.setOffscreenPageLimit(fragments.length);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page indexes 0 to 2 follow the array order. The skip button disappears on the
                // last page and reappears on any other.
                if (position==2){
                    guide_skip.setVisibility(View.GONE);
                }else{
                    guide_skip.setVisibility(View.VISIBLE);
                }
                // image2 sits outside the pages and is replaced on each selection. onPageSelected
                // does not fire for the initial page, so the layout decides what image2 shows
                // before the first swipe.
                if (position==0){
                    image2.setImageResource(R.drawable.splash_11);
                }else if (position==1){
                    image2.setImageResource(R.drawable.splash_22);
                }else if (position==2){
                    image2.setImageResource(R.drawable.splash_33);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.guide_skip)
    void goLogin(){
        // finish() removes the guide from the back stack, so pressing Back on the login screen
        // does not return here.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


}
