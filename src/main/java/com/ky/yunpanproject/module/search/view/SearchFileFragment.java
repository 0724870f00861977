/*
 * Hosts the search box and a SearchFileListFragment child that shows the results. initView builds
 * the child or reuses it and gives it an arguments bundle. That bundle is either the one this
 * fragment received, or a new one carrying isLatest, isCollect, a type code taken from
 * FileSelectFragment.currentPos and an empty pId. initView then restores the last keyword and
 * wires the keyboard action to the child's searchList. Without arguments, isLatest and isCollect
 * must be set by the caller before the view is built; with arguments they are read from the bundle
 * instead.
 */
package com.ky.yunpanproject.module.search.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.file.view.FileSelectFragment;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;

public class SearchFileFragment extends RTFragment {
    @BindView(R.id.et_search)
    EditText search;

    @BindView(R.id.layout_search_content)
    LinearLayout layout_search_content;

    /**
     * Set by SearcherMainFragment before the view is built; when this fragment has arguments,
     * initView overwrites both from them.
     */
    public boolean isLatest =false;
    public boolean isCollect = false;
    /**
     * Last keyword seen in the box. It outlives the view, so a recreated view with an empty box
     * can be refilled from it.
     */
    private String key;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).closeHead();

        // A recreated view keeps the list added before, so that one is used and not added again.
        final Fragment shown = getChildFragmentManager().findFragmentById(R.id.layout_search_content);
        final SearchFileListFragment searchFileListFragment = shown != null ? (SearchFileListFragment) shown : new SearchFileListFragment();
        String pid = "";
        if(getArguments()!=null){
            searchFileListFragment.setArguments(getArguments());
            pid = getArguments().getString("pId");
        }

        if (getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLatest",isLatest);
            bundle.putBoolean("isCollect",isCollect);

            // Maps the selected tab position to the type code sent to the server. Positions 0, 1
            // and 2 give "0", "1" and "2", position 3 gives "4", and any other position keeps "0".
            String otype = "0";
            if (FileSelectFragment.currentPos == 0) {
                otype = "0";
            } else if (FileSelectFragment.currentPos == 1) {
                otype = "1";
            } else if (FileSelectFragment.currentPos  == 2) {
                otype = "2";//共享给我
            } else if (FileSelectFragment.currentPos  == 3) {
                otype = "4";
            }
            bundle.putString("otype", otype);
            bundle.putString("pId",pid);
            searchFileListFragment.setArguments(bundle);
        }else{
            isLatest = getArguments().getBoolean("isLatest",false);
            isCollect = getArguments().getBoolean("isCollect",false);
        }
        /********当收藏里面跳转到了搜索页面后 关键字恢复****/
        if (TextUtils.isEmpty(search.getText().toString()) && !StringUtils.isEmpty(key)){
            search.setText(key);
        }

        // With a keyword present, the result area is shown at once and the keyword is put under
        // "key" in the arguments bundle handed to the list above, where the list's initView reads
        // it into its search key.
        if( !TextUtils.isEmpty(search.getText().toString())){
            key = search.getText().toString();
            layout_search_content.setVisibility(View.VISIBLE);
            if (getArguments()!=null)
            getArguments().putString("key",search.getText().toString());
        }
        if (shown == null) {
            getChildFragmentManager().beginTransaction().add(R.id.layout_search_content, searchFileListFragment).commit();
        }

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions, so the key code is read only when an event
                // exists. A hardware Enter comes here on key down and again on key up: the up
                // is taken and searches nothing.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // IME Send or a hardware Enter key-down starts a search. An empty box shows a
                // toast and returns false, so the action is left unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(search.getText().toString())){
                        ToastUtils.showShortToast("请输入搜索内容");
                    }else{
                        layout_search_content.setVisibility(View.VISIBLE);
                        searchFileListFragment.searchList(search.getText().toString());
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        showSoftInputFromWindow(search);
    }

    /**
     * Leaves the search screen through MainActivity.back().
     */
    @OnClick(R.id.help_left_back)
    void back() {
        ((MainActivity) getActivity()).back();
    }

    /**
     * Pops one entry off the back stack that FileUtil counts, and only when its recorded size is
     * above zero, so the count and the manager's stack go down together.
     */
    void cancel(){
        if (FileUtil.getFragmentStackSize() > 0) {
            FileUtil.getFm().popBackStack();
            FileUtil.removeFragmentStack();
        }
    }

    /**
     * Makes the box focusable in both touch and non-touch mode and gives it focus before asking
     * the input method to show, because showSoftInput works on the focused view.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

}
