/*
 * Base list adapter that owns the rows and the item listener for its subclasses. refreshData
 * replaces every row and redraws all of them. insertList appends rows and announces only the new
 * range, so rows already shown keep their place.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.pelbelia.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a paged list: a page 1 replaces the rows, a later page is added after them.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void refreshData(List<T> list) {
        mList.clear();
        // A null list just clears the rows.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void insertList(List<T> list) {
        // For example, with 20 rows and 10 new ones, start is 20 and rows 20 to 29 are announced
        // as inserted.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public T getLastBean() {
        // Returns null while the list is empty, such as before the first page arrives.
        return mList.isEmpty() ? null : mList.get(mList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
