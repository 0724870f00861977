/*
 * Shows a four-tab header for the file area and swaps the matching child fragment into
 * layout_selectfile when a tab is tapped. Each click handler does three things in order: it
 * restyles the tabs through changeViewStatus, records the tab index in the static currentPos, and
 * replaces the child with a new fragment. Because currentPos is static, the last chosen tab is
 * shared by every instance, and initView reopens that tab when the view is built. The index is
 * also written to the saved state Bundle under "currentPos" and read back from it. getInstance
 * hands out one cached instance held in a static field.
 */
package com.ky.yunpanproject.module.file.view;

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

public class FileSelectFragment extends RTFragment {
    @BindView(R.id.tv_per)
    TextView tv_per;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_team)
    TextView tv_team;
    @BindView(R.id.tv_myshare)
    TextView tv_myshare;
    @BindView(R.id.view_per)
    View view_per;
    @BindView(R.id.view_share)
    View view_share;
    @BindView(R.id.view_team)
    View view_team;
    @BindView(R.id.view_myshare)
    View view_myshare;

    @BindView(R.id.line)
    View line;
    /**
     * Filled by getInstance on its first call and then returned by every later call.
     */
    private static FileSelectFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file_select;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Index of the selected tab: 0 personal, 1 team, 2 the "receive" share list, 3 the "share"
     * share list. It is static, so it keeps its value across instances of this fragment.
     */
    public static int currentPos = 0;

    @Override
    public void initView() {
        // Any value other than 0, 1 or 2 falls through to the fourth tab, which matches the else
        // branch of changeViewStatus.
        if(currentPos == 0){
            personalClick();
        }else if(currentPos == 1){
            teamClick();
        }else if(currentPos == 2){
            shareClick();
        }else{
            myshareClick();
        }
    }

    public static FileSelectFragment getInstance() {
        // Creates the fragment on the first call only; each later call returns that same object.
        if (fragment == null) {
            fragment = new FileSelectFragment();

        }
        return fragment;
    }

    @OnClick(R.id.layout_per)
    void personalClick() {
        // The tab bar is restyled before the content swap. A new child fragment is built on every
        // click, so tapping the tab that is already selected still rebuilds its content.
        changeViewStatus(0);
        currentPos = 0;
        PersonalFileFragment fragment = new PersonalFileFragment();
        // replace removes whatever child sits in layout_selectfile, so the container holds one tab
        // fragment at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_selectfile, fragment).commit();
    }

    @OnClick(R.id.layout_team)
    void teamClick() {
        changeViewStatus(1);
        currentPos = 1;
        TeamFragment fragment = new TeamFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.layout_selectfile, fragment).commit();
    }

    @OnClick(R.id.layout_share)
    void shareClick() {
        changeViewStatus(2);
        currentPos = 2;
        // Both share tabs use ShareFileListFragment, and only the "type" argument tells them
        // apart: "receive" here, "share" in myshareClick.
        ShareFileListFragment fragment = new ShareFileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "receive");
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.layout_selectfile, fragment).commit();
    }

    @OnClick(R.id.layout_myshare)
    void myshareClick() {
        changeViewStatus(3);
        currentPos = 3;
        ShareFileListFragment fragment = new ShareFileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "share");
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.layout_selectfile, fragment).commit();
    }


    /**
     * Highlights tab pos and resets the other three. The selected label gets size 18,
     * main_text_color and bold, and its indicator becomes VISIBLE. The others get size 17, the
     * colour #6B7382, normal weight and INVISIBLE indicators; INVISIBLE keeps their layout space,
     * so the labels do not shift. Values outside 0..2 select the fourth tab. getActivity() must be
     * non-null, so this only works while the fragment is attached.
     */
    private void changeViewStatus(int pos) {
        // Each click handler also sets this, so calling changeViewStatus on its own still keeps
        // the index in step with the highlight.
        currentPos = pos;
        if (pos == 0) {
            tv_per.setTextSize(18);
            tv_per.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
            tv_per.setTypeface(Typeface.DEFAULT_BOLD);

            view_per.setVisibility(View.VISIBLE);

            tv_share.setTextSize(17);
            tv_share.setTextColor(Color.parseColor("#6B7382"));
            tv_share.setTypeface(Typeface.DEFAULT);

            view_share.setVisibility(View.INVISIBLE);
            tv_team.setTextSize(17);
            tv_team.setTextColor(Color.parseColor("#6B7382"));
            tv_team.setTypeface(Typeface.DEFAULT);

            view_team.setVisibility(View.INVISIBLE);

            tv_myshare.setTextSize(17);
            tv_myshare.setTextColor(Color.parseColor("#6B7382"));
            tv_myshare.setTypeface(Typeface.DEFAULT);

            view_myshare.setVisibility(View.INVISIBLE);


        } else if (pos == 1) {
            tv_team.setTextSize(18);
            tv_team.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
            tv_team.setTypeface(Typeface.DEFAULT_BOLD);

            view_team.setVisibility(View.VISIBLE);

            tv_per.setTextSize(17);
            tv_per.setTextColor(Color.parseColor("#6B7382"));
            tv_per.setTypeface(Typeface.DEFAULT);

            view_per.setVisibility(View.INVISIBLE);
            tv_share.setTextSize(17);
            tv_share.setTextColor(Color.parseColor("#6B7382"));
            tv_share.setTypeface(Typeface.DEFAULT);

            view_share.setVisibility(View.INVISIBLE);

            tv_myshare.setTextSize(17);
            tv_myshare.setTextColor(Color.parseColor("#6B7382"));
            tv_myshare.setTypeface(Typeface.DEFAULT);

            view_myshare.setVisibility(View.INVISIBLE);
        } else if (pos == 2) {
            tv_share.setTextSize(18);
            tv_share.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
            tv_share.setTypeface(Typeface.DEFAULT_BOLD);

            view_share.setVisibility(View.VISIBLE);

            tv_per.setTextSize(17);
            tv_per.setTextColor(Color.parseColor("#6B7382"));
            tv_per.setTypeface(Typeface.DEFAULT);

            view_per.setVisibility(View.INVISIBLE);

            tv_team.setTextSize(17);
            tv_team.setTextColor(Color.parseColor("#6B7382"));
            tv_team.setTypeface(Typeface.DEFAULT);

            view_team.setVisibility(View.INVISIBLE);

            tv_myshare.setTextSize(17);
            tv_myshare.setTextColor(Color.parseColor("#6B7382"));
            tv_myshare.setTypeface(Typeface.DEFAULT);

            view_myshare.setVisibility(View.INVISIBLE);

        } else {
            tv_myshare.setTextSize(18);
            tv_myshare.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
            tv_myshare.setTypeface(Typeface.DEFAULT_BOLD);

            view_myshare.setVisibility(View.VISIBLE);

            tv_team.setTextSize(17);
            tv_team.setTextColor(Color.parseColor("#6B7382"));
            tv_team.setTypeface(Typeface.DEFAULT);

            view_team.setVisibility(View.INVISIBLE);
            tv_per.setTextSize(17);
            tv_per.setTextColor(Color.parseColor("#6B7382"));
            tv_per.setTypeface(Typeface.DEFAULT);

            view_per.setVisibility(View.INVISIBLE);
            tv_share.setTextSize(17);
            tv_share.setTextColor(Color.parseColor("#6B7382"));
            tv_share.setTypeface(Typeface.DEFAULT);

            view_share.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab index with the fragment state so a recreated fragment can read it back in
        // onViewStateRestored.
        outState.putInt("currentPos",currentPos);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The Bundle is null on a first creation; the static value is then left as it was.
        if(savedInstanceState != null) {
            currentPos = savedInstanceState.getInt("currentPos");
        }
    }
}
