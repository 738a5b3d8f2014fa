/*
 * List adapter for share targets, kept in two parallel lists: names are shown and types are handed
 * to the click listener. add() is the only writer and puts one entry into each list. Both lists
 * therefore stay the same length, and one position indexes both.
 */
package com.pelbelia.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet's items by name; a click hands back the item's type.
 */
public class CommonShareAdapter extends RecyclerView.Adapter<CommonShareAdapter.Vh> {

    private final List<String> mTypes = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private OnItemClickListener<String> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The name string is resolved once, when the item is added, not on each bind.
     */
    public void add(String type, int nameRes) {
        mTypes.add(type);
        mNames.add(WordUtil.getString(nameRes));
    }

    /**
     * Adds the copy-link item, of type "copy".
     */
    public void addLink() {
        add("copy", R.string.copy_link);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root is the TextView that onBindViewHolder casts to and fills.
        return new Vh(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        ((TextView) vh.itemView).setText(mNames.get(position));
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        Vh(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, so it matches the
                    // adapter's current order. Without a listener the click does nothing.
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mTypes.get(position), position);
                    }
                }
            });
        }
    }
}
