/*
 * Shows server images one page at a time through ViewPager, with pinch zoom by PhotoView.
 * instantiateItem first looks in the static bitmap cache by fId and otherwise posts a request; the
 * shared lockSet tracks pages with a request in flight. A timer moves the progress bar while that
 * set is non-empty and is stopped when the last success or failure empties it.
 */
package com.ky.yunpanproject.module.file.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ToastUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.util.MD5;
import com.lzy.okgo.utils.HttpUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Pager of server images, one page per fId in data. Loaded bitmaps are cached by fId.
 */
public class PhotoImageAdapter extends PagerAdapter {
    /**
     * Both collections are static, so every adapter instance shares the cache and the pending set.
     */
    public static Map<String,Bitmap> map = new HashMap<>();
    /**
     * Holds page positions, not fIds; the empty-to-non-empty change starts the progress timer, and
     * the non-empty-to-empty change in either callback stops it.
     */
    public static Set<Integer> lockSet = new HashSet<>();
    /**
     * Static, so one timer serves every instance, and each callback cancels whichever timer was
     * started last.
     */
    private static Timer timer;
    List<String> data;
    ProgressBar progressBar;
    public PhotoImageAdapter(List<String> data,ProgressBar progressBar) {
        this.data=data;
        this.progressBar=progressBar;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // Sets the minimum, medium and maximum zoom steps that double-tap cycles through.
        photoView.setScaleLevels(1f,2.5f,5f);
        // A cached bitmap is shown at once, with no request and no change to the progress bar.
        if(map.get(data.get(position)) != null) {
            photoView.setImageBitmap(map.get(data.get(position)));
        }
        else{
            if(lockSet.size() == 0) {
                progressBar.setVisibility(View.VISIBLE);
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    // The timer thread counts ticks every 100 ms and posts each update to the UI
                    // thread, because views may only be touched there; ticks 1 to 99 set the bar,
                    // and the 100th tick resets the count to 0 without setting it, so the bar
                    // loops about every 10 seconds.
                    Integer proes = 0;
                    public void run() {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(++proes ==100) proes=0;
                                else progressBar.setProgress(proes);
                            }
                        });
                    }
                }, 100, 100);


            }
            lockSet.add(position);
            String fid = data.get(position);
            // The path puts an MD5 hash of the fId wrapped in "system" on both sides ahead of
            // query parameters fId and vType=0.
            String itemUrl = "/common/pic/"+ MD5.getMD5("system"+fid+"system")+"?fId="+fid+"&vType="+"0";
            final RequestBuilder builder = new RequestBuilder("cloudbox"+itemUrl)
                    .setConvertClass(Bitmap.class);
            Api.postMapToImage(builder, new ApiCallback<Bitmap>(){
                @Override
                public void onSuccess(Call<ResponseBody> call, Bitmap response) {
                    photoView.setImageBitmap(response);
                    // Cached under fId, not position, so the same image on another page or in
                    // another adapter is reused.
                    map.put(fid,response);
                    lockSet.remove(position);
                    if(lockSet.size() == 0){
                        timer.cancel();
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.showShortToast(t.getMessage());
                    // Failure clears the position as well, so a failed page does not keep the
                    // progress bar running.
                    lockSet.remove(position);
                    if(lockSet.size() == 0){
                        timer.cancel();
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                }
            });
        }
        // Returning the same view that was added lets the identity check in isViewFromObject match
        // the page to its view.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }
}
