/*
 * Frame view that builds its own swipe layout, RecyclerView and empty tip in code, and runs paging
 * through a DataHelper. Page 1 comes from initData() or a pull-down, and a scroll that reaches the
 * bottom asks for mPage + 1. A response with code 0 is parsed by processData. Page 1 then replaces
 * the adapter's rows, and later pages are appended. setDataHelper has to be called first, or load
 * returns without a request.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

/**
 * A paged list: initData() loads page 1, pulling down reloads it, scrolling to the end loads the
 * next page. The DataHelper loads and parses each page; an empty page 1 shows the empty tip.
 */
public class CommonRefreshView extends FrameLayout {

    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mEmptyView;
    /**
     * Raw type, so one field holds a helper of any row type. load uses it unchecked.
     */
    private DataHelper mDataHelper;
    /**
     * Last page shown. It resets to 1 on a page-1 response and rises only when a later page brings
     * rows.
     */
    private int mPage;
    /**
     * True while a request is out. loadMore skips while it is set, but initData does not check it.
     */
    private boolean mLoading;

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.addView(mRecyclerView);
        addView(mSwipeRefreshLayout);
        mEmptyView = new TextView(context);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(GONE);
        // Added after the swipe layout, so the tip draws above the list.
        addView(mEmptyView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls. canScrollVertically(1) being false means
                // the list has reached its end.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setEmptyLayoutTips(String tips) {
        mEmptyView.setText(tips);
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
    }

    public void initData() {
        load(1);
    }

    public void loadMore() {
        if (!mLoading) {
            load(mPage + 1);
        }
    }

    @SuppressWarnings("unchecked")
    private void load(final int page) {
        if (mDataHelper == null) {
            return;
        }
        mLoading = true;
        final RefreshAdapter adapter = mDataHelper.getAdapter();
        // The adapter is attached on the first load, or again when the helper returns a different
        // one.
        if (mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    onError();
                    return;
                }
                List list = mDataHelper.processData(info);
                if (page == 1) {
                    mPage = 1;
                    adapter.refreshData(list);
                    // For example, a page 1 returning an empty list clears the rows and shows the
                    // tip. Any rows hide it.
                    mEmptyView.setVisibility(list.isEmpty() ? VISIBLE : GONE);
                    mDataHelper.onRefreshSuccess(list, list.size());
                } else {
                    // An empty page keeps the page number, so the next load asks for it again.
                    if (!list.isEmpty()) {
                        mPage = page;
                        adapter.insertList(list);
                    }
                    mDataHelper.onLoadMoreSuccess(list, list.size());
                }
            }

            @Override
            public void onError() {
                // Both a non-zero code and a failed request end here, split by page into the
                // refresh or load-more failure.
                if (page == 1) {
                    mDataHelper.onRefreshFailure();
                } else {
                    mDataHelper.onLoadMoreFailure();
                }
            }

            @Override
            public void onFinish() {
                // Clears the loading flag so the next scroll can load, and stops the pull spinner
                // started by a pull-down.
                mLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
