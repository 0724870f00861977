/*
 * Renders shared-file rows into the common file-item layout and turns taps on a row's check mark
 * into multi-select state shared with the hosting MainActivity. Each bind sets the name, the icon,
 * the date row, the collection marker and the check mark from the item and from the activity's
 * isSelecting flag. The check listener enters selection mode if needed and toggles the item. It
 * then rescans the whole list to work out the count, delete, download and collect flags, and
 * passes them to the activity's toolbar. When the last item is unchecked it leaves selection mode
 * again.
 */
package com.ky.yunpanproject.module.file.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.ShareFileInfoEntity;
import com.ky.yunpanproject.module.file.view.ShareFileListFragment;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommonUtil;

import java.util.List;

public class ShareFileListAdapter extends BaseQuickAdapter<ShareFileInfoEntity.ShareFileInfo,BaseViewHolder> {
    /**
     * The click handler casts this to RWRefreshListFragment and ShareFileListFragment, and casts
     * its activity to MainActivity, so the fragment must be all three.
     */
    Fragment fragment;
    boolean isfold;
    /**
     * Compared with "receive" and "share" on every click, so it must not be null; together with
     * isfold it picks the permission rules and the toolbar set.
     */
    String type;
    public ShareFileListAdapter(Fragment fragment, String type, boolean isfold, List<ShareFileInfoEntity.ShareFileInfo> data){
        super(R.layout.item_file,data);
        this.fragment = fragment;
        this.type = type;
        this.isfold = isfold;
    }
    @Override
    protected void convert(final BaseViewHolder helper, final ShareFileInfoEntity.ShareFileInfo item) {
        helper.setText(R.id.file_name,item.getFileName());
        // A fileType of "0" gets the share icon and no date row; any other value, null included,
        // shows ctime and an icon chosen by extension.
        if(item.getFileType()!=null&&item.getFileType().equals("0")){
            helper.setVisible(R.id.lin_file_data,false);
            helper.setImageResource(R.id.file_img, R.drawable.share);
        }else{
            helper.setVisible(R.id.lin_file_data,true);
            helper.setText(R.id.file_date,item.getCtime());
            helper.setImageResource(R.id.file_img, CommonUtil.getImageByFileExt(item.getFileExt()));
        }

        // Size stays hidden for every row of this list.
        helper.setVisible(R.id.file_size,false);
        if(item.getCollectionType()==1){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_file_collect);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its natural size first.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((TextView)helper.getView(R.id.file_name)).setCompoundDrawables(null,null,drawable,null);
            ((TextView)helper.getView(R.id.file_name)).setCompoundDrawablePadding(26);
        }else{
            ((TextView)helper.getView(R.id.file_name)).setCompoundDrawables(null,null,null,null);
        }
        // Three check states: selected, unselected while the activity is selecting, and a plain
        // dot outside selection mode.
        if(item.isIscheck()){
            helper.setImageResource(R.id.file_check,R.drawable.icon_dot_select);
        }else if(((MainActivity)fragment.getActivity()).isSelecting){
            helper.setImageResource(R.id.file_check,R.drawable.icon_dot_unselect);
        }else{
            helper.setImageResource(R.id.file_check,R.drawable.icon_dot);
        }
        helper.getView(R.id.file_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!((MainActivity)fragment.getActivity()).getIsSelectingStatus()){
                    ((MainActivity)fragment.getActivity()).changeCheckView(true);
                    ((RWRefreshListFragment)fragment).initViewListener();
                    // Rebinds every row so the others switch from the plain dot to the unselected
                    // mark under the new selection state.
                    notifyDataSetChanged();
                }
                item.setIscheck(!item.isIscheck());
                // Only this row needs rebinding for its own toggle; the counts below scan all of
                // getData().
                notifyItemChanged(helper.getAdapterPosition());
                int num = 0;
                boolean candel = false;
                // candel starts false and can only be turned on in the receive case; candownload
                // starts true and any disqualifying selected item turns it off.
                boolean candownload = true;
                for(ShareFileInfoEntity.ShareFileInfo info:getData()){
                    if(info.isIscheck()){
                        num++;
                        //接收共享文件夹界面，如果没有文件夹权限，就不能下载和删除
                        if(type.equals("receive")&&!isfold&&!TextUtils.isEmpty(info.getPermission())){
                            // Any selected item whose permission has "1" at index 4 turns delete
                            // on; the string must have at least five characters.
                            if(String.valueOf(info.getPermission().charAt(4)).equals("1")){
                                candel= true;
                            }
                            // For example, with two items checked where one is a folder (fileType
                            // "0"), candownload ends false even if the other permits download.
                            if(candownload&&(info.getFileType()==null||info.getFileType().equals("0")||String.valueOf(info.getPermission().charAt(2)).equals("0"))){
                                candownload = false;
                            }
                        }else{
                            if(candownload&&(info.getFileType()==null||info.getFileType().equals("0"))){
                                candownload = false;
                            }
                        }
                    }
                }
                // Every item checked marks all-selected; the row that was clicked guarantees the
                // list is non-empty.
                if(num==getData().size()){
                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(true);
                }else{
                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(false);
                }
                // True only if every checked item has collectionType 1; it stays true when nothing
                // is checked.
                boolean iscollect = true;
                for(ShareFileInfoEntity.ShareFileInfo info:getData()){
                    if(info.isIscheck()&&info.getCollectionType()!=1){
                        iscollect = false;
                        break;
                    }
                }
                // In the share list candel is never passed; the third and fifth flags are fixed by
                // isfold, and a folder view also sets the unshare label.
                if(type.equals("share")) {
                    if (isfold) {
                        ((MainActivity) fragment.getActivity()).setFunctionButtonVisiable(num == 1, !iscollect, false, iscollect, true, candownload);
                        ((MainActivity) fragment.getActivity()).setUnShareText("取消共享");
                    } else {
                        ((MainActivity) fragment.getActivity()).setFunctionButtonVisiable(num == 1, !iscollect, true, iscollect, false, candownload);
                    }
                }else{
                    // The folder toolbar with the "退出共享" label is used only when exactly one item
                    // is checked; otherwise candel decides the third flag.
                    if(isfold&&num==1){
                        ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num==1,!iscollect,false,iscollect,true,candownload);
                        ((MainActivity)fragment.getActivity()).setUnShareText("退出共享");
                    }else{
                        ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num==1,!iscollect,candel,iscollect,false,candownload);
                    }
                }
                // Unchecking the last item leaves selection mode and rebinds all rows back to
                // plain dots.
                if(num==0){
                    ((MainActivity)fragment.getActivity()).changeCheckView(false);
                    notifyDataSetChanged();
                    ((ShareFileListFragment)fragment).refreshClickListener(true);
                }else{
                    ((MainActivity)fragment.getActivity()).setTitleSelectedNum(num);
                    ((ShareFileListFragment)fragment).refreshClickListener(false);
                }
            }
        });
    }
}
