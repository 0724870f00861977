/*
 * Hosts the general tab: initView hands its child fragment manager to GeneralUtil and puts the
 * shared GeneralFragment into R.id.layout_general. It also registers a touch listener with
 * MainActivity that compares where a touch went down and where it came up, closing the search bar
 * on an upward drag and opening it on a downward one.
 */
package com.ky.yunpanproject.module.general.view;

import android.os.Bundle;
import android.view.MotionEvent;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;

public class GeneralMainFragment extends RTFragment {
    static GeneralMainFragment fragment;
    GeneralFragment generalFragment;
    public int openHead = 0;

    public static GeneralMainFragment getInstance() {
        if (fragment == null) {
            fragment = new GeneralMainFragment();
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general_main;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        // GeneralUtil keeps this child manager, so other code can swap fragments inside this
        // container.
        GeneralUtil.saveFragmentManager(getChildFragmentManager());
        generalFragment = GeneralFragment.getInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.layout_general, generalFragment).commit();
        setOnTeach();
    }
    /**
     * 手势操作
     */
    public void setOnTeach() {
        ((MainActivity) getActivity()).registerMyOnTouchListener(new MainActivity.onTouchListener() {
            // Held in the listener object so the DOWN position is still there when the matching UP
            // event arrives.
            float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
            @Override
            public boolean onTouch(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = ev.getX();
                    y1 = ev.getY();
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    x2 = ev.getX();
                    y2 = ev.getY();
                    // Vertical movement is checked first, e.g. down at y=400 and up at y=320 is an
                    // 80px upward drag and closes search; the horizontal branches are empty and do
                    // nothing.
                    if (y1 - y2 > 50) {
                        ((MainActivity)getActivity()).closeSearch();
                    } else if (y2 - y1 > 50) {
                        ((MainActivity)getActivity()).openSearch();
                    } else if (x1 - x2 > 50) {

                    } else if (x2 - x1 > 50) {

                    }
                }
                // Returning false leaves the event unconsumed, so normal touch handling still
                // runs.
                return false;
            }
        });
    }
}
