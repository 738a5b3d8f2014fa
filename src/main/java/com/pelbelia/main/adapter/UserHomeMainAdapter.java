/*
 * Shows a user's posts in a RecyclerView: each row has avatar, name, time, text, an optional
 * location and topic, like and comment counts, and a nested media grid driven by a
 * DynamicResourceAdapter. Binding happens in the payload-aware onBindViewHolder, which passes the
 * first payload, if any, to the holder's setData. Each bean keeps a reference to the inner adapter
 * showing it. The sound listener registered in the constructor uses those references to record
 * which row is playing, so visibleRange can stop playback once that row leaves the visible range.
 * Taps on a row, its like area and its more button go through three shared listeners that read the
 * bean from the view's tag. A like request that succeeds plays a frame animation, updates the
 * bean's count and posts a DynamicLikeEvent.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.business.liveobsever.LifeVoiceMediaHelper;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.custom.ValueFrameAnimator;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.server.observer.DefaultObserver;
import com.pelbelia.common.server.observer.DialogObserver;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.dynamic.adapter.DynamicResourceAdapter;
import com.pelbelia.dynamic.adapter.MyDynamicAdapter;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.MyDynamicBean;
import com.pelbelia.dynamic.business.AnimHelper;
import com.pelbelia.dynamic.event.DynamicLikeEvent;
import com.pelbelia.dynamic.http.DynamicHttpUtil;
import com.pelbelia.dynamic.ui.activity.DynamicReportActivity;
import com.pelbelia.dynamic.ui.activity.NewDynamicDetailActivity;
import com.pelbelia.dynamic.ui.dialog.DynamicMoreDialogFragment;
import com.pelbelia.main.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserHomeMainAdapter extends RefreshAdapter<MyDynamicBean> {
    private static final String TAG = "UserHomeMainAdapter";
    private View mHeadView;
    private static final int HEAD = -1;
    private static final int NORMAL = 0;
    /**
     * Index in mList of the row whose inner adapter last reported the playing sound; it starts at
     * 0 and is only changed by the sound listener.
     */
    private int mLastSoundPlayPosition;
    private LifeVoiceMediaHelper mMediaHelper;
    /**
     * Like frames shared by all rows: index 0 is shown for not liked, the last index for liked.
     */
    private Drawable[] mLikeAnimDrawables;
    /**
     * A single animator shared by all rows; toggleFollow points it at the tapped ImageView before
     * each run.
     */
    private ValueFrameAnimator mValueFrameAnimator;
    private int mFrom;

    public UserHomeMainAdapter(Context context, int from) {
        super(context);
        mFrom = from;
        // The media helper is looked up from the hosting activity, so the context passed in must
        // be an AbsActivity or this cast throws.
        mMediaHelper = LifeVoiceMediaHelper.getByContext((AbsActivity) mContext);
        // When a sound starts, the first type-3 bean whose inner adapter contains that sound gives
        // its index; if none matches, mLastSoundPlayPosition keeps its old value.
        mMediaHelper.addSingleSoundLisnter(new LifeVoiceMediaHelper.SingleSoundListner() {
            @Override
            public void single(int sound) {
                // With a null or empty list there is nothing to match, so the recorded position
                // stays unchanged.
                if (mList == null) {
                    return;
                }
                int count = mList.size();
                if (count == 0) {
                    return;
                }
                for (int i = 0; i < count; i++) {
                    MyDynamicBean dynamicBean = mList.get(i);
                    if (dynamicBean.getType() == 3) {
                        DynamicResourceAdapter videoAdapter = (DynamicResourceAdapter) dynamicBean.getResourceAdapter();
                        if (videoAdapter != null && videoAdapter.contain(sound)) {
                            mLastSoundPlayPosition = i;
                            break;
                        }
                    }
                }
            }
        });
        // The frames are built once here and reused by every row's bind and by the animator.
        mLikeAnimDrawables = AnimHelper.createDrawableArray(
                (AbsActivity) mContext, AnimHelper.FOLLOW_ANIM_LIST);
        mValueFrameAnimator = ValueFrameAnimator.ofFrameAnim(mLikeAnimDrawables)
                .setSingleInterpolator(new OvershootInterpolator())
                .durcation(500);
    }


    @Override
    public int getItemViewType(int position) {
        return NORMAL;
    }


    /**
     * Unlike getItemCount, this tolerates a null list and reports 0.
     */
    public int getSize() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the adapter's own list reference, so changes made through it trigger no notify
     * calls.
     */
    public List<MyDynamicBean> getData() {
        return mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_recly_my_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        // Only the first payload is used; a partial bind still rebuilds the whole row, and the
        // payload only decides whether the row's tag is replaced.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        if (vh instanceof UserHomeMainAdapter.Vh) {
            ((UserHomeMainAdapter.Vh) vh).setData(mList.get(position), position, payload);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    // Stops the playing sound once its item leaves the visible range
    public void visibleRange(int firstPos, int lastPos) {
        // Example: with rows 4 to 9 visible and the sound recorded at row 2, row 2 lies outside
        // the range, so watchPlay(-1) is called; with the sound at row 5, nothing happens.
        if (!(firstPos <= mLastSoundPlayPosition && mLastSoundPlayPosition <= lastPos)) {
            mMediaHelper.watchPlay(-1);
        }
    }

    /**
     * Runs once per holder, when its inner adapter is first created; later binds reuse the
     * configured grid.
     */
    private void initReclyView(RecyclerView reclyView, DynamicResourceAdapter adapter) {
        // Touches on the grid go to the grid's parent's onTouchEvent, and that result is returned,
        // so the grid consumes an event only if the parent does.
        reclyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ((View) v.getParent()).onTouchEvent(event);
            }
        });
        ItemDecoration decoration = new ItemDecoration((AbsActivity) mContext,
                0x00ffdd00,
                5, 5);
        reclyView.setLayoutManager(adapter.createDefaultGridMannger());
        reclyView.addItemDecoration(decoration);
        // Nested scrolling is turned off so the grid does not scroll on its own inside the outer
        // list, and at most one off-screen child view is kept in the cache.
        reclyView.setNestedScrollingEnabled(false);
        reclyView.setItemViewCacheSize(1);
    }

    /**
     * One row; the row view, the like area and the more button each carry the bound bean as their
     * tag, which the shared click listeners read.
     */
    class Vh extends RecyclerView.ViewHolder {

        private RecyclerView mReclyView;
        private ImageView mImgAvator;
        private TextView mTvName;
        private TextView mTvTime;
        private ImageView mBtnMore;
        private TextView mTvTopic;
        private TextView mDtLocation;
        private TextView mTvTitle;
        private View mVpZan;
        private ImageView mImgZan;
        private TextView mTvZan;
        private TextView mDtComment;

        public Vh(View itemView) {
            super(itemView);
            mImgAvator = itemView.findViewById(R.id.img_avator);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mBtnMore = itemView.findViewById(R.id.btn_more);
            mReclyView = itemView.findViewById(R.id.reclyView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTopic = itemView.findViewById(R.id.tv_topic);
            mDtLocation = itemView.findViewById(R.id.dt_location);
            mVpZan = itemView.findViewById(R.id.vp_zan);
            mImgZan = itemView.findViewById(R.id.img_zan);
            mTvZan = itemView.findViewById(R.id.tv_zan);
            mDtComment = itemView.findViewById(R.id.dt_comment);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(MyDynamicBean data, int position, Object payload) {
            // A recycled holder's inner adapter goes to the new bean, so the bean it showed before
            // lets go of it and the sound listener no longer finds that bean.
            MyDynamicBean old = (MyDynamicBean) itemView.getTag();
            // Example: a holder that showed bean A is rebound to bean B; A still points at this
            // grid's adapter, so A's reference is cleared before the grid is handed to B.
            if (old != null && old != data && old.getResourceAdapter() == mReclyView.getAdapter()) {
                old.setResourceAdapter(null);
            }
            // A partial bind keeps the row's previous tag, while the like area and more button
            // tags below are replaced on every bind.
            if (payload == null) {
                itemView.setTag(data);
            }

            mVpZan.setTag(data);
            mBtnMore.setTag(data);
            ImgLoader.display(mContext, data.getAvatar(), mImgAvator);
            mTvName.setText(data.getUser_nickname());
            mTvTitle.setText(data.getContent());

            String address = data.getLocation();
            if (!TextUtils.isEmpty(address)) {
                mDtLocation.setText(address);
                mDtLocation.setVisibility(View.VISIBLE);
            } else {
                mDtLocation.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getTopic_titles())) {
                mTvTopic.setText(data.getTopic_titles());
                mTvTopic.setVisibility(View.VISIBLE);
            } else {
                mTvTopic.setVisibility(View.GONE);
            }

            // An islike of 1 shows the last frame (liked); any other value shows frame 0.
            int islike = data.getIslike();
            if (islike == 1) {
                mImgZan.setImageDrawable(mLikeAnimDrawables[mLikeAnimDrawables.length - 1]);
            } else {
                mImgZan.setImageDrawable(mLikeAnimDrawables[0]);
            }
            // Concatenating with an empty string makes setText receive text rather than a number.
            mDtComment.setText(data.getComments() + "");

            mTvZan.setText("" + data.getLikes());

            mTvTime.setText(data.getDatatime());
            // The inner adapter is created on a holder's first bind and reused afterwards; later
            // binds only give it the new bean and its resources.
            DynamicResourceAdapter resourceAdapter = (DynamicResourceAdapter) mReclyView.getAdapter();
            if (resourceAdapter == null) {
                resourceAdapter = new DynamicResourceAdapter(data.getResourseBeanArray(), (AbsActivity) mContext);
                resourceAdapter.setDynamicBean(data);
                initReclyView(mReclyView, resourceAdapter);
                mReclyView.setAdapter(resourceAdapter);
            } else {
                resourceAdapter.setDynamicBean(data);
                resourceAdapter.setData(data.getResourseBeanArray());
            }
            // This link lets the sound listener find the row for a playing sound, and lets the
            // next rebind of this holder clear it again.
            data.setResourceAdapter(resourceAdapter);
            // These are the shared listener instances; they read the bean from the tags set above.
            mVpZan.setOnClickListener(mOnZanClick);

            mBtnMore.setOnClickListener(mOnMoreClick);

        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type-2 posts are not opened while the float button flag is set; a toast is shown
            // instead. Every other post opens its detail screen.
            MyDynamicBean item = (MyDynamicBean) v.getTag();
            if (item != null) {
                if (item.getType() == 2 && CommonAppConfig.getInstance().isFloatButtonShowing()) {
                    ToastUtil.show(WordUtil.getString(R.string.can_not_do_this_in_opening_live_room));
                } else {
                    NewDynamicDetailActivity.forward(mContext, item);
                }
            }
        }
    };

    private View.OnClickListener mOnMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyDynamicBean dynamicBean = (MyDynamicBean) v.getTag();
            if (dynamicBean != null) {
                showMoreDialog(dynamicBean);
            }
        }
    };

    private View.OnClickListener mOnZanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyDynamicBean item = (MyDynamicBean) v.getTag();
            if (item != null) {
                dynamicAddLike(v, item);
            }
        }
    };

    /**
     * The dialog is shown through the activity's fragment manager, so mContext must be an
     * AbsActivity.
     */
    private void showMoreDialog(DynamicBean bean) {
        DynamicMoreDialogFragment fragment = new DynamicMoreDialogFragment();
        fragment.setDynamicBean(bean)
                .show(((AbsActivity) mContext).getSupportFragmentManager());
    }

    private void deleteDynamic(DynamicBean bean, final int position) {
        if (bean != null) {
            DynamicHttpUtil.delDynamic(bean.getId()).subscribe(new DialogObserver<Boolean>(mContext) {
                @Override
                public void onNext(Boolean data) {
                    if (data) {
                        if (mList.get(position) != null) {
                            notifyItemRemoved(position);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });

        }
    }

    private void report(DynamicBean bean) {
        if (bean != null) {
            DynamicReportActivity.forward(mContext, bean.getId());
        }
    }

    private void dynamicAddLike(final View view, final DynamicBean dynamicBean) {
        // Only onNext is handled here; the server's result goes straight to addLikeSuccess.
        DynamicHttpUtil.dynamicAddLike(dynamicBean.getId()).subscribe(new DefaultObserver<Integer>() {
            @Override
            public void onNext(Integer result) {
                addLikeSuccess(view, dynamicBean, result);
            }
        });
    }

    private void toggleFollow(View followView, boolean follow) {
        // The shared animator is pointed at this ImageView first, then run forward for a like and
        // in reverse for an unlike.
        mValueFrameAnimator.anim((ImageView) followView);
        if (follow) {
            mValueFrameAnimator.start();
        } else {
            mValueFrameAnimator.reverse();
        }
    }

    /**
     * The server result becomes the bean's like state: 1 adds one like and any other value removes
     * one, so 7 likes become 8 on 1 and 6 otherwise.
     */
    private void addLikeSuccess(View view, DynamicBean dynamicBean, int result) {
        View followView = view.findViewById(R.id.img_zan);
        toggleFollow(followView, result == 1);
        dynamicBean.setIslike(result);
        if (result == 1) {
            dynamicBean.setLikes(dynamicBean.getLikes() + 1);
        } else {
            dynamicBean.setLikes(dynamicBean.getLikes() - 1);
        }
        // The count TextView is looked up in the clicked view's parent using the dynamic module's
        // tv_zan id; if it is not found, only the bean changes.
        View parent = (View) view.getParent();
        TextView tvZan = parent.findViewById(com.pelbelia.dynamic.R.id.tv_zan);
        if (tvZan != null) {
            tvZan.setText("" + dynamicBean.getLikes());
        }
        // The event carries the new state, count and post id, is tagged with MyDynamicAdapter's
        // class name, and is posted on the default EventBus.
        DynamicLikeEvent dynamicLikeEvent = new DynamicLikeEvent(result, dynamicBean.getLikes(), dynamicBean.getId());
        dynamicLikeEvent.setTag(MyDynamicAdapter.class.getName());
        EventBus.getDefault().post(dynamicLikeEvent);
    }

    /**
     * Releases only the shared like animator; the sound listener added in the constructor is not
     * removed here.
     */
    public void release() {
        if (mValueFrameAnimator != null) {
            mValueFrameAnimator.release();
        }
    }
}
