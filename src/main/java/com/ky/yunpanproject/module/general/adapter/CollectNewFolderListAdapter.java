/*
 * Binds FileNewFolderInfo rows into the item_file layout for a collection folder list and drives
 * multi-select from each row's check dot. convert fills the name, date and extension icon, adds a
 * collect icon beside names whose collection type is "1", and draws the dot from the item's
 * checked flag and the activity's isSelecting flag. The click handler flips the item's flag,
 * recounts checked items over getData(), reports all-selected status and selected count to
 * MainActivity, and chooses which function buttons to show from the count and the collection types
 * of the checked items. The host must be a CollectNewFolderListFragment that is also an
 * RWRefreshListFragment, inside a MainActivity.
 */
package com.ky.yunpanproject.module.general.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.FileNewFolderInfoEntity;
import com.ky.yunpanproject.module.general.view.CollectNewFolderListFragment;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommonUtil;

import java.util.List;

/**
 * 文件列表
 */
public class CollectNewFolderListAdapter extends BaseQuickAdapter<FileNewFolderInfoEntity.FileNewFolderInfo,BaseViewHolder> {
    /**
     * Host fragment; its activity is cast to MainActivity on each bind and click, and the fragment
     * to RWRefreshListFragment and CollectNewFolderListFragment in the click handler.
     */
    Fragment fragment;

    public CollectNewFolderListAdapter(Fragment fragment, List<FileNewFolderInfoEntity.FileNewFolderInfo> data) {
        super(R.layout.item_file, data);
        this.fragment = fragment;

    }

    @Override
    protected void convert(BaseViewHolder helper, FileNewFolderInfoEntity.FileNewFolderInfo item) {
        helper.setText(R.id.file_name, item.getFileName());
        
        // A file type of "0" hides the date block; null or any other value shows it with the
        // creation time.
        if(item.getFileType() != null && item.getFileType().equals("0")) {
            helper.setVisible(R.id.lin_file_data, false);
        } else{
            helper.setVisible(R.id.lin_file_data, true);
            helper.setText(R.id.file_date, item.getCtime());

        }
        helper.setImageResource(R.id.file_img, CommonUtil.getImageByFileExt(item.getFileExt()));
        helper.setVisible(R.id.file_size, false);

        // Collection type "1" puts the collect icon right of the name; setCompoundDrawables needs
        // explicit bounds, hence setBounds to the drawable's minimum size. The else branch clears
        // the drawables so a recycled row that showed a collected item does not keep the icon.
        if(item.getCollectionType() != null && item.getCollectionType().equals("1")) {
            Drawable right = mContext.getResources().getDrawable(R.drawable.icon_file_collect);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            ((TextView) helper.getView(R.id.file_name)).setCompoundDrawables(null, null, right, null);
            ((TextView) helper.getView(R.id.file_name)).setCompoundDrawablePadding(26);
        } else {
            ((TextView) helper.getView(R.id.file_name)).setCompoundDrawables( null, null, null, null);
        }

        // The dot is selected when checked, unselected while the activity is selecting, and plain
        // otherwise.
        if (item.isIscheck()) {
            helper.setImageResource(R.id.file_check, R.drawable.icon_dot_select);
        } else {
            if(((MainActivity)fragment.getActivity()).isSelecting){
                helper.setImageResource(R.id.file_check, R.drawable.icon_dot_unselect);
            } else {
                helper.setImageResource(R.id.file_check, R.drawable.icon_dot);
            }
        }
        // Rebound on each bind so the listener always closes over the item the recycled view now
        // shows.
        helper.getView(R.id.file_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap outside selection mode, the check view is switched on and the
                // fragment listener registered before the full redraw, then this item is toggled.
                if (!((MainActivity)fragment.getActivity()).getIsSelectingStatus()) {
                    ((MainActivity)fragment.getActivity()).changeCheckView(true);
                    //监听一定要加在之后，否则通知改变全选的部分，也会使得全选状态转成非全选状态。因为isRegisterSelectedReceiver 一开始为false
                    ((RWRefreshListFragment)fragment).initViewListener();
                    notifyDataSetChanged();
                }
                item.setIscheck(!item.isIscheck());
                notifyItemChanged(helper.getAdapterPosition());
                int num = 0;
                // Counts checked items over the whole list; if every item is checked, all-selected
                // is set true, otherwise false.
                for (FileNewFolderInfoEntity.FileNewFolderInfo info : getData()) {
                    if (info.isIscheck()) {
                        ++num;
                    }
                }
                if (num == getData().size()) {//全选
                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(true);
                } else {//非全选
                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(false);
                }
                //首先肯定不能取消收藏，其次选中项<=1显示重命名和移动，>=1才显示删除
                ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num == 1, false, false, true);
                // Overrides the visibility just set with (num == 1, true, false, false) as soon as
                // one checked item has a null or "0" collection type; break stops at that first
                // match. With two checked items of which one is uncollected, the result is (false,
                // true, false, false); with only collected items checked, the earlier call stands.
                for(FileNewFolderInfoEntity.FileNewFolderInfo info: getData()){
                    if(info.isIscheck() && (info.getCollectionType()==null||info.getCollectionType().equals("0"))){
                        //选中项<=1并且都是未收藏的显示重命名和移动
                        ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num == 1, true, false, false);
                        break;
                    }
                }
                // When nothing stays checked, selection view is switched off, all rows redrawn,
                // and refreshClickListener gets true; otherwise the title shows num and it gets
                // false.
                if (num == 0) {//取消选择
                    ((MainActivity)fragment.getActivity()).changeCheckView(false);
                    notifyDataSetChanged();
                    //刷新已选中的按钮
                    ((CollectNewFolderListFragment)fragment).refreshClickListener(true);
                } else {
                    ((MainActivity)fragment.getActivity()).setTitleSelectedNum(num);
                    //刷新已选中的按钮
                    ((CollectNewFolderListFragment)fragment).refreshClickListener(false);
                }

            }
        });
    }
}
