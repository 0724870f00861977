/*
 * Binds a message list with two row kinds, day headers and swipeable message rows, and sends
 * server requests when a row is tapped or deleted. convert fills a message row's text, unread dot,
 * type label and icon, and formatted time, then attaches the delete and mark-read click handlers.
 * Each handler posts the message id through Api.postMap and, on success, finds the row again with
 * positionOf and updates or removes it. The adapter also listens to every LeftSlideView, keeping
 * at most one row's menu open in mMenu; both server replies close that menu before changing the
 * list.
 */
package com.ky.yunpanproject.module.message.adapter;

import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.entity.MessageInfoEntity;
import com.ky.yunpanproject.module.entity.MessageMultiInfoEntity;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.module.message.view.LeftSlideView;
import com.ky.yunpanproject.module.message.view.MessageListFragment;
import com.ky.yunpanproject.util.Utils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Implementing the slide listener lets each row report when its menu opens and when a touch
 * begins, so the adapter can coordinate menus across rows.
 */
public class MessageListAdapter extends BaseMultiItemQuickAdapter<MessageMultiInfoEntity, BaseViewHolder>
        implements LeftSlideView.IonSlidingButtonListener{

    /**
     * The one slide row whose menu is currently open, or null when none is; menuIsOpen and
     * closeMenu both work from this field.
     */
    private LeftSlideView mMenu = null;
    MessageListFragment fragment;
    /**
     * Maps each item type to its row layout; message rows use the slide view layout, which convert
     * later casts to LeftSlideView.
     */
    public MessageListAdapter(MessageListFragment fragment, List<MessageMultiInfoEntity> data) {
        super(data);
        this.fragment = fragment;
        addItemType(MessageMultiInfoEntity.DATEMSGITEM,R.layout.item_msg);
        addItemType(MessageMultiInfoEntity.MSGINFOITEM,R.layout.left_slideview);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageMultiInfoEntity entity) {
        // Type 0 rows show only their day. All content and click handling apply only to type 1.
        if(helper.getItemViewType() == MessageMultiInfoEntity.DATEMSGITEM) helper.setText(R.id.date, entity.getTimeString());
        if(helper.getItemViewType() == MessageMultiInfoEntity.MSGINFOITEM){
            final MessageInfoEntity.MessageInfo item = entity.getItem();
            ((LeftSlideView)helper.convertView).setSlidingButtonListener(this);

            // Forces the content area to the full screen width, so the content alone fills the
            // visible row.
            helper.getView(R.id.layout_message_content).getLayoutParams().width = Utils.getScreenWidth(mContext);

            helper.setText(R.id.message_detail,item.getContent());

            // readType 0 means unread and shows the dot. INVISIBLE rather than GONE keeps the
            // dot's space, so row layout does not shift when a message is read.
            if(item.getReadType() == 0){
                helper.getView(R.id.message_read).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.message_read).setVisibility(View.INVISIBLE);
            }

            // Only msgType 0, 1 and 2 have their own label and icon; any other value, negative
            // ones included, falls back to the system-message label.
            switch (item.getMsgType()){
                case 0:
                    helper.setText(R.id.message_name,"共享");
                    helper.setImageResource(R.id.message_img,R.drawable.message_share);
                    break;
                case 1:
                    helper.setText(R.id.message_name,"部门调整");
                    helper.setImageResource(R.id.message_img,R.drawable.message_depart);
                    break;
                case 2:
                    helper.setText(R.id.message_name,"权限调整");
                    helper.setImageResource(R.id.message_img,R.drawable.message_quanx);
                    break;
                default:
                    helper.setText(R.id.message_name,"系统消息");
                    helper.setImageResource(R.id.message_img,R.drawable.message_system);
                    break;
            }

            // ctime is parsed with the library's default pattern and reformatted as month, day,
            // hour and minute with no year.
            long mills = TimeUtils.string2Millis(item.getCtime());
            String time = TimeUtils.millis2String(mills, "MM月dd日 HH:mm");

            helper.setText(R.id.message_time,time);

            // The row is looked up when the reply comes, because removals in between shift rows.
            helper.getView(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteMsg(item);
                }
            });

            helper.getView(R.id.layout_message_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signMsgRead(item);
                }
            });
        }
    }

    /**
     * 删除消息
     */
    private void deleteMsg(final MessageInfoEntity.MessageInfo item){
        // The string id is parsed to a long before any request is built, so a non-numeric id
        // throws in the click handler and nothing is sent.
        RequestBuilder builder = new RequestBuilder("cloudbox/user/delMsg")
                .addParam("id",Long.parseLong(item.getId()))
                .setConvertClass(BaseEntity.class);
        Api.postMap(builder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                // Inside MainActivity success also refreshes the unread count below; MessageActivity
                // leaves that to its result 100.
                if(response.isSuccess()){
                    ToastUtils.showShortToast("删除成功");

                    closeMenu();
                    int pos = positionOf(item); // -1 once the list no longer holds it
                    if(pos >= 0){
                        // Only runs while the message is still listed; a second reply for the same
                        // item finds -1 and leaves the list unchanged.
                        notifyItemRemoved(pos);
                        getData().remove(pos);
                        notifyItemRangeChanged(pos,getData().size() - 1);
                    }

                    //判断是否分组项
                    if(pos > 0 && getData().get(pos - 1).getItemType() == MessageMultiInfoEntity.DATEMSGITEM
                            && (pos == getData().size() || getData().get(pos).getItemType() == MessageMultiInfoEntity.DATEMSGITEM)){
                        notifyItemRemoved(pos-1);
                        getData().remove(pos-1);
                        notifyItemRangeChanged(pos-1,getData().size() - 1);
                    }
                    //首页刷新未读消息数量
                    if(mContext instanceof MainActivity) ((MainActivity)mContext).getUnreadMessageNum();
                }else{
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }

    /**
     * 标志消息已读
     */
    public void signMsgRead(final MessageInfoEntity.MessageInfo item){
        RequestBuilder builder = new RequestBuilder("cloudbox/user/mread")
                .addParam("id",Long.parseLong(item.getId()))
                .setConvertClass(BaseEntity.class);
        Api.postMap(builder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if(response.isSuccess()){
                    closeMenu();
                    // The shared item object is mutated, so rebinding its row through
                    // notifyItemChanged hides the unread dot.
                    item.setReadType(1);
                    int pos = positionOf(item);
                    if(pos >= 0) notifyItemChanged(pos);
                }else{
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }

    /**
     * 消息当前所在的行，列表中已没有它时为 -1
     */
    private int positionOf(MessageInfoEntity.MessageInfo item){
        for(int i = 0; i < getData().size(); i++){
            // Compares by reference, so only the exact object captured at bind time matches, not
            // an equal copy.
            if(getData().get(i).getItem() == item) return i;
        }
        return -1;
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (LeftSlideView) view;
    }

    @Override
    public void onDownOrMove(LeftSlideView leftSlideView) {
        // A touch on a different row closes the open menu, while touches on the row whose menu is
        // open leave it alone.
        if(menuIsOpen()){
            if(mMenu != leftSlideView){
                closeMenu();
            }
        }
    }

    public void closeMenu(){
        if(mMenu!=null){
            // Clearing mMenu after closing means a repeated call does nothing.
            mMenu.closeMenu();
            mMenu = null;
        }
    }

    /**
     * Returns a boxed Boolean but never null; the result is true exactly when mMenu is set.
     */
    public Boolean menuIsOpen(){
        if(mMenu!=null){
            return true;
        }
        return false;
    }
}
