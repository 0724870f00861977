/*
 * Binds search results to the shared file row layout. Each row gets the file name, a creation
 * time, an icon chosen by file extension and a formatted size. The size is shown only when it is
 * present and not "0". The selection checkbox is hidden on every row.
 */
package com.ky.yunpanproject.module.main.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.entity.SearchInfoEntity;
import com.ky.yunpanproject.util.CommonUtil;

import java.util.List;

public class SearchFileListAdapter extends BaseQuickAdapter<SearchInfoEntity.SearchInfo, BaseViewHolder> {
    Fragment fragment;

    public SearchFileListAdapter(Fragment fragment, List<SearchInfoEntity.SearchInfo> data) {
        super(R.layout.item_file, data);
        this.fragment=fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchInfoEntity.SearchInfo item) {
        helper.setText(R.id.file_name, item.getFileName());
        // Two getters with different casing; when getcTime returns null or empty, the getCtime
        // value is shown instead.
        String time= item.getcTime();
        if(StringUtils.isEmpty(time)){
            time=item.getCtime();
        }
        helper.setText(R.id.file_date, time);
        helper.setImageResource(R.id.file_img, CommonUtil.getImageByFileExt(item.getFileExt()));
        // An empty size or the string "0" both hide the size text, so a zero-byte entry shows no
        // size at all.
        if (!TextUtils.isEmpty(item.getFileSize()) && !item.getFileSize().equals("0")) {
            helper.setText(R.id.file_size, CommonUtil.showFileSize(item.getFileSize()));
            // recycled views may have hidden the size before
            helper.setVisible(R.id.file_size,true);
        } else {
            helper.setVisible(R.id.file_size,false);
        }
        // Hidden for every row, whatever state the recycled view had.
        helper.setVisible(R.id.file_check,false);
    }

}
