/*
 * Keeps a single shared instance that wraps SearchFileFragment. Callers set isLatest and isCollect
 * on the instance before its view is built. initView copies both flags into a new
 * SearchFileFragment and places it in the search content container.
 */
package com.ky.yunpanproject.module.search.view;

import android.os.Bundle;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;

public class SearcherMainFragment extends RTFragment {
    /**
     * Created once by getInstance and reused after that, so flags set on it stay until a caller
     * changes them.
     */
    static SearcherMainFragment fragment;

    SearchFileFragment searchFileFragment;

    public boolean isLatest =false;
    public boolean isCollect = false;

    public static SearcherMainFragment getInstance(){
        if (fragment == null) {
            fragment = new SearcherMainFragment();
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // A new search screen is made on each initView, so it starts without the previous keyword.
        searchFileFragment = new SearchFileFragment();
        searchFileFragment.isCollect = isCollect;
        searchFileFragment.isLatest = isLatest;

        if (isCollect || isLatest){
            getChildFragmentManager().beginTransaction().replace(R.id.layout_search_content,searchFileFragment).commit();
        }else{
            getChildFragmentManager().beginTransaction().replace(R.id.layout_search_content,searchFileFragment).commit();
        }
    }
}
