/*
 * Binds personal-file rows into the item_file layout and drives multi-select from each row's check
 * icon. convert shows the name, a date and size line (except for type "0"), a type icon and a
 * favourite mark. A tap on the check icon flips the item's flag, counts the checked items and
 * passes the result to the hosting MainActivity, which shows the select-all state, the action
 * buttons and the title count. The fragment must be a PersonalFileListFragment, which the code
 * also casts to RWRefreshListFragment, hosted in MainActivity; otherwise the casts throw
 * ClassCastException.
 */
package com.ky.yunpanproject.module.file.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity;
import com.ky.yunpanproject.module.file.view.PersonalFileListFragment;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommonUtil;

import java.util.List;

public class PersonalFileListAdapter extends BaseQuickAdapter<PersonalFileInfoEntity.PersonalFileInfo, BaseViewHolder> {

    Fragment fragment;

    public PersonalFileListAdapter(Fragment fragment, List<PersonalFileInfoEntity.PersonalFileInfo> data) {
        super(R.layout.item_file, data);

        this.fragment = fragment;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PersonalFileInfoEntity.PersonalFileInfo item) {

        helper.setText(R.id.file_name, item.getFileName());

        // A null fileType does not count as "0", so such a row still shows its date and size.
        if (item.getFileType() != null && item.getFileType().equals("0")) {
            helper.setVisible(R.id.lin_file_data, false);
        } else {
            helper.setVisible(R.id.lin_file_data, true);
            helper.setText(R.id.file_date, item.getCtime());
            helper.setText(R.id.file_size, CommonUtil.showFileSize(item.getSize()));
        }
        helper.setImageResource(R.id.file_img, CommonUtil.getImageByFileExt(item.getFileExt()));
        //设置收藏标识
        if (item.getCollectionType() == 1) {
            // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
            // drawable's own minimum size first.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_file_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //设置文件名带收藏标识的显示
            ((TextView) helper.getView(R.id.file_name)).setCompoundDrawables(null, null, drawable, null);
            ((TextView) helper.getView(R.id.file_name)).setCompoundDrawablePadding(26);
        } else {
            ((TextView) helper.getView(R.id.file_name)).setCompoundDrawables(null, null, null, null);
        }

        // Three looks: a selected dot, an unselected dot while selection mode is on, and a plain
        // dot otherwise.
        if (item.isIscheck()) {
            helper.setImageResource(R.id.file_check, R.drawable.icon_dot_select);
        } else {
            if (((MainActivity) fragment.getActivity()).isSelecting) {
                helper.setImageResource(R.id.file_check, R.drawable.icon_dot_unselect);
            } else {
                helper.setImageResource(R.id.file_check, R.drawable.icon_dot);
            }


        }
        // A new listener is attached on every bind because rows are recycled, and each one
        // captures the item and holder of its current bind.
        helper.getView(R.id.file_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap outside selection mode turns selection mode on and redraws every
                // row so they all show unselected dots, and only then marks this item.
                if (!((MainActivity)fragment.getActivity()).getIsSelectingStatus()) {
                    ((MainActivity)fragment.getActivity()).changeCheckView(true);
                    ((RWRefreshListFragment) fragment).initViewListener();// 刷新界面状态
                    notifyDataSetChanged();    //开启选择栏状态
                }

                // The flag is flipped before counting, so the count below already includes this
                // tap.
                item.setIscheck(!item.isIscheck());
                notifyItemChanged(helper.getAdapterPosition());
                // Counts the checked items and clears candownload if any of them has type "0" or
                // no type. Example: three checked with one of type "0" gives num 3 and candownload
                // false.
                int num = 0;
                boolean candownload = true;
                for (PersonalFileInfoEntity.PersonalFileInfo checkedItem : getData()) {
                    if (checkedItem.isIscheck()) {
                        num++;

                        //判断是否可下载（文件是否可下载）
                        if (candownload && (checkedItem.getFileType() == null || checkedItem.getFileType().equals("0"))) {
                            candownload = false;
                        }
                    }
                }

                //判断是否勾选全选框
                if (num == getData().size()) {

                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(true);
                }else {
                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(false);
                }
                //判断按钮的显示情况
                ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num == 1, false, true, true, false, candownload);
                for (PersonalFileInfoEntity.PersonalFileInfo checkedItem : getData()) {
                    if (checkedItem.isIscheck()) {
                        if (checkedItem.getCollectionType() != 1) {
                            ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num == 1, true, true, false, false, candownload);
                            break;
                        }
                    }
                }
                // Unchecking the last item leaves selection mode, redraws all rows back to plain
                // dots and gives list row clicks back to the fragment; otherwise the title shows
                // the count.
                if (num == 0) {
                    ((MainActivity)fragment.getActivity()).changeCheckView(false);
                    notifyDataSetChanged();
                    ((PersonalFileListFragment)fragment).refreshClickListener(true);

                } else {
                    ((MainActivity)fragment.getActivity()).setTitleSelectedNum(num);
                    ((PersonalFileListFragment)fragment).refreshClickListener(false);
                }

            }
        });
    }


}
