/*
 * Binds collection list rows of FileInfo into the item_file layout and turns taps on each row's
 * check dot into multi-select state. convert fills the name, shows or hides the date block by file
 * type, picks an icon from the extension and draws the dot from the item's checked flag and the
 * activity's isSelecting flag. The click handler flips the item's flag, recounts checked items
 * over getData() and reports the all-selected status, the selected count or the end of selection
 * back to MainActivity and the fragment. The host must be a CollectFragment that is also an
 * RWRefreshListFragment, inside a MainActivity, or the casts throw.
 */
package com.ky.yunpanproject.module.general.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.FileInfoEntity;
import com.ky.yunpanproject.module.general.view.CollectFragment;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommonUtil;

import java.util.List;

/**
 * 文件列表
 */
public class CollectFileListAdapter extends BaseQuickAdapter<FileInfoEntity.FileInfo,BaseViewHolder> {
    /**
     * Host fragment; its activity is cast to MainActivity on every bind and click, and the
     * fragment itself is cast to RWRefreshListFragment and CollectFragment in the click handler.
     */
    Fragment fragment;

    public CollectFileListAdapter(Fragment fragment, List<FileInfoEntity.FileInfo> data) {
        super(R.layout.item_file, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfoEntity.FileInfo item) {
        helper.setText(R.id.file_name, item.getFileName());
        // A file type of "0" hides the date block; null or any other value shows it with the
        // creation time, and the null test runs first so equals is never called on null.
        if(item.getFileType() != null && item.getFileType().equals("0")) {
            helper.setVisible(R.id.lin_file_data, false);
        } else{
            helper.setVisible(R.id.lin_file_data, true);
            helper.setText(R.id.file_date, item.getCtime());

        }
        helper.setImageResource(R.id.file_img, CommonUtil.getImageByFileExt(item.getFileExt()));
        // Size is hidden for every row of this list.
        helper.setVisible(R.id.file_size, false);
        // The dot has three states: selected when the item is checked, unselected when it is not
        // but the activity is selecting, and plain otherwise.
        if (item.isIscheck()) {
            helper.setImageResource(R.id.file_check, R.drawable.icon_dot_select);
        } else {
            if(((MainActivity)fragment.getActivity()).isSelecting){
                helper.setImageResource(R.id.file_check, R.drawable.icon_dot_unselect);
            } else {
                helper.setImageResource(R.id.file_check, R.drawable.icon_dot);
            }
        }
        // The listener is set again on each bind, so a recycled view always acts on the item and
        // holder it currently shows.
        helper.getView(R.id.file_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap outside selection mode, the check view is switched on and the
                // fragment listener registered before a full redraw, so every row shows the
                // unselected dot before this item is toggled.
                if (!((MainActivity)fragment.getActivity()).getIsSelectingStatus()) {
                    ((MainActivity)fragment.getActivity()).changeCheckView(true);
                    //监听一定要加在之后，否则通知改变全选的部分，也会使得全选状态转成非全选状态。因为isRegisterSelectedReceiver 一开始为false
                    ((RWRefreshListFragment)fragment).initViewListener();
                    notifyDataSetChanged();
                }
                item.setIscheck(!item.isIscheck());
                // Only this row is rebound after the toggle; its position is read from the holder
                // at click time.
                notifyItemChanged(helper.getAdapterPosition());
                int num = 0;
                // Counts checked items over the whole list; with 3 items of which 2 are checked,
                // num is 2, so all-selected is false and the title shows 2.
                for (FileInfoEntity.FileInfo info : getData()) {
                    if (info.isIscheck()) {
                        ++num;
                    }
                }
                if (num == getData().size()) {//全选
                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(true);
                } else {//非全选
                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(false);
                }
                // If the toggle leaves nothing checked, the check view is switched off and all
                // rows redrawn back to the plain dot; refreshClickListener gets true here and
                // false while anything stays selected.
                if (num == 0) {//取消选择
                    ((MainActivity)fragment.getActivity()).changeCheckView(false);
                    notifyDataSetChanged();
                    //刷新已选中的按钮
                    ((CollectFragment)fragment).refreshClickListener(true);
                } else {
                    ((MainActivity)fragment.getActivity()).setTitleSelectedNum(num);
                    //刷新已选中的按钮
                    ((CollectFragment)fragment).refreshClickListener(false);
                }

            }
        });
    }
}
