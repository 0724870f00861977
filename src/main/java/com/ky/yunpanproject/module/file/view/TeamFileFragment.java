/*
 * Shows the team file screen by placing a TeamFileListFragment in layout_teamfile and passing on
 * this fragment's arguments unchanged when there are any. hideSearchView lets a caller hide the
 * search bar; search is bound view injection, so it works only after the layout exists.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;

public class TeamFileFragment extends RTFragment {

    @BindView(R.id.search)
    FrameLayout search;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teamfile;
    }

    @Override
    public void initView() {
        TeamFileListFragment teamFileListFragment = new TeamFileListFragment();
        // Without arguments, the child list starts with none set.
        if (getArguments() != null) {
            teamFileListFragment.setArguments(getArguments());
        }
        getChildFragmentManager().beginTransaction().replace(R.id.layout_teamfile, teamFileListFragment).commit();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    public void hideSearchView() {
        search.setVisibility(View.GONE);
    }
}
