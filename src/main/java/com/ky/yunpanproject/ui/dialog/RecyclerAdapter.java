/*
 * Adapts a list to a RecyclerView in which every row inflates the same layout, and leaves row
 * binding to a subclass through the abstract onBindViewHolder(ViewGroup, int). The framework's
 * bind call forwards the holder's root view and position there. Each holder installs its click and
 * long-click listeners once, when it is created, and reads the adapter's listener fields only when
 * a press happens. The setters can therefore be called before or after the list is shown.
 */
package com.ky.yunpanproject.ui.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器
 */

public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    private int layoutResId;
    private List<?> data = new ArrayList<>();
    private Context context;

    protected RecyclerAdapter(Context context, int layoutResId, List<?> data) {
        this.layoutResId = layoutResId;
        this.context = context;
        // Keeps the caller's list itself, so the row count follows that list's current size.
        this.data = data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself, while parent
        // still lets the layout's own params apply.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        onBindViewHolder(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    public abstract void onBindViewHolder(ViewGroup itemView, int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup itemView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a ViewGroup, or this cast throws.
            this.itemView = (ViewGroup) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time, so it reflects moves made since
                        // binding.
                        onItemClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(itemView, getAdapterPosition());
                        // Consumed, so the click does not follow the long press.
                        return true;
                    }
                    // With no listener, returning false lets the platform go on handling the
                    // press.
                    return false;
                }
            });

        }

    }

    public interface OnItemClickListener {

        void onItemClick(View view, int index);

    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {

        void onItemLongClick(View view, int index);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

}
