/*
 * Puts a subclass layout inside a shared toolbar layout with back, title, right-image and search
 * views. The root view is cached, so after the first creation it is detached and reused.
 * initHeader runs after every successful onCreateView so subclasses can set the header through
 * setTitleText, addLeftView and addRightView.
 */
package com.ky.yunpanproject.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;

public abstract class RTToolFragment extends RTFragment{
    /**
     * Toolbar views found by id; they stay null until the toolbar layout has been inflated.
     */
    ImageView back;
    ImageView image;
    TextView title;
    public FrameLayout searcher;

    protected View rootView;

    protected abstract void initHeader();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView!=null){
            ViewGroup parent= (ViewGroup) rootView.getParent();
            if (parent!=null)
                parent.removeView(rootView);
        }else {
            // With no layout id, the parent's view is returned and initHeader is not called.
            if (getLayoutId() > 0) {
                try {
                    rootView = inflater.inflate(R.layout.fragment_rttool, container, false);
                    back = (ImageView) rootView.findViewById(R.id.back);
                    image = (ImageView) rootView.findViewById(R.id.image);
                    title = (TextView) rootView.findViewById(R.id.title);
                    searcher = (FrameLayout) rootView.findViewById(R.id.search);
                    FrameLayout contentLayout = (FrameLayout) rootView.findViewById(R.id.frame_content);
                    // Passing contentLayout as root attaches the subclass layout inside the
                    // toolbar frame.
                    LayoutInflater.from(getActivity()).inflate(getLayoutId(), contentLayout);
                    // Binding after both inflations lets the subclass bind views from its own
                    // content as well as the toolbar.
                    ButterKnife.bind(this, rootView);
                } catch (InflateException e) {
                    e.printStackTrace();
                }
            } else
                return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Runs again on reuse, so header setup must be safe to repeat.
        initHeader();
        return  rootView;
    }
    public void setTitleText(String titleText){
        // titleText must not be null. A 12-character title keeps its first 10 characters plus an
        // ellipsis, while 10 or fewer are shown unchanged.
        if (titleText.length()>10){
            String shortTitle=titleText.substring(0,10)+"…";
            title.setText(shortTitle);
        }else
            title.setText(titleText);
    }
    public void addLeftView(View.OnClickListener listener){
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }
    public void addRightView(int resId,View.OnClickListener listener){
        image.setVisibility(View.VISIBLE);
        image.setImageResource(resId);
        image.setOnClickListener(listener);
    }
    public TextView getTitle(){
        return title;
    }

}
