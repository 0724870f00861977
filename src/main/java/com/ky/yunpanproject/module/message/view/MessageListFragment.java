/*
 * Loads messages page by page and flattens them into adapter rows, inserting a date header each
 * time the day changes. The field lastDay carries the last day across pages and is cleared on
 * refresh before grouping starts. Dragging the list closes any open delete menu, and
 * scrollToUnreadPos looks through the loaded rows for the first unread message.
 */
package com.ky.yunpanproject.module.message.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.entity.MessageInfoEntity;
import com.ky.yunpanproject.module.entity.MessageMultiInfoEntity;
import com.ky.yunpanproject.module.message.adapter.MessageListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 消息列表：按天分组，每天一个日期头（类型 0），下面是当天的消息（类型 1），新的在前
 */
public class MessageListFragment extends RWRefreshListFragment<MessageMultiInfoEntity> {

    /** The day (yyyy-MM-dd) of the last row loaded, so a page that continues a day adds no header. */
    private String lastDay;

    /**
     * Asks for page pageIndex with pagingSize rows; a reply flagged unsuccessful is handled the
     * same way as a network failure.
     */
    @Override
    protected void loadData(final boolean refresh) {
        RequestBuilder builder = new RequestBuilder("cloudbox/user/msg")
                .addParam("page", pageIndex).addParam("count", pagingSize)
                .setConvertClass(MessageInfoEntity.class);
        Api.postMap(builder, new ApiCallback<MessageInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, MessageInfoEntity response) {
                if (!response.isSuccess()) {
                    loadError(refresh);
                    return;
                }
                // A refresh starts again from the first page, so the old day is forgotten and the
                // first row always gets a header.
                if (refresh) {
                    lastDay = null;
                }
                List<MessageMultiInfoEntity> list = new ArrayList<>();
                for (MessageInfoEntity.MessageInfo info : response.getData().getDatas()) {
                    // The first ten characters of ctime are taken as the day, so ctime must begin
                    // with yyyy-MM-dd; headers follow changes between consecutive rows, so the
                    // server's order decides the grouping.
                    String day = info.getCtime().substring(0, 10);
                    // Example: if the previous page ended on day D and this page opens with D, no
                    // header is added; the first row of the next day adds one.
                    if (!day.equals(lastDay)) {
                        MessageMultiInfoEntity header = new MessageMultiInfoEntity(MessageMultiInfoEntity.DATEMSGITEM);
                        header.setTimeString(dayLabel(day));
                        list.add(header);
                        lastDay = day;
                    }
                    MessageMultiInfoEntity row = new MessageMultiInfoEntity(MessageMultiInfoEntity.MSGINFOITEM);
                    row.setItem(info);
                    list.add(row);
                }
                loadComplete(refresh, list);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadError(refresh);
            }
        });
    }

    /**
     * Compares strings formatted in the device's time zone for today and for yesterday; any other
     * day is rebuilt from fixed character positions, so YYYY-MM-DD becomes YYYY年MM月DD日.
     */
    private static String dayLabel(String day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long now = System.currentTimeMillis();
        if (day.equals(format.format(new Date(now)))) {
            return "今天";
        }
        if (day.equals(format.format(new Date(now - 24 * 3600 * 1000L)))) {
            return "昨天";
        }
        return day.substring(0, 4) + "年" + day.substring(5, 7) + "月" + day.substring(8, 10) + "日";
    }

    @Override
    protected void initAdapter() {
        adapter = new MessageListAdapter(this, dataList);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) getNotDataView().findViewById(R.id.tv_base_empty)).setText(R.string.no_message);
        // An open delete button closes as soon as the list is dragged.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((MessageListAdapter) adapter).closeMenu();
                }
            }
        });
    }

    /**
     * Left empty; the listeners this screen needs are set in initView.
     */
    @Override
    public void initViewListener() {
    }

    /**
     * 滚动到第一条未读消息
     */
    public void scrollToUnreadPos() {
        // Nothing to scroll before the view exists.
        if (recyclerView == null) {
            return;
        }
        // Headers are skipped and the first unread message row wins; with none unread the list
        // stays where it is.
        for (int i = 0; i < dataList.size(); i++) {
            MessageMultiInfoEntity entity = dataList.get(i);
            if (entity.getItemType() == MessageMultiInfoEntity.MSGINFOITEM && entity.getItem().getReadType() == 0) {
                recyclerView.smoothScrollToPosition(i);
                return;
            }
        }
    }
}
