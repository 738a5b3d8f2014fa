/*
 * Lays out a dynamic's image URLs in a three-column grid of 80 dp center-cropped squares and loads
 * each through ImgLoader. setData swaps the list and redraws. The dynamic set with setDynamicBean
 * is used only by contain, to match a playing sound to this post.
 */
package com.pelbelia.dynamic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.dynamic.bean.DynamicBean;

import java.util.List;

/**
 * The media grid of a dynamic: one square image per URL.
 */
public class DynamicResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AbsActivity mContext;
    private List<String> mList;
    private DynamicBean mDynamicBean;

    public DynamicResourceAdapter(List<String> list, AbsActivity context) {
        mContext = context;
        setData(list);
    }

    public void setDynamicBean(DynamicBean bean) {
        mDynamicBean = bean;
    }

    public void setData(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /** Whether the sound (the id of the dynamic whose voice plays) is this dynamic's. */
    public boolean contain(int sound) {
        return mDynamicBean != null && String.valueOf(sound).equals(mDynamicBean.getId());
    }

    public RecyclerView.LayoutManager createDefaultGridMannger() {
        return new GridLayoutManager(mContext, 3);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fixed 80 dp square, for example 240 px at density 3.
        image.setLayoutParams(new RecyclerView.LayoutParams(DpUtil.dp2px(80), DpUtil.dp2px(80)));
        // An empty anonymous subclass, as RecyclerView.ViewHolder is abstract; the item view is
        // the ImageView itself.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImgLoader.display(mContext, mList.get(position), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return mList == null ? 0 : mList.size();
    }
}
