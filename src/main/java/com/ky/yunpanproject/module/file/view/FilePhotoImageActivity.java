/*
 * Pages through a set of server images in a ViewPager, starting at the image the user tapped. The
 * adapter gets the full id list and the shared progress bar. Both exit paths clear the adapter's
 * static map.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.file.adapter.PhotoImageAdapter;

import java.util.List;

public class FilePhotoImageActivity extends RTActivity {

    @BindView(R.id.imageview)
    ViewPager imageView;

    @BindView(R.id.progress_bar_h)
    ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_photo_image;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        List<String> fileIds = getIntent().getStringArrayListExtra("fileIds");
        String curId = getIntent().getStringExtra("fileId");
        // The pager is only filled when the list exists and contains the current id; otherwise
        // indexOf would return -1.
        if (fileIds!=null&&fileIds.contains(curId)){
            imageView.setAdapter(new PhotoImageAdapter(fileIds,progressBar));
            imageView.setCurrentItem(fileIds.indexOf(curId));
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
        // PhotoImageAdapter.map is static, so it outlives this activity unless it is cleared on
        // exit.
        PhotoImageAdapter.map.clear();
    }

    @Override
    public void onBackPressed() {
        // super is not called; finish() closes the activity instead, so the map is cleared on the
        // back key as well.
        finish();
        PhotoImageAdapter.map.clear();
    }
}
