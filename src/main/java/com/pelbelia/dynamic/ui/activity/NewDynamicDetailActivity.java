/*
 * Shows one dynamic, read-only, on its own screen. forward turns the bean into JSON text in the
 * "dynamic" extra, and main parses it back and fills the views of the list-item layout. It then
 * hides the more button and shows the images in a grid.
 */
package com.pelbelia.dynamic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.adapter.DynamicResourceAdapter;
import com.pelbelia.dynamic.bean.DynamicBean;

/**
 * One dynamic, laid out as in the lists: author, time, text, images and counts.
 */
public class NewDynamicDetailActivity extends AbsActivity {

    public static void forward(Context context, DynamicBean bean) {
        // The bean travels as JSON text rather than as a Parcelable, so main must read the same
        // "dynamic" key into the same class.
        context.startActivity(new Intent(context, NewDynamicDetailActivity.class).putExtra("dynamic", JSON.toJSONString(bean)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recly_my_dynamic;
    }

    @Override
    protected void main() {
        super.main();
        // Only forward puts the "dynamic" extra that this line reads, so the screen has to be
        // opened through forward.
        DynamicBean bean = JSON.parseObject(getIntent().getStringExtra("dynamic"), DynamicBean.class);
        ImgLoader.displayAvatar(mContext, bean.getAvatar(), (ImageView) findViewById(R.id.img_avator));
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getUser_nickname());
        ((TextView) findViewById(R.id.tv_time)).setText(bean.getDatatime());
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getContent());
        ((TextView) findViewById(R.id.tv_zan)).setText(String.valueOf(bean.getLikes()));
        ((ImageView) findViewById(R.id.img_zan)).setImageResource(bean.getIslike() == 1 ? R.mipmap.ic_zan_2 : R.mipmap.ic_zan_0);
        ((TextView) findViewById(R.id.dt_comment)).setText(String.valueOf(bean.getComments()));
        // The list layout's more button is hidden, so this screen offers no menu for the dynamic.
        findViewById(R.id.btn_more).setVisibility(View.GONE);
        DynamicResourceAdapter adapter = new DynamicResourceAdapter(bean.getResourseBeanArray(), this);
        RecyclerView images = findViewById(R.id.reclyView);
        // The adapter supplies its own grid layout manager, and it is set before the adapter so
        // the images are laid out by it.
        images.setLayoutManager(adapter.createDefaultGridMannger());
        images.setAdapter(adapter);
    }
}
