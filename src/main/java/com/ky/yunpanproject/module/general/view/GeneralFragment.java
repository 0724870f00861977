/*
 * Runs the general tab's two sub-tabs, "latest" and "collect", holding one list fragment in
 * R.id.layout_list. Each tab click builds a new list fragment, replaces the old one, restyles the
 * two tab labels and flips MainActivity's static isLatest and isCollect flags. currentPos records
 * the tab in use, is saved in onSaveInstanceState and read back in onViewStateRestored, and
 * initView reopens that tab.
 */
package com.ky.yunpanproject.module.general.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.module.transfer.view.TransferFileActivity;

public class GeneralFragment extends RTFragment {
    /**
     * getInstance returns this one cached instance for as long as the class stays loaded.
     */
    static GeneralFragment fragment;
    CollectFragment collectFragment;
    LatestFragment2 latestFragment;

    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_text2) TextView tv_text2;
    @BindView(R.id.tv_text1) TextView tv_text1;

    /**
     * 0 means the latest tab and 1 the collect tab; changeViewStatus is the only method that sets
     * it from a click.
     */
    private int currentPos=0;

    public static GeneralFragment getInstance() {
        if (fragment == null) {
            fragment = new GeneralFragment();
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general;
    }

    @Override
    public void initData(Bundle bundle) {

    }


    @Override
    public void initView() {
        // Any value other than 0 opens the collect tab.
        if(currentPos==0)lastestClick();
        else collectClick();
    }

    @OnClick(R.id.tv_text1)
    void lastestClick() {
        changeViewStatus(0);
        // A new list fragment on every click means switching tabs reloads the list and drops its
        // scroll and selection state.
        latestFragment = new LatestFragment2();
        getChildFragmentManager().beginTransaction().replace(R.id.layout_list, latestFragment).commit();
    }

    @OnClick(R.id.tv_text2)
    void collectClick() {
        changeViewStatus(1);
        collectFragment = new CollectFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.layout_list, collectFragment).commit();
    }

    @OnClick(R.id.transfer)
    void goTransfer(){
        Intent intent=new Intent(getActivity(), TransferFileActivity.class);
        startActivity(intent);
    }

    private void changeViewStatus(int index) {
        currentPos = index;
        // The selected label gets 20sp bold text in the theme color and the other gets 17sp
        // regular grey; an index other than 0 or 1 only updates currentPos.
        if (index == 0) {
            line.setVisibility(View.GONE);
            tv_text1.setTextSize(20.0F);
            tv_text1.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
            tv_text1.setTypeface(Typeface.DEFAULT_BOLD);
            tv_text2.setTextSize(17.0F);
            tv_text2.setTextColor(Color.parseColor("#6B7382"));
            tv_text2.setTypeface(Typeface.DEFAULT);
            // These static flags let MainActivity know which list is showing; exactly one is true
            // after each tab switch.
            MainActivity.isLatest = true;
            MainActivity.isCollect = false;
        } else if (index == 1) {
            line.setVisibility(View.GONE);
            tv_text2.setTextSize(20.0F);
            tv_text2.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
            tv_text2.setTypeface(Typeface.DEFAULT_BOLD);
            tv_text1.setTextSize(17.0F);
            tv_text1.setTextColor(Color.parseColor("#6B7382"));
            tv_text1.setTypeface(Typeface.DEFAULT);
            MainActivity.isLatest = false;
            MainActivity.isCollect = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "currentPos", the same key onViewStateRestored reads back.
        outState.putInt("currentPos",currentPos);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null){
            currentPos=savedInstanceState.getInt("currentPos");
        }
    }
}
