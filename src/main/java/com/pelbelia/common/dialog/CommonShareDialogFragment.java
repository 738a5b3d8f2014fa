/*
 * Bottom share sheet that shows one row per item in a vertical RecyclerView. init takes its
 * adapter from initAdapter, which subclasses may override to change the items. Each click reaches
 * the ActionListener as the item's type string; the position is ignored.
 */
package com.pelbelia.common.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.CommonShareAdapter;
import com.pelbelia.common.interfaces.OnItemClickListener;

/**
 * Share sheet at the bottom: the share targets and "save", plus what initAdapter() adds. A click
 * hands the item's type to the ActionListener.
 */
public class CommonShareDialogFragment extends AbsDialogFragment implements OnItemClickListener<String> {

    // Share targets, then save; a target's type is its share-platform id.
    private static final String[] TYPES = {"wx", "qq", "save"};
    /**
     * Paired with TYPES by index: entry i pairs TYPES[i] with NAMES[i], so index 1 is "qq" with
     * share_qq. The loop runs over TYPES.length, so NAMES needs an entry for each type.
     */
    private static final int[] NAMES = {R.string.share_wx, R.string.share_qq, R.string.save};
    /**
     * May stay null, in which case clicks are dropped.
     */
    private ActionListener mActionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Wrap height keeps the sheet only as tall as its rows.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void init() {
        super.init();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CommonShareAdapter adapter = initAdapter();
        // The listener is set on whatever adapter initAdapter returns, so overrides need not wire
        // clicks themselves.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    protected CommonShareAdapter initAdapter() {
        CommonShareAdapter adapter = new CommonShareAdapter();
        for (int i = 0; i < TYPES.length; i++) {
            adapter.add(TYPES[i], NAMES[i]);
        }
        return adapter;
    }

    @Override
    public void onItemClick(String type, int position) {
        if (mActionListener != null) {
            mActionListener.onItemClick(type);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(String type);
    }
}
