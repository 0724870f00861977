/*
 * Renders team-library file rows into the common file-item layout and turns check-mark taps into
 * multi-select state held by the hosting MainActivity. Each bind fills the name, the icon, the
 * date and size for non-folders, the collection marker and the check state. The check listener
 * enters selection mode if needed and toggles the item. It then rescans the list to work out the
 * count and the delete and download permissions, sends a toolbar configuration based on collection
 * status, and leaves selection mode once nothing is checked.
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
import com.ky.yunpanproject.module.entity.FileNewFolderInfoEntity;
import com.ky.yunpanproject.module.file.view.TeamFileListFragment;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CommonUtil;

import java.util.List;

public class TeamFileListAdapter extends BaseQuickAdapter<FileNewFolderInfoEntity.FileNewFolderInfo,BaseViewHolder> {
    /**
     * Must be a RWRefreshListFragment and a TeamFileListFragment hosted by MainActivity, because
     * the listener casts it to each.
     */
    Fragment fragment;
    public TeamFileListAdapter(Fragment fragment,List<FileNewFolderInfoEntity.FileNewFolderInfo> data){
        super(R.layout.item_file,data);
        this.fragment = fragment;
    }
    @Override
    protected void convert(final BaseViewHolder helper, final FileNewFolderInfoEntity.FileNewFolderInfo item) {
        helper.setText(R.id.file_name,item.getFileName());
        // Rows with fileType "0" hide the date and size row; any other value, null included, shows
        // ctime and the formatted size.
        if(item.getFileType()!=null&&item.getFileType().equals("0")){
            helper.setVisible(R.id.lin_file_data,false);
        }else{
            helper.setVisible(R.id.lin_file_data,true);
            helper.setText(R.id.file_date,item.getCtime());
            helper.setText(R.id.file_size, CommonUtil.showFileSize(item.getSize()));
        }
        // The icon always comes from the extension, folders included.
        helper.setImageResource(R.id.file_img, CommonUtil.getImageByFileExt(item.getFileExt()));
        // Unlike the share list, collectionType is a string here, so a null check comes before the
        // comparison with "1".
        if(item.getCollectionType()!=null&&item.getCollectionType().equals("1")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_file_collect);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((TextView)helper.getView(R.id.file_name)).setCompoundDrawables(null,null,drawable,null);
            ((TextView)helper.getView(R.id.file_name)).setCompoundDrawablePadding(26);
        }else{
            ((TextView)helper.getView(R.id.file_name)).setCompoundDrawables(null,null,null,null);
        }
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
                    // Rebinds all rows so the unchecked ones show the unselected mark once
                    // selection mode is on.
                    notifyDataSetChanged();
                }
                item.setIscheck(!item.isIscheck());
                notifyItemChanged(helper.getAdapterPosition());
                int num = 0;
                // candel starts true and any checked item with "0" at permission index 4 turns it
                // off; each checked item needs a non-null permission of five or more characters.
                boolean candel = true;
                boolean candownload = true;
                for(FileNewFolderInfoEntity.FileNewFolderInfo info:getData()){
                    if(info.isIscheck()){
                        num++;
                        if(String.valueOf(info.getPermission().charAt(4)).equals("0")){
                            candel= false;
                        }
                        // Download needs every checked item to have a known, non-"0" file type and
                        // no "0" at permission index 2.
                        if(candownload&&(info.getFileType()==null||info.getFileType().equals("0")||String.valueOf(info.getPermission().charAt(2)).equals("0"))){
                            candownload = false;
                        }
                    }
                }
                if(num==getData().size()){
                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(true);
                }else{
                    ((MainActivity)fragment.getActivity()).setAllSelectedStatus(false);
                }
                ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num==1,false,candel,true,false,candownload);
                // The toolbar is first set as if every checked item were collected; the first
                // checked item with null or "0" collectionType resets it with the collect flags
                // reversed.
                for(FileNewFolderInfoEntity.FileNewFolderInfo info:getData()){
                    if(info.isIscheck()&&(info.getCollectionType()==null||info.getCollectionType().equals("0"))){
                        ((MainActivity)fragment.getActivity()).setFunctionButtonVisiable(num==1,true,candel,false,false,candownload);
                        break;
                    }
                }
                // With nothing checked, selection mode ends and every row is rebound to the plain
                // dot.
                if(num==0){
                    ((MainActivity)fragment.getActivity()).changeCheckView(false);
                    notifyDataSetChanged();
                    ((TeamFileListFragment)fragment).refreshClickListener(true);
                }else{
                    ((MainActivity)fragment.getActivity()).setTitleSelectedNum(num);
                    ((TeamFileListFragment)fragment).refreshClickListener(false);
                }
            }
        });
    }
}
