/*
 * Shows the recent-files list as date header rows mixed with file rows and drives multi-select
 * from each file row's check dot. The constructor maps the two item types to their layouts;
 * convert sets only the date text for headers and fills file rows with name, date, icon, size, a
 * collect icon and the check dot. The click handler flips the file's flag, counts checked and
 * total file rows while skipping headers, reports all-selected status and count to MainActivity,
 * and picks function buttons from the count and the collection types of the checked files. The
 * host must be a LatestFragment2 that is also an RWRefreshListFragment, inside a MainActivity.
 */
package com.ky.yunpanproject.module.general.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.FileInfoEntity;
import com.ky.yunpanproject.module.entity.LatestMultiInfoEntity;
import com.ky.yunpanproject.module.general.view.LatestFragment2;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommonUtil;

import java.util.List;

public class LatestFileListAdapter extends BaseMultiItemQuickAdapter<LatestMultiInfoEntity, BaseViewHolder> {
    /**
     * Host fragment; its activity is cast to MainActivity on each bind and click, and the fragment
     * to RWRefreshListFragment and LatestFragment2 in the click handler.
     */
    Fragment fragment;

    public LatestFileListAdapter(Fragment fragment, List<LatestMultiInfoEntity> data) {
        super(data);
        this.fragment = fragment;
        // 0: 日期分组头, 1: 文件项
        addItemType(LatestMultiInfoEntity.DATEITEM, R.layout.item_date);
        // The view type of each row comes from LatestMultiInfoEntity's item type, so each entity
        // must report DATEITEM or FILEITEM to be bound by one of the branches in convert.
        addItemType(LatestMultiInfoEntity.FILEITEM, R.layout.item_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, LatestMultiInfoEntity item) {
        if (helper.getItemViewType() == LatestMultiInfoEntity.DATEITEM) {
            helper.setText(R.id.date, item.getTimeString());
        } else if (helper.getItemViewType() == LatestMultiInfoEntity.FILEITEM) {
            // File rows wrap a FileInfo; every field below is read from it, not from the wrapper.
            FileInfoEntity.FileInfo fileInfo = item.getItem();
            helper.setText(R.id.file_name, fileInfo.getFileName());
            helper.setText(R.id.file_date, fileInfo.getCtime());
            helper.setImageResource(R.id.file_img, CommonUtil.getImageByFileExt(fileInfo.getFileExt()));
            helper.setText(R.id.file_size, CommonUtil.showFileSize(fileInfo.getFileSize()));

            // Collection type 1 adds the collect icon with bounds set to its minimum size; any
            // other value clears the drawables so a recycled row does not keep a stale icon.
            if(fileInfo.getCollectionType() == 1) {
                Drawable right = mContext.getResources().getDrawable(R.drawable.icon_file_collect);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                ((TextView) helper.getView(R.id.file_name)).setCompoundDrawables(null, null, right, null);
                ((TextView) helper.getView(R.id.file_name)).setCompoundDrawablePadding(26);
            } else {
                ((TextView) helper.getView(R.id.file_name)).setCompoundDrawables(null, null, null, null);
            }

            // The dot is selected when checked, unselected while the activity is selecting, and
            // plain otherwise.
            if (fileInfo.isIscheck()) {
                helper.setImageResource(R.id.file_check, R.drawable.icon_dot_select);
            } else {
                if(((MainActivity)fragment.getActivity()).isSelecting){
                    helper.setImageResource(R.id.file_check, R.drawable.icon_dot_unselect);
                } else {
                    helper.setImageResource(R.id.file_check, R.drawable.icon_dot);
                }
            }
            helper.getView(R.id.file_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the first tap outside selection mode, the check view is switched on and
                    // the fragment listener registered before the full redraw, then this file is
                    // toggled.
                    if (!((MainActivity)fragment.getActivity()).getIsSelectingStatus()) {
                        ((MainActivity)fragment.getActivity()).changeCheckView(true);
                        //监听一定要加在之后，否则通知改变全选的部分，也会使得全选状态转成非全选状态。因为isRegisterSelectedReceiver 一开始为false
                        ((RWRefreshListFragment)fragment).initViewListener();
                        notifyDataSetChanged();
                    }
                    fileInfo.setIscheck(!fileInfo.isIscheck());
                    notifyItemChanged(helper.getAdapterPosition());
                    int num = 0;
                    // Only FILEITEM rows count toward datasize, so header rows never block
                    // all-selected; with 2 headers and 3 files all checked, num 3 equals datasize
                    // 3 and all-selected is true.
                    int datasize = 0;
                    for (LatestMultiInfoEntity info : getData()) {
                        if (info.getItemType() == LatestMultiInfoEntity.FILEITEM) {
                            if (info.getItem().isIscheck()) {
                                ++num;
                            }
                            ++datasize;
                        }
                    }
                    if (num == datasize) {//全选
                        ((MainActivity)fragment.getActivity()).setAllSelectedStatus(true);
                    } else {//非全选
                        ((MainActivity)fragment.getActivity()).setAllSelectedStatus(false);
                    }
                    //首先肯定不能取消收藏，其次选中项<=1显示重命名，>=1才显示删除
                    ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num == 1, false, true, true);
                    // Overrides the visibility just set with (num == 1, true, true, false) at the
                    // first checked file whose collection type is 0; header rows are skipped
                    // before getItem is read. If every checked file is collected, the earlier call
                    // stands.
                    for(LatestMultiInfoEntity multiInfo: getData()){
                        if(multiInfo.getItemType() == LatestMultiInfoEntity.FILEITEM && multiInfo.getItem().isIscheck()){
                            if(multiInfo.getItem().getCollectionType() == 0){
                                //选中项<=1并且都是未收藏的显示重命名和移动
                                ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num == 1, true, true, false);
                                break;
                            }
                        }
                    }
                    // When nothing stays checked, selection view is switched off, all rows redrawn
                    // and refreshClickListener gets true; otherwise the title shows num and it
                    // gets false.
                    if (num == 0) {//取消选择
                        ((MainActivity)fragment.getActivity()).changeCheckView(false);
                        notifyDataSetChanged();
                        ((LatestFragment2)fragment).refreshClickListener(true);

                    } else {
                        ((MainActivity)fragment.getActivity()).setTitleSelectedNum(num);
                        //刷新已选中的按钮
                        ((LatestFragment2)fragment).refreshClickListener(false);
                    }
                }
            });
        }
    }
}
