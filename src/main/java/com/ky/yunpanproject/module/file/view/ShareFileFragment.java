/*
 * Shows a two-tab page of shared files, received and shared, with a ShareFileListFragment for the
 * chosen tab in the layout_sharefile container. A tab click highlights that tab's title and
 * underline, stores the tab in currentPos, and replaces the child with a new list whose type
 * argument is receive or share. currentPos is written to the saved state and read back in
 * onViewStateRestored, and initView opens whichever tab it holds.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;

/**
 * @desc 共享文件
 */

public class ShareFileFragment extends RTFragment {

    /**
     * 0 我接收的
     * 1 我共享的
     */
    private int currentPos = 0;

    @BindView(R.id.tv_receive)
    TextView tv_receive;

    @BindView(R.id.tv_share)
    TextView tv_share;

    @BindView(R.id.view_receive)
    View view_receive;

    @BindView(R.id.view_share)
    View view_share;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sharefile;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        if(currentPos == 0){
            myReceiveClick();
        } else {
            myShareClick();
        }
    }

    @OnClick(R.id.layout_share)
    void myShareClick(){
        // A tab click always commits a new list fragment, even when that tab is already showing.
        changeViewStatus(1);
        ShareFileListFragment shareFileListFragment = new ShareFileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "share");
        shareFileListFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.layout_sharefile, shareFileListFragment).commit();
    }

    @OnClick(R.id.layout_receive)
    void myReceiveClick(){
        changeViewStatus(0);
        ShareFileListFragment shareFileListFragment = new ShareFileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "receive");
        shareFileListFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.layout_sharefile, shareFileListFragment).commit();
    }

    /**
     * Position 1 colours the share title blue_2, shows its underline and greys the receive tab; 0
     * does the reverse. INVISIBLE keeps the space of the hidden underline, and any other value
     * changes only currentPos.
     */
    private void changeViewStatus(int pos) {
        currentPos = pos;
        if (pos == 1) {
            tv_share.setTextColor(getActivity().getResources().getColor(R.color.blue_2));
            view_share.setVisibility(View.VISIBLE);
            tv_receive.setTextColor(getActivity().getResources().getColor(R.color.gray_3));
            view_receive.setVisibility(View.INVISIBLE);
        } else if(pos == 0){
            tv_receive.setTextColor(getActivity().getResources().getColor(R.color.blue_2));
            view_receive.setVisibility(View.VISIBLE);
            tv_share.setTextColor(getActivity().getResources().getColor(R.color.gray_3));
            view_share.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPos", currentPos);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null bundle means a fresh start, so currentPos keeps its default of 0, the received
        // tab.
        if(savedInstanceState != null){
            currentPos = savedInstanceState.getInt("currentPos");
        }
    }
}
